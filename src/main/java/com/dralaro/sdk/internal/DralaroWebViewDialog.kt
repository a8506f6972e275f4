/*
 * Shows a full-screen dialog that hosts a WebView loading the configured URL, with the status bar
 * tinted in the theme's primary color. The constructor connects the WebView to a JavaScript bridge
 * and to a client, both given the config; the client also holds the dialog. show and hide post to
 * the main looper and report only whether the post was queued.
 */
package com.dralaro.sdk.internal

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.WindowManager
import android.widget.RelativeLayout
import com.dralaro.sdk.R
import com.dralaro.sdk.model.WebViewConfig

internal class DralaroWebViewDialog(context: Context, config: WebViewConfig) {

    private val dialog: Dialog

    init {
        val webView = DralaroWebViewBuilder(context, config.url).build()

        val layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT)

        // Get the primary color from the theme
        val typedValue = TypedValue()
        val theme = context.theme
        // With resolveRefs true, references are followed, so data holds the final color value and
        // not a resource reference.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        val primaryColor = typedValue.data

        dialog = Dialog(context, R.style.DralaroDialogStyle)
        dialog.addContentView(webView, layoutParams)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window?.statusBarColor = primaryColor

        JsDralaroInterface(webView, config)
        webView.webViewClient = DralaroWebViewClient(config, dialog)
    }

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
