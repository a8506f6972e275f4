/*
 * Builds a small cancelable dialog with an indeterminate spinner beside a "Loading ..." label, and
 * shows or dismisses it from any thread. The view tree and the AlertDialog are built once in the
 * constructor. show and hide only post work to the main looper, so their result tells whether the
 * request was queued, not whether the dialog has appeared.
 */
package com.dralaro.sdk.components

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class LoadingDialog(context: Context) {

    private val dialog: AlertDialog

    /**
     * The children sit side by side and centered, and the 30-pixel right padding on the spinner
     * keeps it apart from the label.
     */
    init {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.setPadding(30, 30, 30, 30)
        linearLayout.gravity = Gravity.CENTER

        val layoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParam.gravity = Gravity.CENTER
        linearLayout.layoutParams = layoutParam

        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        progressBar.setPadding(0, 0, 30, 0)
        progressBar.layoutParams = layoutParam

        val textLayoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textLayoutParam.gravity = Gravity.CENTER

        val tvText = TextView(context)
        tvText.text = "Loading ..."
        tvText.setTextColor(Color.parseColor("#000000"))
        tvText.textSize = 16f
        tvText.layoutParams = textLayoutParam

        linearLayout.addView(progressBar)
        linearLayout.addView(tvText)

        val builder = AlertDialog.Builder(context)
        // Cancelable, so the user may close it with back before hide() is ever called.
        builder.setCancelable(true)
        builder.setView(linearLayout)

        dialog = builder.create()
        // The current window attributes are copied so the dialog's other settings are kept, and
        // only the width and height change to wrap content so the window fits the spinner row.
        val window = dialog.window
        if (window != null) {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(window.attributes)
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
    }

    /**
     * Handler.post returns true when the task was queued on the main looper and false when it
     * could not be, for example while the looper is quitting.
     */
    private fun runOnMainThread(completion: () -> Unit): Boolean {
        val handler = Handler(Looper.getMainLooper())
        return handler.post { completion() }
    }

    fun show(): Boolean {
        return runOnMainThread { dialog.show() }
    }

    fun hide(): Boolean {
        return runOnMainThread { dialog.dismiss() }
    }
}
