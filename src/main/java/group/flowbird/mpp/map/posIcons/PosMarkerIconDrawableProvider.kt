/*
 * Turns parking map data into marker drawables and bitmaps. getPosBitmap chooses one of three
 * renderings. A color starting with the panel key gets an inflated on-street layout with a tinted
 * background. With the dynamic icon feature on, it gets an inflated layout with a tinted parking
 * icon and an amenity icon chosen by class. Otherwise it gets a static pin drawable picked by
 * color key, with the varioflex/minipark overlay layered on top when needed. The static path maps
 * whole color strings to drawable resources, while the tint paths first strip operator and panel
 * prefixes and then map the plain color to a color resource.
 */
package group.flowbird.mpp.map.posIcons

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.enumeration.PosClassType
import group.flowbird.mpp.fragments.BaseParkingMapFragment
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

object PosMarkerIconDrawableProvider {

    /**
     * Marks panel pins in getPosBitmap, where the test has no trailing dot; getPinColor strips the
     * literal "flowbirdPanel." (this key plus a dot) separately, so changing one requires changing
     * the other.
     */
    const val FLOWBIRD_PANEL_KEY: String = "flowbirdPanel"

    /**
     * Keys are matched exactly and case-sensitively: plain colors, a bare operator name, or
     * "operatorName.color"; nothing in this object modifies the map after creation. Only SIS and
     * CITYPARK have a full color set, WAYTOPARK has its bare name and yellow, CONTIPARK only
     * darkblue and blue, and any other key falls back to the default pin in getPosIconResId.
     */
    private val posIconResIdByKey: HashMap<String, Int> = hashMapOf(
        "teal" to R.drawable.pin_teal,
        "darkgreen" to R.drawable.pin_darkgreen,
        "green" to R.drawable.pin_green,
        "yellow" to R.drawable.pin_yellow,
        "orange" to R.drawable.pin_orange,
        "red" to R.drawable.pin_red,
        "darkred" to R.drawable.pin_darkred,
        "pink" to R.drawable.pin_purple,
        "purple" to R.drawable.pin_violet,
        "blue" to R.drawable.pin_blue,
        "darkblue" to R.drawable.pin_darkblue,
        "black" to R.drawable.pin_black,
        "brown" to R.drawable.pin_brown,
        "gray" to R.drawable.pin_grey,
        "whoosh" to R.drawable.pin_whoosh_default,
        InterParkingOperator.SIS.operatorName to R.drawable.ic_pin_sis,
        "${InterParkingOperator.SIS.operatorName}.black" to R.drawable.ic_pin_sis_black,
        "${InterParkingOperator.SIS.operatorName}.blue" to R.drawable.ic_pin_sis_blue,
        "${InterParkingOperator.SIS.operatorName}.brown" to R.drawable.ic_pin_sis_brown,
        "${InterParkingOperator.SIS.operatorName}.darkblue" to R.drawable.ic_pin_sis_darkblue,
        "${InterParkingOperator.SIS.operatorName}.darkgreen" to R.drawable.ic_pin_sis_darkgreen,
        "${InterParkingOperator.SIS.operatorName}.darkred" to R.drawable.ic_pin_sis_darkred,
        "${InterParkingOperator.SIS.operatorName}.gray" to R.drawable.ic_pin_sis_gray,
        "${InterParkingOperator.SIS.operatorName}.green" to R.drawable.ic_pin_sis_green,
        "${InterParkingOperator.SIS.operatorName}.orange" to R.drawable.ic_pin_sis_orange,
        "${InterParkingOperator.SIS.operatorName}.pink" to R.drawable.ic_pin_sis_pink,
        "${InterParkingOperator.SIS.operatorName}.purple" to R.drawable.ic_pin_sis_purple,
        "${InterParkingOperator.SIS.operatorName}.red" to R.drawable.ic_pin_sis_red,
        "${InterParkingOperator.SIS.operatorName}.teal" to R.drawable.ic_pin_sis_teal,
        "${InterParkingOperator.SIS.operatorName}.whoosh" to R.drawable.ic_pin_sis_whoosh,
        "${InterParkingOperator.SIS.operatorName}.yellow" to R.drawable.ic_pin_sis_yellow,
        InterParkingOperator.CITYPARK.operatorName to R.drawable.ic_pin_citycarpark,
        "${InterParkingOperator.CITYPARK.operatorName}.black" to R.drawable.ic_pin_citycarpark_black,
        "${InterParkingOperator.CITYPARK.operatorName}.blue" to R.drawable.ic_pin_citycarpark_blue,
        "${InterParkingOperator.CITYPARK.operatorName}.brown" to R.drawable.ic_pin_citycarpark_brown,
        "${InterParkingOperator.CITYPARK.operatorName}.darkblue" to R.drawable.ic_pin_citycarpark_darkblue,
        "${InterParkingOperator.CITYPARK.operatorName}.darkgreen" to R.drawable.ic_pin_citycarpark_darkgreen,
        "${InterParkingOperator.CITYPARK.operatorName}.darkred" to R.drawable.ic_pin_citycarpark_darkred,
        "${InterParkingOperator.CITYPARK.operatorName}.gray" to R.drawable.ic_pin_citycarpark_gray,
        "${InterParkingOperator.CITYPARK.operatorName}.green" to R.drawable.ic_pin_citycarpark_green,
        "${InterParkingOperator.CITYPARK.operatorName}.orange" to R.drawable.ic_pin_citycarpark_orange,
        "${InterParkingOperator.CITYPARK.operatorName}.pink" to R.drawable.ic_pin_citycarpark_pink,
        "${InterParkingOperator.CITYPARK.operatorName}.purple" to R.drawable.ic_pin_citycarpark_purple,
        "${InterParkingOperator.CITYPARK.operatorName}.red" to R.drawable.ic_pin_citycarpark_red,
        "${InterParkingOperator.CITYPARK.operatorName}.teal" to R.drawable.ic_pin_citycarpark_teal,
        "${InterParkingOperator.CITYPARK.operatorName}.whoosh" to R.drawable.ic_pin_citycarpark_whoosh,
        "${InterParkingOperator.CITYPARK.operatorName}.yellow" to R.drawable.ic_pin_citycarpark_yellow,
        InterParkingOperator.WAYTOPARK.operatorName to R.drawable.ic_pin_waytopark,
        "${InterParkingOperator.WAYTOPARK.operatorName}.yellow" to R.drawable.ic_pin_waytopark,
        "${InterParkingOperator.CONTIPARK.operatorName}.darkblue" to R.drawable.ic_pin_contipark_low,
        "${InterParkingOperator.CONTIPARK.operatorName}.blue" to R.drawable.ic_pin_contipark_low,
    )

