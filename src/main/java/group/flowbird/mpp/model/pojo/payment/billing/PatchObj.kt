/*
 * Holds one patch operation that Gson reads from and writes to the JSON keys op, path and value.
 */
package group.flowbird.mpp.model.pojo.payment.billing

import com.google.gson.annotations.SerializedName

data class PatchObj(@SerializedName("op") val patchOperation: String,
                    @SerializedName("path") val path: String,
                    @SerializedName("value") val valueStr: String)
