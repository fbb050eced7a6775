package group.flowbird.mpp.rest

/**
 * The one client through which every API call goes. [init] must run at app start.
 */
object Rest : BaseRest() {

    /** Base URL of the web site (PDFs, countries, web log-in), ending with "/". */
    val webSiteUrl: String
        get() = webSiteBaseUrl
}
