// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): the classic text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A 60dp row whose text tells how far the pull is, when loading runs, and when there is no more. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final TextView mTitle;
    private boolean mFinished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        // Only a text line is built here, while the library's footer also shows an arrow and a
        // progress icon beside it.
        mTitle = new TextView(context);
        mTitle.setTextColor(0xff666666);
        mTitle.setText("上拉加载更多");
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This stub ignores the style argument, unlike the library's ClassicsFooter, which keeps the
     * style it is given.
     */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // Translate, the only style: the row moves with the content
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        mFinished = finished;
        mTitle.setText(finished ? "没有更多数据了" : "上拉加载更多");
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (mFinished) {
            return;
        }
        switch (newState) {
            case PullToUpLoad:
                mTitle.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                mTitle.setText("释放立即加载");
                break;
            case Loading:
                mTitle.setText("正在加载...");
                break;
            case None:
                if (oldState == RefreshState.Loading) {
                    mTitle.setText("加载完成");
                }
                break;
            default:
                break;
        }
    }
}
