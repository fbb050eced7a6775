/*
 * First registration step: no title, the default logo, and a header with two dotted phrases built
 * fresh on each read; it sets no root-tap finish.
 */
package group.flowbird.mpp.fragments.tutorial

import group.flowbird.mpp.R

class LogonFragment : BaseTutorialFragment() {
    private val benefitsHeaderResId = R.string.tutorial_registration_first_step_label

    override val titleTextResId: Int?
        get() = null


    override val listOfBenefits: ArrayList<BenefitsData>
        get() {
            return arrayListOf(
                BenefitsData(R.string.tutorial_registration_first_step_phrase1),
                BenefitsData(R.string.tutorial_registration_first_step_phrase2)
            )
        }

    override val tutorialBenefitsHeaderTextResId: Int
        get() = benefitsHeaderResId
}
