package group.flowbird.mpp.whitebranding.ui.dynamic.initializer

import android.content.Context
import android.graphics.Color
import group.flowbird.mpp.whitebranding.models.WhiteBrandingFeature
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import org.json.JSONObject

/**
 * Builds the UiParams of a brand from its configuration, the raw resource "ui_params_<cfgTag>":
 * a JSON object with "colors" (name to "#RRGGBB"), "bools", "features", "values" and "lists".
 */
class UiParamsInitializer(private val context: Context) {

    /**
     * The brand the app is built for; its name is sent as the brand header and matched in
     * the deployment countries' brand lists.
     */
    enum class AppTargetType(val applicationId: String, val cfgTag: String) {
        BETALAP("se.stockholm.betalap", "betalap");

        companion object {
            fun initWithApplicationId(applicationId: String): AppTargetType =
                values().firstOrNull { it.applicationId == applicationId } ?: BETALAP
        }
    }

    fun initUiParams(appTargetType: AppTargetType): UiParams {
        val id = context.resources.getIdentifier("ui_params_" + appTargetType.cfgTag, "raw", context.packageName)
        if (id == 0) return UiParams()
        val json = JSONObject(context.resources.openRawResource(id).bufferedReader().use { it.readText() })
        fun <T> map(name: String, value: (JSONObject, String) -> T): Map<String, T> =
            json.optJSONObject(name)?.let { o -> o.keys().asSequence().associateWith { value(o, it) } } ?: emptyMap()
        return UiParams(
            map("colors") { o, k -> Color.parseColor(o.getString(k)) },
            map("bools") { o, k -> o.getBoolean(k) },
            map("features") { o, k -> o.getBoolean(k) }.map { WhiteBrandingFeature(it.key, it.value) },
            map("values") { o, k -> o.getString(k) },
            map("lists") { o, k -> o.getJSONArray(k).let { a -> ArrayList((0 until a.length()).map(a::getString)) } }
        )
    }
}