    @JvmStatic
    private fun buildVarioflexLayerDrawable(context: Context, drawableResId: Int): LayerDrawable {
        // Both lookups are nullable and are placed into the array unchecked.
        val defaultDrawable: Drawable? = AppCompatResources.getDrawable(context, drawableResId)
        val varioflexDrawable: Drawable? =
            AppCompatResources.getDrawable(context, R.drawable.minipark_and_varioflex_icon)
        // Array order is drawing order, so the pin is the bottom layer and the varioflex/minipark
        // icon is drawn over it, both sharing the layer drawable's bounds.
        val drawables: Array<Drawable?> = arrayOf(defaultDrawable, varioflexDrawable)
        return LayerDrawable(drawables)
    }

    /**
     * Returns null for any key outside the fifteen plain colors, including operator-prefixed keys
     * that getPinColor failed to strip; e.g. "gray" resolves to R.color.gray but "grey" gives
     * null.
     */
    private fun resolvePinTintColor(context: Context, key: String): Int? {
        // The map is rebuilt on each call, resolving all fifteen colors against the given context
        // even though only one is read.
        val pinTintColorByKey: HashMap<String, Int> = hashMapOf(
            "teal" to ContextCompat.getColor(context, R.color.teal),
            "darkgreen" to ContextCompat.getColor(context, R.color.darkgreen),
            "green" to ContextCompat.getColor(context, R.color.green),
            "yellow" to ContextCompat.getColor(context, R.color.yellow),
            "orange" to ContextCompat.getColor(context, R.color.orange),
            "red" to ContextCompat.getColor(context, R.color.red),
            "darkred" to ContextCompat.getColor(context, R.color.darkred),
            "pink" to ContextCompat.getColor(context, R.color.pink),
            "purple" to ContextCompat.getColor(context, R.color.purple),
            "blue" to ContextCompat.getColor(context, R.color.blue),
            "darkblue" to ContextCompat.getColor(context, R.color.darkblue),
            "black" to ContextCompat.getColor(context, R.color.black),
            "brown" to ContextCompat.getColor(context, R.color.brown),
            "gray" to ContextCompat.getColor(context, R.color.gray),
            "whoosh" to ContextCompat.getColor(context, R.color.whoosh),
        )
        return pinTintColorByKey[key]
    }

