package group.flowbird.mpp.model.pojo.webAuth

/**
 * Short-lived token for the website (PDF downloads).
 */
data class WebAuth(val token: String)
