/*
 * Shows a dropdown list of exam subjects below a given view. The constructor inflates the layout
 * and binds its views through ButterKnife, then attaches a QueVipSubjectAdapter with the given
 * text colour; showPopWindow refreshes that adapter with a list, scrolls to a selected entry and
 * sets the list height before showing.
 */
package com.obvanix.app.account.question.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.QueVipSubjectAdapter;
import com.obvanix.app.account.question.bean.QueVipSubjectBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;

import java.util.List;

/**
 * 会员试卷
 * - 考试科目的弹窗
 */
public class QueVipSubjectPop extends PopupWindow {

    private final Context context;
    @BindView(R.id.view_subject_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_subject_ll_bottom)
    LinearLayout layoutBottom;

    QueVipSubjectAdapter adpterRecycler;
    int textColor;

    /**
     * initView must run first, since the binding it performs sets the recyclerView field that
     * initRecyclerView uses.
     */
    public QueVipSubjectPop(Context context, int textColor) {
        super(context);
        this.context = context;
        this.textColor = textColor;
        initView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper managerWrapper = new LinearLayoutManagerWrapper(context);
        recyclerView.setLayoutManager(managerWrapper);
        adpterRecycler = new QueVipSubjectAdapter(context, textColor);
        recyclerView.setAdapter(adpterRecycler);
    }


    private void initView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pop_exam_subject, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        // The window takes focus and dismisses on touches outside it, as well as on touches to its
        // content.
        this.setOutsideTouchable(true);
        this.update();
        //设置空背景
        setBackgroundDrawable(new BitmapDrawable());
        //触摸内容区域时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                dismiss();
                return false;
            }
        });
        // The bottom bar of this layout is hidden in this popup.
        layoutBottom.setVisibility(View.GONE);
    }

    public void showPopWindow(View attachAsView, List<QueVipSubjectBean> datas) {
        adpterRecycler.notifyDataSetChanged(datas);
        // Scrolls to each selected entry in turn, so the last selected one is where the list ends
        // up.
        for (QueVipSubjectBean data : datas) {
            if (data.isSelect)
                recyclerView.scrollToPosition(datas.indexOf(data));
        }
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // More than five entries caps the list at 227dp so it scrolls; five or fewer wrap their
        // content. The params object is changed in place before showing.
        if (datas.size() > 5) {
            linearParams.height = BaseUtil.dip2px(227);
        } else {
            linearParams.height = ActionBar.LayoutParams.WRAP_CONTENT;
        }
        this.showAsDropDown(attachAsView);
    }

}
