/*
 * Describes a car by a required plate and an optional label.
 */
package group.flowbird.mpp.model.pojo.searchFields

data class Car(
    val label: String?,
    val plate: String
)
