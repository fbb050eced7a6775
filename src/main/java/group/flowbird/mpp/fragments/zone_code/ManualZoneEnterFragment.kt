/*
 * Runs a screen where the user picks an optional country and a park facility, then either confirms
 * that facility or types a zone code to look up a point of sale. onActivityCreated applies the UI
 * parameters, takes the facility list from the arguments or loads it, and then wires the views in
 * initViews. The two picker activities report back through onActivityResult, which updates
 * selectedFacility, countryCode and the row labels. The location row's label text is the shared
 * flag for "a facility is chosen". A zone search enqueues a Retrofit call with the fragment itself
 * as callback, and onSuccessResponse or onUnSuccessResponse closes or warns.
 */
package group.flowbird.mpp.fragments.zone_code

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope

import group.flowbird.mpp.BuildConfig
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.CityPickerActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.databinding.ManualZoneEnterFragmentBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.ManualZoneEnterFragmentSetter

import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Response

class ManualZoneEnterFragment : HeaderAbstractFragment<ScreenManager>() {

    override val headerStringResId: Int = R.string.parkings_create_ticket_localized_areas_choice_title

    /**
     * Set only when the city picker returns a ParkFacility. confirm broadcasts it and searchZone
     * reads its id. resetLocationItem does not clear it.
     */
    private var selectedFacility: ParkFacility? = null

    /**
     * Comes from the fragment arguments or from loadParkFacilities. It stays null until that load
     * succeeds, so the city picker can be opened with a null list.
     */
    private var cities: ArrayList<ParkFacility>? = null

    /**
     * Read once when the fragment is constructed, not on each screen refresh.
     */
    private val customer = repository.accountRepository.currentCustomer
    /**
     * Holds the last enqueued point-of-sale request.
     */
    private var posCall: Call<Pos>? = null

    /**
     * ISO country code passed to the city picker as a filter. onActivityResult compares against it
     * to detect a country change.
     */
    private var countryCode: String? = null

    private fun onCountryClick(view: View) {
        openCountryPicker()
    }

    private fun onLocationClick(view: View) {
        openCityPicker()
    }

    private fun onZoneCodeInfoClick(view: View) {
        hideSoftKeyboard()
        showZoneHelpDialog()
    }

    private fun onConfirmClick(view: View) {
        confirm()
    }

    /**
     * Compares the row text with the placeholder label. After resetLocationItem writes the
     * placeholder back, this returns false even if selectedFacility still holds an old value.
     */
    private fun isLocationSelected(): Boolean {
        return binding.locationZoneItem.text != getTranslatedString(R.string.parking_location_label)
    }

    private fun confirm() {
        // A missing location shows the warning icon on the row and stops here, so no broadcast or
        // search happens.
        if (isLocationSelected().not()) {
            setLocationWarningVisible(true)
            return
        }

        setLocationWarningVisible(false)

        //If the field is empty, the selected park facility is used
        if (binding.zoneCodeEditText.text.isNullOrEmpty()) {
            // With no facility chosen, an empty code does nothing at all.
            selectedFacility?.let {
                NotificationCenter.notify(NotificationCenter.ON_PARK_FACILITY_PICKED, it)
                activity?.onBackPressed()
            }
        } else {
            // Any non-empty code is searched within the selected facility.
            searchZone()
        }
    }

    /**
     * Restores the placeholder text and hint colour, which is what makes isLocationSelected report
     * false.
     */
    private fun resetLocationItem() {
        binding.locationZoneItem.apply {
            text = getTranslatedString(R.string.parking_location_label)
            setTextColor(uiParams.inputHintTextColor)
        }
    }


    private fun showCityEmptyDialog() {
        val message = R.string.parkings_create_ticket_areas_choice_empty_city_message_text
        showAlertDialog(messageId = message, positiveOnClick = { di, i -> dismissCityEmptyDialog(di, i) })
    }

    private fun dismissCityEmptyDialog(di: DialogInterface, _i: Int) {
        di.dismiss()
    }

    /**
     * Swaps the row's right icon between a red-tinted warning and the grey arrow. The tap handler
     * is attached only to the warning, so the arrow does not react.
     */
    private fun setLocationWarningVisible(isShowed: Boolean) {
        binding.locationZoneItem.apply {
            if (isShowed) {
                setRightImage(R.drawable.ic_warning)
                applyTintColorOnImageView(rightImageView, uiParams.error100)

                rightImageView.setOnClickListener { onLocationWarningClick(it) }
            } else {
                setRightImage(R.drawable.ic_arrow_right_cover)
                applyTintColorOnImageView(rightImageView, uiParams.inputHintTextColor)
                applyTintColorOnImageView(leftImageView, uiParams.inputHintTextColor)
                rightImageView.setOnClickListener(null)
            }
        }
    }

