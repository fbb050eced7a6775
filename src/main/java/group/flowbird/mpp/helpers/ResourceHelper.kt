package group.flowbird.mpp.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable

/**
 * Icon lookup for vehicle categories, payment means and note categories. Icons are named
 * after the value (ic_vehicle_<category>, ic_psp_<card type>_24, ic_note_category_<name>),
 * with a generic icon when the app has none for that value.
 */
class ResourceHelper(private val context: Context) {

    private fun drawableId(name: String?, @DrawableRes fallback: Int): Int {
        if (name.isNullOrEmpty()) return fallback
        val id = context.resources.getIdentifier(name.lowercase(), "drawable", context.packageName)
        return if (id != 0) id else fallback
    }

    private fun drawable(@DrawableRes id: Int) = AppCompatResources.getDrawable(context, id)

    @DrawableRes
    fun getVehicleIconId(category: String?) = drawableId(category?.let { "ic_vehicle_$it" }, R.drawable.ic_vehicle_front)

    fun getVehicleIcon(category: String?): Drawable? = drawable(getVehicleIconId(category))

    /**
     * Icons of a ticket's summary table, in the order from, to, duration, fares: the vehicle's
     * category, then a calendar, a clock (a calendar for a long-term product) and the fares.
     */
    fun getIconIdsForTable(productType: ProductType?, vehicleCategory: String?): Array<Int> = arrayOf(
        getVehicleIconId(vehicleCategory),
        R.drawable.calendar,
        if (productType == ProductType.LONG_TERM) R.drawable.calendar else R.drawable.ic_clock_for_table,
        R.drawable.ic_fares_my_acc
    )

    fun getIconIdsForTable(vehicleCategory: String?) = getIconIdsForTable(null, vehicleCategory)

    /** A payment class ("bankCard", "ePurse", …) or a card type ("VISA", …). */
    @DrawableRes
    fun getPaymentIconId(type: String?, small: Boolean = true): Int {
        val method = PaymentMethodType.values().firstOrNull { it.type.equals(type, true) }
        return when {
            method != null -> if (small) method.smallIconResId else method.iconResId
            else -> drawableId(type?.let { "ic_psp_${it}_24" }, if (small) R.drawable.ic_psp_default_24_cover else R.drawable.ic_psp_default)
        }
    }

    fun getPspIcon(type: String?, isEnabled: Boolean = true, iconColor: Int, disabledColor: Int, colorize: Boolean = true): Drawable? {
        val method = PaymentMethodType.values().firstOrNull { it.type.equals(type, true) }
        return drawable(getPaymentIconId(type))?.let {
            if (!isEnabled) it.applyTintColorOnDrawable(disabledColor)
            else if (colorize && (method == null || method.isColorize)) it.applyTintColorOnDrawable(iconColor)
            else it
        }
    }

    fun getPspIcon(type: PaymentMethodType, isEnabled: Boolean = true, iconColor: Int, disabledColor: Int): Drawable? =
        getPspIcon(type.type, isEnabled, iconColor, disabledColor)

    fun getNoteCategoryIcon(noteCategory: NoteCategory, color: Int? = null): Drawable? =
        drawable(drawableId("ic_note_category_" + noteCategory.name, R.drawable.ic_note_new_cover))?.let {
            if (color != null) it.applyTintColorOnDrawable(color) else it
        }
}
