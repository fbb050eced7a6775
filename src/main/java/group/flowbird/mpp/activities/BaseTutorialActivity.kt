/*
 * Base for slide tutorials that gives subclasses the brand's UI parameters.
 */
package group.flowbird.mpp.activities

import com.github.paolorotolo.appintro.AppIntro

import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Slide tutorials, drawn with the brand's colours.
 */
abstract class BaseTutorialActivity : AppIntro() {

    /**
     * Built on first access, after the activity has a context, not at construction.
     */
    val uiParams: UiParams by lazy { DynamicUiParamsManager(applicationContext).retrieveUiParams() }
}
