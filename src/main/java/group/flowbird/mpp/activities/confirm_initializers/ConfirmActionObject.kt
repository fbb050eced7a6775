package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.activities.ConfirmationActivity.ConfirmationDataClass

object ConfirmActionObject {
    // Reading a value consumes it: the getter clears the stored value.
    var confirmationData: ConfirmationDataClass? = null
        get() {
            val data = field
            field = null
            return data
        }
    /**
     * Same one-shot rule as confirmationData. Read it once into a local, because a second read
     * returns null.
     */
    var finishAction: (() -> Unit)? = null
        get() {
            val currentAction = field
            field = null
            return currentAction
        }
}
