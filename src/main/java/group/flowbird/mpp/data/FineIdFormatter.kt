/*
 * Reformats a fine ID for display by stripping all whitespace and then inserting spaces and one
 * line break at fixed character positions. The insertions run from the highest index down, so each
 * insertion leaves the lower positions still in place.
 */
package group.flowbird.mpp.data

object FineIdFormatter {

    /**
     * Any step whose index is past the end returns null, and null flows out through every outer
     * call, so an ID shorter than 23 characters gives null. Example: ABCDEFGHIJKLMNOPQRSTUVW
     * becomes ABCDEFGHIJKLMN, then a line break, then " OP Q RST UVW " with a trailing space. The
     * line break goes after N, ahead of the space already inserted there.
     */
    private fun formatFineId(legalFineId: CharSequence?): CharSequence? {
        var formattedId: CharSequence? = null
        legalFineId?.let {
            formattedId = insertLineSeparatorAt(
                insertSpaceAt(
                    insertSpaceAt(
                        insertSpaceAt(
                            insertSpaceAt(
                                insertSpaceAt(
                                    legalFineId,
                                    22
                                ),
                                19
                            ),
                            16
                        ),
                        15
                    ),
                    13
                ), 13
            )
        }
        return formattedId
    }

    private fun insertLineSeparatorAt(source: CharSequence?, position: Int): CharSequence? {
        var hyphenSource: CharSequence? = null
        source?.let {
            if (source.getOrNull(position) != null) {
                with(source) {
                    hyphenSource = replaceRange(
                        position,
                        position + 1, "${get(position)}${System.lineSeparator()}"
                    )
                }
            }
        }
        return hyphenSource
    }

    /**
     * Like insertLineSeparatorAt, an index past the end yields null rather than the source
     * unchanged.
     */
    private fun insertSpaceAt(source: CharSequence?, position: Int): CharSequence? {
        var hyphenSource: CharSequence? = null
        source?.let {
            if (source.getOrNull(position) != null) {
                hyphenSource = source.replaceRange(
                    position,
                    position + 1, "${source[position]} "
                )
            }
        }

        return hyphenSource
    }

    fun applyFineIdFormat(legalFineId: CharSequence?): CharSequence? {
        var formattedId: CharSequence? = null

        legalFineId?.let {
            // Trim possible spaces
            val fineIdText = it.replace("\\s".toRegex(), "")
            formattedId = formatFineId(fineIdText)
        }

        return formattedId
    }


}
