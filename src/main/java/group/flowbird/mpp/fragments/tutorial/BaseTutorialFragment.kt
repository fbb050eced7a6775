/*
 * Shared screen logic for the tutorial steps. Subclasses only override the resource-id properties,
 * and onViewCreated turns them into the logo, title, external link button and a table of benefit
 * rows on the app-intro binding. A null id hides the matching view, and an empty benefits list
 * hides the whole benefits block. Each property is read once during onViewCreated, so a subclass
 * must change its values before calling super. initOnRootClickFinish adds an optional tap-anywhere
 * close.
 */
package group.flowbird.mpp.fragments.tutorial

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.TutorialFragmentAppintroBinding
import group.flowbird.mpp.fragments.AbstractFragment
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

abstract class BaseTutorialFragment : AbstractFragment() {
    /**
     * Text id for the optional external button; the default null hides the button.
     */
    protected open val externalTextResId: Int? = null
    /**
     * Logo drawable id; null hides the logo, and only this default id also gets the bordered root
     * background.
     */
    protected open var logoResId: Int? = R.drawable.dbbahn_logo_black
    protected abstract val listOfBenefits: ArrayList<BenefitsData>

    protected abstract val titleTextResId: Int?

    protected abstract val tutorialBenefitsHeaderTextResId: Int?

    data class BenefitsData(val textResId: Int, val isSubTitle: Boolean = false)

    /**
     * Null when a subclass's initViewBinding returns another binding type, as OptionsFragment
     * does; every setup step in this class then does nothing.
     */
    private val tutorialBinding: TutorialFragmentAppintroBinding?
        get() = binding as? TutorialFragmentAppintroBinding

    /**
     * Every read of listOfBenefits calls the subclass getter, which in most subclasses builds a
     * fresh list; ContinueToRegistrationFragment keeps one list, so an entry it removes stays out.
     */
    private fun populateBenefits() {
        tutorialBinding?.let { binding ->
            binding.tutorialBenefitsLayout.visibility =
                if (listOfBenefits.isNotEmpty()) {
                    tutorialBenefitsHeaderTextResId?.let { headerResId ->
                        binding.tutorialBenefitsText.apply {
                            setTextColor(uiParams.mainTextColor)
                            text = getTranslatedString(headerResId)
                        }
                    }

                    // Existing rows are cleared first, so a repeated call does not append
                    // duplicate rows.
                    binding.benefitsTableLayout.removeAllViews()
                    for (benefit in listOfBenefits) {
                        val inflater = layoutInflater
                        val rowView =
                            inflater.inflate(R.layout.tutorial_benefits_row, null, false)
                        rowView.findViewById<MTextView>(R.id.tutorial_features_text)?.apply {
                            text = getTranslatedString(benefit.textResId)
                            setTextColor(uiParams.mainTextColor)
                        }
                        rowView.findViewById<TextView?>(R.id.benefitDot)?.apply {
                            // Subtitle entries hide their dot; for example, ParkingFragment's
                            // fourth entry has isSubTitle true and shows as a row without a dot.
                            visibility = if (benefit.isSubTitle) {
                                View.GONE
                            } else {
                                setTextColor(uiParams.mainTextColor)
                                View.VISIBLE
                            }
                        }
                        binding.benefitsTableLayout.addView(rowView)
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Ends the hosting activity with RESULT_OK; when the fragment has no activity, nothing
     * happens.
     */
    private fun finishWithResult(fragment: BaseTutorialFragment, view: View) {
        fragment.activity?.let {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }

    }

    /**
     * Works only when the app-intro binding exists, so subclasses call it after
     * super.onViewCreated; a tap on the root then closes the activity.
     */
    protected fun initOnRootClickFinish() {
        tutorialBinding?.rootView?.setOnClickListener {
            finishWithResult(
                this@BaseTutorialFragment,
                it
            )
        }
    }

    private fun openRegistrationLink(fragment: BaseTutorialFragment, view: View) {
        var url =
            fragment.getString(R.string.tutorial_registration_label_link)
        if (!url.startsWith("http")) {
            url = "http://$url"
        }
        fragment.openUrl(url)
    }

    private fun openUrl(url: String) {
        // startActivity throws ActivityNotFoundException when no app handles the VIEW intent; when
        // context is null, nothing is started.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(browserIntent)
    }

    /**
     * Inflates the app-intro layout; a subclass that overrides this with another binding opts out
     * of all the setup in onViewCreated.
     */
    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = TutorialFragmentAppintroBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tutorialBinding?.let { binding ->
            val fragment = this
            // The let result sets visibility, VISIBLE for a non-null id and GONE otherwise; the
            // root background is changed only while an activity is attached.
            binding.bahnParkIntroLayoutLogo.tutorialLogo.visibility =
                logoResId?.let {
                    // Only the default logo gets the bordered background
                    fragment.activity?.let { activity ->
                        binding.root.background =
                            if (it == R.drawable.dbbahn_logo_black) AppCompatResources.getDrawable(
                                activity, R.drawable.bahn_park_intro_layout_logo_border)
                            else null
                    }
                    binding.bahnParkIntroLayoutLogo.tutorialLogo.setImageResource(it)
                    View.VISIBLE
                } ?: View.GONE

            // Header and button text are both colored with the sub-view background color value.
            val subViewTextColor = uiParams.subViewBGColor

            binding.tutorialHeaderText.visibility =
                titleTextResId?.let { textId ->
                    binding.tutorialHeaderText.apply {
                        applyTextColor (this, subViewTextColor)
                        text = getTranslatedString(textId)
                    }
                    View.VISIBLE
                } ?: View.GONE

            // The button appears only for a non-null externalTextResId, and its click always opens
            // the registration link, whatever text it shows.
            binding.tutorialExternalButton.visibility =
                externalTextResId?.let { textId ->
                    val textBtnExternal = binding.tutorialExternalButton

                    textBtnExternal.apply {
                        text = getTranslatedString(textId)
                        applyColorOnButton(this, uiParams.secondaryThemeColor )
                        setTextColor(subViewTextColor)

                    }
                    textBtnExternal.setOnClickListener { view -> openRegistrationLink(fragment, view)  }
                    View.VISIBLE
                } ?: View.GONE
        }

        // Runs even when tutorialBinding is null; populateBenefits then does nothing.
        populateBenefits()
    }
}
