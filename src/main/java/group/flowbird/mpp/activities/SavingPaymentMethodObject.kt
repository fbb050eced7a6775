package group.flowbird.mpp.activities

import group.flowbird.mpp.model.models.PaymentMethodModel

/**
 * Holds only one finish action, and deletes its pointer once it's used.
 */
internal object SavingPaymentMethodObject {

    /**
     * This is a single process-wide slot, so only one pending action exists at a time.
     */
    private var finishAction:((PaymentMethodModel?) -> Unit)?=null

    /**
     * Get finish action from SavingPaymentMethod Object.
     * Set the result to be null while returning previous value.
     * @return finish action defined by user, and meant to be saved by Object. The stored action is cleared.
     */
    fun getFinishAction(): ((PaymentMethodModel?) -> Unit)? {
        val theAction = finishAction
        // The slot is cleared on read, so a second call returns null and the lambda is no longer
        // referenced.
        finishAction = null
        return theAction
    }

    /**
     * Set finish action.
     *
     * @param action
     * value can be assigned null. Used in order to release previous value.
     */
    fun setFinishAction(action: ((PaymentMethodModel?) -> Unit)?) {
        finishAction = action
    }
}
