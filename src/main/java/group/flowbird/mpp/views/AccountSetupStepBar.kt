/*
 * Builds the step bar in code. init creates one column (a circle over a title) per label and must
 * run first, because setStepSelection repaints nothing until uiParams is set. setStepSelection
 * stores the completion, which the click handlers read later, and repaints every circle: the
 * active one filled in the theme colour, done ones with a check mark and a theme-coloured outline,
 * and the rest with a grey outline. A tap reaches the listener only for a step that isReachable
 * allows.
 */
package group.flowbird.mpp.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import group.flowbird.mpp.R
import group.flowbird.mpp.model.customer.AccountCompletion
import group.flowbird.mpp.translation.model.getTranslatedText
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * The four account setup steps (vehicle, rate plan, billing address, payment method) as
 * numbered circles; a done step shows a check mark. Done steps and the first step still to do
 * can be tapped.
 */
class AccountSetupStepBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnStepClickListener {
        fun onStepClick(step: Int)
    }

    /**
     * This order fixes the step numbers: indices 0 to 3 must match the order of the flags read in
     * isDone.
     */
    private val labels = intArrayOf(
        R.string.account_setup_stepper_vehicle_step_text,
        R.string.account_setup_stepper_rate_plan_step_text,
        R.string.account_setup_stepper_billing_address_step_text,
        R.string.account_setup_stepper_payment_method_step_text
    )
    private val circles = ArrayList<TextView>()
    private val titles = ArrayList<TextView>()
    private var uiParams: UiParams? = null
    private var onStepClickListener: OnStepClickListener? = null
    private var completion: AccountCompletion? = null

    /**
     * Calling it again rebuilds the bar from scratch. The old columns and both lists are cleared
     * first, so circles and titles stay indexed by step.
     */
    fun init(uiParams: UiParams) {
        this.uiParams = uiParams
        orientation = HORIZONTAL
        removeAllViews()
        circles.clear()
        titles.clear()
        // The 28 dp circle diameter is converted to pixels for the screen density, for example 84
        // px at density 3.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, resources.displayMetrics).toInt()
        labels.forEachIndexed { step, label ->
            val circle = TextView(context).apply { gravity = Gravity.CENTER }
            val title = TextView(context).apply {
                gravity = Gravity.CENTER
                text = context.getTranslatedText(label)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            }
            addView(LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(circle, LayoutParams(size, size))
                addView(title)
                // The check runs at tap time, so it uses the completion from the latest
                // setStepSelection call, not the one present at init.
                setOnClickListener { if (isReachable(step)) onStepClickListener?.onStepClick(step) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            circles.add(circle)
            titles.add(title)
        }
        // Shows the first step as active with no completion, so no step is marked done yet.
        setStepSelection(0, null)
    }

    fun setOnStepClickListener(listener: OnStepClickListener) {
        onStepClickListener = listener
    }

    private fun isDone(step: Int, completion: AccountCompletion?) = completion != null &&
        listOf(completion.vehicle, completion.ratePlan, completion.billingAddress, completion.paymentMethod)[step]

    /**
     * A step can be tapped when it is done or when it is the completion's currentStep, which
     * defaults to 0. For example, with only the vehicle done and currentStep 1, steps 0 and 1
     * respond and steps 2 and 3 do not.
     */
    private fun isReachable(step: Int) = isDone(step, completion) || step == (completion?.currentStep ?: 0)

    fun setStepSelection(step: Int, accountCompletion: AccountCompletion?) {
        completion = accountCompletion
        // Before init the completion is still stored, so later taps use it, but nothing is
        // repainted.
        val params = uiParams ?: return
        circles.forEachIndexed { index, circle ->
            val active = index == step
            val done = isDone(index, accountCompletion)
            // The active step shows its number even when it is done; the check mark appears only
            // on done steps that are not active.
            circle.text = if (done && !active) "✓" else (index + 1).toString()
            circle.setTextColor(if (active) params.primaryButtonTextColor else params.themeColor)
            circle.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (active) params.themeColor else params.mainWhiteColor)
                setStroke(2, if (active || done) params.themeColor else params.black30)
            }
            titles[index].setTextColor(if (active) params.mainTextColor else params.black50)
        }
    }
}
