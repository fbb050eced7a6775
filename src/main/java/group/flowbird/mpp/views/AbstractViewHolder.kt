/*
 * Base for adapter rows. The constructor inflates layoutId into parent without attaching it, as
 * RecyclerView requires, and subclasses fill in the row in bind from the view model and an
 * optional second value of type I.
 */
package group.flowbird.mpp.views

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Row of an AbstractRecyclerViewAdapter, inflated from the given layout.
 */
abstract class AbstractViewHolder<T, I>(parent: ViewGroup, @LayoutRes layoutId: Int, protected val uiParams: UiParams) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    abstract fun bind(viewModel: T, rvai: I?)
}
