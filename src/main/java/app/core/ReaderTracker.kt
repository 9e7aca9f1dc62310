package app.core

/**
 * Keeps a set of readers; [addReader] returns true only for a reader that was not added before.
 */
internal abstract class ReaderTracker {
    private val readers = mutableSetOf<Any>()

    fun clearReaders() {
        readers.clear()
    }

    fun addReader(reader: Any): Boolean {
        // Membership uses equals and hashCode, so equal readers count as one.
        val isNew = reader !in readers
        if (isNew) {
            readers.add(reader)
        }
        return isNew
    }
}