    @JvmStatic
    private fun loadPosIconDrawable(
        context: Context,
        color: String?,
        isVarioflexOrMiniPark: Boolean,
    ): Drawable {
        // getPosIconResId never fails, so an unknown or null color still yields the default pin
        // resource here.
        val drawableResId: Int = getPosIconResId(color)

        return if (isVarioflexOrMiniPark) {
            buildVarioflexLayerDrawable(context, drawableResId)
        } else {
            // Throws IllegalArgumentException with the color and resource id when the resource
            // cannot be loaded; the varioflex path has no such check.
            requireNotNull(AppCompatResources.getDrawable(context, drawableResId)) {
                "Can not find drawable for color $color with resId $drawableResId"
            }
        }
    }

    /**
     * Inflated with a null parent (hence the lint suppression), so the layout root's own layout
     * params are not applied before the view is rendered to a bitmap.
     */
    @JvmStatic
    @SuppressLint("InflateParams")
    fun createBitmapForOnstreetParking(
        context: Context,
        pos: Pos,
        hardcodedColorTint: Int? = null,
    ): Bitmap {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val pinView: MTextView = inflater.inflate(R.layout.onstreet_map_icon, null, false) as MTextView
        val background: Drawable? = AppCompatResources.getDrawable(context, R.drawable.onstreet_map_icon_bg)

        // A caller-supplied tint wins over the pos color; when both are null the background keeps
        // its drawable's own color.
        val colorTint: Int? = hardcodedColorTint ?: getPinColor(context, pos)
        if (colorTint != null) {
            background?.applyTintColorOnDrawable(colorTint)
        }
        pinView.background = background
        // When pin text is inactive, the text from the layout stays as inflated rather than being
        // cleared.
        if (pos.pinTextActive) {
            pinView.text = pos.pinText
        }

        // Rendering is delegated to the fragment's shared helper, so bitmap sizing and measuring
        // follow that helper.
        return BaseParkingMapFragment.createBitmapFromView(pinView)
    }

