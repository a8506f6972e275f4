package com.dralaro.sdk.internal

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dralaro.sdk.components.LoadingDialog
import com.dralaro.sdk.model.WebViewConfig

/**
 * This webView client aims that perform all actions that require to be apply at UI level
 *
 * @constructor Initializes a new DralaroWebViewClient instance
 *
 * @param config WebViewConfig Object holding the information to use in order to manage the webview
 */
internal class DralaroWebViewClient(private val config: WebViewConfig, private val parentDialog: Dialog) :
    WebViewClient() {

    //region public vars
    val loading: LoadingDialog = LoadingDialog(parentDialog.context)
    //endregion

    //region protected methods
    /**
     * Is called once the page has started load
     *
     * @param view View that initiates the event
     * @param url URL of the website that was loaded
     * @param favicon Holds the website favicon
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    /**
     * Is called once the page has finished load, used to call the onLoad listener
     *
     * @param view View that initiates the event
     * @param url URL of the website that was loaded
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after every finished page load, so onLoad can fire more than once per dialog.
        config.onLoad?.invoke()
    }

    /**
     * Is called when the webView loads a resource
     *
     * @param view View that initiates the event
     * @param url URL of the resource that is being loaded
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    /**
     * Is used to manage what to do once a url was requested, urls matching the print criteria
     * are not loaded, their content is printed instead
     *
     * @param view View that initiates the event
     * @param request Current request that the webView is trying to open
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        // Any URL containing printCriteria is handled as a print request. Returning true stops the
        // visible webView from navigating there.
        if (config.printCriteria != null &&
            url.contains(config.printCriteria)){
            // With a null view the navigation is still blocked, but nothing is printed.
            if (view != null) printContent(view, url)
            return true
        }
        return false
    }

    /**
     * Is used to check if the finish criteria is present at the webView urls
     *
     * @param view View that initiates the event
     * @param url Current url of the webView
     * @param isReload Sets if the webView is reloading or not
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // The finish check is a substring match and runs on every history update. A repeated
        // matching URL calls onFinish again.
        if (config.finishCriteria != null &&
            url != null &&
            url.contains(config.finishCriteria))
            config.onFinish?.invoke(Uri.parse(url))
    }

    /**
     * Loads the URL in a second, hidden webView attached to the visible one, then prints it once
     * loading finishes.
     */
    private fun printContent(parentView: WebView, url: String) {

        val context = parentView.context

        val webView = DralaroWebViewBuilder(context, url).build()

        // Shown before the load starts and hidden in onPageFinished. If the page never finishes,
        // the spinner stays up.
        this.loading.show()

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String){
                loading.hide()

                // The safe cast yields null if the print service is unavailable, and printing is
                // skipped.
                val printManager = parentView.context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                if (printManager != null) {
                    // The print adapter must come from the hidden webView that holds the print
                    // page, not from the visible one.
                    val printAdapter = webView.createPrintDocumentAdapter("DRALARO Print Form")
                    printManager.print("DRALARO Print Form", printAdapter, PrintAttributes.Builder().build())
                }

                parentView.removeView(webView)

            }
        }
        // The view must be attached for the page to load, and it is made invisible so it never
        // shows over the form.
        webView.visibility = View.INVISIBLE
        parentView.addView(webView)
    }
    //endregion
}
