// Stand-in for SmartRefreshLayout 1.x (1.x is not served; 2.x moved packages): holds one content view
// (a list) between a header and a footer. Pulling down while the content is at its top shows the
// header; released past the header's height it refreshes (onRefresh). When the user's own scrolling (a
// drag or a fling) reaches the list's last item, auto load-more starts (onLoadMore) unless no-more-data
// was set. The static initializer and header/footer creators apply to every new layout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshInitializer defaultInitializer;
    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshLoadMoreListener listener;
    private RefreshState state = RefreshState.None;
    private boolean autoLoadMore = true;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean noMoreData;
    private int[] primaryColors;
    private final int headerHeight;
    private final int touchSlop;
    private float downY;

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (defaultInitializer != null) {
            defaultInitializer.initialize(context, this);
        }
        header = defaultHeaderCreator != null ? defaultHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = defaultFooterCreator != null ? defaultFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
        }
    }

    /** The inflated child is the content; the header goes above it, the footer below. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.getView().setVisibility(GONE);
        // In this stub only an AbsListView content gets the scroll listener, so a RecyclerView or
        // any other content never starts a load-more; the library detects the end of those views
        // too.
        if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                private int scrollState = SCROLL_STATE_IDLE;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    this.scrollState = scrollState;
                    onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
                }

                /** Only the user's own scrolling (a drag or a fling) loads more, not a layout pass or setSelection. */
                @Override
                public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                    if (scrollState != SCROLL_STATE_IDLE && totalCount > 0 && first + visibleCount >= totalCount) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    private void autoLoadMore() {
        if (state != RefreshState.None || !autoLoadMore || noMoreData || listener == null) {
            return;
        }
        if (!loadMoreWhenContentNotFull && !content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            return;
        }
        setState(RefreshState.Loading);
        listener.onLoadMore(this);
    }

    /**
     * This stub intercepts only a downward pull from the content's top; the library also lets a
     * pull up at the content's end reveal the footer and load more.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None && listener != null
                && ev.getY() - downY > touchSlop && !content.canScrollVertically(-1);
    }

    /** The header follows half the finger's way down. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (listener == null || (state != RefreshState.None && state != RefreshState.PullDownToRefresh
                && state != RefreshState.ReleaseToRefresh)) {
            return false;
        }
        int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
        if (action == MotionEvent.ACTION_MOVE) {
            setHeaderHeight(pulled);
            setState(pulled >= headerHeight ? RefreshState.ReleaseToRefresh
                    : pulled > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean refresh = action == MotionEvent.ACTION_UP && pulled >= headerHeight;
            setHeaderHeight(refresh ? headerHeight : 0);
            setState(refresh ? RefreshState.Refreshing : RefreshState.None);
            if (refresh) {
                listener.onRefresh(this);
            }
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        View view = header.getView();
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /** The footer shows while loading more and while there is no more data. */
    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (old != newState) {
            header.onStateChanged(this, old, newState);
            footer.onStateChanged(this, old, newState);
        }
        footer.getView().setVisibility(newState == RefreshState.Loading || noMoreData ? VISIBLE : GONE);
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        // In this stub the colours reach only the header, because RefreshFooter here has no
        // setPrimaryColors; the library applies them to the footer as well.
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            // In this stub the header collapses at once; the library animates it closed after
            // finishRefresh.
            setHeaderHeight(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        setState(state == RefreshState.Loading ? RefreshState.None : state);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        footer.setNoMoreData(true);
        return finishLoadMore();
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        footer.setNoMoreData(false);
        setState(state);
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