    private fun onLocationWarningClick(view: View) {
        showCityEmptyDialog()
    }

    private fun showZoneNotFoundDialog() {
        showAlertDialog(
            R.string.error_zone_not_found_title,
            R.string.error_zone_not_found_message, positiveOnClick = { di, i -> dismissZoneNotFoundDialog(di, i) })
    }

    private fun dismissZoneNotFoundDialog(di: DialogInterface, _i: Int) {
        di.dismiss()
    }

    private fun showZoneHelpDialog() {
        showAlertDialog(messageId = R.string.search_help_zonenumber, positiveOnClick = { di, i -> dismissHelpDialog(di, i) })
    }

    private fun dismissHelpDialog(di: DialogInterface, _i: Int) {
        di.dismiss()
    }

    /**
     * A null code updates only the field and leaves the current flag and label. For "FR",
     * Locale("", "FR").displayCountry gives the country name in the device language, e.g.
     * "France".
     */
    private fun setCountry(countryCode: String?) {
        this.countryCode = countryCode
        countryCode?.let {
            binding.countryZoneItem.apply {
                setLeftImage(ParkeonUtils.getFlagDrawable(this@ManualZoneEnterFragment.context, it))
                text = Locale("", it).displayCountry
            }
        }
    }

    /**
     * The code field is editable only while a facility is chosen. Disabling it also clears any
     * text, so a stale code is never searched.
     */
    private fun updateZoneCodeInput() {
        val isLocationSelected = isLocationSelected()
        binding.zoneCodeEditText.apply {
            isEnabled = isLocationSelected

            if (isLocationSelected.not()) {
                setText("")
            }
        }
    }

    private fun initViews() {
        binding.apply {
            // The country row exists only when the theme enables favourite-country selection.
            // Otherwise countryCode stays unset unless the customer has a favourite country.
            if (uiParams.isFavouriteCountrySelection) {
                countryZoneItem.visibility = View.VISIBLE
                ImageViewCompat.setImageTintList(countryZoneItem.leftImageView, null)
                countryZoneItem.setRightImage(R.drawable.ic_arrow_right_cover)
                countryZoneItem.setOnClickListener { onCountryClick(it) }
            } else {
                countryZoneItem.visibility = View.GONE
            }

            // A build with a fixed park facility hides the location row entirely.
            if (BuildConfig.HARDCODED_PARK_FACILITY == null) {
                locationZoneItem.visibility = View.VISIBLE
                locationZoneItem.leftImageView.setImageDrawable(null)
                setLocationWarningVisible(false)
                resetLocationItem()
                locationZoneItem.setOnClickListener { onLocationClick(it) }
            } else {
                locationZoneItem.visibility = View.GONE
            }

            zoneCodeInfo.setOnClickListener { onZoneCodeInfoClick(it) }

            floatingBottomButton.root.also { button ->
                applyColorOnButton(button, uiParams.themeColor)
                button.text = getTranslatedString(R.string.general_confirm)
                button.setOnClickListener { onConfirmClick(it) }
            }
        }

        // Preselects the customer's favourite country, which then filters the city picker.
        customer?.let {
            setCountry(it.favouriteCountryCode)
        }

        // Runs after resetLocationItem, so the code field starts disabled and empty.
        updateZoneCodeInput()
    }

    /**
     * Casts the base class binding on every access. It is only valid once the view binding exists.
     */
    private val binding: ManualZoneEnterFragmentBinding
        get() = getBinding() as ManualZoneEnterFragmentBinding


