// Stand-in for uCrop's UCrop: the request for the crop screen (UCropActivity) and the reading of its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    /**
     * These keys start with "ucrop.", while uCrop's own extras start with its package name,
     * "com.yalantis.ucrop.".
     */
    static final String IN = "ucrop.InputUri", OUT = "ucrop.OutputUri", RATIO_X = "ucrop.AspectRatioX",
            RATIO_Y = "ucrop.AspectRatioY", MAX_W = "ucrop.MaxSizeX", MAX_H = "ucrop.MaxSizeY",
            QUALITY = "ucrop.CompressionQuality", STATUS_BAR = "ucrop.StatusBarColor", TITLE = "ucrop.ToolbarTitle";

    private final Bundle mExtras = new Bundle();

    public static UCrop of(Uri source, Uri destination) {
        UCrop crop = new UCrop();
        crop.mExtras.putParcelable(IN, source);
        crop.mExtras.putParcelable(OUT, destination);
        return crop;
    }

    public UCrop withAspectRatio(float x, float y) {
        mExtras.putFloat(RATIO_X, x);
        mExtras.putFloat(RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        mExtras.putInt(MAX_W, width);
        mExtras.putInt(MAX_H, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        mExtras.putAll(options.mBundle);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(mExtras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(OUT);
    }

    /** The crop screen's settings; it uses the quality, status bar colour and title. */
    public static class Options {
        final Bundle mBundle = new Bundle();

        public void setCompressionQuality(int quality) {
            mBundle.putInt(QUALITY, quality);
        }

        public void setHideBottomControls(boolean hide) {
            mBundle.putBoolean("ucrop.HideBottomControls", hide);
        }

        public void setStatusBarColor(int color) {
            mBundle.putInt(STATUS_BAR, color);
        }

        public void setToolbarColor(int color) {
            mBundle.putInt("ucrop.ToolbarColor", color);
        }

        public void setActiveWidgetColor(int color) {
            mBundle.putInt("ucrop.ActiveWidgetColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            mBundle.putInt("ucrop.ToolbarWidgetColor", color);
        }

        public void setToolbarTitle(String title) {
            mBundle.putString(TITLE, title);
        }
    }
}
