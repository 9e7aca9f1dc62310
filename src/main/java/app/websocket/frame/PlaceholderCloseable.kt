package app.websocket.frame

import java.io.Closeable

/**
 * A Closeable whose close always fails.
 */
internal class PlaceholderCloseable : Closeable {

    /**
     * Throws NullPointerException on every call, so no close through this type ever succeeds.
     */
    override fun close() {
        throw NullPointerException()
    }

}
