package group.flowbird.mpp.viewInitializers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.views.viewFields.MTextInputLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

class RedeemCodeViewInitializer(
    activity: AbstractActivity,
    view: View,
    arguments: Bundle?,
    private val onBuyTicketButtonClicked: (() -> Unit)? = null
) {

    init {
        val order = activity.repository.accountRepository.currentOrder as? Order
        // The key must match the one used when the arguments were built. If the argument is
        // missing, productList is null and the layout is hidden.
        val productList = arguments?.getSerializable("com.parkeon-mpp.androidapp.product_list_key") as ProductList?
        val redeemCodeLayout = view.findViewById<ViewGroup>(R.id.redeem_code_layout)
        if (productList?.isCodesServiceActive == true) {
            redeemCodeLayout.visibility = View.VISIBLE
            redeemCodeLayout.setOnClickListener {
                showRedeemCodeDialog(activity, view)
            }

            // Shows an order's existing code on the label. A non-blank code also invokes
            // onBuyTicketButtonClicked here, during init.
            applyRedeemCode(activity, view, order?.redeemCode)
        } else {
            redeemCodeLayout.visibility = View.GONE
        }
    }

    @SuppressLint("InflateParams")
    private fun showRedeemCodeDialog(activity: AbstractActivity, view: View) {
        // Create a custom title with the logo
        val layoutInflater = LayoutInflater.from(activity)
        // Null root: the dialog supplies the parent, hence the lint suppression.
        val titleContainer = layoutInflater.inflate(R.layout.inc_alert_title, null, false)
        val icon = titleContainer.findViewById<ImageView>(R.id.ivIcon)
        icon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_alert_title_logo))

        // Create input layout
        val editTextLayout = layoutInflater.inflate(R.layout.input_field_layout, null, false)
        val editText = editTextLayout.findViewById<EditText>(R.id.tietView)
        (editTextLayout as MTextInputLayout).hint = activity.getTranslatedString(R.string.parkings_code_field_label)

        // if there is a redeem code already set in the order, apply it to the dialog text input view
        val order = activity.repository.accountRepository.currentOrder as? Order
        order?.redeemCode?.let {
            editText.setText(it)
            // Puts the cursor after the prefilled code so the user can edit at the end.
            editText.setSelection(it.length)
        }

        val alertBuilder = AlertDialog.Builder(activity) // alert
            .setCustomTitle(titleContainer) // title logo
            .setView(editTextLayout) // add the code input widget
            .setCancelable(true)
            .setOnDismissListener(fun(di) {
                // dismiss the keyboard
                activity.hideSoftKeyboard()
            })
            .setNegativeButton(activity.getTranslatedString(R.string.general_cancel), null)
            // OK button click listener
            .setPositiveButton(activity.getTranslatedString(R.string.general_ok)) { _, _ ->
                applyRedeemCode(activity, view, editText.text?.toString())
            }

        // Display the prompt
        alertBuilder.show()
    }

    /**
     * Method call when a confirmed change on the Redeem Code has been made to give the details to the user.
     * Change the Redeem Code Label to the final code.
     */
    private fun applyRedeemCode(activity: AbstractActivity, view: View, redeemCode: String?) {
        val order = activity.repository.accountRepository.currentOrder as? Order
        // Blank or whitespace-only input clears the code and skips the callback.
        if (redeemCode.isNullOrBlank()) {
            order?.updateRedeemCode(null)
        } else {
            order?.updateRedeemCode(redeemCode)
            // The callback runs only after a non-blank code is stored.
            onBuyTicketButtonClicked?.invoke()
        }

        // Reads the code back from the order, so the label shows what the order holds. With no
        // order or code, the generic label is shown.
        view.findViewById<MTextView>(R.id.redeem_code_label).text = order?.redeemCode
            ?: activity.getTranslatedString(R.string.parkings_create_ticket_duration_choice_available_code_field_label)
        updateRedeemCodeIcon(activity, view)
    }

    /**
     * Refresh Icon displayed in front of the Redeem Code Layout.
     */
    private fun updateRedeemCodeIcon(activity: AbstractActivity, view: View) {
        val order = activity.repository.accountRepository.currentOrder as? Order
        // The icon is tinted only when no code is set.
        if (order?.redeemCode == null) {
            view.findViewById<ImageView>(R.id.redeem_code_icon)
                .applyTintColorOnImageView(activity.uiParams.primaryIcon100)
        }
    }
}
