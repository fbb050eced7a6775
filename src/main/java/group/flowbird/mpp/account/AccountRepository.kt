/*
 * Holds the signed-in user's session state in memory: the current customer, order, confirmation,
 * parking sessions, billing account and payment methods. Rx subjects let screens push or observe
 * the vehicle category, transaction note and arrival data. Assigning currentCustomer broadcasts
 * ON_CURRENT_CUSTOMER_UPDATED through NotificationCenter, so setCurrentCustomer and reset both
 * notify listeners. Vehicle categories are built from the branding UiParams, while payment methods
 * are fetched through Rest and returned to the caller without being stored.
 */
package group.flowbird.mpp.account

import android.app.Application
import android.content.Context

import group.flowbird.mpp.account.cars.models.VehicleCategoryModel
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.map.data.PositionLatLonZoom
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.OrderModel
import group.flowbird.mpp.model.pojo.arrive.ArriveBaseInfoModel
import group.flowbird.mpp.model.pojo.payment.billing.BillingAccount
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import retrofit2.Response

class AccountRepository(val application: Application) {

    var currentCustomer: CustomerModel? = null
        /**
         * The JvmName renames the accessors so they do not clash on the JVM with the explicit
         * getCurrentCustomer and setCurrentCustomer functions below.
         */
        @JvmName("currentCustomer") get
        /**
         * Every assignment notifies, including null and a value equal to the current one.
         */
        @JvmName("currentCustomer") set(value) {
            field = value
            NotificationCenter.notify(NotificationCenter.ON_CURRENT_CUSTOMER_UPDATED, null)
        }

    var paymentMethods: ArrayList<PaymentMethodModel>? = null

    var currentOrder: OrderModel? = null
        @JvmName("currentOrder") set
    var orderConfirmation: ConfirmationModel? = null
        @JvmName("orderConfirmation") set
    var parkingSessions: ParkingSessions? = null
        @JvmName("parkingSessions") get
    var deeplinkPosition: PositionLatLonZoom? = null
    var spaceId: String? = null
    var pinColor: Int? = null
    var billingAccount: BillingAccount? = null
        @JvmName("billingAccount") set
    /**
     * A PublishSubject only delivers items emitted after a subscriber attaches, whereas the
     * BehaviorSubject in arriveData replays its latest value to new subscribers.
     */
    var vehicleCategory: Subject<VehicleCategoryModel> = PublishSubject.create()
    var currentTransactionNote: Subject<String> = PublishSubject.create()
    var arriveData: BehaviorSubject<ArriveBaseInfoModel> = BehaviorSubject.create()

    fun getCurrentCustomer(): CustomerModel? = currentCustomer

    fun setCurrentCustomer(customer: CustomerModel?) {
        currentCustomer = customer
    }

    fun setCurrentOrder(order: OrderModel?) {
        currentOrder = order
    }

    fun setOrderConfirmation(confirmation: ConfirmationModel?) {
        orderConfirmation = confirmation
    }

    fun getParkingSessions(): ParkingSessions? = parkingSessions

    fun setBillingAccount(account: BillingAccount?) {
        billingAccount = account
    }

    /**
     * Returns the raw Retrofit response, and paymentMethods is not filled in here.
     */
    suspend fun fetchPaymentMethods(login: String): Response<List<PaymentMethodModel>> = Rest.getPaymentMethodsSuspend(login)

    fun getVehicleTypes(context: Context?, uiParams: UiParams): List<VehicleCategoryModel> {
        val vehicleCategories = ArrayList<VehicleCategoryModel>()
        uiParams.vehicleCategoryList.forEach { identifier ->
            val category =
                Car.VehicleCategory.getByIdentifier(identifier)
            // Skips PMR only when isPmrCategoryEnabled is false and keeps every other category.
            // For example, three identifiers with one mapping to PMR yield two models when PMR is
            // disabled and three when it is enabled, in the order of vehicleCategoryList.
            if (category == Car.VehicleCategory.PMR &&
                (category != Car.VehicleCategory.PMR || !uiParams.isPmrCategoryEnabled)
            ) {
                return@forEach
            }
            vehicleCategories.add(Car.VehicleCategory.getDataModel(context, category))
        }
        return vehicleCategories
    }

    /**
     * Clears the customer, order and payment state but leaves deeplinkPosition, spaceId and all
     * subjects untouched.
     */
    fun reset() {
        pinColor = null
        parkingSessions = null
        // This goes through the setter, so reset also fires ON_CURRENT_CUSTOMER_UPDATED.
        currentCustomer = null
        // The list is emptied before the reference is dropped, so any other holder of the same
        // list also sees it empty.
        paymentMethods?.apply {
            clear()
            paymentMethods = null
        }
        currentOrder = null
        orderConfirmation = null
        billingAccount = null
    }
}
