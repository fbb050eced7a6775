/*
 * Welcome screen of the tutorial: it gives BaseTutorialFragment a title, a benefits header and
 * three dotted phrases. It keeps the default logo and shows no external button.
 */
package group.flowbird.mpp.fragments.tutorial

import group.flowbird.mpp.R

class AppIntroductionFragment : BaseTutorialFragment() {
    private val titleResId = R.string.tutorial_welcome_title
    private val benefitsHeaderResId = R.string.tutorial_welcome_label


    /**
     * A new list is built on every read, so each read of the base class gets the same three
     * entries.
     */
    override val listOfBenefits: ArrayList<BenefitsData>
        get() = arrayListOf(
            BenefitsData(R.string.tutorial_welcome_text_phrase1),
            BenefitsData(R.string.tutorial_welcome_text_phrase2),
            BenefitsData(R.string.tutorial_welcome_text_phrase3)
        )

    override val titleTextResId: Int
        get() = titleResId

    override val tutorialBenefitsHeaderTextResId: Int
        get() = benefitsHeaderResId
}
