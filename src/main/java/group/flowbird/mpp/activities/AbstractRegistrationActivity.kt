/*
 * Base for registration screens. On creation it shows no title when the branding enables a nav bar
 * logo, and the create-account title otherwise.
 */
package group.flowbird.mpp.activities

import android.os.Bundle

import group.flowbird.mpp.R

abstract class AbstractRegistrationActivity : ResultActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateTitle()
    }

    private fun updateTitle() {
        if (uiParams.isNavBarLogoEnabled) {
            setTitle(null)
        } else {
            setTitle(R.string.authent_create_account_create_account_title)
        }
    }
}
