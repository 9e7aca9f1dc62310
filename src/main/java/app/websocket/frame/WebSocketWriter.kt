package app.websocket.frame

import java.io.Closeable
import java.io.IOException
import java.util.Random
import okio.Buffer
import okio.BufferedSink
import okio.ByteString

/**
 * A WebSocket writer for frames and control frames.
 */
class WebSocketWriter(
    internal val isClient: Boolean,
    internal val sink: BufferedSink,
    internal val random: Random,
    perMessageDeflate: Boolean,
    noContextTakeover: Boolean,
    minimumDeflateSize: Long
) : Closeable {
    /**
     * Frame bytes are staged in the sink's own buffer and reach the stream on flush or emit.
     */
    private val sinkBuffer = sink.buffer

    private val perMessageDeflate = perMessageDeflate
    private val noContextTakeover = noContextTakeover
    private val minimumDeflateSize = minimumDeflateSize

    /**
     * Compressor for message payloads, created on first use.
     */
    private var messageDeflater: MessageDeflater? = null

    /**
     * The [Buffer] that holds a message payload while its frame is written.
     */
    private val messageBuffer = Buffer()

    /**
     * A 4-byte mask key for client-originated web sockets, regenerated for every frame.
     */
    private val maskKey = if (isClient) ByteArray(4) else null

    /**
     * Cursor used by clients to mask payload bytes in place.
     */
    private val maskCursor = if (isClient) Buffer.UnsafeCursor() else null

    /**
     * Set once a close frame was written; no further frames may be sent.
     */
    private var closed: Boolean = false

    /**
     * Send a ping with the supplied `payload`.
     */
    fun writePing(payload: ByteString) = this.writeFrame(9, payload)

    /**
     * Send a pong with the supplied `payload`.
     */
    fun writePong(payload: ByteString) = this.writeFrame(10, payload)

    /**
     * Send a close with optional code and reason then close the writer.
     */
    fun writeClose(
        code: Int,
        reason: ByteString?
    ) {
        // Code 0 with no reason sends a close frame with an empty payload.
        var payload = ByteString.EMPTY

        if (code != 0 || reason != null) {
            if (code != 0) {
                CloseCodes.requireValidCloseCode(code)
            }

            val buffer = Buffer()

            buffer.writeShort(code)
            if (reason != null) {
                buffer.write(reason)
            }

            payload = buffer.readByteString()
        }

        // Closed is set even when the write throws, so every later frame fails with "closed".
        try {
            this.writeFrame(8, payload)
        } finally {
            this.closed = true
        }
    }

    /**
     * Frame format:
     *
     * > 0                   1                   2                   3
     * > 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
     * > +-+-+-+-+-------+-+-------------+-------------------------------+
     * > |F|R|R|R| opcode|M| Payload len |    Extended payload length    |
     * > |I|S|S|S|  (4)  |A|     (7)     |             (16/64)           |
     * > |N|V|V|V|       |S|             |   (if payload len==126/127)   |
     * > | |1|2|3|       |K|             |                               |
     * > +-+-+-+-+-------+-+-------------+-------------------------------+
     * > |     Extended payload length continued, if payload len == 127  |
     * > + - - - - - - - - - - - - - - - +-------------------------------+
     * > |                               | Masking-key, if MASK set to 1 |
     * > +-------------------------------+-------------------------------+
     * > | Masking-key (continued)       |          Payload Data         |
     * > +-------------------------------- - - - - - - - - - - - - - - - +
     * > :                     Payload Data continued ...                :
     * > + - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - +
     * > |                     Payload Data continued ...                |
     * > +---------------------------------------------------------------+
     */
    @Throws(IOException::class)
    private fun writeFrame(
        opcode: Int,
        payload: ByteString
    ) {
        if (this.closed) {
            throw IOException("closed")
        }

        val payloadSize = payload.size.toLong()

        // Control frames use only the 7-bit length. A close reason therefore gets at most 123
        // bytes after the 2-byte code.
        require(payloadSize <= 125L) { "Payload size must be less than or equal to 125" }

        // 0x80 sets FIN, so control frames are always sent unfragmented.
        var b0 = opcode or 0x80

        this.sinkBuffer.writeByte(b0)

        var b1 = 0

        if (this.isClient) {
            b1 = b1 or 0x80
        }

        b1 = b1 or payloadSize.toInt()

        this.sinkBuffer.writeByte(b1)

        val maskKey = this.maskKey

        if (this.isClient) {
            // Generate a new mask key for this frame.
            this.random.nextBytes(this.maskKey!!)
            this.sinkBuffer.write(maskKey!!)

            if (payloadSize > 0L) {
                // Only bytes from this offset are masked. Header bytes and earlier frames already
                // in the buffer stay untouched.
                val payloadOffset = this.sinkBuffer.size

                this.sinkBuffer.write(payload)

                val unmaskCursor = this.maskCursor!!

                // The cursor must be closed before the buffer is used again, which happens right
                // after masking.
                this.sinkBuffer.readAndWriteUnsafe(unmaskCursor)
                unmaskCursor.seek(payloadOffset)

                CloseCodes.unmask(unmaskCursor, this.maskKey)
                unmaskCursor.close()
            }
        } else {
            this.sinkBuffer.write(payload)
        }

        // Control frames are flushed at once rather than waiting for later writes.
        this.sink.flush()
    }

    /**
     * Writes a data frame, compressing the payload when enabled and large enough.
     */
    fun writeMessageFrame(
        formatOpcode: Int,
        data: ByteString
    ) {
        if (this.closed) {
            throw IOException("closed")
        }

        // The message buffer is empty on entry because the earlier write at the end of this method
        // drains it.
        this.messageBuffer.write(data)

        var b0 = formatOpcode or 0x80

        // The threshold is checked against the uncompressed size.
        if (this.perMessageDeflate && data.size >= this.minimumDeflateSize) {
            val deflater = this.messageDeflater ?: MessageDeflater(this.noContextTakeover).also {
                this.messageDeflater = it
            }

            deflater.compress(this.messageBuffer)

            // RSV1 marks this message as compressed.
            b0 = b0 or 0x40  // RSV1.
        }

        // The length is taken after compression, since that is what goes on the wire.
        val byteCount = this.messageBuffer.size
        this.sinkBuffer.writeByte(b0)
        var b1 = 0

        if (this.isClient) {
            b1 = b1 or 0x80
        }
        // A 300-byte payload writes b1 = 0x7e, then 0x012c as a 16-bit length.
        if (byteCount <= 125L) {
            b1 = b1 or byteCount.toInt()
            this.sinkBuffer.writeByte(b1)
        } else if (byteCount <= 65535L) {
            // 16-bit extended payload length.
            b1 = b1 or 0x7e
            this.sinkBuffer.writeByte(b1)
            // Values up to 65535 fill all 16 bits and are read as unsigned.
            this.sinkBuffer.writeShort(byteCount.toInt())
        } else {
            // 64-bit extended payload length.
            b1 = b1 or 0x7f
            this.sinkBuffer.writeByte(b1)
            this.sinkBuffer.writeLong(byteCount)
        }

        val maskKey = this.maskKey

        if (this.isClient) {
            this.random.nextBytes(maskKey!!)
            this.sinkBuffer.write(maskKey)

            if (byteCount > 0L) {
                val messageBufferUnmaskCursor = this.maskCursor!!

                this.messageBuffer.readAndWriteUnsafe(messageBufferUnmaskCursor)
                // The whole message buffer holds only payload, so masking starts at offset 0.
                messageBufferUnmaskCursor.seek(0L)

                CloseCodes.unmask(messageBufferUnmaskCursor, maskKey)
                messageBufferUnmaskCursor.close()
            }
        }

        this.sinkBuffer.write(this.messageBuffer, byteCount)

        // Emit moves complete segments on to the sink without forcing a flush.
        this.sink.emit()
    }

    override fun close() {
        // Only the compressor is released; the sink is left open.
        this.messageDeflater?.close()
    }

}
