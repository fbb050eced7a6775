/*
 * Shows a reservation's add-ons as a list built from the ParkingObject passed in the fragment
 * arguments. The list has a labelled group of vehicle-size radio rows and a labelled group of
 * general checkbox rows. Choices live in AddOnsObject: one vehicleSize and an otherAddons
 * collection. Each row click changes that state, redraws the affected rows and recomputes the
 * total on the confirm button. The confirm button posts ON_ADD_ONS_APPLIED with the parking object
 * and then navigates back.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.FragmentAddonsBinding
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.rest.GeneralOption
import group.flowbird.mpp.rest.ParkingObject
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnRadioButton

import java.util.Currency

class AddonsFragment : AbstractRecyclerViewFragment() {
    private val titleResId = R.string.reservation_choose_add_ons_screen_title

    private lateinit var parkingObject: ParkingObject

    override val headerStringResId: Int
        get() = titleResId

    /**
     * Read once when the fragment is constructed, not on each access, so uiParams must already be
     * usable at that point.
     */
    override val recyclerBGColor: Int = uiParams.mainBGColor

    /**
     * No shared click action; the radio and checkbox view holders attach their own listeners.
     */
    override val onClickAction: ((Int) -> Unit)? = null

    /**
     * The cast holds because initViewBinding returns a FragmentAddonsBinding.
     */
    private val addonsBinding: FragmentAddonsBinding
        get() = binding as FragmentAddonsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This argument is required: if it is missing, the cast of null to the non-null
        // ParkingObject throws, so onViewCreated and items can rely on parkingObject being set.
        parkingObject = arguments?.getParcelable<ParkingObject>(
            "group.flowbird.reservation_current_parking"
        ) as ParkingObject
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears the menu, so this screen shows no toolbar actions.
        menu.clear()
    }

    /**
     * viewType comes from getItemViewType, which is the first value of each item pair; any type
     * other than 1 or 2 inflates a separator.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_VEHICLE_RADIO_BUTTON -> {
                val radioButtonView =
                        layoutInflater.inflate(R.layout.addon_radio_button_item, parent, false)
                RadioButtonViewHolder(radioButtonView)
            }

            ITEM_TYPE_OTHER_ADDON -> {
                val checkmarkView = layoutInflater.inflate(R.layout.addon_checkmark_item, parent, false)
                CheckBoxViewHolder(checkmarkView)
            }

            else -> {
                val separatorView = layoutInflater.inflate(R.layout.recycler_text_separator, parent, false)
                SeparatorViewHolder(separatorView)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outside MainActivity nothing below runs: no toolbar, no items and no confirm listener.
        val activity = activity as? MainActivity ?: return

        activity.setDefaultToolbar(addonsBinding.toolbar.root)

        initUIColors(uiParams)

        val vehicleTypeAdditions =
                parkingObject.data?.additions?.firstOrNull { it.name == ADDON_NAME_VEHICLE_SIZE }

        // Preselect the first vehicle size while the add-ons are still in their default state
        if (AddOnsObject.isDefault() && vehicleTypeAdditions?.options.isNullOrEmpty().not()) {
            // For example, with vehicle options [small, large] and untouched add-ons, small
            // becomes vehicleSize, so its radio row starts checked and its amount is counted in
            // the total.
            AddOnsObject.vehicleSize = vehicleTypeAdditions?.options?.first()
        }

        // Runs after the preselection so that the first label already includes the preselected
        // vehicle price.
        updateConfirmButton()

        adapter.setItems(items)

        addonsBinding.buttonWithBackground.button.setOnClickListener {
            NotificationCenter.notify(NotificationCenter.ON_ADD_ONS_APPLIED, parkingObject)
            activity.onBackPressed()
        }
    }

    /**
     * Rebuilt on every access. Only the first vehicle_size addition is used, while options from
     * all general additions are combined. For example, two vehicle options plus general additions
     * with one and two options give 1+2+1+3 = 7 rows. Each header is a GeneralOption whose name
     * holds the translated label and whose other fields are empty.
     */
    private val items: ArrayList<Pair<Int, GeneralOption>>
        get() {
            val items = ArrayList<Pair<Int, GeneralOption>>()
            val vehicleTypeAdditions =
                    parkingObject.data?.additions?.firstOrNull { it.name == ADDON_NAME_VEHICLE_SIZE }
            val vehicleTypeOptions = vehicleTypeAdditions?.options

            if (vehicleTypeOptions.isNullOrEmpty().not()) {
                items.add(
                        Pair(
                                ITEM_TYPE_SEPARATOR, GeneralOption(
                                "", getTranslatedString(R.string.reservation_choose_add_ons_vehicle_type_label), "", ""
                        )
                        )
                )

                vehicleTypeOptions?.forEach {
                    items.add(Pair(ITEM_TYPE_VEHICLE_RADIO_BUTTON, it))
                }
            }

            val otherAdditions =
                    parkingObject.data?.additions?.filter { it.name == ADDON_NAME_GENERAL }
            val otherAdditionsOptions = ArrayList<Pair<Int, GeneralOption>>()
            otherAdditions?.forEach {
                it.options.forEach { option ->
                    otherAdditionsOptions.add(Pair(ITEM_TYPE_OTHER_ADDON, option))
                }
            }

            // The optional header is added only when at least one general option exists, so no
            // empty section appears.
            if (otherAdditionsOptions.isEmpty().not()) {
                items.add(
                        Pair(
                                ITEM_TYPE_SEPARATOR, GeneralOption(
                                "", getTranslatedString(R.string.reservation_choose_add_ons_optional_label), "", ""
                        )
                        )
                )
                items.addAll(otherAdditionsOptions)
            }

            return items
        }

    override fun initViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): FragmentAddonsBinding {
        return FragmentAddonsBinding.inflate(inflater, container, false)
    }

    /**
     * Each adapter item is a Pair whose first value is one of the ITEM_TYPE constants.
     */
    override fun getItemViewType(position: Int): Int {
        val item = adapter.getItem(position) as Pair<*, *>
        return item.first as Int
    }

    private fun initUIColors(uiParams: UiParams) {
        val buttonWithBackground = addonsBinding.buttonWithBackground
        applyColorOnButton(buttonWithBackground.button, uiParams.themeColor)
        buttonWithBackground.buttonBackground.setBackgroundColor(uiParams.subViewBGColor)
    }

    /**
     * Amounts are parsed as whole-number strings, and a missing vehicle size counts as 0. For
     * example, a vehicle of "5" with add-ons "2" and "3" gives 10, which is then formatted in the
     * parking's currency.
     */
    private fun updateConfirmButton() {
        var price = AddOnsObject.vehicleSize?.amount ?: "0"
        var priceInt = price.toInt()

        AddOnsObject.otherAddons.forEach {
            priceInt += it.amount.toInt()
        }

        price = ParkeonUtils.getFreeOrAmountLabel(
                context,
                priceInt.toString(),
                Currency.getInstance(parkingObject.data?.currency)
        )

        // The button text is the translated confirm label, a space and the formatted total.
        addonsBinding.root.findViewById<Button>(R.id.button).text =
                String.format(
                        "%s %s",
                        getTranslatedString(R.string.reservation_garage_info_confirm_button_label),
                        price
                )
    }

    override fun getItemDecoration(context: Context): RecyclerItemDecoration {
        return RecyclerItemDecoration(
                0f,
                0f,
                resources.getDimension(R.dimen.divider_height_small),
                uiParams.black20
        )
    }

    /**
     * The ITEM_TYPE values are the view types stored as the first value of each pair; the two
     * names are matched against each addition's name.
     */
    companion object {
        const val ITEM_TYPE_SEPARATOR = 0
        const val ITEM_TYPE_VEHICLE_RADIO_BUTTON = 1
        const val ITEM_TYPE_OTHER_ADDON = 2

        const val ADDON_NAME_VEHICLE_SIZE = "vehicle_size"
        const val ADDON_NAME_GENERAL = "general"
    }

    /**
     * Single-choice row: clicking it replaces AddOnsObject.vehicleSize with this row's option.
     */
    private inner class RadioButtonViewHolder(itemView: View) : ViewHolder(itemView) {
        private val radioButton = itemView.findViewById<RadioButton>(R.id.radio_button)
        private val priceView = itemView.findViewById<TextView>(R.id.price)

        init {
            itemView.setOnClickListener {
                val generalOption = (adapter.getItem(adapterPosition) as Pair<*, *>).second as GeneralOption
                AddOnsObject.vehicleSize = generalOption
                // Refreshes every row, not just this one, so the previously checked radio in
                // another row becomes unchecked.
                adapter.notifyDataSetChanged()
                updateConfirmButton()
            }
        }

        /**
         * Draws from adapterPosition rather than the passed itemPosition.
         */
        override fun updateUI(itemPosition: Int) {
            val item = adapter.getItem(adapterPosition) as Pair<*, *>
            val generalOption = item.second as GeneralOption

            val uiParams = uiParams
            itemView.setBackgroundColor(uiParams.subViewBGColor)
            applyColorOnRadioButton(
                    radioButton,
                    uiParams.themeColor,
                    uiParams.inputHintTextColor,
                    uiParams.mainTextColor
            )
            // Checked only when the stored vehicle size equals this row's option, so exactly the
            // selected size shows as checked.
            radioButton.isChecked = AddOnsObject.vehicleSize == generalOption
            radioButton.text =
                    String.format("%s %s", generalOption.name, generalOption.description)

            val amount = generalOption.amount
            priceView.text = ParkeonUtils.getFreeOrAmountLabel(
                    itemView.context,
                    amount,
                    Currency.getInstance(parkingObject.data?.currency)
            )
        }
    }

    /**
     * Multi-choice row: each click toggles this row's option in AddOnsObject.otherAddons.
     */
    private inner class CheckBoxViewHolder(itemView: View) : ViewHolder(itemView) {
        private val checkBox = itemView.findViewById<CheckBox>(R.id.check_mark)
        private val priceView = itemView.findViewById<TextView>(R.id.price)

        init {
            itemView.setOnClickListener {
                val generalOption = (adapter.getItem(adapterPosition) as Pair<*, *>).second as GeneralOption
                val otherAddons = AddOnsObject.otherAddons
                // Clicking twice adds the option and then removes it, so the total goes back to
                // where it was.
                if (otherAddons.contains(generalOption)) {
                    otherAddons.remove(generalOption)
                } else {
                    otherAddons.add(generalOption)
                }
                // Only this row changes, because the other checkboxes do not depend on it.
                adapter.notifyItemChanged(adapterPosition)
                updateConfirmButton()
            }
        }

        override fun updateUI(itemPosition: Int) {
            val item = adapter.getItem(adapterPosition) as Pair<*, *>
            val generalOption = item.second as GeneralOption

            val uiParams = uiParams
            applyColorOnCheckBox(
                    checkBox,
                    uiParams.themeColor,
                    uiParams.inputHintTextColor,
                    uiParams.mainTextColor
            )
            // Checked state comes from otherAddons membership, so it survives rebinding and
            // recycling.
            checkBox.isChecked = AddOnsObject.otherAddons.contains(generalOption)
            checkBox.text =
                    String.format("%s %s", generalOption.name, generalOption.description)

            val amount = generalOption.amount
            priceView.text = ParkeonUtils.getFreeOrAmountLabel(
                    itemView.context,
                    amount,
                    Currency.getInstance(parkingObject.data?.currency)
            )
        }
    }

    /**
     * The root of recycler_text_separator must itself be a TextView for this cast to succeed.
     */
    private inner class SeparatorViewHolder(itemView: View) : ViewHolder(itemView) {
        private val labelView = itemView as TextView

        override fun updateUI(index: Int) {
            val item = adapter.getItem(index) as Pair<*, *>
            val generalOption = item.second as GeneralOption
            // Shows the section label that the items getter stored in the option's name field.
            labelView.text = generalOption.name
        }
    }
}
