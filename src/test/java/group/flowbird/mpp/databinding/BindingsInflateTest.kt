/*
 * Robolectric check that every file in src/main/res/layout has a matching binding class that
 * inflates. Each file name is turned into a binding class name. That class's static
 * inflate(LayoutInflater) is called through reflection with a themed AppCompat activity's
 * inflater. Every failure is collected as "Name: message", and the test asserts that the list is
 * empty.
 */
package group.flowbird.mpp.databinding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import group.flowbird.mpp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every layout's binding (committed or generated) inflates it and finds each view it binds, through its own inflate. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // AppTheme is applied so that views reading theme attributes resolve them during
        // inflation.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get().apply { setTheme(R.style.AppTheme) }
        val inflater = LayoutInflater.from(activity)
        // The path is relative to the working directory, so the test must run from the module
        // folder; list() returns null if the folder is absent, and the !! then fails. Sorting
        // keeps the failure list in a stable order.
        val failures = File("src/main/res/layout").list()!!.sorted().mapNotNull { file ->
            val name = file.substringBefore('.').split('_').joinToString("") { p -> p.replaceFirstChar { it.uppercaseChar() } } + "Binding"
            // runCatching catches a missing class, a missing inflate method and
            // InvocationTargetException alike; cause unwraps the last so the message is the real
            // inflation error.
            runCatching { Class.forName("group.flowbird.mpp.databinding.$name").getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) }
                .exceptionOrNull()?.let { "$name: ${(it.cause ?: it).message}" }
        }
        // Comparing against an empty list makes one failing run report every broken binding at
        // once.
        assertEquals(emptyList<String>(), failures)
    }
}
