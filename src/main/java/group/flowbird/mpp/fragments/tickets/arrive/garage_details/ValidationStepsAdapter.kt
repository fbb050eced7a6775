/*
 * Lists numbered validation steps, each row showing an icon loaded through Glide, the step's
 * instructions and a translated label ending in the step number. Rows are filled only when the
 * constructor context is an AbstractActivity, which supplies the placeholder theme color and the
 * translated label prefix. getItems returns the same list instance the adapter reads, so edits to
 * it change what is shown once the adapter is notified.
 */
package group.flowbird.mpp.fragments.tickets.arrive.garage_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.rest.ValidationStep
import group.flowbird.mpp.translation.model.MTextView

import java.util.Locale

class ValidationStepsAdapter(private val context: Context, private val items: ArrayList<ValidationStep>) :
    RecyclerView.Adapter<ValidationStepsAdapter.ViewHolder>() {

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getItems(): ArrayList<ValidationStep> {
        return items
    }

    /**
     * Views are looked up once when the holder is created, so each bind reuses them instead of
     * searching the layout again.
     */
    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: AppCompatImageView = itemView.findViewById(R.id.step_icon)
        private val textView: MTextView = itemView.findViewById(R.id.step_text)
        private val labelView: MTextView = itemView.findViewById(R.id.step_label)
        fun getIcon(): AppCompatImageView {
            return iconView
        }

        fun getText(): MTextView {
            return textView
        }

        fun getLabel(): MTextView {
            return labelView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_validation_step, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position in 0 until itemCount) {
            // The activity provides both the theme color and getTranslatedString, so binding stops
            // when the context is anything else.
            val activity = if (context is AbstractActivity) context else return
            val step = items[position]

            // Passing the activity to Glide ties the request to that activity's lifecycle.
            Glide.with(activity).load(step.icon.path)
                .placeholder(NoTitleActivity.getImagePlaceholder(activity, activity.uiParams.themeColor))
                .fitCenter()
                .into(holder.getIcon())
            holder.getText().text = step.instructions
            // The number is one-based. Position 0 shows the translated prefix followed by " 1",
            // and Locale.getDefault() formats the digits for the device locale.
            holder.getLabel().text = String.format(
                Locale.getDefault(),
                "${activity.getTranslatedString(R.string.general_reservation_how_to_park_step)} %d", position + 1
            )
        }
    }
}
