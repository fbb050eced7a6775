package group.flowbird.mpp.views.viewFields

import android.content.Context
import android.util.AttributeSet

/**
 * Text field showing the flag of its region (regionCode) as start icon, for example the city of
 * residence with its country.
 */
class CountryCodeTextInputLayout : BaseCountryCodeView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
