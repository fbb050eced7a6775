/*
 * Token actions whose toString gives the action string, such as "updateToken".
 */
package group.flowbird.mpp.enumeration

enum class PaymentTokenAction(val action: String) {
    UPDATE("updateToken"),
    DELETE("deleteToken");

    override fun toString(): String {
        return action
    }

}
