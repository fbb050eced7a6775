/*
 * Shows a searchable list of tariff-area points of sale and reports the one the user picks. Each
 * time the view is created, and on swipe-to-refresh, the full list is fetched through Rest; it is
 * shown in the adapter and copied into allPoses. Typing filters allPoses by exact number. When
 * nothing matches, a debounced remote lookup runs in loadJob, which each later keystroke or local
 * hit cancels. Tapping a row goes back and broadcasts the Pos through NotificationCenter. Rows
 * whose Pos has details also get an info icon that opens a details dialog.
 */
package group.flowbird.mpp.fragments.zone_code

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.BuildConfig
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.ParkingTariffAreaCodesBinding
import group.flowbird.mpp.dialogs.WebPosDetailsDialog
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.TariffAreaCodesFragmentSetter

import java.net.SocketTimeoutException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TariffAreaCodesFragment
    : AbstractRecyclerViewFragment() {

    // Holds only the remote number search, so cancelSearch never stops a full reload started by
    // loadTariffAreas.
    private var loadJob: Job? = null
    override val headerStringResId = R.string.parkings_create_ticket_localized_areas_choice_title
    // Last successful full list and the source for local filtering. It stays empty until a load
    // succeeds, so earlier searches always miss locally.
    private val allPoses = ArrayList<Pos>()

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ParkingTariffAreaCodesBinding =
        ParkingTariffAreaCodesBinding.inflate(inflater, container, false)

    // The cast holds because initViewBinding inflates exactly this binding type.
    private val areaCodesBinding get() = binding as ParkingTariffAreaCodesBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TariffAreaCodesFragmentSetter().setParams(binding, uiParams)

        val binding = areaCodesBinding

        (activity as NoTitleActivity?)?.setDefaultToolbar(binding.toolbar.root)

        binding.swipeRefresh.setOnRefreshListener { onSwipeRefresh() }

        // Runs on every view creation, so returning to the fragment refetches the list.
        loadTariffAreas()

        // afterTextChanged receives the final text of each edit, so every keystroke re-filters and
        // may restart the remote search.
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun onSwipeRefresh() {
        loadTariffAreas()
    }

    private fun setLoading(loading: Boolean) {
        swipeRefresh?.isRefreshing = loading
    }

    // Also hides the spinner of a full reload that is still running, because both share the same
    // refresh indicator.
    private fun cancelSearch() {
       loadJob?.cancel()
       setLoading(false)
    }

    override fun getItemDecoration(context: Context) = RecyclerItemDecoration(
        resources.getDimension(R.dimen.list_padding_start),
        dividerHeight = resources.getDimension(R.dimen.divider_height),
        dividerColor = uiParams.black20
    )

    fun getItemDecoration() = RecyclerItemDecoration(
        resources.getDimension(R.dimen.list_padding_start),
        dividerHeight = resources.getDimension(R.dimen.divider_height),
        dividerColor = uiParams.black20
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemView = layoutInflater.inflate(R.layout.tarriff_area_codes_list_item, parent, false)
        return AreaViewHolder(itemView)
    }

    // Every row shares one view type, so onCreateViewHolder ignores viewType.
    override fun getItemViewType(position: Int) = -1

    private inner class AreaViewHolder(itemView: View) : ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.tariffAreaCodsName)
        private val chevronView: ImageView = itemView.findViewById(R.id.chevron)

        @SuppressLint("StringFormatInvalid", "RestrictedApi")
        override fun updateUI(position: Int) {
            val item = adapter.getItem(position)
            // Rows whose item is not a Pos are left as they were last bound.
            if (item != null && item is Pos) {
                // MainActivity supplies uiParams for the tint and the fragment manager for the
                // dialog.
                val activity = itemView.context as MainActivity? ?: return

                // an info icon marks entries that have details to show
                chevronView.setImageDrawable(
                    AppCompatResources.getDrawable(
                        activity,
                        if (item.details.isNullOrBlank()) R.drawable.ic_arrow_right else R.drawable.ic_action_info
                    )
                )
                chevronView.imageTintList = ColorStateList.valueOf(activity.uiParams.black50)

                // Resolves the theme's borderless ripple so the info icon gets touch feedback.
                val outValue = TypedValue()
                activity.theme.resolveAttribute(
                    android.R.attr.selectableItemBackgroundBorderless,
                    outValue,
                    true
                )

                // Holders are recycled, so both branches must set the listener and background.
                // Otherwise a row without details would keep another row's click handler.
                if (item.details.isNullOrBlank()) {
                    chevronView.setOnClickListener(null)
                    chevronView.setBackgroundResource(0)
                } else {
                    chevronView.setBackgroundResource(outValue.resourceId)
                    chevronView.setOnClickListener { showDetailsDialog(item, activity,it) }
                }

                // For example, posNumber "12" and label "Centre" display as "12 Centre".
                nameView.text = "${item.posNumber} ${item.label}"

            }
        }

        private fun showDetailsDialog(item: Pos, activity: MainActivity, view: View) {
            val dialog = WebPosDetailsDialog(item,true)
            dialog.show(
                activity.supportFragmentManager,
                WebPosDetailsDialog::class.java.name
            )
        }
    }

    // The back navigation runs before the notification, so ON_SEARCHED_POS_PICKED listeners
    // receive the Pos after this screen is left.
    override val onClickAction: (position: Int) -> Unit get() = { position ->
        val item = adapter.getItem(position)
        if (item != null && item is Pos) {
            activity?.onBackPressed()
            NotificationCenter.notify(NotificationCenter.ON_SEARCHED_POS_PICKED, item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Drops any items added by the superclass or the activity, leaving the toolbar without
        // options.
        menu.clear()
    }

    // The coroutine is tied to lifecycleScope. A successful load replaces the adapter items even
    // while search text is present. An unsuccessful response or a null body leaves both the list
    // and allPoses unchanged without reporting anything.
    private fun loadTariffAreas() {
        lifecycleScope.launch {
            setLoading(true)
            try {
                // A non-numeric build value throws NumberFormatException, which the catch below
                // passes to onError.
                val parkFacilityId = BuildConfig.HARDCODED_PARK_FACILITY.toInt()
                val poses = Rest.getPosesByClass(
                    parkFacilityId,
                    "tariffArea",
                    (context?.applicationContext as ApplicationParkeon?)?.language
                )
                if (poses.isSuccessful) {
                    val item = poses.body()

                    item?.let {
                        adapter.setItems(item)

                        allPoses.clear()
                        allPoses.addAll(item)
                    }
                }
            } catch (e: Exception) {
                onError(e)
            } finally {
                setLoading(false)
            }
        }
    }

    // Uses the logged-in person's default park facility, not the build-config one. It returns
    // silently when there is no customer, person, default facility or parsable facility number, or
    // when the keyword is not an integer such as "12a". The earlier job is still cancelled in that
    // case.
    private fun searchByNumber(keyword: CharSequence) {
        loadJob?.cancel()

        // Extract number from keyword
        val number = keyword.toString().toIntOrNull()
        if (number != null) {

            val loggedCustomer = repository.accountRepository.currentCustomer
            val loggedPerson = loggedCustomer?.person ?: return
            val parkFacilityIdGrabber =
                ParkFacilityIdGrabber(loggedPerson.defaultParkFacilityId ?: return)
            val currentParkFacilityNumber = parkFacilityIdGrabber.grabParkFacilityIdNumber() ?: return

            // Acts as a debounce: each keystroke cancels the previous job, so the request fires
            // only after typing pauses for REQUEST_DELAY_MS.
            loadJob = lifecycleScope.launch {
                try {
                    setLoading(true)
                    // wait for the user to finish typing
                    delay(REQUEST_DELAY_MS)

                    // The keyword is normalized through Int, so "007" is sent as "7".
                    val result = Rest.getPosByNumber(currentParkFacilityNumber, number.toString())
                    val item = result.body()

                    // A null body, which includes error responses, shows the empty message while
                    // the list stays as filter left it.
                    if (item == null) {
                       displayMessage(R.string.parkings_create_ticket_areas_choice_empty_label)
                    } else {
                        adapter.setItems(mutableListOf(item))
                    }
                    setLoading(false)
                } catch (e: SocketTimeoutException) {
                    onError(e)
                    setLoading(false)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    onError(e)
                    setLoading(false)
                }
            }
        }
    }

    // Matching is exact, not by prefix. With numbers "12" and "123", typing "12" shows only "12"
    // and cancels any search. Typing "99" shows an empty list and starts a remote lookup, whose
    // result replaces that list after the delay.
    fun filter(keyword: CharSequence?) {
        val items = ArrayList<Pos>()

        if (keyword.isNullOrEmpty()) {
            // load all elements
            items.addAll(allPoses)
            cancelSearch()
        } else {
            // search locally
            val filteredPoses = allPoses.filter {
                it.posNumber == keyword
            }

            if (filteredPoses.isEmpty()) {
                searchByNumber(keyword)
            } else {
                cancelSearch()
            }

            items.addAll(filteredPoses)
        }

        // Runs after searchByNumber has launched, but the remote result only arrives after the
        // delay, so it overwrites this list.
        adapter.setItems(items)
    }

    companion object {
        // The delay after the user has finished typing
        const val REQUEST_DELAY_MS = 1500L
    }
}
