package group.flowbird.mpp.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import group.flowbird.mpp.R

/**
 * Purpose of a parking session, sent as the note of class "purpose".
 */
enum class NoteCategory(val type: String, @StringRes val titleId: Int, @DrawableRes val iconId: Int) {
    PRIVATE("private", R.string.note_category_private_label, R.drawable.ic_note_new_cover),
    SERVICE("service", R.string.note_category_service_label, R.drawable.ic_note_new_cover);

    companion object {
        /** Unknown or missing types are private. */
        fun getByTypeId(type: String?): NoteCategory =
            values().find { it.type.equals(type, true) } ?: PRIVATE
    }
}
