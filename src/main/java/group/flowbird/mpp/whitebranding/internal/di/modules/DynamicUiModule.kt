/*
 * Dagger module that builds, from the context it is given, one FontManager, ResourceHelper and
 * DynamicUiParamsManager per component, so the injection points of that component share the same
 * instances.
 */
package group.flowbird.mpp.whitebranding.internal.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import group.flowbird.mpp.helpers.ResourceHelper
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import javax.inject.Singleton

@Module
class DynamicUiModule(private val context: Context) {

    @Provides
    @Singleton
    internal fun fontManager(): FontManager = FontManager(context)

    @Provides
    @Singleton
    internal fun provideResourceHelper(): ResourceHelper = ResourceHelper(context)

    @Provides
    @Singleton
    internal fun provideDynamicUiParamsManager(): DynamicUiParamsManager = DynamicUiParamsManager(context)
}
