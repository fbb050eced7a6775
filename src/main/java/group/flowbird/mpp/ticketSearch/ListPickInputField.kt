/*
 * Holds the adapter for list-pick search fields. SingleChoiceAdapter lets ArrayAdapter build each
 * row from the titles. It then tints the row's check mark with the brand's main colour, so the
 * single-choice dialog matches the brand.
 */
package group.flowbird.mpp.ticketSearch

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.widget.CheckedTextViewCompat

/**
 * Pieces of the search fields that pick one value from a list.
 */
object ListPickInputField {

    /**
     * Rows of a single-choice dialog whose check mark takes [mainColor].
     */
    class SingleChoiceAdapter(
        context: Context,
        @LayoutRes resource: Int,
        @IdRes private val textViewResourceId: Int,
        titles: Array<String?>,
        @ColorInt private val mainColor: Int
    ) : ArrayAdapter<String?>(context, resource, textViewResourceId, titles) {

        /**
         * Rows may be recycled, so the tint is set again on every call. A ColorStateList.valueOf
         * list gives mainColor to every state, checked or not. A row whose text view is not a
         * CheckedTextView is returned untouched.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            super.getView(position, convertView, parent).also { row ->
                (row.findViewById<View>(textViewResourceId) as? CheckedTextView)
                    ?.let { CheckedTextViewCompat.setCheckMarkTintList(it, ColorStateList.valueOf(mainColor)) }
            }
    }
}
