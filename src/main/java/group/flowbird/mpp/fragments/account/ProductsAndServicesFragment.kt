/*
 * Shows the products and services screen, with two entries that navigate through the screenManager
 * to the rate plan and product order fragments. All setup runs in onActivityCreated. It sets the
 * toolbar, enables the options menu, applies the uiParams styling through the setter, and attaches
 * the click listeners. The options menu is then emptied.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.ProductAndServicesFragmentBinding
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.ProductAndServicesFragmentSetter

class ProductsAndServicesFragment : ScreenTrackAbstractFragment<ScreenManager>() {

	/**
	 * The cast holds because initViewBinding inflates this binding type.
	 */
	private val binding get() = super.getBinding() as ProductAndServicesFragmentBinding

	override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
		ProductAndServicesFragmentBinding.inflate(inflater, container, false)

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		(activity as? AuthenticatedActivity)?.setDefaultToolbar(binding.toolbar.root)
		setHasOptionsMenu(true)

		// Applies the uiParams values to the inflated views before the click listeners are
		// attached.
		ProductAndServicesFragmentSetter().setParams(super.getBinding(), uiParams)

		with(binding) {
			initViews()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		menu.clear()
	}

	private fun ProductAndServicesFragmentBinding.initViews() {
		itemInfoRatePlan.setOnClickListener(::onRatePlanClicked)
		itemInfoProductOrder.setOnClickListener(::onProductOrderClicked)
	}

	private fun openRatePlan() {
		// With a null screenManager the tap does nothing.
		screenManager?.goToFragment(AccountRatePlanFragment::class.java.canonicalName, null, false)
	}

	private fun openProductOrder() {
		screenManager?.goToFragment(AccountProductOrderFragment::class.java.canonicalName, null, false)
	}

	/**
	 * Takes a View so that it matches the click listener signature and can be passed as a function
	 * reference.
	 */
	private fun onRatePlanClicked(view: View) {
		openRatePlan()
	}

	private fun onProductOrderClicked(view: View) {
		openProductOrder()
	}

}
