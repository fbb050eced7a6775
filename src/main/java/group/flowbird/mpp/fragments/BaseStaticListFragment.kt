/*
 * Shows a fixed list of rows in a recycler. The subclass supplies the rows through initList, and
 * onViewCreated hands them to the adapter after the toolbar is set up. ListViewHolder binds each
 * row from the adapter's item at its position. A tap looks up that same item and runs its action.
 * Rows whose item is not a StaticListItemModel stay unbound and do nothing when tapped.
 */
package group.flowbird.mpp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.databinding.StaticListFragmentBinding
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

/**
 * A fixed list of icon-and-label rows (R.layout.base_list_item); tapping a row runs its action.
 */
abstract class BaseStaticListFragment : AbstractRecyclerViewFragment() {

    /**
     * Called each time the view is created. The returned order is the display order, and an empty
     * list shows no rows.
     */
    abstract fun initList(): ArrayList<StaticListItemModel>

    /**
     * Both steps are safe casts, so an item of another type or a null action makes the tap a
     * no-op.
     */
    override val onClickAction: ((Int) -> Unit)? = { position ->
        (adapter.getItem(position) as? StaticListItemModel)?.action?.invoke()
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        StaticListFragmentBinding.inflate(inflater, container, false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.base_list_item, parent, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as? StaticListFragmentBinding)?.let {
            (activity as? AbstractActivity)?.setDefaultToolbar(it.toolbar.root, true)
        }
        adapter.setItems(initList())
    }

    open inner class ListViewHolder(itemView: View) : ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.ivBaseItemIcon)
        private val label: TextView = itemView.findViewById(R.id.tvBaseItemLabel)
        private val arrow: View = itemView.findViewById(R.id.ivBaseItemArrow)

        override fun updateUI(position: Int) {
            val item = adapter.getItem(position) as? StaticListItemModel ?: return
            icon.setImageResource(item.iconId)
            icon.applyTintColorOnImageView(item.iconColorId)
            label.text = getTranslatedString(item.textId)
            label.applyTextColor(uiParams.mainTextColor)
            // The arrow only marks rows that lead to another screen. The tap runs the item's
            // action either way.
            arrow.visibility = if (item.isLeadToOtherScreen) View.VISIBLE else View.GONE
        }
    }
}