    @JvmStatic
    @SuppressLint("InflateParams")
    fun createDynamicBitmapForParking(context: Context, pos: Pos): Bitmap {
        // Operator and panel prefixes are stripped before lookup. An unknown color yields null,
        // and the icon keeps its layout tint.
        val colorTint: Int? = getPinColor(context, pos)
        val pinView: View =
            LayoutInflater.from(context).inflate(R.layout.dynamic_map_icon, null, false)
        // Both views are looked up as nullable; if the layout lacks either id, that step is
        // silently skipped through the safe calls below.
        val parkingIcon: AppCompatImageView? = pinView.findViewById(R.id.parking_icon)
        val amenityIcon: AppCompatImageView? = pinView.findViewById(R.id.parking_amenity_icon)

        val amenityIconResId: Int? = getAmenityIconResId(pos.cls)

        // Classes with no mapped amenity leave the amenity view showing whatever the layout
        // defines.
        if (amenityIconResId != null) {
            amenityIcon?.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    amenityIconResId
                )
            )
        }
        if (colorTint != null) {
            parkingIcon?.applyTintColorOnImageView(colorTint)
        }

        return BaseParkingMapFragment.createBitmapFromView(pinView)
    }

    @JvmStatic
    private fun getAmenityIconResId(cls: String?): Int? {
        // Several classes share an icon: off-street, garage and off-street tariff area all use the
        // off-street amenity drawable, and any unmatched class gives null.
        return when (cls) {
            PosClassType.ON_STREET.cls -> R.drawable.onstreet_icon
            PosClassType.OFF_STREET.cls -> R.drawable.ic_amenity_offstreet
            PosClassType.GARAGE.cls -> R.drawable.ic_amenity_offstreet
            PosClassType.ON_STREET_TARIFF_AREA.cls -> R.drawable.ic_amenity_onstreet
            PosClassType.OFF_STREET_TARIFF_AREA.cls -> R.drawable.ic_amenity_offstreet
            PosClassType.MOTOR_CYCLE.cls -> R.drawable.ic_amenity_motocycle
            PosClassType.BUS.cls -> R.drawable.ic_amenity_bus
            PosClassType.EV_CHARGING.cls -> R.drawable.ic_amenity_vehichle_charging
            PosClassType.ACCESSIBLE.cls -> R.drawable.ic_amenity_accessible
            PosClassType.SERVICE_DAYS.cls -> R.drawable.ic_prohibited_24
            else -> null
        }
    }

    @JvmStatic
    fun getAreaIconDrawable(
        context: Context,
        area: Area,
    ): Drawable? {
        // An area takes the layered overlay icon if it is either a minipark or a varioflex; its
        // color goes through the same exact-key table as pos pins.
        return loadPosIconDrawable(
            context = context,
            color = area.color,
            isVarioflexOrMiniPark = area.isMinipark || area.isVarioflex,
        )
    }

    @JvmStatic
    fun getPosBitmap(
        context: Context,
        pos: Pos,
        uiParams: UiParams,
    ): Bitmap {
        // Branch order matters: the panel check comes first, so panel-colored pins always use the
        // on-street bitmap even when the dynamic icon feature is enabled.
        return when {
            pos.color.startsWith(FLOWBIRD_PANEL_KEY) -> createBitmapForOnstreetParking(
                context = context,
                pos = pos,
                hardcodedColorTint = uiParams.hardcodedOnStreetPosColor,
            )

            uiParams.isDynamicPosIconFeature -> createDynamicBitmapForParking(
                context = context,
                pos = pos,
            )

            else -> {
                // Category match is exact and lowercase, so "Varioflex" would get the plain pin
                // without the overlay.
                val isVarioflexOrMiniPark: Boolean =
                    pos.category == "varioflex" || pos.category == "minipark"
                val posIconDrawable: Drawable = loadPosIconDrawable(
                    context = context,
                    color = pos.color,
                    isVarioflexOrMiniPark = isVarioflexOrMiniPark,
                )
                // The bitmap is sized from the drawable's intrinsic dimensions, so it matches the
                // pin resource's own size.
                ParkeonUtils.drawableToBitmap(
                    posIconDrawable,
                    posIconDrawable.intrinsicWidth,
                    posIconDrawable.intrinsicHeight,
                )
            }
        }
    }

    @JvmStatic
    fun getPosIconDrawable(
        context: Context,
        posIconData: PosIconData,
    ): Drawable {
        // Same static color table and overlay logic as areas and pos pins, driven by already
        // extracted icon data.
        return loadPosIconDrawable(
            context = context,
            color = posIconData.color,
            isVarioflexOrMiniPark = posIconData.isVarioflexOrMiniPark,
        )
    }

    @JvmStatic
    fun getPosIconResId(color: String?): Int {
        // Explicit null check lets a nullable color fall back to the default pin before the map
        // lookup; e.g. null or "Red" both give pin_whoosh_default, while "red" gives pin_red.
        if (null == color) return R.drawable.pin_whoosh_default
        return posIconResIdByKey[color] ?: R.drawable.pin_whoosh_default
    }

    /**
     * Used by both bitmap builders for tinting; unlike getPosIconResId it ignores operator
     * prefixes, so an operator pin and its plain color share one tint.
     */
    fun getPinColor(context: Context, pos: Pos): Int? {
        var color = pos.color

        // Strip any operator and panel prefixes to get the plain color key
        for (operator in InterParkingOperator.values()) {
            // Each operator's string form is stripped once, in enum order, and only when it leads
            // the current string; it is the enum's string form, not operatorName, that forms the
            // prefix.
            color = color.removePrefix("$operator.")
        }
        // The panel prefix is removed after the operator loop, so "flowbirdPanel.red" becomes
        // "red", but "flowbirdPanel.X.red" keeps "X." and resolves to null.
        color = color.removePrefix("flowbirdPanel.")
        return resolvePinTintColor(context, color)
    }
}
