package app.websocket.frame

import okio.Buffer

/**
 * WebSocket close code helper methods.
 */
internal object CloseCodes {
    /**
     * @return `null` if the code is valid, otherwise a problem description.
     */
    fun closeCodeProblem(code: Int): String? {
        return when {
            // Rejects anything outside 1000 to 4999, including 0 and negative values.
            code < 1000 || code >= 5000 -> "Code must be in range [1000,5000): $code"
            code in 1004..1006 || code in 1015..2999 -> "Code $code is reserved and may not be used."
            else -> null
        }
    }

    /**
     * Checks that [code] is a valid web socket close code.
     *
     * @throws IllegalArgumentException if code is invalid.
     */
    fun requireValidCloseCode(code: Int) {
        val message = closeCodeProblem(code)
        if (message != null) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Masks the contents of `cursor` with `key`.
     */
    internal fun unmask(
        cursor: Buffer.UnsafeCursor,
        key: ByteArray
    ) {
        val keyLength = key.size
        var counter = 0

        // The loop starts on the cursor's current segment and runs until next() returns -1. The
        // counter carries the key position across segment boundaries.
        do {
            val buffer = cursor.data
            var pos = cursor.start
            val limit = cursor.end

            // The data is null when the cursor sits at the end of the buffer.
            if (buffer != null) {
                while (pos < limit) {
                    // An empty key makes this modulo throw ArithmeticException. With a 4-byte key,
                    // bytes 0..5 use key indices 0,1,2,3,0,1.
                    val keyIdx = counter % keyLength
                    // XOR is its own inverse, so one routine both masks and unmasks.
                    buffer[pos] = (buffer[pos].toInt() xor key[keyIdx].toInt()).toByte()

                    pos++
                    counter = keyIdx + 1
                }
            }
        } while (cursor.next() != -1)
    }

}
