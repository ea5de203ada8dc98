package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.WheelAdapter;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnWheelChangedListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.WheelView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Bottom dialog with two wheels: hour lists first-level subjects and min lists the children of the
 * chosen one. OK reports both indices as "hour#&&#min".
 */
public class SubjectWheelDialog extends Dialog implements View.OnClickListener {

    /** 一级科目 */
    private WheelView hour;
    /** 二级科目 */
    private WheelView min;

    /** 确定按钮 */
    private TextView tvOk;

    private int hourIndex;
    private int minIndex;

    public SubjectWheelDialog(Context context, int theme) {
        super(context, theme);

        Window window = getWindow();
        // 让Dialog填充屏幕
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Dialog显示在屏幕下方
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);

        setContentView(R.layout.dialog_subject);
        // Touching outside does not close the dialog; the OK button dismisses it.
        setCanceledOnTouchOutside(false);

        // Must run before inittimeWheelDialog, which uses hour, min and tvOk directly.
        findViewById();
    }

    private void findViewById() {
        hour = (WheelView) findViewById(R.id.hour);
        min = (WheelView) findViewById(R.id.min);
        tvOk = (TextView) findViewById(R.id.tv_ok);
    }
    private Iterator<Map.Entry<String, List<PSubject>>> iter;

    /**
     * The list must be non-empty and hourIndex must be in range, because list.get(hourIndex) is
     * read directly. The indices come from the last show(int, int) call and are 0 before it.
     */
    public void inittimeWheelDialog(final List<AllSubjectsBean> list, ItemListener listener){

        hour.TEXT_SIZE = 16;
        hour.setVisibleItems(3);
        hour.setCyclic(false);
        // On every first-level change, the second wheel goes back to 0 and gets a fresh adapter
        // over the new parent's children.
        hour.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item, not newValue.
                final List<Subject> child = list.get(hour.getCurrentItem()).child;
                min.setCurrentItem(0);
                min.setAdapter(new WheelAdapter() {

                    @Override
                    public int getItemsCount() {
                        return child.size();
                    }

                    @Override
                    public String getItem(int index) {
                        return child.get(index).name;
                    }

                    @Override
                    public int getMaximumLength() {
                        // Half the screen minus 40dp. For example, a 1080px-wide screen at density
                        // 3 gives 540 - 120 = 420.
                        return    BaseUtil.getScreenWidth()/2 - BaseUtil.dip2px(40);
                    }
                });
            }
        });
        hour.setAdapter(new WheelAdapter() {

            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            public String getItem(int index) {
                return list.get(index).name;
            }

            @Override
            public int getMaximumLength() {
                return BaseUtil.getScreenWidth()/2;
            }
        });
        hour.setCurrentItem(hourIndex);

        min.TEXT_SIZE = 15;
        min.setVisibleItems(3);
        min.setCyclic(false);
        // A null child list for the starting parent throws when the adapter is sized.
        final List<Subject> listSubjects = list.get(hourIndex).child;
        min.setAdapter(new WheelAdapter() {

            @Override
            public int getItemsCount() {
                return listSubjects.size();
            }

            @Override
            public String getItem(int index) {
                return listSubjects.get(index).name;
            }

            @Override
            public int getMaximumLength() {
                // The adapter rebuilt in the change listener returns half the screen minus 40dp
                // instead of 0.
                return 0;
            }
        });
        min.setCurrentItem(minIndex);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // For example, the third parent and first child give "2#&&#0". The listener has to
                // split on "#&&#".
                listener.onSelectItems(hour.getCurrentItem()+ "#&&#" +min.getCurrentItem());
                dismiss();
            }
        });

    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    private String getStr(int index) {
        if (index < 10) {
            return "0" + index;
        } else {
            return "" + index;
        }
    }

    /**
     * Stores the indices so a later inittimeWheelDialog starts from them, and moves the wheels now
     * if they exist.
     */
    public void show(int theHour, int theMin) {
        this.hourIndex = theHour;
        this.minIndex = theMin;
        if(hour!=null) {
            hour.setCurrentItem(theHour);
        }

        if(min!=null) {
            min.setCurrentItem(theMin);
        }
        show();
    }
}
