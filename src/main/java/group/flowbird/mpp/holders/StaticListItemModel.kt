/*
 * Immutable value holding icon, text and icon colour ids, an optional action callback, and
 * isLeadToOtherScreen, which defaults to true.
 */
package group.flowbird.mpp.holders

data class StaticListItemModel(
    val iconId: Int, val textId: Int, val action: (() -> Unit)?, val iconColorId: Int, val isLeadToOtherScreen: Boolean = true
)
