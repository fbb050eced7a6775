/*
 * Under Robolectric, so R.string resolves, the test gives the provider a 500 error body and the
 * list of partial keys. It expects the platform-not-reachable message.
 */
package group.flowbird.mpp.rest

import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rule that turns an error body into the message shown. */
@RunWith(RobolectricTestRunner::class)
class UserErrorProviderTest {

    @Test
    fun aBodyIsKnownByTheStartThatAPartialKeyHolds() {
        // The text after the colon varies, so only a match on the start of the message can
        // recognise this error.
        val body = "{\"error\":\"A problem occurred with external platform: no answer\"}"
        assertEquals(
            R.string.parking_platform_not_reachable_error_message_text,
            UserErrorProvider.getUserErrorMessageResID(ParkeonApiError(body, 500), Constants.PARTIALLY_COMPARABLE_ERRORS)
        )
    }
}
