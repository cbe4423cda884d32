// Stand-in for SmartRefreshLayout 1.x: a layout around one list that refreshes on a pull down and loads more on a pull up.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private static final String[] HEADER_WORDS = {"下拉刷新", "释放立即刷新", "正在刷新"};
    private static final String[] FOOTER_WORDS = {"上拉加载更多", "释放立即加载", "正在加载"};
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mSlop;
    private final int mThreshold;
    private View mContent;
    private TextView mHeader;
    private TextView mFooter;
    private int[] mColors;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private OnRefreshLoadMoreListener mListener;
    private float mDownY;
    private int mState = IDLE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    /** Takes the first child as the content and adds the header above it and the footer below it. */
    private void setUp() {
        if (mHeader != null) return;
        mContent = getChildAt(0);
        if (mContent != null) mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        Context c = getContext();
        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(c, this) : new ClassicsHeader(c);
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(c, this) : new ClassicsFooter(c);
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        applyColors();
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        mColors = new int[primaryColorIds.length];
        for (int i = 0; i < mColors.length; i++) mColors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        applyColors();
        return this;
    }

    /** The first colour is the header's and footer's background, the second their text colour. */
    private void applyColors() {
        if (mColors == null || mHeader == null) return;
        for (TextView v : new TextView[]{mHeader, mFooter}) {
            if (mColors.length > 0) v.setBackgroundColor(mColors[0]);
            if (mColors.length > 1) v.setTextColor(mColors[1]);
        }
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        finish(true);
    }

    public void finishRefresh(int delayed) {
        postDelayed(() -> finish(true), delayed);
    }

    public void finishLoadMore() {
        finish(false);
    }

    public void finishLoadMore(int delayed) {
        postDelayed(() -> finish(false), delayed);
    }

    private void finish(boolean refresh) {
        setUp();
        if (mState == (refresh ? REFRESHING : LOADING)) mState = IDLE;
        if (mState == IDLE) (refresh ? mHeader : mFooter).setVisibility(GONE);
    }

    /** Follows every touch here, so a pull takes the gesture from the content whatever the content asked. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        float dy = ev.getY() - mDownY;
        boolean pulling = mState == PULL_DOWN || mState == PULL_UP;
        if (!pulling && (action != MotionEvent.ACTION_MOVE || !drag(dy))) {
            if (action == MotionEvent.ACTION_MOVE && canScroll(dy > 0 ? -1 : 1)) mDownY = ev.getY();
            return super.dispatchTouchEvent(ev) || action == MotionEvent.ACTION_DOWN;
        }
        if (!pulling) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        } else if (drag(dy) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            boolean down = mState == PULL_DOWN;
            mState = IDLE;
            if (action == MotionEvent.ACTION_UP && (down ? dy : -dy) >= mThreshold) start(down);
            else finish(down);
        }
        return true;
    }

    /** Starts or follows a pull by dy pixels; false when it is not a pull of this layout. */
    private boolean drag(float dy) {
        setUp();
        if (mState == IDLE) {
            // A load starts here only from a pull past the footer; by default the library also
            // loads more by itself when the list reaches its end, which this stub never does.
            if (dy > mSlop && mEnableRefresh && !canScroll(-1)) mState = PULL_DOWN;
            else if (dy < -mSlop && mEnableLoadMore && !canScroll(1)) mState = PULL_UP;
            else return false;
        }
        if (mState > PULL_UP) return false;
        boolean down = mState == PULL_DOWN;
        // Only the header or footer text follows the pull; in the library the content moves with
        // the finger and springs back with an animation.
        show(down, (down ? dy : -dy) >= mThreshold ? 1 : 0);
        return true;
    }

    private void show(boolean header, int word) {
        TextView v = header ? mHeader : mFooter;
        v.setVisibility(VISIBLE);
        v.setText((header ? HEADER_WORDS : FOOTER_WORDS)[word]);
    }

    private boolean canScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    private void start(boolean refresh) {
        mState = refresh ? REFRESHING : LOADING;
        show(refresh, 2);
        if (mListener == null) return;
        if (refresh) mListener.onRefresh(this);
        else mListener.onLoadMore(this);
    }
}
