/*
 * Renders DetailDataModel rows, each as a DetailField built in code that fills the parent's width.
 * update swaps the whole list and rebinds every row. onBindViewHolder rewrites each visual
 * property on every bind and resets the ones the model leaves empty. The optional uiParams only
 * supply the colour used for the default background.
 */
package group.flowbird.mpp.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import group.flowbird.mpp.views.viewFields.DetailField
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

class NestedDetailsAdapter(
    private var items: ArrayList<DetailDataModel>,
    val uiParams: UiParams? = null
) : RecyclerView.Adapter<NestedDetailsAdapter.ViewHolder>() {

    /**
     * Keeps a reference to the passed list instead of copying it. notifyDataSetChanged then
     * rebinds every visible row.
     */
    fun update(items: ArrayList<DetailDataModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Skips a position outside the current list and leaves the holder as it was.
        if (position !in 0..<itemCount) {
            return
        }

        val item = items[position]
        val detailField = holder.itemView as DetailField

        // There are three cases. Null removes the background, and 0 (the model's default) paints
        // subViewBGColor or white. Any other value is used as a drawable resource.
        if (item.backgroundResId != null) {
            if (item.backgroundResId != 0) {
                detailField.setBackgroundResource(item.backgroundResId)
            } else {
                detailField.setBackgroundColor(uiParams?.subViewBGColor ?: Color.WHITE)
            }
        } else {
            detailField.background = null
        }
        // Every row except the last shows a divider. With 3 items, positions 0 and 1 get one and
        // position 2 does not.
        detailField.setDividerVisibility(position != (itemCount - 1))
        detailField.setText(item.primaryText)
        detailField.setLeftImage(item.iconResId)
        detailField.getLeftImageView()?.let { imageView ->
            if (item.iconColor != null) {
                imageView.applyTintColorOnImageView(item.iconColor)
            } else {
                ImageViewCompat.setImageTintList(imageView, null)
            }
        }
        // A missing second line, action or right image clears what a recycled view still shows.
        detailField.setSecondLineText(item.secondaryText)
        detailField.setActionInclude(item.actionLayoutId ?: 0)
        // The listener captures the position at bind time, so the callback receives the index that
        // was bound.
        item.onClickAction?.let { action ->
            detailField.setOnClickListener { action.invoke(position) }
        } ?: detailField.setOnClickListener(null)
        detailField.setRightImage(item.rightImageId ?: 0)
        // A null colour leaves the colour the view already had.
        item.secondaryTextColor?.let { detailField.setSecondLineTextColor(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val detailField = DetailField(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ViewHolder(detailField)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * One row. primaryText and iconResId are required. backgroundResId defaults to 0, which
     * selects the uiParams colour rather than no background.
     */
    data class DetailDataModel(
        val primaryText: String,
        val secondaryText: String? = null,
        @ColorInt val secondaryTextColor: Int? = null,
        @param:DrawableRes val iconResId: Int,
        @param:LayoutRes val actionLayoutId: Int? = null,
        @param:DrawableRes val rightImageId: Int? = null,
        val onClickAction: ((Int) -> Unit)? = null,
        @param:DrawableRes val backgroundResId: Int? = 0,
        @ColorInt val iconColor: Int? = null
    )
}
