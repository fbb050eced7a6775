/*
 * Shows the rate plans offered to the user in a list and marks one of them. The base class reports
 * loaded plans through onRatePlanResponse and a chosen subscription plan through
 * onSubscriptionRatePlanComplete, and both of these update the shared adapter. Once the activity
 * exists, the fragment sets up the toolbar and applies the branded UI params. No discount code is
 * ever supplied.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.databinding.AccountRatePlanFragmentBinding
import group.flowbird.mpp.fragments.BaseRatePlanFragment
import group.flowbird.mpp.model.rateplan.RatePlanItem
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.MyAccountRatePlanFragmentSetter

class AccountRatePlanFragment : BaseRatePlanFragment() {
    override val headerStringResId: Int
        get() = R.string.account_setup_stepper_rate_plan_step_text

    /**
     * Works only because initViewBinding below creates this exact binding type; any other binding
     * in the base field would make the cast throw.
     */
    private val typedBinding: AccountRatePlanFragmentBinding
        get() = binding as AccountRatePlanFragmentBinding

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return AccountRatePlanFragmentBinding.inflate(inflater, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A null activity returns before both the toolbar and the branding setup run. A non-null
        // activity that is not an AbstractActivity makes the cast throw.
        val activity = activity as AbstractActivity? ?: return
        activity.setDefaultToolbar(typedBinding.toolbar.root, false)

        MyAccountRatePlanFragmentSetter().setParams(binding, uiParams)
    }

    override fun getDiscountCode(): String? {
        return null
    }

    /**
     * Stores the chosen plan's id on the model, or does nothing if there is no model. It then
     * redraws every row so the new choice is shown.
     */
    override fun onSubscriptionRatePlanComplete(data: RatePlanItem) {
        ratePlanModel?.subscriptionRatePlanId = data.id
        adapter.notifyDataSetChanged()
    }

    /**
     * Example: for items [A, B] with no subscription plan found, A is flagged with isEnplaned and
     * both are listed. If B is the subscription plan, the list is cleared and shows only B. An
     * empty list with no subscription plan leaves the adapter unchanged.
     */
    override fun onRatePlanResponse(items: ArrayList<RatePlanItem>) {
        val subscriptionRatePlan = getSubscriptionRatePlan(items)
        if (subscriptionRatePlan != null) {
            adapter.apply {
                clear()
                addItem(subscriptionRatePlan)
            }
        }

        if (subscriptionRatePlan == null && items.isNotEmpty()) {
            items.first().isEnplaned = true
            adapter.setItems(items)
        }
    }
}
