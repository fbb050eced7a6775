/*
 * An address with formatted text, geometry and typed components, from which the street name is
 * picked.
 */
package group.flowbird.mpp.model.pojo.map

data class Location (
    val formatted_address: String,
    val geometry: Geometry,
    val address_components: List<AddressComponent>
) {

    /**
     * Returns the long_name of the first component whose types include route, or null when none
     * does or the list is empty.
     */
    fun getStreetAddress(): String? {
        this.address_components.forEach {
            if (it.types.contains("route")) {
                return it.long_name
            }
        }

        return null
    }
}
