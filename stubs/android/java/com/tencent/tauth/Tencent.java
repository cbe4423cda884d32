// Stand-in for the QQ SDK's Tencent: shares through Android's send chooser and reports results to an IUiListener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class Tencent {
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return appId == null || appId.isEmpty() || context == null ? null : new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE, "QQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE, "QQ空间");
    }

    private static void share(Activity activity, Bundle params, IUiListener listener, int requestCode, String to) {
        StringBuilder text = new StringBuilder();
        // Only these keys become shared text, so the image goes out as its URL, not as a picture.
        for (String key : new String[]{"title", "summary", "targetUrl", "imageUrl"}) {
            Object value = params.get(key);
            if (value instanceof List) {
                for (Object item : (List<?>) value) text.append(item).append('\n');
            } else if (value != null) {
                text.append(value).append('\n');
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        try {
            activity.startActivityForResult(Intent.createChooser(send, to), requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    /** Reports a share's result to the listener; false when the request code is not a share's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) return false;
        // The listener gets the returned Intent, where the QQ SDK would pass its parsed reply.
        if (resultCode == Activity.RESULT_OK) listener.onComplete(data);
        else if (resultCode == Activity.RESULT_CANCELED) listener.onCancel();
        else listener.onError(new UiError(resultCode, "share failed", null));
        return true;
    }

    /** Reports returned data as completed, no data as cancelled. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null) listener.onCancel();
        else listener.onComplete(data);
        return true;
    }
}
