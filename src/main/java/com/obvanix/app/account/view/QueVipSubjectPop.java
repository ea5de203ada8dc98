/*
 * A drop-down popup that lists subjects in a RecyclerView. The constructor first inflates the
 * layout and binds its views, then builds the adapter; this order matters because recyclerView
 * stays null until ButterKnife binds it. showPopWindow passes the list to the adapter, scrolls to
 * the selected subject, caps the list height and anchors the popup below the given view.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.QueVipSubjectAdapter;
import com.obvanix.app.account.question.bean.QueVipSubjectBean;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class QueVipSubjectPop extends PopupWindow {

    private final Context context;
    QueVipSubjectAdapter adpterRecycler;
    @BindView(R.id.view_subject_ll_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.view_subject_recycler_view)
    RecyclerView recyclerView;
    /**
     * Not used by the popup itself; it is only handed to the adapter.
     */
    int textColor;
    public QueVipSubjectPop(Context context, int textColor) {
        super(context);
        this.context = context;
        this.textColor = textColor;
        initView();
        initRecyclerView();
    }
    private void initRecyclerView() {
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(context);
        //设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置adapter
        adpterRecycler = new QueVipSubjectAdapter(context,textColor);
        recyclerView.setAdapter(adpterRecycler);
    }

    private void initView(){
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_pop_exam_subject, null);
        // Fills layoutBottom and recyclerView. The rest of initView and initRecyclerView rely on
        // them.
        ButterKnife.bind(this,view);
        // 设置PopupWindow的View
        this.setContentView(view);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // 设置背景，使点击外部可关闭
        BitmapDrawable dw = new BitmapDrawable();
        this.setBackgroundDrawable(dw);
        // Any touch on the content view dismisses the popup. Returning false leaves the event
        // unconsumed, so the view's normal touch handling still runs.
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        layoutBottom.setVisibility(View.GONE);
    }

    /**
     * 显示弹窗，并滚动到选中的科目
     */
    public void showPopWindow(View widget, List<QueVipSubjectBean> list) {
        adpterRecycler.notifyDataSetChanged(list);
        // Every selected bean triggers a scroll, so with several selected the last one wins.
        // indexOf returns the first equal element in the list.
        for (QueVipSubjectBean bean : list) {
            if(bean.isSelect){
                int index=list.indexOf(bean);
                recyclerView.scrollToPosition(index);
            }
        }

        // The cast assumes the RecyclerView's parent is a RelativeLayout. With 6 subjects the list
        // is fixed at 227dp; with 5 or fewer it wraps its content.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if(list.size()>5){
            params.height=BaseUtil.dip2px(227);
        }else{
            params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        showAsDropDown(widget);

    }

}
