/*
 * Holds the values needed to redraw one bottom navigation entry. equals and hashCode are written
 * by hand because the generated ones would compare the drawableId array by reference; here two
 * items with equal array contents match and hash alike.
 */
package group.flowbird.mpp.model.viewModels

/**
 * Data class with parameters required to redraw the navBar
 */
data class BottomNavigationItem(val itemId: Int,
                                val title: String,
                                val drawableId: IntArray,
                                val isSelectable: Boolean = true,
                                val isTintNeeded: Boolean = true): AbstractViewModel() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance.
        if (javaClass != other?.javaClass) return false

        other as BottomNavigationItem

        if (itemId != other.itemId) return false
        if (title != other.title) return false
        if (!drawableId.contentEquals(other.drawableId)) return false
        if (isSelectable != other.isSelectable) return false
        return isTintNeeded == other.isTintNeeded
    }

    override fun hashCode(): Int {
        var result = itemId
        result = 31 * result + title.hashCode()
        result = 31 * result + drawableId.contentHashCode()
        result = 31 * result + isSelectable.hashCode()
        result = 31 * result + isTintNeeded.hashCode()
        return result
    }
}
