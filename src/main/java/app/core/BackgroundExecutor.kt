/*
 * Runs each task passed to runInBackground on one background thread, one at a time, in submission
 * order.
 */
package app.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val primaryExecutor: ExecutorService = Executors.newSingleThreadExecutor()
private val secondaryExecutor: ExecutorService = Executors.newSingleThreadExecutor()

fun runInBackground(f: () -> Unit) {
    primaryExecutor.execute(f)
}
