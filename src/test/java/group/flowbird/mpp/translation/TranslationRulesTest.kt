/*
 * The tests run on the Robolectric application. Without downloaded texts, getTranslateString gives
 * the app's string resource for an id, or the given default for an unknown key. Texts saved for
 * the current language take over both lookups, and saveTranslations reports an update only when
 * the stored texts change.
 */
package group.flowbird.mpp.translation

import group.flowbird.mpp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** Texts come from the downloaded translations of the current language, else from the app's strings. */
@RunWith(RobolectricTestRunner::class)
class TranslationRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The singleton must be initialised with a context before any lookup.
     */
    private val manager = SharedPreferencesManager.getInstance().apply { init(app) }

    @Test
    fun missingTranslationFallsBackToTheStringResource() {
        assertEquals(app.getText(R.string.general_ok), manager.getTranslateString(R.string.general_ok))
        assertEquals("default", manager.getTranslateString("no_such_text", "default"))
    }

    @Test
    fun downloadedTranslationWinsAndOnlyChangesReportAnUpdate() {
        val language = Locale.getDefault().language
        // The first save changes the stored texts and returns true. Saving the same map again
        // returns false.
        assertTrue(manager.saveTranslations(language, mapOf("general_ok" to "Okej")))
        assertFalse(manager.saveTranslations(language, mapOf("general_ok" to "Okej")))
        assertEquals("Okej", manager.getTranslateString(R.string.general_ok))
        // The key lookup uses the resource's name, so "general_ok" gives the same downloaded text
        // as R.string.general_ok.
        assertEquals("Okej", manager.getTranslateString("general_ok", ""))
    }
}
