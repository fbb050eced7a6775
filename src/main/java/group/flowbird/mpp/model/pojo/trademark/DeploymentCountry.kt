package group.flowbird.mpp.model.pojo.trademark

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import java.util.Currency

/**
 * Brand settings of one country where the app is deployed; [countryCode] is its ISO code.
 */
data class DeploymentCountry(
    val countryCode: String,
    val isOutSmsActive: Boolean,
    val fpsActive: Boolean,
    val dataPrivacyActive: Boolean,
    val certificatePinningActive: Boolean,
    val tutorialFeatureActive: Boolean,
    val fleetManagementActive: Boolean,
    val productOrderManagementActive: Boolean,
    val confirmationEmailReportActive: Boolean,
    val transitFeaturesActive: Boolean,
    val smsProvider: String?,
    val serviceFee: Long?,
    val serviceExtensionFee: Long?,
    val smsReminderFee: Long?,
    val smsConfirmationFee: Long?,
    val platform: String,
    val currency: Currency,
    val businessPricingDescription: String?,
    val defaultPSPReference: String?,
    val position: LatLng,
    val positionRadius: Float,
    val contact: Contact,
    val ePurseActive: Boolean,
    val offstreetProvider: String?,
    val whooshSupportDisabled: Boolean,
    val isOccupancyEnabled: Boolean,
    val postPaymentActive: String?,
    val businessQuoteRequestActive: String?,
    val emailVerificationActive: HashMap<String, String>?,
    val telephoneVerificationActive: HashMap<String, String>?,
    val addressAutoCompleteActive: Boolean,
    val swishStopDisabled: Boolean
) : Serializable {

    /** Off-street reservations need an off-street provider. */
    val isReservationAvailable: Boolean
        get() = !offstreetProvider.isNullOrEmpty()
}
