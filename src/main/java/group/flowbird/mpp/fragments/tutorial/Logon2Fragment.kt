/*
 * Already-registered screen: it shows only a title under the default logo, with no benefits or
 * header, and a tap on the root closes the activity.
 */
package group.flowbird.mpp.fragments.tutorial

import android.os.Bundle
import android.view.View
import group.flowbird.mpp.R

class Logon2Fragment : BaseTutorialFragment() {
    private val titleResId = R.string.tutorial_registration_already_registered_phrase1

    override val titleTextResId: Int
        get() = titleResId


    /**
     * The empty list makes populateBenefits hide the benefits block.
     */
    override val listOfBenefits: ArrayList<BenefitsData>
        get() = arrayListOf()

    override val tutorialBenefitsHeaderTextResId: Int?
        get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOnRootClickFinish()
    }
}
