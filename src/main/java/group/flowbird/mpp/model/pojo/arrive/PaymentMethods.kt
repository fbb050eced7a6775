/*
 * Holds one payment method as Gson reads it from JSON, with each property bound to the key named
 * in its SerializedName annotation; Parcelize generates the Parcelable code so it can travel in a
 * Bundle.
 */
package group.flowbird.mpp.model.pojo.arrive

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null;
 * cardTypeAccepted stays a plain list of strings.
 */
@Parcelize
data class PaymentMethods(
    @SerializedName("type")
    val type: String?,
    @SerializedName("psp")
    val psp: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("uid")
    val uid: String?,
    @SerializedName("maskedPANNumber")
    val maskedPANNumber: String?,
    @SerializedName("cardType")
    val cardType: String?,
    @SerializedName("expiryDate")
    val expiryDate: String?,
    @SerializedName("cardTypeAccepted")
    val cardTypeAccepted: List<String>?
) : Parcelable
