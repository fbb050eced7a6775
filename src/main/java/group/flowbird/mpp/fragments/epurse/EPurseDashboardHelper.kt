/*
 * Builds the dashboard view once, at construction, and wires its buttons. The activity then pushes
 * each new operation list through updateList, which replaces all rows and stops the
 * pull-to-refresh spinner. The refresh callback receives the SwipeRefreshLayout itself. The filter
 * button opens a dialog seeded with [operationType]; this class only stores the value and shows
 * whatever list it is given.
 */
package group.flowbird.mpp.fragments.epurse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.EPurseActivity
import group.flowbird.mpp.model.epurse.EPurseOperationModel
import group.flowbird.mpp.model.epurse.EPurseOperationType
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getCustomDateTypeOne
import java.util.Currency

/**
 * The e-wallet dashboard: its operations (pull to reload, filter by type, tap to open one) and
 * the top-up button.
 */
class EPurseDashboardHelper(
    private val activity: EPurseActivity,
    topUp: (View) -> Unit,
    refresh: (SwipeRefreshLayout) -> Unit,
    private val opClick: (EPurseOperationModel) -> Unit
) {
    /**
     * The current filter, passed to the dialog so it opens on it; UNDEFINED until set.
     */
    var operationType = EPurseOperationType.UNDEFINED

    /**
     * Inflated with no parent; the caller attaches it where needed.
     */
    val view: View = LayoutInflater.from(activity).inflate(R.layout.epurse_dashboard, null, false)

    /**
     * The !! make a layout without these ids fail at construction, not on first use.
     */
    private val swipeRefresh: SwipeRefreshLayout = view.findViewById(R.id.swipeRefresh)!!
    private val emptyText: View = view.findViewById(R.id.emptyText)!!
    private val operations = ArrayList<EPurseOperationModel>()
    private val adapter = OperationAdapter()

    init {
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@EPurseDashboardHelper.adapter
        }
        swipeRefresh.setOnRefreshListener { refresh(swipeRefresh) }
        view.findViewById<View>(R.id.topUpButton)!!.setOnClickListener(topUp)
        view.findViewById<View>(R.id.filterButton)!!.setOnClickListener {
            OperationTypeDialog(operationType).show(activity.supportFragmentManager, OperationTypeDialog::class.java.name)
        }
    }

    fun updateList(list: List<EPurseOperationModel>) {
        // The spinner stops on every update, also when the list is empty.
        swipeRefresh.isRefreshing = false
        operations.clear()
        operations.addAll(list)
        adapter.notifyDataSetChanged()
        emptyText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class OperationAdapter : RecyclerView.Adapter<OperationHolder>() {
        override fun getItemCount() = operations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OperationHolder(LayoutInflater.from(parent.context).inflate(R.layout.epurse_operation_item, parent, false))

        override fun onBindViewHolder(holder: OperationHolder, position: Int) = holder.bind(operations[position])
    }

    private inner class OperationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.operationTitle)!!
        private val date: TextView = itemView.findViewById(R.id.operationDate)!!
        private val amount: TextView = itemView.findViewById(R.id.operationAmount)!!

        fun bind(operation: EPurseOperationModel) {
            // Only TOP_UP, compared by its string form with the model's type, gets the top-up
            // label; every other type, null included, is labelled as parking.
            title.text = activity.getTranslatedString(
                if (operation.type == EPurseOperationType.TOP_UP.toString()) R.string.epurse_dashboard_operation_top_up_label
                else R.string.epurse_dashboard_operation_parking_label
            )
            // A date that cannot be read gives null, and the text is left blank.
            date.text = DateUtils.getDateFromString(operation.created)?.getCustomDateTypeOne(context = activity)
            // Missing or empty currency codes become no currency before Currency.getInstance,
            // which accepts only ISO 4217 codes.
            amount.text = ParkeonUtils.adaptCurrencyPositionToSymbol(
                operation.amount?.toString(),
                operation.currency?.takeIf { it.isNotEmpty() }?.let { Currency.getInstance(it) }
            )
            // Set on each bind, because a holder is reused for other operations as the list
            // scrolls.
            itemView.setOnClickListener { opClick(operation) }
        }
    }
}
