// Stand-in for uCrop's crop screen: centre-crops to the ratio, scales within the maximum size, writes the JPEG at once.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        if (in.hasExtra(UCrop.TITLE)) setTitle(in.getStringExtra(UCrop.TITLE));
        if (in.hasExtra(UCrop.STATUS_BAR) && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(in.getIntExtra(UCrop.STATUS_BAR, 0));
        }
        Uri output = in.getParcelableExtra(UCrop.OUT);
        try {
            Bitmap src;
            try (InputStream is = getContentResolver().openInputStream(in.getParcelableExtra(UCrop.IN))) {
                src = BitmapFactory.decodeStream(is);
            }
            int w = src.getWidth(), h = src.getHeight();
            float rx = in.getFloatExtra(UCrop.RATIO_X, 0), ry = in.getFloatExtra(UCrop.RATIO_Y, 0);
            if (rx > 0 && ry > 0) {
                if (w * ry > h * rx) w = Math.max(1, Math.round(h * rx / ry));
                else h = Math.max(1, Math.round(w * ry / rx));
            }
            int maxW = in.getIntExtra(UCrop.MAX_W, 0), maxH = in.getIntExtra(UCrop.MAX_H, 0);
            float scale = Math.min(1f, Math.min(maxW > 0 ? (float) maxW / w : 1f, maxH > 0 ? (float) maxH / h : 1f));
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h, m, true);
            try (OutputStream os = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                out.compress(Bitmap.CompressFormat.JPEG, in.getIntExtra(UCrop.QUALITY, 90), os);
            }
            // The result carries only the output Uri, without the size and ratio extras uCrop
            // adds.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.OUT, output));
        } catch (Exception e) {
            // Failures end as a plain cancel, where uCrop reports them with its RESULT_ERROR code
            // and an error extra.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
