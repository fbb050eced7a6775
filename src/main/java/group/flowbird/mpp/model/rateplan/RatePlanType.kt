/*
 * Maps a service fee billing type and percentage onto one of three rate plan types.
 */
package group.flowbird.mpp.model.rateplan

enum class RatePlanType {
    BASIC, FLEX, UNLIMITED;

    companion object {
        fun fromBillingTypeAndFeePercentage(
            serviceFeeBillingType: String?,
            serviceFeePercentage: Int?
        ): RatePlanType =
            when {
                // A null percentage counts as 0, so "Usage" with 0 or null falls to BASIC, while
                // "Usage" with 5 gives FLEX.
                serviceFeeBillingType == "Usage" && (serviceFeePercentage
                    ?: 0) > 0 -> FLEX

                // Matching is exact and case-sensitive; "Recurring" gives UNLIMITED at any
                // percentage.
                serviceFeeBillingType == "Recurring" -> UNLIMITED
                else -> BASIC
            }
    }
}
