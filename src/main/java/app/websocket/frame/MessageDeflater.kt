package app.websocket.frame

import java.io.Closeable
import java.util.zip.Deflater
import okio.Buffer
import okio.ByteString
import okio.DeflaterSink

/**
 * Compresses outgoing web socket messages.
 */
internal class MessageDeflater(
    noContextTakeover: Boolean
) : Closeable {

    /** Holds compressed bytes. */
    private val buffer = Buffer()

    /** Deflater with default compression and nowrap=true. */
    private val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)

    private val deflaterSink = DeflaterSink(this.buffer, this.deflater)

    /** True to cause [deflater] to be reset before each message. */
    private val noContextTakeover = noContextTakeover

    /**
     * Compresses the contents of [data], replacing them with the compressed bytes.
     */
    fun compress(data: Buffer) {
        // Leftover bytes from an earlier call would be prepended to this message's output, so the
        // buffer must start empty.
        require(this.buffer.size == 0L)

        // Without a reset, the deflater keeps its dictionary between messages, and later messages
        // may refer back to earlier ones.
        if (this.noContextTakeover) {
            // This initializes a new empty dictionary per message.

            this.deflater.reset()
        }

        this.deflaterSink.write(data, data.size)
        // Flushing pushes every pending compressed byte into the buffer so that the whole message
        // is complete.
        this.deflaterSink.flush()

        if (this.buffer.endsWith(trailer)) {
            // Drop the last 4 bytes (00 00 ff ff) of the flush marker.
            val messageLessSize = this.buffer.size - 4

            // Shrinking the buffer in place truncates the trailing marker bytes.
            this.buffer.readAndWriteUnsafe().use { cursor -> cursor.resizeBuffer(messageLessSize) }
        } else {
            // Incomplete deflate block, let's write an empty block.
            this.buffer.writeByte(0)
        }

        // Just write everything

        data.write(this.buffer, this.buffer.size)
    }

    private fun Buffer.endsWith(suffix: ByteString): Boolean {
        return this.rangeEquals(this.size - suffix.size, suffix)
    }

    /**
     * This also releases the deflater, so no further compress calls may follow.
     */
    override fun close() {
        this.deflaterSink.close()
    }

}
