package group.flowbird.mpp.utils

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.google.android.gms.iid.InstanceID
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.model.Version.PushSystem
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.rest.Rest
import java.io.IOException
import retrofit2.Callback

object InitPushUtils {

    /**
     * This function init push token to keep it up to date on the server
     * @param activity The current activity, also used as the request callback
     * @param customer Customer that log in
     */
    fun initPushId(activity: Activity?, customer: CustomerModel) {
        if (activity != null && activity.application != null) {
            val application: Application = activity.application
            // Falls back to BATCH when the app has no version or the version has no push system.
            val pushSystem: PushSystem? = (application as ApplicationParkeon).version?.pushSystem ?: PushSystem.getByKey("BATCH")
            val pushToken = PushUtils.getPushToken(application)

            when (pushSystem){
                PushSystem.AMAZON_SNS -> {
                    // The activity must implement Callback<Void>, otherwise the cast throws.
                    // pushToken must be non-null here.
                    Rest.patchCustomerPushToken(customer.login, pushToken!!).enqueue(activity as Callback<Void>)
                }

                PushSystem.BATCH -> {
                    // InstanceID.getToken blocks on the network, so the BATCH path runs on a
                    // separate thread.
                    val thread = Thread { fetchAndSendPushToken(application, pushSystem, customer, pushToken, activity) }
                    thread.start()
                }

                else -> {}
            }

        }
    }

    /**
     * Fetches a push token from InstanceID, saves it and sends the customer's push token to the server
     */
    private fun fetchAndSendPushToken(app: Application, pushSystem: PushSystem, customer: CustomerModel, pushToken: String?, activity: Activity) {
        val instanceID = InstanceID.getInstance(app)
        try {
            val token = instanceID.getToken(pushSystem.getSenderId(app), "FCM",
                    null)
            // Saves and sends when the customer is flagged for an update or a non-empty token was
            // fetched. An IOException skips both.
            if (customer.isNeedsPushTokenUpdate || !TextUtils.isEmpty(token)) {
                PushUtils.savePushToken(app, token)
                Rest.patchCustomerPushToken(customer.login, token).enqueue(activity as Callback<Void>)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
