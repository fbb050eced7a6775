package group.flowbird.mpp.model.customer

import android.os.Parcelable
import group.flowbird.mpp.model.xml.XmlSpanElement
import kotlinx.parcelize.Parcelize

/**
 * The device's push token, written as <span itemprop="token">.
 */
@Parcelize
data class PushTokenModel(var value: String?) : Parcelable {
    val xmlBody: XmlSpanElement
        get() = XmlSpanElement(itemprop = "token", content = value)
}
