package com.dralaro.sdk.internal

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.content.ContextCompat
import com.dralaro.sdk.Configuration
import com.dralaro.sdk.api.Rest
import com.dralaro.sdk.model.DralaroSettings

/**
 * Holds process-wide SDK state, reached only through the companion object.
 */
internal class DralaroInternal private constructor() {

    companion object {

        //region public vars
        /**
         * DralaroSDK's configuration object, available once the SDK is initialized
         */
        val configuration: Configuration
            get() = this._configuration ?: throw UninitializedPropertyAccessException("Dralaro SDK is not initialized, call Dralaro.initialize first")


        /**
         * Shared Rest instance of the DRALARO SDK
         */
        val rest = Rest()
        //endregion

        //region private vars

        /**
        DralaroSDK's configuration parameters
         */
        private var _configuration: Configuration? = null

        /**
         * DralaroSDK's settings parameters
         */
        private var _settings: DralaroSettings? = null

        /**
         * Normal getter for _settings variable
         */
        val settings: DralaroSettings
            get() = this._settings ?: throw UninitializedPropertyAccessException("Dralaro SDK is not initialized, call Dralaro.initialize first")

        //endregion

        //region public methods

        /**
         * Initialized the DRALARO SDK, this needs to be called before any other DRALARO SDK calls, otherwise
         * accessing the settings or the configuration throws
         *
         * @param settings The basic settings for the DRALARO SDK
         */
        fun initialize(settings: DralaroSettings) {
            // Settings are stored before the configuration is derived from their envType. Calling
            // initialize again replaces both.
            this._settings = settings
            this._configuration = Configuration(settings.envType)
        }

        /**
         * Creates a share menu to share a file resource
         *
         * @param context Context to start the share activity from
         * @param uri URI of the resource of the file to share
         * @param title Title of the share menu
         * @param mimeType MIME type of the file to share
         */
        fun shareFile(context: Context, uri: Uri, title: String, mimeType: String) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            // The file is passed by URI, so the receiving app must be granted access to it.
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
            sendIntent.type = mimeType
            val shareIntent = Intent.createChooser(sendIntent, title)

            // Every package that can receive the send intent, and so appear in the chooser, gets
            // read and write permission on the uri. These grants are not revoked here.
            val resInfoList: MutableList<ResolveInfo> = context.packageManager.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Launches the chooser built above rather than sendIntent, so the user is always asked
            // to pick a target.
            ContextCompat.startActivity(context, shareIntent, null)
        }
        //endregion
    }
}
