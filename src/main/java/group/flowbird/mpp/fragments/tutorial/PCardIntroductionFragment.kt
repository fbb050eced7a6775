/*
 * Parking card introduction screen: the card logo instead of the default, a title, and an
 * advantages header with five dotted phrases. It has no external button and no root-tap finish.
 */
package group.flowbird.mpp.fragments.tutorial

import group.flowbird.mpp.R

class PCardIntroductionFragment : BaseTutorialFragment() {
    private var logoResId3: Int? = R.drawable.logo_pcard_opaced
    private val titleResId = R.string.tutorial_registration_title
    private val benefitsHeaderResId = R.string.tutorial_parking_card_advantages_label

    /**
     * Backed by logoResId3; this id differs from the default black logo, so the base class sets
     * the root background to null instead of the bordered drawable.
     */
    override var logoResId: Int?
        get() = logoResId3
        set(value) {
            logoResId3 = value
        }

    override val titleTextResId: Int
        get() = titleResId


    override val listOfBenefits: ArrayList<BenefitsData>
        get() = arrayListOf(
            BenefitsData(R.string.tutorial_parking_card_advantages_phrase1),
            BenefitsData(R.string.tutorial_parking_card_advantages_phrase2),
            BenefitsData(R.string.tutorial_parking_card_advantages_phrase3),
            BenefitsData(R.string.tutorial_parking_card_advantages_phrase4),
            BenefitsData(R.string.tutorial_parking_card_advantages_phrase5)
        )

    override val tutorialBenefitsHeaderTextResId: Int
        get() = benefitsHeaderResId


}
