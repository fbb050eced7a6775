package group.flowbird.mpp.model

import android.content.Context
import group.flowbird.mpp.R

/**
 * App versions accepted by the back-end: below [min] an update is mandatory, below [last] offered.
 */
class Version {
    var min: String = ""
    var last: String = ""
    var updateUrl: String = ""
    var pushSystem: PushSystem? = null

    enum class PushSystem(private val key: String) {
        BATCH("BATCH"),
        AMAZON_SNS("AMAZON_SNS");

        fun getSenderId(context: Context): String = context.getString(R.string.gcm_defaultSenderId)

        companion object {
            fun getByKey(key: String?): PushSystem? = values().find { it.key.equals(key, true) }
        }
    }
}
