/*
 * Maps stored integer identifiers to payment method interaction modes.
 */
package group.flowbird.mpp.enumeration

enum class PaymentMethodInteractionMode(val identifier: Int) {
    ADD_N_EDIT(0),
    ADD_N_PICK(1),
    PICK(2);

    companion object {
        /**
         * Returns null for an id with no matching mode, such as 3.
         */
        fun getModeById(id: Int): PaymentMethodInteractionMode? {
            values().forEach {
                if (it.identifier == id) {
                    return it
                }
            }
            return null
        }
    }
}
