/*
 * Maps customer category names to enum constants through their lowercase toString values.
 */
package group.flowbird.mpp.enumeration

enum class CustomerCategory {
    PERSONAL {
        override fun toString(): String {
            return "personal"
        }
    },
    EMPLOYEE {
        override fun toString(): String {
            return "employee"
        }
    },
    BUSINESS {
        override fun toString(): String {
            return "business"
        }
    };

    companion object {
        fun getCategory(categoryName: String?): CustomerCategory {
            // The match is exact and case-sensitive, so a null or unknown name, e.g. "Business",
            // gives PERSONAL.
            return categoryName?.let { name ->
                values().find { it.toString() == name }
            } ?: PERSONAL
        }
    }
}
