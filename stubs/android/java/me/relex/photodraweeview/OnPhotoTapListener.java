// Stand-in for PhotoDraweeView's OnPhotoTapListener.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x and y: where the image was tapped, as fractions of its shown width and height. */
    void onPhotoTap(View view, float x, float y);
}
