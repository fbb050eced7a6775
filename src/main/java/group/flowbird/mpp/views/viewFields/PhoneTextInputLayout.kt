/*
 * Country-code field for phone numbers with a phone start icon. The region code comes from a value
 * set directly, then from a per-user phone code in shared preferences, then from the base class
 * default. Setting it redraws the start icon. The icon layout also shows "+ <country code>", taken
 * from the example number for that region.
 */
package group.flowbird.mpp.views.viewFields

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.getExamplePhoneNumber
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class PhoneTextInputLayout : BaseCountryCodeView {
    @DrawableRes
    private var resId2 : Int = R.drawable.ic_phone

    private var regionCodeField: String? = null

    override var regionCode: String
        get() {
            // The username is read on every get. When it is absent, it is "" and the lookup key is
            // the bare prefix.
            val username = sharedPreferences.getString("com.parkeon-mpp.androidapp.preferences_username", "")
            // A value set through the setter always wins; the stored code is only used while no
            // value has been set.
            return regionCodeField ?:
                sharedPreferences.getString("com.parkeon-mpp.androidapp.phone_code" + username, null) ?:
                super.regionCode
        }
        set(value) {
            regionCodeField = value
            // Redraws the start icon with the current resId so it matches the new region.
            setStartIconDrawable(resId)
        }

    @get:DrawableRes
    override var resId: Int
        get() = resId2
        set(value) {
            this.resId2 = value
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    // set the visibility of the phone icon
    fun setPhoneIconVisibility(visibility: Int) {
        leftIconView.visibility = visibility
    }

    override fun getIconWithFlagTextViewLayout() : View {
        val view = super.getIconWithFlagTextViewLayout()

        // When no example number exists for the region, the code view is left unchanged. If the
        // country code is 33, it shows "+ 33".
        getExamplePhoneNumber(regionCode)?.let { phoneNumber ->
            view.findViewById<MTextView>(R.id.code)?.apply {
                visibility = View.VISIBLE
                applyTextColor(this, uiParams.mainTextColor)
                text = "+ " + phoneNumber.countryCode
            }
        }
        return view
    }




}
