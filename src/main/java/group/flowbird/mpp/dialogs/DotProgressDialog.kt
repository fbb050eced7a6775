/*
 * A non-cancelable dialog whose content is built in code: a loading-dot view above a centered
 * message. The message stays hidden until a non-empty title is set. The window background is made
 * transparent so only that content shows. When isShadowed is false, the dim behind the dialog is
 * cleared.
 */
package group.flowbird.mpp.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import group.flowbird.mpp.views.DotLoadingView

/**
 * Progress dialog with loading dots and an optional message; a shadowed one dims the screen.
 */
class DotProgressDialog(context: Context, private val isShadowed: Boolean = true) : Dialog(context) {

    /**
     * Created with the dialog, so setTitle works even before show() builds the content.
     */
    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        isVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isShadowed) window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(DotLoadingView(context))
            addView(titleView)
        })
    }

    /**
     * Routes the title into the message view instead of a window title; null or "" hides the view
     * again.
     */
    override fun setTitle(title: CharSequence?) {
        titleView.text = title
        titleView.isVisible = !title.isNullOrEmpty()
    }
}
