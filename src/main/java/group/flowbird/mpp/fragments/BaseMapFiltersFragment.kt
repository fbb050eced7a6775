/*
 * Base screen for map filter settings. Subclasses own the filter state through the abstract checks
 * and the reset and confirm actions. This class wires up the toolbar, the optional on-street
 * availability switch, the apply button and a reset menu item. onViewCreated sets up the views,
 * stores the apply button and ends with initUIColors and updateApplyState. After that, every state
 * change goes through updateApplyButtonAvailability, which enables apply only while there are
 * unapplied changes and then refreshes the reset item. Both reset and apply broadcast
 * ON_MAP_FILTERS_CHANGED through NotificationCenter with a null payload.
 */
package group.flowbird.mpp.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnSwitch
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMenuItemTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import java.util.Locale

abstract class BaseMapFiltersFragment : ScreenTrackAbstractFragment<ScreenManager>() {

    /**
     * Stored by onPrepareOptionsMenu and null until then, so updateResetMenuItem does nothing
     * before the menu is first prepared.
     */
    private var resetMenuItem: MenuItem? = null
    /**
     * Assigned in setupViews, but its listener and colours are set only when parking pressure is
     * enabled; otherwise it stays hidden.
     */
    protected lateinit var onStreetParkingAvailability: SwitchCompat
    /**
     * Assigned in setupViews and read by updateApplyButtonAvailability, so that method must not
     * run before the views are set up.
     */
    private lateinit var applyButton: Button

    abstract fun initUIColors(uiParams: UiParams)
    abstract fun isFiltersApplied(): Boolean
    abstract fun hasUnappliedChanges(): Boolean
    abstract fun resetFiltersState()
    /**
     * Invoked when the apply button is clicked, before the filters-changed notification goes out.
     */
    abstract val confirmButtonAction: () -> Unit

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the menu so that only the filter menu's items remain and
        // none are duplicated.
        menu.clear()
        inflater.inflate(R.menu.history_search_menu, menu)
        // On the first inflation the reset item has not been captured yet, so this call only has
        // an effect once onPrepareOptionsMenu has stored an item.
        updateResetMenuItem()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Order matters: the subclass clears its state first, then the button and reset item are
        // re-evaluated against that new state, then listeners are told. The item is still passed
        // to super, so it is not consumed here.
        if (item.itemId == R.id.menuItemReset) {
            resetFiltersState()
            updateApplyState()
            NotificationCenter.notify(NotificationCenter.ON_MAP_FILTERS_CHANGED, null)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // Every item with an icon is tinted with the list text colour; items without an icon
            // are skipped.
            item.icon?.let {
                applyTintColorOnDrawable(it, uiParams.listItemMainTextColor)
            }
            if (item.itemId == R.id.menuItemReset) {
                resetMenuItem = item
                // The title is uppercased with the device's default locale.
                item.title = getTranslatedString(R.string.parkings_history_search_filters_reset_button)
                    .uppercase(Locale.getDefault())
                updateResetMenuItem()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    private fun updateResetMenuItem() {
        resetMenuItem?.apply {
            // Reset stays enabled when filters are active or when there are pending edits. For
            // example, with no filter applied but one switch toggled, it is still enabled and uses
            // primary100; with neither, it is disabled and uses primary50.
            val shouldEnable = isFiltersApplied() || hasUnappliedChanges()
            isEnabled = shouldEnable
            val color = if (shouldEnable) uiParams.primary100 else uiParams.primary50
            applyMenuItemTextColor(this, color)
        }
    }

    private fun updateApplyState() {
        updateApplyButtonAvailability()
    }

    private fun setupViews(view: View) {
        // If there is no MainActivity host, the method returns early and none of the views below
        // are wired.
        val activity = activity as MainActivity? ?: return
        val mainBGColor = uiParams.mainBGColor
        val accentColor = uiParams.themeColor

        onStreetParkingAvailability = view.findViewById(R.id.onstreet_availability_switch)
        onStreetParkingAvailability.visibility = if (uiParams.isParkingPressureEnabled) View.VISIBLE else View.GONE

        // The listener and styling are attached only when the switch was made visible just above.
        if (onStreetParkingAvailability.visibility == View.VISIBLE) {
            onStreetParkingAvailability.setOnCheckedChangeListener { _, _ ->
                updateApplyButtonAvailability()
            }
            applyColorOnSwitch(
                onStreetParkingAvailability,
                uiParams.black100,
                uiParams.mainBGColor,
                uiParams.mainBGColor,
                uiParams.themeColor,
                uiParams.inputHintTextColor
            )
            onStreetParkingAvailability.setTextColor(uiParams.mainTextColor)
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            activity.setDefaultToolbar(it)
            it.title = getTranslatedString(R.string.map_filters_screen_title)
            it.setBackgroundColor(mainBGColor)
            it.setTitleTextColor(uiParams.listItemMainTextColor)
            // The close icon is tinted with the same colour as the title.
            val arrowIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_close_gray_24dp)
            arrowIcon?.let { drawable ->
                DrawableCompat.setTint(drawable, uiParams.listItemMainTextColor)
            }
            it.navigationIcon = arrowIcon
            // This later call replaces the mainBGColor background set a few lines above, so the
            // toolbar ends up with subViewBGColor.
            it.setBackgroundColor(uiParams.subViewBGColor)
        }

        view.findViewById<Button>(R.id.floating_bottom_button).also { button ->
            button.text = getTranslatedString(R.string.general_filter_apply_filter_text)
            button.setOnClickListener {
                this@BaseMapFiltersFragment.confirmButtonAction.invoke()
                NotificationCenter.notify(NotificationCenter.ON_MAP_FILTERS_CHANGED, null)
            }
            button.applyColorOnButton(accentColor)
            applyButton = button
        }
        // Subclass colours are applied after the shared views exist. updateApplyState then sets
        // the starting state, so apply begins disabled when nothing has changed.
        initUIColors(uiParams)
        updateApplyState()
    }

    protected fun updateApplyButtonAvailability() {
        applyButton.isEnabled = hasUnappliedChanges()
        updateResetMenuItem()
    }

    companion object {
        const val ENABLED_OPACITY = 1f
    }

}
