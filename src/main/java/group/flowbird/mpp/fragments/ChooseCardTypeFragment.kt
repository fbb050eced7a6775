/*
 * Shows the chosen payment method and a list of card types from a payment provider, then hands the
 * picked card type to the hosting activity for registration. Arguments are read in onCreate into
 * two nullable fields, and onViewCreated later renders from them, so a missing or unreadable value
 * just leaves its part of the screen empty. Picking a row in the list stores the card type on the
 * provider before the activity's registration navigation is called with the arguments.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.CardRegistrationNavigation
import group.flowbird.mpp.adapters.CardTypeAdapter
import group.flowbird.mpp.databinding.ChooseCardTypeBinding
import group.flowbird.mpp.enumeration.CardType
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.viewInitializers.PaymentMeansViewInitializer
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.ChooseCardFragmentSetter
import java.util.Locale

class ChooseCardTypeFragment : ManagedAbstractFragment<ScreenManager>() {
    private var paymentMethod: PaymentMethodModel? = null
    private var paymentProvider: PaymentProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so both fields are already filled when the views are rendered
        // from them.
        readArguments()
    }

    private fun readArguments() {
        arguments?.let {
            // If loading the payment method throws, the provider is never read either, so both
            // fields stay null.
            try {
                loadPaymentMethod(it)
                serializePaymentProvider(it)
            } catch (e: RuntimeException) {
                // Unreadable arguments leave the payment method and provider unset.
            }
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ChooseCardTypeBinding {
        return ChooseCardTypeBinding.inflate(inflater, container, false)
    }

    private fun getChooseCardTypeBinding(): ChooseCardTypeBinding {
        return binding as ChooseCardTypeBinding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard()
        (activity as AuthenticatedActivity?)?.setDefaultToolbar(getChooseCardTypeBinding().toolbar.root)
        showPaymentMethod()
        setupCardsList()
        ChooseCardFragmentSetter().setParams(binding, uiParams)
    }

    private fun hideKeyboard() {
        // Acts only when a view in the activity holds focus; the keyboard is closed for that
        // view's window token.
        activity?.currentFocus?.apply {
            val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
            if (inputMethodManager != null && inputMethodManager is InputMethodManager )
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    private fun setupCardsList() {
        // With no provider the list gets no layout manager or adapter, so no rows appear.
        paymentProvider?.apply {
            getChooseCardTypeBinding().cardsTypeRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                // Each row click passes its card type to goToCardRegistration.
                adapter = CardTypeAdapter(cards) { goToCardRegistration(it) }
            }
        }
    }

    private fun goToCardRegistration(cardType: CardType) {
        activity?.apply {
            (this as? CardRegistrationNavigation)?.apply {
                paymentProvider?.setChosendCard(cardType)
                goToCardRegistration(arguments)
            }
        }
    }

    private fun showPaymentMethod() {
        paymentMethod?.apply {
            showPaymentMethodLabel(this)
            showPaymentMethodsType(this)
        }
    }

    private fun showPaymentMethodLabel(paymentAccount: PaymentMethodModel) {
        val cardType = paymentAccount.data.cardType
        val displayMaskedPAN = paymentAccount.data.displayMaskedPAN
        if (cardType != null) {
            // For card type "visa" and masked PAN "**** 1234" the label reads "VISA" over "****
            // 1234", with the first four characters bold. With a null card type the label is not
            // touched.
            val text = "${cardType.uppercase(Locale.getDefault())}\n$displayMaskedPAN"
            SpannableString(text).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, cardType.length, 0)
                getChooseCardTypeBinding().paymentMethodLabelTextView.text = this
            }
        }
    }

    private fun showPaymentMethodsType(paymentAccount: PaymentMethodModel) {
        getChooseCardTypeBinding().paymentMethodsTypeTextView.visibility = View.VISIBLE
    }

    private fun loadPaymentMethod(bundle: Bundle) {
        // Looks up the payment method named by the string passed under this key among the account
        // repository's payment methods.
        paymentMethod = PaymentMeansViewInitializer.getPaymentMethod(bundle.getString("com.parkeon-mpp.androidapp.payment_means"), repository.accountRepository.paymentMethods)
    }

    private fun serializePaymentProvider(bundle: Bundle) {
        // Any value that is not a PaymentProvider, including a missing one, leaves the field null.
        val serial = bundle.getSerializable("com.parkeon-mpp.androidapp.payment_provider")
        if (serial is PaymentProvider) {
            paymentProvider = serial
        }
    }
}
