// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

/**
 * Returns a TextView here; SmartRefreshLayout's own creator returns a RefreshFooter.
 */
public interface DefaultRefreshFooterCreator {
    TextView createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
