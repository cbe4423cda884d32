// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

/**
 * Returns a TextView here; SmartRefreshLayout's own creator returns a RefreshHeader.
 */
public interface DefaultRefreshHeaderCreator {
    TextView createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
