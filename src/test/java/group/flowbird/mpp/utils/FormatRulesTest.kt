/*
 * The test checks the Luhn checksum and the two fine-id formatters with fixed inputs. The expected
 * layout of a fine id uses the platform's line separator.
 */
package group.flowbird.mpp.utils

import group.flowbird.mpp.data.FineIdFormatter
import group.flowbird.mpp.views.util.FineLegalIdFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Card-number checksum and fine-id layout rules that the payment and fine screens rest on. */
@RunWith(RobolectricTestRunner::class)
class FormatRulesTest {

    @Test
    fun luhnAcceptsValidNumbersWithSeparatorsAndRejectsBadOrShortOnes() {
        // Dashes and spaces are ignored. 4111 1111 1111 1111 must pass; changing its last digit to
        // 2 must fail; a ten-digit number must fail.
        assertTrue(Luhn("4111-1111 1111 1111").isValid)
        assertFalse(Luhn("4111 1111 1111 1112").isValid)
        assertFalse(Luhn("4111 1111 11").isValid)
    }

    @Test
    fun fineIdIsSplitIntoItsPartsAndShortIdsGiveNull() {
        val nl = System.lineSeparator()
        // Twenty-four characters (14, a space, then 9) give the first 14 on their own line. The
        // last nine are split 2, 1, 3, 3, each part after a space. Twenty-two characters give
        // null.
        assertEquals("ABCDEFGHIJKLMN$nl OP Q RST UVW ", FineIdFormatter.applyFineIdFormat("ABCDEFGHIJKLMN OPQRSTUVW").toString())
        assertNull(FineIdFormatter.applyFineIdFormat("ABCDEFGHIJKLMNOPQRSTUV"))
    }

    @Test
    fun legalIdKeepsTheCityPrefixApart() {
        // Fourteen characters stay as they are. With six more, the separator is expected right
        // after the fourteenth.
        assertEquals("ABCDEFGHIJKLMN", FineLegalIdFormatter("|").format("ABCDEFGHIJKLMN"))
        assertTrue(FineLegalIdFormatter("|").format("ABCDEFGHIJKLMN123456").startsWith("ABCDEFGHIJKLMN|"))
    }
}
