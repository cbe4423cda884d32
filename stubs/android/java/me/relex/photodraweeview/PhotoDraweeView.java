// Stand-in for PhotoDraweeView: a Fresco SimpleDraweeView that keeps its image size and reports taps on the image.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private int mImageWidth;
    private int mImageHeight;
    private OnPhotoTapListener mListener;
    private final GestureDetector mDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tap(e.getX(), e.getY());
            }
        });
    }

    public void update(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        invalidate();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mListener = listener;
    }

    /**
     * This stub maps taps by fitting the image, centred, inside the view, with no zoom or pan;
     * unlike the library's view, it has no pinch or double-tap zoom.
     */
    private boolean tap(float x, float y) {
        float w = getWidth(), h = getHeight();
        if (mListener == null || w <= 0 || h <= 0) return false;
        if (mImageWidth > 0 && mImageHeight > 0) {
            float scale = Math.min(w / mImageWidth, h / mImageHeight);
            w = mImageWidth * scale;
            h = mImageHeight * scale;
        }
        float px = (x - (getWidth() - w) / 2) / w, py = (y - (getHeight() - h) / 2) / h;
        if (px < 0 || px > 1 || py < 0 || py > 1) return false;
        mListener.onPhotoTap(this, px, py);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
