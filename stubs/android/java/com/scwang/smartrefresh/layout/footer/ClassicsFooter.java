// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: one line of text showing the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Sizes the footer's drawables to dp x dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        Drawable[] d = getCompoundDrawables();
        for (Drawable x : d) if (x != null) x.setBounds(0, 0, px, px);
        setCompoundDrawables(d[0], d[1], d[2], d[3]);
        return this;
    }
}
