/*
 * Writes the display-cutout layout mode into window parameters, a field that exists only from
 * Android 9 (API 28).
 */
package org.cocos2dx.cpp;

import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class WindowApi {
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static void setLayoutInDisplayCutoutMode(@NonNull WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
