package group.flowbird.mpp.utils.amountFormat

import java.util.Currency

/**
 * Generate amount string from an amount with currency symbol.
 *
 *
 * This usefully take care of symbol placement and decimal amount.
 *
 * @param currencyCode          Currency ISO 4217 code.
 * @param currencySymbolLast    To force currency symbol to be last.
 */
class CurrencyAmountFormatter(currencyCode: String, private val currencySymbolLast: Boolean = true) {

    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not a supported ISO
     * 4217 code, so a bad code fails at construction.
     */
    private val currency = Currency.getInstance(currencyCode)

    /**
     * Format the given amount according to rules detailed in the class description.
     *
     * @param amount        Amount, in cents.
     *
     * @return The final amount String already formatted.
     */
    fun getFormattedAmount(amount: String): String = getFormattedAmount(amount.toFloatOrNull() ?: 0f)

    /**
     * Format the given amount according to rules detailed in the class description.
     *
     * @param floatAmount   Amount, in cents.
     *
     * @return The final amount String already formatted.
     */
    fun getFormattedAmount(floatAmount: Float): String {
        // Always two decimals whatever the currency's own digits, using the default locale's
        // separator: 1234f gives "12.34", or "12,34" in comma locales.
        val formattedAmount = "%.2f".format(floatAmount / 100)

        // No space is put between amount and symbol, e.g. "12.34€".
        return if (currencySymbolLast) "$formattedAmount${currency.symbol}" else "${currency.symbol}$formattedAmount"
    }
}
