/*
 * Builds the candidate navigation intents and keeps those that some installed activity can handle.
 * Their app labels become list items, and picking one starts the matching intent. The point and
 * the mode are read from the arguments on each use, so they survive the dialog being recreated.
 */
package group.flowbird.mpp.dialogs

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.getTranslatedText
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.DynamicUiParamsDialogFragment

/**
 * Lists the installed apps that can guide the user to the given point and opens the chosen one.
 */
class NavigationAppsDialog() : DynamicUiParamsDialogFragment() {

    /**
     * The point and mode go into the arguments, so the framework can recreate the dialog with them.
     */
    constructor(latitude: Double, longitude: Double, navigationMode: NavigationUtils.NavigationMode) : this() {
        arguments = Bundle().apply {
            putDouble("latitude", latitude)
            putDouble("longitude", longitude)
            putSerializable("navigationMode", navigationMode)
        }
    }

    private val latitude get() = requireArguments().getDouble("latitude")
    private val longitude get() = requireArguments().getDouble("longitude")
    private val navigationMode get() = requireArguments().getSerializable("navigationMode") as NavigationUtils.NavigationMode

    private fun intents(): List<Intent> {
        val packageManager = requireContext().packageManager
        // The order is Google Maps navigation, then Waze, then a generic geo: URI that any map app
        // may take. Intents with no handler are dropped, so the list can be empty and leave only
        // the cancel button.
        return listOf(
            Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$latitude,$longitude&mode=$navigationMode")).setPackage("com.google.android.apps.maps"),
            Intent(Intent.ACTION_VIEW, Uri.parse("https://waze.com/ul?ll=$latitude,$longitude&navigate=yes")).setPackage("com.waze"),
            Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude"))
        ).filter { it.resolveActivity(packageManager) != null }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val packageManager = context.packageManager
        // The labels come from this same filtered list, so the index `which` from setItems matches
        // intents[which].
        val intents = intents()
        val names = intents.map { intent ->
            intent.resolveActivity(packageManager)?.let { packageManager.getActivityInfo(it, 0).loadLabel(packageManager) } ?: ""
        }.toTypedArray()
        return AlertDialog.Builder(context)
            .setTitle(context.getTranslatedText(R.string.navigation_apps_dialog_title))
            .setItems(names) { _, which -> startActivity(intents[which]) }
            .setNegativeButton(context.getTranslatedText(R.string.general_cancel), null)
            .create()
    }
}
