/*
 * Supplies park facilities to the shared selection screen, with name search and no section
 * headers.
 */
package group.flowbird.mpp.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.viewModels.AbstractViewModel

/**
 * Picks a city (park facility) among those passed in "com.parkeon-mpp.androidapp.cities_list",
 * limited to the country in "com.parkeon-mpp.country_code_filter" when given; the pick is returned
 * in "com.parkeon-mpp.androidapp.city_chosen".
 */
class CityPickerActivity : BaseSelectionActivity<CityPickerActivity.City>() {

    class City(val parkFacility: ParkFacility) : AbstractViewModel()

    @Suppress("UNCHECKED_CAST")
    override suspend fun initList(): MutableList<City>? {
        /**
         * Compared case-insensitively below; without the extra every city is kept.
         */
        val countryCode = intent.getStringExtra("com.parkeon-mpp.country_code_filter")
        /**
         * A missing list extra yields null rather than an empty list. Example: filter "FR" on
         * cities with country FR, fr and DE keeps the two French ones, sorted by name.
         */
        return (intent.getSerializableExtra("com.parkeon-mpp.androidapp.cities_list") as ArrayList<ParkFacility>?)
            ?.filter { countryCode == null || it.country.equals(countryCode, true) }
            ?.sortedBy { it.name }
            ?.map { City(it) }
            ?.toMutableList()
    }

    /**
     * No header rows are inserted, so getItemType can always answer CONTENT_TYPE.
     */
    override suspend fun createListWithHeaders(list: List<City>?): List<City>? = list

    /**
     * Case-insensitive substring match on the name: "par" finds "Paris".
     */
    override fun searchValue(list: List<City>?, query: String): List<City>? =
        list?.filter { it.parkFacility.name.contains(query, true) }

    override fun getItemType(viewModel: City?): Int = CONTENT_TYPE

    override fun bindContent(viewModel: City, mainTextView: TextView, secondTextView: TextView) {
        mainTextView.text = viewModel.parkFacility.name
        secondTextView.visibility = View.GONE
    }

    override fun bindHeaderContent(viewModel: City, textView: TextView) {
        textView.text = viewModel.parkFacility.name
    }

    override fun onItemClicked(item: City) {
        // The whole ParkFacility goes back to the caller, which reads it under the city_chosen
        // key.
        setResult(Activity.RESULT_OK, Intent().putExtra("com.parkeon-mpp.androidapp.city_chosen", item.parkFacility))
        finish()
    }
}