    /**
     * Loads the park facilities offered by the city picker
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadParkFacilities() {
        // The progress dialog is hidden as soon as the call returns, whatever the outcome.
        displayProgressDialog()

        // Tied to the fragment lifecycle, so the call is cancelled if the fragment is destroyed.
        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall { Rest.getParkFacilities() }

            hideProgressDialog()

            if (result is HttpResult.Success) {
                // A successful result that is not an ArrayList leaves cities unchanged, and no
                // error is shown.
                if (result.data is ArrayList<*>) {
                    cities = result.data as ArrayList<ParkFacility>
                }
            } else if (result is HttpResult.Error) {
                // Error results go to the base class handler.
                super.onUnSuccessResponse(result.parkeonApiError)
            }
        }
    }

    private fun searchZone() {
        val searchText: String? = binding.zoneCodeEditText.text?.toString()

        // With no facility, or an id that ParkFacilityIdGrabber cannot turn into a number, nothing
        // is requested and no feedback is shown.
        selectedFacility?.id?.let { idString ->
            ParkFacilityIdGrabber(idString)
                .grabParkFacilityIdNumber()?.let { idNumber ->
                    displayProgressDialog()

                    // The typed text is sent as-is, and a null field becomes an empty string.
                    posCall = Rest.getPos(idNumber, searchText ?: "")?.apply {
                        enqueue(this@ManualZoneEnterFragment)
                    }
                }
        }
    }

    private fun openCityPicker() {
        val intent = Intent(activity, CityPickerActivity::class.java)
        // cities and countryCode may both be null here. The picker receives whatever is currently
        // held.
        val bundle = bundleOf(
            "com.parkeon-mpp.androidapp.cities_list" to cities,
            "com.parkeon-mpp.country_code_filter" to countryCode
        )

        intent.putExtras(bundle)

        startActivityForResult(intent, Constants.RequestCode.CITY_PICKER_REQUEST_CODE)
    }

    private fun openCountryPicker() {
        val intent = Intent(activity, PrivateLocalizationPickerActivity::class.java)
        // Without a trademark, the country picker starts with no list of deployment countries.
        TrademarkSingleton.trademark?.let {
            intent.putStringArrayListExtra(
                "group.flowbird.mpp.country_picker_key",
                it.deploymentCountriesCodesList as ArrayList<String>
            )
        }
        startActivityForResult(intent, Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applies the white-brand parameters before the toolbar and views are set up.
        ManualZoneEnterFragmentSetter().setParams(binding, uiParams)
        (activity as NoTitleActivity?)?.let { activity ->
            activity.setDefaultToolbar(binding.toolbar.root)
        }

        // A list passed in the arguments skips the network load.
        arguments?.let {
            val serializable = it.getSerializable("com.parkeon-mpp.androidapp.cities_list")
            if (serializable != null) {
                cities = serializable as ArrayList<ParkFacility>
            }
        }

        if (cities == null) {
            loadParkFacilities()
        }

        // Runs last, so the country preselection and the field state reflect the restored values.
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers change nothing, not even the warning icon.
        when {
            resultCode != Activity.RESULT_OK -> {
                return
            }

            requestCode == Constants.RequestCode.CITY_PICKER_REQUEST_CODE -> {
                val parkFacility = data?.getSerializableExtra("com.parkeon-mpp.androidapp.city_chosen")

                // Any other extra type is ignored. A valid facility clears the old code and
                // re-enables the field.
                if (parkFacility != null && parkFacility is ParkFacility) {
                    selectedFacility = parkFacility

                    binding.apply {
                        locationZoneItem.text = parkFacility.name
                        locationZoneItem.setTextColor(uiParams.mainTextColor)
                        zoneCodeEditText.setText("")
                        updateZoneCodeInput()
                    }
                }

                // The warning is hidden even when no facility came back.
                setLocationWarningVisible(false)
            }

            requestCode == Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE -> {
                val country = data?.getSerializableExtra("com.parkeon-mpp.androidapp.country_label_bundle_key")

                if (country != null && country is CountryHolder) {
                    // The old countryCode is still in place here, so the comparison happens before
                    // setCountry overwrites it. On a change, the location label is reset and the
                    // code field disabled, so the earlier facility no longer passes
                    // isLocationSelected.
                    if (country.isoLocale != countryCode) {
                        resetLocationItem()
                        updateZoneCodeInput()
                    }
                    setCountry(country.isoLocale)
                }
                setLocationWarningVisible(false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every menu item the base class or activity added for this screen.
        menu.clear()
    }

    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        hideProgressDialog()

        // Only a non-null Pos body counts as found. An empty or differently typed body shows the
        // not-found dialog. The screen closes first, and then the Pos is broadcast.
        if (successResponse.isSuccessful && successResponse.body() != null && successResponse.body() is Pos) {
            activity?.onBackPressed()

            NotificationCenter.notify(NotificationCenter.ON_SEARCHED_POS_PICKED, successResponse.body() as Pos)
        } else {
            showZoneNotFoundDialog()
        }
    }

    /**
     * Every unsuccessful HTTP response is shown as "zone not found", whatever its status.
     */
    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        hideProgressDialog()
        showZoneNotFoundDialog()
    }

    /**
     * The root is not attached here. The fragment framework adds the view to the container itself.
     */
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ManualZoneEnterFragmentBinding.inflate(inflater, container, false)
}
