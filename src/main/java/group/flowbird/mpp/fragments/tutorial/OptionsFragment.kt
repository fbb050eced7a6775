/*
 * Payment selection screen with its own options binding: a heading and two labelled choices, each
 * starting a further tutorial activity for a result with the close-tutorial request code. This
 * binding is not the app-intro type, so the base class finds no tutorialBinding and skips its
 * logo, title, button and benefits setup. The null and empty overrides here only satisfy the
 * abstract members.
 */
package group.flowbird.mpp.fragments.tutorial

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.TutorialActivityM1
import group.flowbird.mpp.activities.TutorialActivityM2
import group.flowbird.mpp.databinding.TutorialFragmentOptionsBinding

class OptionsFragment : BaseTutorialFragment() {
    /**
     * Hard cast that throws if binding is not a TutorialFragmentOptionsBinding, so it relies on
     * the initViewBinding override below.
     */
    private fun getOptionsBinding() = binding as TutorialFragmentOptionsBinding

    override val titleTextResId: Int?
        get() = null

    override val tutorialBenefitsHeaderTextResId: Int?
        get() = null

    override val listOfBenefits: ArrayList<BenefitsData>
        get() = arrayListOf()

    /**
     * The request is started on the activity, so its result goes to that activity's
     * onActivityResult, not to this fragment; the view argument is not read, and nothing starts
     * without an attached activity.
     */
    private fun startTutorialActivityM2(fragment: OptionsFragment, view: View) {
        fragment.activity?.let {
            val subActivity = Intent(fragment.activity, TutorialActivityM2::class.java)
            it.startActivityForResult(subActivity, Constants.RequestCode.CLOSE_TUTORIAL_CODE)
        }
    }

    /**
     * Same as the optionPcard path, but for the optionVisa choice and TutorialActivityM1.
     */
    private fun startTutorialActivityM1(fragment: OptionsFragment, view: View) {
        fragment.activity?.let {
            val subActivity = Intent(fragment.activity, TutorialActivityM1::class.java)
            it.startActivityForResult(subActivity, Constants.RequestCode.CLOSE_TUTORIAL_CODE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getOptionsBinding().apply {
            // The two option labels use subViewBGColor as their text color, while the heading uses
            // mainTextColor.
            val subViewTextColor = uiParams.subViewBGColor

            tutorialSubLogo.apply {
                text = getTranslatedString(R.string.tutorial_third_step_payment_selection_title)
                setTextColor(uiParams.mainTextColor)
            }
            visaLabel.apply {
                text = getTranslatedString(R.string.tutorial_third_step_payment_selection_bank_card_label)
                setTextColor(subViewTextColor)
            }
            pCardLabel.apply {
                text = getTranslatedString(R.string.tutorial_third_step_payment_selection_p_card_label)
                setTextColor(subViewTextColor)
            }

            val fragment = this@OptionsFragment

            optionPcard.setOnClickListener { view -> startTutorialActivityM2(fragment, view) }
            optionVisa.setOnClickListener { view -> startTutorialActivityM1(fragment, view) }
        }
    }

    /**
     * Replaces the base app-intro layout, which is what makes tutorialBinding null in the base
     * class.
     */
    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TutorialFragmentOptionsBinding = TutorialFragmentOptionsBinding.inflate(inflater, container, false)
}
