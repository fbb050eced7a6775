/*
 * Product types with string values, used both for lookup and for toString.
 */
package group.flowbird.mpp.enumeration

import kotlin.jvm.JvmStatic

enum class ProductType(val type: String) {
    LONG_TERM("longTerm"),
    HOURLY("hourly"),
    MINIPARK("minipark"),
    VARIOFLEX("varioflex"),
    METER("meter"),
    START_STOP("startStop"),
    FINE("fine"),
    ARRIVE("arrive");

    companion object {
        @JvmStatic
        fun getTypeByConstant(type: String): ProductType {
            values().forEach {
                if (it.type == type) {
                    return it
                }
            }
            return ARRIVE
        }
    }

    override fun toString(): String {
        return type
    }
}
