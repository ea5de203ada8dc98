/*
 * Shows a full-width dialog anchored to the bottom of the screen. Its two wheels pick a parent
 * subject and one of that parent's children from a List<AllSubjectsBean>. The constructor finds
 * the views. show(int, int) stores the starting indices, which a later inittimeWheelDialog call
 * reads, and also moves wheels that already exist. inittimeWheelDialog builds both adapters. After
 * that, turning the parent wheel rebuilds the child adapter from the new parent's children. OK
 * passes both positions to the ItemListener and then closes the dialog.
 */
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
 * Bottom dialog with two wheels: parentWheel lists first-level subjects and childWheel lists the
 * children of the chosen one. OK reports both indices as "parent#&&#child".
 */
public class SubjectWheelDialog extends Dialog implements View.OnClickListener {

    /** 一级科目 */
    private WheelView parentWheel;
    /** 二级科目 */
    private WheelView childWheel;

    /** 确定按钮 */
    private TextView tvOk;

    /**
     * Starting positions for the two wheels. They are written only by show(int, int) and read only
     * by inittimeWheelDialog.
     */
    private int parentIndex;
    private int childIndex;

    public SubjectWheelDialog(Context context, int theme) {
        super(context, theme);

        Window window = getWindow();
        // 让Dialog填充屏幕
        window.getDecorView().setPadding(0, 0, 0, 0);

        // MATCH_PARENT width with WRAP_CONTENT height, together with the zero decor padding above,
        // stretches the dialog edge to edge at its natural height.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Dialog显示在屏幕下方
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);

        setContentView(R.layout.dialog_subject);
        // Tapping outside the dialog does not close it, so OK is the in-dialog way to finish.
        setCanceledOnTouchOutside(false);

        // Must run before inittimeWheelDialog, which uses parentWheel, childWheel and tvOk directly.
        findViewById();
    }

    /**
     * The layout ids hour and min are reused here as the parent wheel and the child wheel.
     */
    private void findViewById() {
        parentWheel = (WheelView) findViewById(R.id.hour);
        childWheel = (WheelView) findViewById(R.id.min);
        tvOk = (TextView) findViewById(R.id.tv_ok);
    }
    private Iterator<Map.Entry<String, List<PSubject>>> iter;

    /**
     * The list must be non-empty and parentIndex must be in range, because list.get(parentIndex) is
     * read directly. The indices come from the last show(int, int) call and are 0 before it.
     */
    public void inittimeWheelDialog(final List<AllSubjectsBean> list, ItemListener listener){

        parentWheel.TEXT_SIZE = 16;
        parentWheel.setVisibleItems(3);
        parentWheel.setCyclic(false);
        parentWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // This reads the child list of the parent that is now current. Each
                // AllSubjectsBean therefore needs a non-null child list, because the adapter below
                // calls size() on it.
                final List<Subject> child = list.get(parentWheel.getCurrentItem()).child;
                // The child wheel goes back to its first entry each time the parent changes, so a
                // position from the previous parent's list is not reused.
                childWheel.setCurrentItem(0);
                childWheel.setAdapter(new WheelAdapter() {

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
                        // The width limit is half the screen width minus 40dp.
                        return    BaseUtil.getScreenWidth()/2 - BaseUtil.dip2px(40);
                    }
                });
            }
        });
        // The parent adapter is set after the change listener is registered. The child adapter
        // below is still built explicitly from parentIndex, so the first child list does not
        // depend on a change event firing.
        parentWheel.setAdapter(new WheelAdapter() {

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
        parentWheel.setCurrentItem(parentIndex);

        childWheel.TEXT_SIZE = 15;
        childWheel.setVisibleItems(3);
        childWheel.setCyclic(false);
        // parentIndex must be a valid position in list, and childIndex on the next wheel should be
        // valid within this parent's child list.
        final List<Subject> listSubjects = list.get(parentIndex).child;
        childWheel.setAdapter(new WheelAdapter() {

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
                return 0;
            }
        });
        childWheel.setCurrentItem(childIndex);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // For example, the third parent and first child give "2#&&#0". The listener has to
                // split on "#&&#".
                listener.onSelectItems(parentWheel.getCurrentItem()+ "#&&#" +childWheel.getCurrentItem());
                dismiss();
            }
        });

    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Pads values below 10 with a leading zero. For example, 7 gives "07" and 12 gives "12".
     */
    private String getStr(int index) {
        if (index < 10) {
            return "0" + index;
        } else {
            return "" + index;
        }
    }

    /**
     * The null checks let this run before the views exist. The stored indices still reach a later
     * inittimeWheelDialog call.
     */
    public void show(int parent, int child) {
        this.parentIndex = parent;
        this.childIndex = child;
        if(parentWheel!=null) {
            parentWheel.setCurrentItem(parent);
        }

        if(childWheel!=null) {
            childWheel.setCurrentItem(child);
        }
        show();
    }
}
