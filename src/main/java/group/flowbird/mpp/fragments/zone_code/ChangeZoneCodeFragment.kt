/*
 * A screen where the user types a zone code for one parking facility. Confirming looks the code up
 * over REST with Rest.getPos. On success, it reads the favorite vehicle, or failing that the
 * default vehicle, from the local database. It then posts the vehicle and the returned Pos through
 * NotificationCenter as ON_RE_INIT_ON_STREET_ORDER. The facility id must arrive in arguments built
 * by createArgument, which onCreate reads. A failed call or a non-successful response clears the
 * field and shows a zone-not-found dialog.
 */
package group.flowbird.mpp.fragments.zone_code

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.ChangeZoneCodeFragmentBinding
import group.flowbird.mpp.fragments.BaseParkingMapFragment
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.model.pojo.vehicle.toIdentifiedVehicle
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeZoneCodeFragment : HeaderAbstractFragment<ScreenManager>() {

    override val headerStringResId = R.string.parking_enter_zone_screen_title

    /**
     * This is set in onCreate from the "parkFacilityId" argument. If the bundle exists but lacks
     * that string, onCreate throws.
     */
    private lateinit var parkFacilityId: String

    private fun getZoneCodeBinding() = binding as ChangeZoneCodeFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            parkFacilityId = it.getString("parkFacilityId")
                ?: throw IllegalArgumentException("No Facility ID")
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ChangeZoneCodeFragmentBinding.inflate(inflater, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing after super removes any items inflated there, so this screen shows no menu
        // entries.
        menu.clear()
    }

    override fun onStart() {
        super.onStart()

        val editText = getZoneCodeBinding().zoneCodeEditText

        // Focus and the keyboard are requested on every start, so the user can type the code
        // straight away.
        editText.requestFocus()
        showSoftKeyboard(editText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as NoTitleActivity?)?.let {
            it.setDefaultToolbar(getZoneCodeBinding().toolbar.root)

            initUI()
        }
    }

    /**
     * Applies the current theme to the interface elements and sets up their listeners
     */
    private fun initUI() = with(getZoneCodeBinding()) {
        zoneCodeRoot.setBackgroundColor(uiParams.subViewBGColor)

        buttonWithBackground.apply {
            buttonBackground.setBackgroundColor(uiParams.subViewBGColor)
            button.apply {
                text = getTranslatedString(R.string.general_confirm)
                // The button starts disabled, and the text watcher below enables it once the field
                // holds at least one character. This means the initial empty field cannot be
                // confirmed.
                isEnabled = false
                applyMainThemeButtonBackground(uiParams)

                setOnClickListener {
                    // this@with is the binding, passed along with the fragment so that the handler
                    // works on explicit references.
                    onConfirmClick(this@with, this@ChangeZoneCodeFragment, it)
                }
            }
        }

        zoneCodeEditText.apply {
            applyTextColor(uiParams.mainTextColor)
            setHintTextColor(uiParams.inputHintTextColor)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // The confirm button is usable only once a zone code was typed
                    this@with.buttonWithBackground.button.isEnabled = !s.isNullOrEmpty()
                }
            })
        }

        info.apply {
            applyTintColorOnImageView(uiParams.inputHintTextColor)
            setOnClickListener {
                onInfoClick(this@ChangeZoneCodeFragment, it)
            }
        }
    }

    /**
     * On confirm click.
     * @param view
     */
    private fun onConfirmClick(binding: ChangeZoneCodeFragmentBinding, fragment: ChangeZoneCodeFragment, view: View) {
        // The code is sent exactly as typed, with no trimming, so a code made only of spaces still
        // triggers a lookup.
        binding.zoneCodeEditText.text?.toString()?.let { zoneCode ->
            fragment.searchByZoneCode(zoneCode)
        }
    }

    /**
     * On info click.
     * @param view
     */
    private fun onInfoClick(fragment: ChangeZoneCodeFragment, view: View) {
        fragment.showAlertDialog(messageId = R.string.parking_enter_zone_info_message,
            positiveOnClick = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
    }

    /**
     * Check if the zone code exists.
     */
    private fun searchByZoneCode(zoneCode: String) {
        // When the fragment is detached, no progress dialog is shown and no request is made.
        if (context != null) {
            displayProgressDialog()

            Rest.getPos(parkFacilityId, zoneCode).enqueue(object : Callback<Pos> {
                override fun onFailure(call: Call<Pos>, t: Throwable) {
                    // Transport or conversion failures are shown exactly like an unknown zone.
                    showZoneNotFound()
                }

                override fun onResponse(call: Call<Pos>, response: Response<Pos>) {
                    hideProgressDialog()
                    // A non-successful status counts as zone not found. A successful response with
                    // a null body only hides the progress dialog and does nothing else.
                    if (response.isSuccessful) {
                        response.body()?.let { pos ->
                            lifecycleScope.launch {
                                withContext(Dispatchers.IO) {
                                    val vehicle = flowbirdDBRepository.vehicleDao.run {
                                        // The favorite vehicle wins, and the default is queried
                                        // only when no favorite exists. If neither exists, vehicle
                                        // is null and nothing is posted.
                                        getFavorite() ?: getDefault()
                                    }?.toIdentifiedVehicle()

                                    vehicle?.let {
                                        // The database work runs on IO, so this switches back to
                                        // Main before notifying, and observers are called on the
                                        // UI thread.
                                        withContext(Dispatchers.Main) {
                                            NotificationCenter.notify(
                                                NotificationCenter.ON_RE_INIT_ON_STREET_ORDER,
                                                BaseParkingMapFragment.OrderData(pos, it)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        showZoneNotFound()
                    }
                }
            })
        }
    }

    private fun showZoneNotFound() {
        hideProgressDialog()
        // Setting the text to null also fires afterTextChanged, which disables the confirm button
        // again until a new code is typed.
        getZoneCodeBinding().zoneCodeEditText.setText(null)
        showAlertDialog(R.string.error_zone_not_found_title,
            R.string.error_zone_not_found_message, positiveOnClick = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }

    companion object {

        /**
         * This builds the arguments the fragment needs. The key must match the one read in
         * onCreate, or onCreate throws.
         */
        fun createArgument(facilityId: String): Bundle {
            val bundle = Bundle()
            bundle.putString("parkFacilityId", facilityId)
            return bundle
        }
    }
}
