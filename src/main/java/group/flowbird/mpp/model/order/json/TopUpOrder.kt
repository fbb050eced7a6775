/*
 * Gson model whose cls property maps the JSON key "class", which is a Kotlin keyword.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

data class TopUpOrder (
    @SerializedName("class")
    val cls: String? = null,
    @SerializedName("pos")
    val pos: String? = null,
  @SerializedName("version")
    val version: String? = null,
)
