/*
 * Registration prompt screen: it shows the card logo, a registration title, a link button and two
 * benefit phrases. On German-language devices it drops the second phrase. A tap on the root closes
 * the activity with RESULT_OK.
 */
package group.flowbird.mpp.fragments.tutorial

import android.os.Bundle
import android.view.View
import group.flowbird.mpp.R
import java.util.Locale

class ContinueToRegistrationFragment : BaseTutorialFragment() {

    private var logoResId2: Int? = R.drawable.logo_pcard_opaced
    private val externalTextResId2: Int = R.string.tutorial_registration_label_link
    private val titleResId = R.string.tutorial_registration_label
    private val benefitsHeaderResId = R.string.tutorial_registration_label_phrase2

    override val externalTextResId: Int
        get() = externalTextResId2


    override val listOfBenefits: ArrayList<BenefitsData> = arrayListOf(
        BenefitsData(R.string.tutorial_registration_label_phrase1),
        BenefitsData(R.string.tutorial_registration_label_phrase3)
    )

    /**
     * Overrides the base var with logoResId2 as its backing field; a value set after onViewCreated
     * is not shown, since the logo is read only there.
     */
    override var logoResId: Int?
        get() = logoResId2
        set(value) {
            logoResId2 = value
        }

    override val titleTextResId: Int
        get() = titleResId

    override val tutorialBenefitsHeaderTextResId: Int
        get() = benefitsHeaderResId


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Remove this specific entry if this specific language is detected on the phone
        val locale = Locale.getDefault()
        val language = locale.language
        val isGerman = language == "de"
        // remove matches by data-class equality (same id and isSubTitle false); when the view is
        // recreated, the entry is already gone and remove just returns false.
        if (isGerman) listOfBenefits.remove(BenefitsData(R.string.tutorial_registration_label_phrase3))

        // The removal must happen before super.onViewCreated, which renders the list.
        super.onViewCreated(view, savedInstanceState)
        initOnRootClickFinish()
    }
}
