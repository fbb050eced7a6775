package group.flowbird.mpp.fragments.tutorial

import group.flowbird.mpp.R

/**
 * The onboarding slide about signing in: the first registration steps, and a link to register.
 */
class AppIntroLoginFragment : BaseTutorialFragment() {

    override val titleTextResId: Int = R.string.tutorial_registration_title

    override val tutorialBenefitsHeaderTextResId: Int = R.string.tutorial_registration_first_step_label

    override val externalTextResId: Int = R.string.tutorial_registration_label

    override val listOfBenefits: ArrayList<BenefitsData>
        get() = arrayListOf(
            BenefitsData(R.string.tutorial_registration_first_step_phrase1),
            BenefitsData(R.string.tutorial_registration_first_step_phrase2)
        )
}
