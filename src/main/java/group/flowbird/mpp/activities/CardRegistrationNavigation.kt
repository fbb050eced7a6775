package group.flowbird.mpp.activities

import android.os.Bundle

/**
 * Host of the card-type choice: opens the card form for the chosen type.
 */
interface CardRegistrationNavigation {
    fun goToCardRegistration(arguments: Bundle?)
}
