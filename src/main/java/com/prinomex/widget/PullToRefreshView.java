package com.prinomex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling view (its first child in the layout): pulling the content
 * down past the header starts a header refresh, pulling it up past the footer a footer refresh.
 * The header sits above the top through a negative top margin; the same margin moves the whole
 * column up to show the footer.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View headerView, footerView;
    private TextView headerText, footerText;
    private ProgressBar headerProgress, footerProgress;
    private int headerHeight, footerHeight;
    private int headerState = PULL_TO_REFRESH;
    private int footerState = PULL_TO_REFRESH;
    private int pullState = PULL_NONE;
    private float lastY;
    private int touchSlop;
    private boolean allowHeader = true;
    private boolean allowFooter = true;
    private View refreshLogoBg;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        headerHeight = height;
        footerHeight = height;
        headerView = createBar(true);
        footerView = createBar(false);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerParams.topMargin = -headerHeight;
        headerView.setLayoutParams(headerParams);
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    private View createBar(boolean header) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        TextView text = new TextView(getContext());
        text.setTextColor(Color.GRAY);
        text.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        bar.addView(progress);
        bar.addView(text);
        if (header) {
            headerProgress = progress;
            headerText = text;
        } else {
            footerProgress = progress;
            footerText = text;
        }
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(headerView, 0);
        addView(footerView);
        updateHeader(PULL_TO_REFRESH);
        updateFooter(PULL_TO_REFRESH);
    }

    private View getContentView() {
        // Index 0 is the header, the content follows it.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    private void updateHeader(int state) {
        headerState = state;
        headerProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        headerText.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "松开后刷新" : "下拉可以刷新");
    }

    private void updateFooter(int state) {
        footerState = state;
        footerProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        footerText.setText(state == REFRESHING ? "正在加载..." : state == RELEASE_TO_REFRESH ? "松开后加载" : "上拉加载更多");
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        if (refreshLogoBg != null) {
            // The logo behind the list shows only while the header is pulled into view.
            refreshLogoBg.setVisibility(topMargin > -headerHeight ? VISIBLE : INVISIBLE);
        }
    }

    private boolean isBusy() {
        return headerState == REFRESHING || footerState == REFRESHING;
    }

    private boolean startsPull(float deltaY) {
        View content = getContentView();
        if (content == null || isBusy()) {
            return false;
        }
        if (deltaY > 0 && allowHeader && !content.canScrollVertically(-1)) {
            pullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && allowFooter && !content.canScrollVertically(1)) {
            pullState = PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastY;
                if (Math.abs(deltaY) > touchSlop && startsPull(deltaY)) {
                    lastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastY;
                lastY = y;
                if (pullState == PULL_NONE && !startsPull(deltaY)) {
                    break;
                }
                moveBy(deltaY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = getHeaderTopMargin();
                if (pullState == PULL_DOWN) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullState == PULL_UP) {
                    if (-topMargin >= headerHeight + footerHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                pullState = PULL_NONE;
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * The finger moves the column at a third of its speed; the header never opens while pulling up
     * and the footer never while pulling down.
     */
    private void moveBy(float deltaY) {
        int topMargin = (int) (getHeaderTopMargin() + deltaY * 0.3f);
        if (pullState == PULL_DOWN) {
            topMargin = Math.max(topMargin, -headerHeight);
            setHeaderTopMargin(topMargin);
            updateHeader(topMargin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
        } else {
            topMargin = Math.min(topMargin, -headerHeight);
            setHeaderTopMargin(topMargin);
            updateFooter(-topMargin >= headerHeight + footerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
        }
    }

    /**
     * Opens the header and runs the header listener, as a pull down would; nothing happens while a
     * header refresh is already running.
     */
    public void openRefreshView() {
        if (headerState != REFRESHING) {
            headerRefreshing();
        }
    }

    private void headerRefreshing() {
        updateHeader(REFRESHING);
        if (allowHeader) {
            setHeaderTopMargin(0);
        }
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * Shows the footer and runs the footer listener, unless a footer refresh is already running.
     */
    public void footerRefreshing() {
        if (footerState == REFRESHING) {
            return;
        }
        updateFooter(REFRESHING);
        setHeaderTopMargin(-(headerHeight + footerHeight));
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        updateHeader(PULL_TO_REFRESH);
        setHeaderTopMargin(-headerHeight);
    }

    public void onFooterRefreshComplete() {
        updateFooter(PULL_TO_REFRESH);
        setHeaderTopMargin(-headerHeight);
    }

    public boolean headerIsRefreshing() {
        return headerState == REFRESHING;
    }

    public void isAllowDisplayHeader(boolean allow) {
        allowHeader = allow;
    }

    public void isAllowDisplayFooter(boolean allow) {
        allowFooter = allow;
    }

    public boolean getIsAllowDisplayFooter() {
        return allowFooter;
    }

    public void setRefreshLogoBg(View logoBg) {
        refreshLogoBg = logoBg;
        if (logoBg != null) {
            logoBg.setVisibility(getHeaderTopMargin() > -headerHeight ? VISIBLE : INVISIBLE);
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }
}
