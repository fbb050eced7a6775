/*
 * Retrofit callback for a product catalog request. A successful response body, possibly null, goes
 * to NavigationUtils.treatCatalog with the activity, user types and the fragment's account
 * repository. An unsuccessful HTTP status shows the message from ParkeonApiError. A network or
 * conversion failure goes to the fragment's onError.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.helpers.MapActivityHelper
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductCatalogCallback(
    private val activity: MainActivity,
    private val fragment: ParkingMapFragment
) : Callback<ProductList> {

    override fun onFailure(call: Call<ProductList>, t: Throwable) =
        fragment.onError(t)

    override fun onResponse(call: Call<ProductList>, response: Response<ProductList>) {
        if (response.isSuccessful)
            NavigationUtils.treatCatalog(
                activity = activity,
                productList = response.body(),
                userTypes = MapActivityHelper.userTypes,
                repository = fragment.repository.accountRepository
            )
        else fragment.displayMessage(ParkeonApiError(response).messageId)
    }
}
