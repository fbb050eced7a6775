package group.flowbird.mpp.model.rateplan

/**
 * Address found for a postcode and street number.
 */
data class PostCodeResponse(val streetName: String?, val city: String?)
