package group.flowbird.mpp.model

import java.io.Serializable

/**
 * A catalog product (long-term ticket): [name] is its id for ordering, [realName] its label.
 */
data class Product(
    val name: String,
    val realName: String?,
    val startTime: String?,
    val description: String? = null,
    val price: String? = null,
    val duration: String? = null,
    val currency: String? = null
) : Serializable
