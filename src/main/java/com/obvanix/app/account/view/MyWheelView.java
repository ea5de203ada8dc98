package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvanix.app.account.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel over a list of strings. While it turns, OnSelectListener.selecting reports each item that
 * passes the middle; when it comes to rest, endSelect reports the chosen one. setDefault turns it
 * without telling the listener.
 */
public class MyWheelView extends WheelView {
    private List<String> data = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private boolean quiet;

    public MyWheelView(Context context) {
        super(context);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return MyWheelView.this.data.size();
            }

            @Override
            public String getItem(int index) {
                return MyWheelView.this.data.get(index);
            }

            @Override
            public int getMaximumLength() {
                int max = 0;
                for (String s : MyWheelView.this.data) {
                    max = Math.max(max, s == null ? 0 : s.length());
                }
                return max;
            }
        });
    }

    /** Swaps in new items; the selection stays where it was, or moves to the last item. */
    public void refreshData(List<String> data) {
        quiet = true;
        setData(data);
        quiet = false;
    }

    /** Index of the item in the middle. */
    public int getSelected() {
        return getCurrentItem();
    }

    private String getSelectedText() {
        int index = getCurrentItem();
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    public void setDefault(int index) {
        quiet = true;
        setCurrentItem(index);
        quiet = false;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onItemChanged(int oldValue, int newValue) {
        if (!quiet && onSelectListener != null) {
            onSelectListener.selecting(newValue, getSelectedText());
        }
    }

    @Override
    protected void onScrollingFinished() {
        if (onSelectListener != null) {
            onSelectListener.endSelect(getSelected(), getSelectedText());
        }
    }

    /** Reports the wheel's selection by index and text. */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
