/*
 * Keeps a brand's deployment countries keyed by country code. addDeploymentCountry fills the map,
 * and getDeploymentCountry reads it.
 */
package group.flowbird.mpp.model.pojo.trademark

/**
 * Brand configuration: its deployment countries by country code, in document order.
 */
class Trademark {
    val deploymentCountryMap: MutableMap<String, DeploymentCountry> = LinkedHashMap()

    /**
     * Returns a new list on each call, with the codes in insertion order.
     */
    val deploymentCountriesCodesList: List<String>
        get() = ArrayList(deploymentCountryMap.keys)

    fun addDeploymentCountry(deploymentCountry: DeploymentCountry) {
        // A second country with the same code replaces the first one but keeps the first one's
        // position in the order.
        deploymentCountryMap[deploymentCountry.countryCode] = deploymentCountry
    }

    /**
     * A null code gives null. The upper-cased code is tried first, so "se" finds an entry stored
     * as "SE"; an entry stored as "se" is found only if there is no "SE" entry.
     */
    fun getDeploymentCountry(countryCode: String?): DeploymentCountry? =
        countryCode?.let { deploymentCountryMap[it.uppercase()] ?: deploymentCountryMap[it] }
}
