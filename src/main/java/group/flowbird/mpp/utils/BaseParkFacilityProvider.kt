package group.flowbird.mpp.utils

/**
 * Source of the park facilities the app works in.
 */
abstract class BaseParkFacilityProvider {

    interface ParkFacilityCallback {
        fun onInitialized()

        fun onInitializationFailed()
    }
}
