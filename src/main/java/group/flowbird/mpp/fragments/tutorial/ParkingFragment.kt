/*
 * Second registration step: no title, the default logo, and a header with six phrases, the fourth
 * of them a subtitle.
 */
package group.flowbird.mpp.fragments.tutorial

import group.flowbird.mpp.R

class ParkingFragment : BaseTutorialFragment() {
    private val benefitsHeaderResId = R.string.tutorial_registration_second_step_label

    override val titleTextResId: Int?
        get() = null

    override val listOfBenefits: ArrayList<BenefitsData>
        get() = arrayListOf(
            BenefitsData(R.string.tutorial_registration_second_step_phrase1),
            BenefitsData(R.string.tutorial_registration_second_step_phrase2),
            BenefitsData(R.string.tutorial_registration_second_step_phrase3),
            BenefitsData(R.string.tutorial_registration_second_step_phrase4, true),
            BenefitsData(R.string.tutorial_registration_second_step_phrase5),
            BenefitsData(R.string.tutorial_registration_second_step_phrase6)
        )


    override val tutorialBenefitsHeaderTextResId: Int
        get() = benefitsHeaderResId
}
