/*
 * Shows a dropdown popup listing ClassBean items and draws the entry at the current index as
 * selected. The constructor inflates and binds the layout, then attaches an adapter. showPopWindow
 * loads a list, records currentIndex and anchors the popup below a view. Each row reads
 * currentIndex at bind time to set its selected state; on click it reports a different position to
 * the ItemListener and dismisses the popup.
 */
package com.obvanix.app.account.activity.studyplan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.List;

public class OutLinePop extends PopupWindow {
    private final ItemListener itemListener;
    private final Activity context;
    @BindView(R.id.view_subject_recycler_view)
    RecyclerView recyclerView;
    MyAdapter adpterRecycler;
    /**
     * Index of the selected entry, set by showPopWindow and read by row binding and row clicks.
     */
    private int currentIndex;

    public OutLinePop(Activity context, ItemListener itemListener) {
        super(context);
        this.context = context;
        this.itemListener = itemListener;
        // initView must run first because ButterKnife.bind fills recyclerView, which
        // initRecyclerView then uses.
        initView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(context);
        recyclerView.setLayoutManager(manager);
        adpterRecycler = new MyAdapter(context);
        recyclerView.setAdapter(adpterRecycler);
    }

    private void initView() {
        View mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pop_outline, null);
        ButterKnife.bind( this, mMenuView);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup close it.
        setOutsideTouchable(true);
        update();
        // A non-null background is what lets PopupWindow dismiss on outside touches on older
        // Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed while still closing the popup.
                dismiss();
                return false;
            }
        });
    }

    public void showPopWindow(View parent, List<ClassBean> characterSubjects, int currentIndex) {
        adpterRecycler.notifyDataSetChanged(characterSubjects);
        recyclerView.scrollToPosition(currentIndex);
        this.currentIndex = currentIndex;

        ViewGroup.LayoutParams param = recyclerView.getLayoutParams();
        // The cast requires the RecyclerView's parent in view_pop_outline to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) param;
        // Six or more entries get a fixed 227 dp list that scrolls; five or fewer wrap their
        // content.
        if (characterSubjects.size() > 5) {
            layoutParams.height = BaseUtil.dip2px(227);
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        showAsDropDown(parent);
    }

    public class MyAdapter extends RecyclerAdapter {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected RecyclerView.ViewHolder createHolder(View v, int viewType) {
            return new ViewHolder(v);
        }

        @Override
        public int getResId(int viewType) {
            return R.layout.adapter_exam_subject_view;
        }

        @Override
        @SuppressLint("ResourceType")
        protected void executeHolder(Object holder, final Object obj, final int position) {
            ViewHolder hold = (ViewHolder) holder;
            ClassBean examSubject = (ClassBean) obj;
            // Falls back to the full title when short_title is null or empty; for example,
            // short_title "" with title "Unit 1" shows "Unit 1".
            String name="";
            if(TextUtils.isEmpty(examSubject.short_title)){
                name =examSubject.title;
            }else{
                name =  examSubject.short_title;
            }
            hold.textName.setText(name);
            // The selector lives under drawable, which the ResourceType suppression above covers;
            // it colours the text by the selected state set below.
            ColorStateList colorStateList=ContextCompat.getColorStateList(context,R.drawable.tv_vip_subject_select_color);
            hold.textName.setTextColor(colorStateList);
            hold.textName.setSelected(position == currentIndex);

            hold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected row only dismisses the popup; position is the
                    // value captured when the row was bound.
                    if (position != currentIndex) {
                        //点击切换
                        itemListener.onSelectItems( position);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public void notifyDataSetChanged(List list) {
            // Replaces the list held by the base adapter, then redraws every row.
            this.list = list;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_subject_text)
            TextView textName;


            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
