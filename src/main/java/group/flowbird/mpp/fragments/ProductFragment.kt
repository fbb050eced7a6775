/*
 * Screen where the user picks a parking product. It reads a product list and an optional operator
 * theme from its arguments and sets up the pay-in-advance picker and redeem-code views. When
 * hourly parking is offered, it shows a two-tab switcher. Each tab swaps a child fragment into the
 * nested container and passes on the same arguments. The selected start time comes from the
 * picker, then the current order's start, then the current UTC time.
 */
package group.flowbird.mpp.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.tabs.TabLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.FragmentProductBinding
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.fragments.parking.ProductListFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.toDateByServerPattern
import group.flowbird.mpp.utils.toUTC
import group.flowbird.mpp.viewInitializers.PayByAdvanceViewInitializer
import group.flowbird.mpp.viewInitializers.RedeemCodeViewInitializer
import group.flowbird.mpp.views.BaseParkingDateTimePicker
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applySwitcherTheme
import java.util.Date

class ProductFragment : ScreenTrackAbstractFragment<ScreenManager>() {

    /**
     * Assigned in onViewCreated; calling getSelectedTime before then throws.
     */
    private lateinit var payByAdvanceViewInitializer: PayByAdvanceViewInitializer

    /**
     * The cast holds because initViewBinding creates this binding type.
     */
    private val productBinding get() = binding as FragmentProductBinding

    /**
     * Recomputed on every read: the current Order's start time parsed with the server pattern, or
     * now in UTC when there is no Order or start time, or when parsing yields null.
     */
    private val defaultStartDate: Date
        get() = (repository.accountRepository.currentOrder as? Order)?.startTime?.toDateByServerPattern() ?: Date().toUTC()

    private var productList: ProductList? = null

    /**
     * A date the user picked wins over the default start.
     */
    fun getSelectedTime(): Date = payByAdvanceViewInitializer.selectedDate ?: defaultStartDate

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing after the parent call leaves this screen with no options menu entries.
        menu.clear()
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing on this screen is set up unless it is hosted by MainActivity.
        val activity = (activity as MainActivity?) ?: return
        activity.setDefaultToolbar(productBinding.toolbar.root)

        // When an operator theme name is passed, the toolbar shows that operator's icon.
        arguments?.getString("com.parkeon-mpp.androidapp.sis_theme", null)?.let {
            activity.setTitleIcon(InterParkingOperator.getByName(it).getIcon(activity))
        }

        // May be null; then no tabs are added, no child fragment is placed and no queuing alert
        // appears.
        productList = arguments?.getSerializable("com.parkeon-mpp.androidapp.product_list_key") as ProductList?

        payByAdvanceViewInitializer = PayByAdvanceViewInitializer(
            view, activity.supportFragmentManager, defaultStartDate, uiParams,
            object : BaseParkingDateTimePicker.ParkingDateTimePickerListener {
                // Each pick is broadcast through NotificationCenter to observers and logged as an
                // analytics event.
                override fun onDateTimePicked(newDate: Date?) {
                    NotificationCenter.notify(NotificationCenter.ON_PAY_BY_ADVANCE_PICKED, newDate)
                    activity.trackEvent(activity.getString(R.string.firebase_analytics_categpry_user), activity.getString(R.string.firebase_analytics_action_enable_pay_by_advance), null, null)
                }
            }).apply {
                // A start time carried by the product list preselects the picker before setData
                // runs; if parsing yields null, the default date stays.
                productList?.apply {
                    startTime?.let {
                        it.toDateByServerPattern()?.let { date -> selectedDate = date }
                    }
                }
                setData(productList)
            }
        // Built only for its setup work on the view; the instance is not kept.
        RedeemCodeViewInitializer(activity, view, arguments)

        productList?.let { list ->
            productBinding.tabLayout.let { tabLayout ->
                tabLayout.visibility = if (list.hourlyAvailable) {
                    // With hourly parking, position 0 is hourly and 1 is long-term. Without it,
                    // the switcher is hidden and the long-term list is shown at once.
                    productBinding.tabLayout.run {
                        addTab(newTab().setCustomView(LayoutInflater.from(activity).inflate(R.layout.switch_tab_layout_custom_view, null, false).apply {
                            findViewById<TextView>(R.id.text).text = getTranslatedString(R.string.parking_mode_hourly_label)
                            findViewById<ImageView>(R.id.icon).setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_short_time_parking_icon))
                        }))
                        addTab(newTab().setCustomView(LayoutInflater.from(activity).inflate(R.layout.switch_tab_layout_custom_view, null, false).apply {
                            findViewById<TextView>(R.id.text).text = getTranslatedString(R.string.parking_mode_longterm_label)
                            findViewById<ImageView>(R.id.icon).setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_long_term_parking_icon))
                        }))
                        applySwitcherTheme(activity, uiParams.primary100, uiParams.secondary100, uiParams.switcherActiveTextColor, uiParams.switcherInactiveColor)

                        // Only selection changes swap content; the tab position picks the child
                        // fragment.
                        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab?) {
                                tab ?: return
                                showTabContent(tab.position)
                            }

                            override fun onTabReselected(tab: TabLayout.Tab?) {
                                //not handled
                            }

                            override fun onTabUnselected(tab: TabLayout.Tab?) {
                                //not handled
                            }
                        })
                        // The first tab was selected when it was added, before this listener
                        // existed, so its content is shown explicitly.
                        showTabContent(0)
                        View.VISIBLE
                    }
                } else {
                    showTabContent(1)
                    View.GONE
                }
            }
            // The alert is shown only on first creation, not on recreation. The confirmed order's
            // plate is preferred, then the current order's car plate; with neither, no alert is
            // shown.
            if (savedInstanceState == null && list.isTicketQueuingApplied) {
                (repository.accountRepository.orderConfirmation?.vehiclePlate
                    ?: (repository.accountRepository.currentOrder as? Order)?.car?.plate)?.let { caption ->
                    screenManager?.displayAlertDialog(
                        String.format(getTranslatedString(R.string.parking_queuing_ltt_change_strart_time_message_text), caption),
                        R.string.parking_queuing_ltt_change_strart_time_message_title
                    )
                }
            }
        }
    }

    /**
     * Index 0 gives CircularPaymentFragment and any other index gives ProductListFragment; both
     * receive this fragment's arguments.
     */
    private fun showTabContent(index: Int) {
        (if (index == 0) CircularPaymentFragment() else ProductListFragment()).apply {
            arguments = this@ProductFragment.arguments
        }.let {
            // Tagging by class name lets the fragment be looked up later. commitAllowingStateLoss
            // lets the swap proceed even after the state has been saved.
            childFragmentManager.beginTransaction().replace(R.id.nested_fragment_container, it, it::class.java.canonicalName).commitAllowingStateLoss()
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProductBinding {
        return FragmentProductBinding.inflate(inflater, container, false)
    }
}
