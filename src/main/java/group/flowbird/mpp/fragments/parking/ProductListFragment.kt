/*
 * Shows the products passed in through the fragment arguments and, when one is tapped, turns the
 * current order into a long-term order for that product and sends it to the server. The adapter's
 * items come only from the serialized ProductList argument. createOrder replaces the repository's
 * current order before the request goes out. A successful reply is stored as the repository's
 * order confirmation and the payment summary screen is opened. A duplicate-ticket error instead
 * offers to send the same product again with force set.
 */
package group.flowbird.mpp.fragments.parking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.databinding.StaticListFragmentBinding
import group.flowbird.mpp.dialogs.DuplicateTicketDialog
import group.flowbird.mpp.fragments.PaymentSummaryFragment
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.model.Product
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.InitUtils
import group.flowbird.mpp.utils.ParkeonUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Currency

/**
 * The long-term products of the zone's catalog; picking one creates a long-term order for it and
 * opens its payment summary.
 */
class ProductListFragment : AbstractRecyclerViewFragment() {

    /**
     * Items that are not a Product are ignored, and a first attempt from a tap is always sent
     * without force.
     */
    override val onClickAction: ((Int) -> Unit) = { position ->
        (adapter.getItem(position) as? Product)?.let { createOrder(it, false) }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        StaticListFragmentBinding.inflate(inflater, container, false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as StaticListFragmentBinding).toolbar.root.visibility = View.GONE
        // A missing argument, or one of another type, leaves productList null, which the next line
        // turns into an empty list.
        val productList = arguments?.getSerializable("com.parkeon-mpp.androidapp.product_list_key") as? ProductList
        adapter.setItems(productList?.productList.orEmpty())
    }

    private fun createOrder(product: Product, force: Boolean) {
        // Nothing happens unless the host is an AbstractActivity and the current order is an
        // Order. This activity reference is the one the callback later uses for navigation and for
        // the dialog.
        val activity = activity as? AbstractActivity ?: return
        val order = repository.accountRepository.currentOrder as? Order ?: return
        // The long-term order is built from the current order and the current customer, and only
        // then is the tapped product set on it.
        val ltt = InitUtils.initLTTOrderFromOrder(activity, order, repository.accountRepository.currentCustomer)
        ltt.updateProduct(product)
        // This is stored before the request is sent, so the repository holds the long-term order
        // whether the request succeeds or not. A forced retry also builds its order from this one.
        repository.accountRepository.currentOrder = ltt
        displayProgressDialog()
        // The force flag is passed through unchanged. A tap always sends false; only the
        // duplicate-ticket dialog sends true.
        Rest.orderCreate(ltt, force).enqueue(object : Callback<OrderConfirmationJson> {
            override fun onResponse(call: Call<OrderConfirmationJson>, response: Response<OrderConfirmationJson>) {
                hideProgressDialog()
                val confirmation = response.body()
                // A successful response with an empty body matches neither branch, so after the
                // progress dialog is hidden nothing else happens.
                if (response.isSuccessful && confirmation != null) {
                    repository.accountRepository.orderConfirmation = confirmation
                    activity.goToFragment(PaymentSummaryFragment::class.java.canonicalName, null, false)
                } else if (!response.isSuccessful) {
                    // The HTTP error is mapped to a string resource from the order error table.
                    // Only the duplicate-tickets message gets special handling below.
                    val messageId = UserErrorProvider.getUserErrorMessageResID(response, Constants.ORDER_ERRORS)
                    if (messageId == R.string.parkings_create_ticket_confirmation_duplicate_tickets_found) {
                        // Confirming the dialog runs the whole of createOrder again with force =
                        // true, which rebuilds the long-term order from the current order.
                        displayDialog(DuplicateTicketDialog(activity, object : DuplicateTicketDialog.OnSubmitDuplicateTicketListener {
                            override fun onSubmitDuplicateTicket() = createOrder(product, true)
                        }, uiParams))
                    } else displayMessage(messageId)
                }
            }

            // Failures that produced no HTTP response are passed to onError.
            override fun onFailure(call: Call<OrderConfirmationJson>, t: Throwable) = onError(t)
        })
    }

    private inner class ProductViewHolder(view: View) : ViewHolder(view) {
        private val title: TextView? = view.findViewById(R.id.mainText)
        private val subTitle: TextView? = view.findViewById(R.id.subText)

        override fun updateUI(position: Int) {
            val item = adapter.getItem(position) as? Product ?: return
            // realName is preferred, and name is used when it is null.
            title?.text = item.realName ?: item.name
            // The description and the formatted price each appear only when present, one per line.
            // For example, a description "Monthly" with price "30" gives two lines. A null
            // currency code is passed as a null Currency.
            subTitle?.text = listOfNotNull(item.description, item.price?.let { ParkeonUtils.adaptCurrencyPositionToSymbol(it, item.currency?.let(Currency::getInstance)) }).joinToString("\n")
        }
    }
}
