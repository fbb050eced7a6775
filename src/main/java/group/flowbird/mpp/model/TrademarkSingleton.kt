/*
 * Holds one Trademark for the whole process; it is set through initTrademark and can be read from
 * anywhere. Until it is set, trademark and every deployment country lookup are null.
 */
package group.flowbird.mpp.model

import group.flowbird.mpp.model.pojo.trademark.DeploymentCountry
import group.flowbird.mpp.model.pojo.trademark.Trademark

/**
 * The brand configuration loaded at start.
 */
object TrademarkSingleton {
    var trademark: Trademark? = null
        private set

    fun initTrademark(trademark: Trademark?) {
        this.trademark = trademark
    }

    /**
     * Delegates to the stored trademark and gives null while none is set.
     */
    fun getDeploymentCountry(countryCode: String?): DeploymentCountry? =
        trademark?.getDeploymentCountry(countryCode)
}
