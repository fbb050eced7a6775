/*
 * Creates view models for a saved-state owner by choosing one of three routes: a one-shot config
 * set through setInitConfig, a constructor whose only parameter is SavedStateHandle, or the Dagger
 * provider taken from the map.
 */
package group.flowbird.mpp.di

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import group.flowbird.mpp.model.ViewModelConfig

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class StateViewModelFactory(
    private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
    viewModelStateOwner: AppCompatActivity
) : AbstractSavedStateViewModelFactory(viewModelStateOwner, null) {
    /**
     * Holds a config for the next create call only; create clears it after using it.
     */
    private var initConfig: Any? = null

    @Inject
    lateinit var repository: FlowbirdRepository

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // A class that is missing from the map fails here even if it has a matching constructor,
        // because this lookup runs first.
        val creator = viewModels[modelClass] ?: throw IllegalArgumentException("model class $modelClass not found")
        var viewModel: T? = null
        if (initConfig != null) {
            // getConstructor matches the config's runtime class exactly. If there is no such
            // constructor it throws NoSuchMethodException before initConfig is cleared.
            viewModel = modelClass.getConstructor(initConfig?.javaClass)?.newInstance(initConfig)
            initConfig = null
        }
        // A model that takes a SavedStateHandle gets the one passed in, which holds the restored
        // state; the provider would give it an empty one.
        if (viewModel == null)
            viewModel = modelClass.constructors.find { it.parameterTypes.contentEquals(arrayOf(SavedStateHandle::class.java)) }
                ?.newInstance(handle) as T? ?: creator.get() as T
        return viewModel
    }

    fun <VMCT : ViewModelConfig> setInitConfig(config: VMCT) {
        initConfig = config
    }
}
