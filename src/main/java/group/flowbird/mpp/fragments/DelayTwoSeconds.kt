/*
 * Suspends the calling coroutine for 2000 ms without blocking the thread.
 */
package group.flowbird.mpp.fragments

import kotlinx.coroutines.delay

internal suspend fun delayTwoSeconds() {
    delay(2000)
}
