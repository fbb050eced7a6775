package group.flowbird.mpp.translation

import android.content.Context
import androidx.annotation.StringRes
import java.util.Locale

/**
 * Keeps the texts downloaded from the back-end, per language, in shared preferences. A text
 * that was not downloaded falls back to the app's string resource of the same name.
 */
class SharedPreferencesManager private constructor() {

    private lateinit var context: Context

    private val preferences get() = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private fun key(language: String, name: String) = "$language.$name"

    private fun stored(name: String) = preferences.getString(key(Locale.getDefault().language, name), null)

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getTranslateString(@StringRes id: Int): CharSequence? =
        stored(context.resources.getResourceEntryName(id)) ?: context.resources.getText(id)

    fun getTranslateString(name: String, defaultValue: CharSequence): CharSequence? {
        stored(name)?.let { return it }
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id != 0) context.resources.getText(id) else defaultValue
    }

    /**
     * Replaces the stored texts of the language; true when they differ from what was stored.
     */
    fun saveTranslations(language: String, translations: Map<String, String>): Boolean {
        val prefix = "$language."
        val old = preferences.all.filterKeys { it.startsWith(prefix) }
        val new = translations.mapKeys { key(language, it.key) }
        if (old == new) return false
        preferences.edit().apply {
            old.keys.forEach { remove(it) }
            new.forEach { (k, v) -> putString(k, v) }
        }.apply()
        return true
    }

    companion object {
        private const val PREFERENCES_NAME = "group.flowbird.mpp.translations"
        private val instance = SharedPreferencesManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
