/*
 * Fills a Spinner with every USState except UNKNOWN, using one custom layout for both the item and
 * the dropdown, then preselects the customer's state of residence.
 */
package group.flowbird.mpp.viewInitializers

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.model.customer.CustomerModel

class SpinnerStateInitializer (context: Context, customer: CustomerModel, spinner: Spinner){


    init {
        val listOfStates = USState.values().toMutableList()
        listOfStates.remove(USState.UNKNOWN)
        val statesAdapter = ArrayAdapter(context, R.layout.spinner_custom_item, listOfStates.toTypedArray())
        statesAdapter.setDropDownViewResource(R.layout.spinner_custom_item)
        spinner.adapter = statesAdapter

        customer.stateOfResidence?.let {
            // getPosition returns -1 for a state not in the list, such as UNKNOWN; coerceAtLeast
            // turns that into 0, the same entry a null state selects.
            spinner.setSelection(statesAdapter.getPosition(it).coerceAtLeast(0))
        } ?: spinner.setSelection(0)
    }



}
