package group.flowbird.mpp.utils

/**
 * Receives the Facebook profile after a Facebook log-in.
 */
interface FacebookProfileListener {
    /**
     * @param profileMap profile fields by Graph name: id, first_name, last_name, email
     */
    fun onFacebookDataObtain(fbAccessToken: String, profileMap: Map<String, String>)

    fun onFacebookDataObtainFail()
}
