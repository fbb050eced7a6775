/*
 * Guides the user through four account setup steps: vehicle, rate plan, billing address and
 * payment. Each step is shown as a fragment in content_frame and mirrored in a step bar. On
 * creation it asks Rest for the customer's setup progress and opens the step reported as current,
 * falling back to step 0 on network or API errors. Step bar clicks go through
 * setSelectionFragment, and fragments record progress on the shared accountCompletion through
 * setLastCompletedStep. Leaving through the setup link asks for confirmation, then restarts
 * MainActivity.
 */
package group.flowbird.mpp.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope

import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.ActivityAccountSetupBinding
import group.flowbird.mpp.fragments.account_setup.AddVehicleStepFragment
import group.flowbird.mpp.fragments.account_setup.BillingAddressStepFragment
import group.flowbird.mpp.fragments.account_setup.PaymentStepFragment
import group.flowbird.mpp.fragments.account_setup.RatePlanFragment
import group.flowbird.mpp.model.customer.AccountCompletion
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.views.AccountSetupStepBar
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.AccountSetupActivitySetter

import kotlinx.coroutines.launch

import java.io.IOException

class AccountSetupActivity : AbstractActivity() {
    private lateinit var binding: ActivityAccountSetupBinding

    /**
     * Stays null until the server reports setup progress, and both the step bar and
     * setLastCompletedStep read it.
     */
    var accountCompletion: AccountCompletion? = null

    private fun showExitPopup() {
        val popup = Popup(this, uiParams, R.string.account_setup_title_bar_title_text)
        popup.setMessage(getTranslatedString(R.string.account_setup_step_exit_popup_body_text))
        popup.setNegativeButton(getTranslatedString(R.string.general_cancel))
        popup.setPositiveButton(getTranslatedString(R.string.general_continue)) { _, _ ->
            returnToMain()
        }
        popup.show()
    }

    private fun returnToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP drops any activities stacked above an existing MainActivity, and finish() then
        // removes this screen too.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate, so the branding setter finds the inflated views.
        AccountSetupActivitySetter().setParams(this, uiParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountSetupBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.setupAccountLink.setOnClickListener { onSetupAccountClick(it) }
        binding.headerToolbar.setTextTitleWithoutLogo(getTranslatedText(R.string.account_setup_title_bar_title_text))
        intent?.apply {
            extras?.apply {
                // A missing extra counts as true, so the back button appears only when the flag is
                // explicitly false; with no extras at all, none is added.
                getBoolean("is_from_registration_flow", true).let {
                    if (!it) {
                        binding.headerToolbar.setEnableBackButton { onBackPressed() }
                    }
                }
            }
        }

        setupStepBar()
        loadAccountSetup()
    }

    private fun loadAccountSetup() {
        // Without a current customer or login, nothing is requested and no step fragment is shown.
        repository.accountRepository.currentCustomer?.apply {
            login?.let { login ->
                displayProgressDialog()
                // Launched in lifecycleScope, so the request is cancelled if the activity is
                // destroyed.
                lifecycleScope.launch {
                    val response = try {
                        Rest.getAccountSetupSteps(login)
                    } catch (e: IOException) {
                        setSelectionFragment(0)
                        hideProgressDialog()
                        return@launch
                    }
                    // safeApiCall maps the already-received response to Success or Error.
                    val result = BaseRepository.safeApiCall {
                        response
                    }

                    var currentStep = 0
                    when (result) {
                        is HttpResult.Success<*> -> {
                            response.body()?.apply {
                                person?.apply {
                                    accountCompletion?.let {
                                        // Stores accountCompletion before setSelectionFragment so
                                        // the step bar is drawn with the server's progress. For
                                        // example, a currentStep of 2 opens
                                        // BillingAddressStepFragment.
                                        if (response.isSuccessful) {
                                            currentStep = it.currentStep
                                            this@AccountSetupActivity.accountCompletion = it
                                        }
                                    }
                                }
                            }
                            setSelectionFragment(currentStep)
                        }
                        is HttpResult.Error -> {
                            super.onUnSuccessResponse(result.parkeonApiError)
                            setSelectionFragment(0)
                        }
                        else -> {}
                    }
                    // Reached after Success, Error or any other result; for any other result, no
                    // step fragment is selected.
                    hideProgressDialog()
                }
            }
        }
    }

    private fun setupStepBar() {
        binding.accountSetupStepBar.init(uiParams)
        binding.accountSetupStepBar.setOnStepClickListener(object : AccountSetupStepBar.OnStepClickListener {
            override fun onStepClick(step: Int) {
                setSelectionFragment(step)
            }
        })
    }

    private fun onSetupAccountClick(view: View) {
        // The clicked view is unused, and the link always goes through the exit confirmation.
        showExitPopup()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the step fragment in content_frame unless the activity is finishing.
        if (!isFinishing) {
            val frag = supportFragmentManager.findFragmentById(R.id.content_frame)
            frag?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Updates the step bar first, then swaps the fragment. Steps outside 0 to 3 move the bar but
     * leave the current fragment in place.
     */
    fun setSelectionFragment(step: Int) {
        binding.accountSetupStepBar.setStepSelection(step, accountCompletion)
        when (step) {
            0 -> goToFragment(AddVehicleStepFragment::class.java.canonicalName, null, true)
            1 -> goToFragment(RatePlanFragment::class.java.canonicalName, null, true)
            2 -> goToFragment(BillingAddressStepFragment::class.java.canonicalName, null, true)
            3 -> goToFragment(PaymentStepFragment::class.java.canonicalName, null, true)
        }
    }

    /**
     * Marks the flag for the given step index. It does nothing if accountCompletion is null or the
     * index is outside 0 to 3.
     */
    fun setLastCompletedStep(lastCompletedStep: Int) {
        when (lastCompletedStep) {
            0 -> accountCompletion?.vehicle = true
            1 -> accountCompletion?.ratePlan = true
            2 -> accountCompletion?.billingAddress = true
            3 -> accountCompletion?.paymentMethod = true
        }
    }
}
