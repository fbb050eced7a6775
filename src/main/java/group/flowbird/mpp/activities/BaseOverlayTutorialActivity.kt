/*
 * Base for tutorial overlays: subclasses supply the page views, and the base gives them injected
 * repositories, brand colours, a default margin and translated texts.
 */
package group.flowbird.mpp.activities

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.db.FlowbirdDBRepository
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.translation.SharedPreferencesManager
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

import javax.inject.Inject

/**
 * Tutorial drawn over the map: pages of views built by the subclass, with the brand's colours and
 * the translated texts.
 */
abstract class BaseOverlayTutorialActivity : AppCompatActivity() {
    @Inject
    lateinit var flowbirdRepository: FlowbirdRepository

    @Inject
    lateinit var flowbirdDBRepository: FlowbirdDBRepository

    init {
        // Runs in the constructor, before onCreate; if the graph were not built yet, injection
        // would be skipped and the lateinit repositories would throw on first use.
        ApplicationParkeon.rootComponent?.inject(this)
    }

    /**
     * Lazy because applicationContext and resources exist only once the activity is attached, so
     * this must not be read from the constructor.
     */
    val uiParams: UiParams by lazy { DynamicUiParamsManager(applicationContext).retrieveUiParams() }

    val defaultMargin: Int by lazy { resources.getDimensionPixelSize(R.dimen.default_margin) }

    /**
     * Falls back to an empty string when no translation is stored for the id.
     */
    fun getTranslatedString(@StringRes id: Int): String =
        SharedPreferencesManager.getInstance().getTranslateString(id)?.toString() ?: ""

    abstract fun getTutorialPages(layoutInflater: LayoutInflater): ArrayList<ViewGroup>
}
