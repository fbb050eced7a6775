/*
 * Builds the account preferences menu as a static list of entries that open other account
 * fragments. The notifications entry is always present. The marketing entry depends on an opt-in
 * flag in uiParams, and the parking preferences entry depends on a second flag and on the customer
 * being PERSONAL. With both flags on and a PERSONAL customer the list has three entries, and with
 * a BUSINESS customer it has two. The options menu is emptied for this screen.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.BaseStaticListFragment
import group.flowbird.mpp.holders.StaticListItemModel

class PreferenceListFragment : BaseStaticListFragment() {

    private val titleResId = R.string.my_account_preferences_title_text

    override val headerStringResId get() = titleResId

    override fun initList(): ArrayList<StaticListItemModel> = arrayListOf<StaticListItemModel>().apply {
        add(createNotificationsItem()) // First item

        // When the opt-in flag is off, the next entry added moves into second place.
        if (uiParams.isOptInSubscriptionEnabled) {
            add(createMarketingItem()) // Second item - available only when opt-in subscription is enabled
        }

        // No parking preferences entry is added when the flag is off or there is no current
        // customer. Otherwise the entry is added only if the customer's category is PERSONAL.
        if (uiParams.isParkingPreferencesEnabled) repository.accountRepository.currentCustomer?.let { customer ->
            if (customer.category == CustomerCategory.PERSONAL) {
                add(createParkingPreferencesItem()) // Available only for private customers
            }
        }
    }

    private fun createNotificationsItem(): StaticListItemModel = StaticListItemModel(
        R.drawable.ic_notification_my_acc,
        R.string.my_account_notifications_title,
        { goToFragment(AccountNotificationsFragment::class.java.canonicalName) },
        uiParams.primaryIcon100,
    )

    private fun createMarketingItem(): StaticListItemModel = StaticListItemModel(
        R.drawable.ic_marketing,
        R.string.my_account_preferences_marketing_communication_item_text,
        { goToFragment(MarketingCommunicationFragment::class.java.canonicalName) },
        uiParams.primaryIcon100,
    )

    private fun createParkingPreferencesItem(): StaticListItemModel = StaticListItemModel(
        R.drawable.ic_account_preferences_34,
        R.string.account_parking_preferences_label,
        { goToFragment(ParkingPreferencesFragment::class.java.canonicalName) },
        uiParams.primaryIcon100,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Required so onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item already in the menu so this screen shows no menu actions.
        menu.clear()
    }
}
