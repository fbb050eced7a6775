/*
 * Base for e-purse screens: it injects the map of view-model providers and builds one
 * EPurseViewModel shared with the host activity. Any call error that view model reports closes the
 * progress dialog and shows the failure message.
 */
package group.flowbird.mpp.fragments.epurse

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.di.StateViewModelFactory
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.viewModel.epurse.EPurseViewModel
import group.flowbird.mpp.views.ManagedAbstractFragment

import javax.inject.Inject
import javax.inject.Provider

abstract class BaseEPurseFragment : ManagedAbstractFragment<ScreenManager>() {

    @Inject
    lateinit var viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>

    /**
     * Scoped to the activity, so every fragment of the same activity sees the same instance and
     * the same LiveData values.
     */
    protected val viewModel: EPurseViewModel by activityViewModels { StateViewModelFactory(viewModels, activity as AppCompatActivity) }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so the provider map is filled before viewModel is first read
        // in onViewCreated.
        ApplicationParkeon.getRootComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.callError.observe(viewLifecycleOwner) { error ->
            hideProgressDialog()
            displayFailResponseErrorMessage(error.messageId)
        }
    }
}
