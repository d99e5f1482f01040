// Stand-in for com.smarteist.autoimageslider.SliderView (Android Image Slider), written for this
// project: the real library is not served here. A FrameLayout that shows the adapter's current
// page (the view its holder was created with, bound to the position) and, once auto cycling is
// started, moves to the next page every scroll time while it is attached to a window.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    /** The real library's AUTO_CYCLE_DIRECTION_LEFT; other values cycle to the right. */
    private static final int DIRECTION_LEFT = 1;

    @SuppressWarnings("rawtypes")
    private SliderViewAdapter mAdapter;
    private SliderViewAdapter.ViewHolder mViewHolder;
    private int mCurrentPosition;
    private int mScrollTimeInSec = 2;
    private boolean mAutoCycle;
    private int mAutoCycleDirection;

    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAutoCycle) {
                return;
            }
            if (mAdapter != null && mAdapter.getCount() > 0) {
                final int count = mAdapter.getCount();
                mCurrentPosition = mAutoCycleDirection == DIRECTION_LEFT
                        ? (mCurrentPosition - 1 + count) % count
                        : (mCurrentPosition + 1) % count;
                showCurrentPage();
            }
            // View.postDelayed holds the task while the view is detached.
            postDelayed(this, mScrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the first page of the new adapter. */
    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        removeAllViews();
        mAdapter = adapter;
        mViewHolder = null;
        mCurrentPosition = 0;
        showCurrentPage();
    }

    public void setScrollTimeInSec(int time) {
        mScrollTimeInSec = time;
    }

    public boolean isAutoCycle() {
        return mAutoCycle;
    }

    public void setAutoCycle(boolean autoCycle) {
        mAutoCycle = autoCycle;
    }

    public void setAutoCycleDirection(int direction) {
        mAutoCycleDirection = direction;
    }

    public void startAutoCycle() {
        removeCallbacks(mCycleRunnable);
        postDelayed(mCycleRunnable, mScrollTimeInSec * 1000L);
    }

    @SuppressWarnings("unchecked")
    private void showCurrentPage() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        if (mViewHolder == null) {
            // One holder is rebound for every page, unlike the real view, which keeps its pages in
            // a pager.
            mViewHolder = mAdapter.onCreateViewHolder(this);
            addView(mViewHolder.itemView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mAdapter.onBindViewHolder(mViewHolder, mCurrentPosition);
    }
}
