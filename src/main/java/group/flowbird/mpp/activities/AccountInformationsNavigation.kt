package group.flowbird.mpp.activities

/**
 * Screens reachable from the account information screen.
 */
interface AccountInformationsNavigation {
    fun goToChangePassword()
    fun goToLanguageSelection()
    fun goToPersonalData()
}
