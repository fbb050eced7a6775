package group.flowbird.mpp.utils

import android.util.Log

/**
 * vanilla implementation of the Luhn 10 check algorithm
 */
class Luhn(
    /**
     * the credit card number is flowing here
     */
    private var creditCardNumber: String) {

    /**
     * Strips every non-digit character
     */
    init {
        // Only lengths are logged, not the number itself.
        Log.d(TAG, "creditCardNumber length ${creditCardNumber.length}")
        // Separators such as spaces or dashes are dropped, so "4111-1111" becomes "41111111"
        // before any check.
        creditCardNumber = creditCardNumber.replace("[^0-9]".toRegex(), "")
        Log.d(TAG, "after cleaning   length ${creditCardNumber.length}")
    }

    /**
     * if the credit card number is shorter than 12 digit it is not valid
     * @return true if the credit card is valid
     */
    val isValid: Boolean
        get() {
            val length = creditCardNumber.length
            // Fewer than 12 digits, including an empty string after cleaning, fails without
            // computing a checksum.
            if (length < 12) {
                return false
            }
            val digits: MutableList<Int> = ArrayList()
            var withDoubling = false
            // The walk starts at the rightmost (check) digit, which is never doubled; every second
            // digit to its left is.
            for (i in length - 1 downTo 0) {
                try {
                    var digit = creditCardNumber[i].toString().toInt()
                    if (withDoubling) {
                        digit = doubleDigit(digit)
                    }
                    digits.add(digit)
                } catch (e: NumberFormatException) {
                    return false
                }
                withDoubling = !withDoubling
            }
            var sum = 0
            for (i in digits) {
                sum += i
            }
            Log.d(TAG, "summing digits   = $sum")
            // The number is valid only when the total is a multiple of 10.
            return if (sum % 10 == 0) {
                Log.d(TAG, "creditCardNumber is valid")
                true
            } else {
                Log.d(TAG, "creditCardNumber is NOT valid")
                false
            }
        }

    /**
     * Based on the doubling boolean we are doubling the digit if it is >9 we are taking away 9
     * So: if 5 -> 10 - 9 = 1
     *
     * @param digit which should be doubled
     */
    private fun doubleDigit(digit: Int): Int {
        val dd = digit * 2
        // Subtracting 9 equals summing the product's two digits: 7 doubles to 14, and 14 - 9 = 5 =
        // 1 + 4.
        return if (dd > 9) {
            dd - 9
        } else dd
    }

    companion object {

        private const val TAG = "Luhn"
    }
}
