/*
 * Shows a drop-down popup that lists subjects, marks the one matching the application's current
 * subject id, and switches subject when another row is tapped. The constructor inflates and binds
 * the popup's layout, then attaches a RecyclerView adapter. showPopWindow flags the current
 * subject, hands the list to the adapter, sizes the list and anchors the popup below a view.
 * Selection lives in each item's isSelect flag, which showPopWindow, the row click handler and
 * clearSelect all share; tapping the bottom bar opens the full subjects screen instead.
 */
package com.obvanix.app.account.module.selfstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.mine.AllPopSubjectsActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.SubjectMenuBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.List;

public class SelfStudyMenuPop extends PopupWindow {


    @BindView(R.id.view_subject_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_subject_ll_bottom)
    LinearLayout layoutBottom;


    private final Activity context;

    /**
     * initView must run before initRecyclerView, because recyclerView is only assigned when the
     * layout is bound inside initView.
     */
    public SelfStudyMenuPop(Activity contextt) {
        super(contextt);
        this.context = contextt;
        initView();
        initRecyclerView();

    }

    MyAdapter adpterRecycler;

    private void initRecyclerView() {
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adpterRecycler = new MyAdapter(context);
        recyclerView.setAdapter(adpterRecycler);
    }

    private void initView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_pop_selfstudy_subject_menu, null);
        // Binding fills recyclerView and layoutBottom, and hooks the bottom bar's click to
        // onViewClicked.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it; the empty
        // drawable set below gives the popup a background.
        setFocusable(true);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setOutsideTouchable(true);
        update();
        BitmapDrawable dw = new BitmapDrawable();
        setBackgroundDrawable(dw);
        // Dismisses the popup when a touch reaches the root view itself; returning false leaves
        // the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SelfStudyMenuPop.this.dismiss();
                return false;
            }
        });
    }

    @OnClick(R.id.view_subject_ll_bottom)
    public void onViewClicked() {
        dismiss();
        // The popup closes first, then the full subject list screen is started from the owning
        // activity.
        context.startActivity(new Intent(context, AllPopSubjectsActivity.class));
    }

    public void showPopWindow(View view, List<SubjectMenuBean.infor> inforList) {
        // Defaults to 0 when no item matches; with several matches the last one wins. For example,
        // ids [a, b, c] with current subject b give position 1.
        int position = 0;
        for (int i = 0; i < inforList.size(); i++) {
            // Items are flagged in place, so the caller's list objects carry the selection into
            // the adapter; flags already true on other items are not reset here.
            if (BaseApplication.getInstance().getSubjectId().equals(inforList.get(i).id)) {
                inforList.get(i).setSelect(true);
                position = i;
            }
        }
        for (SubjectMenuBean.infor bean : inforList) {
            if (BaseApplication.getInstance().getSubjectId().equals(bean.id)) {
                bean.setSelect(true);
            }
        }

        adpterRecycler.notifyDataSetChanged(inforList);
        // Scrolling to the current subject keeps it in view when the list height is capped below.
        recyclerView.scrollToPosition(position);

        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();

        // More than five items caps the list at 227dp so that it scrolls: 6 items get 227dp, while
        // 5 wrap their content. The params object is edited in place before the popup is shown.
        if (inforList.size() > 5) {
            linearLayoutParams.height = BaseUtil.dip2px(227);
        } else {
            linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        showAsDropDown(view);
    }

    /**
     * Adapter over SubjectMenuBean.infor items; every row uses the same layout, and each item's
     * selected flag drives its text color.
     */
    public class MyAdapter extends RecyclerAdapter {

        public MyAdapter(Context contextt) {
            super(contextt);
        }

        @Override
        protected RecyclerView.ViewHolder createHolder(View view, int position) {
            return new MyAdapter.ViewHolder(view);
        }

        @SuppressLint("ResourceType")
        @Override
        protected void executeHolder(Object holder, Object o, int position) {
            MyAdapter.ViewHolder viewHolder = (MyAdapter.ViewHolder) holder;
            final SubjectMenuBean.infor subjectBean = (SubjectMenuBean.infor) o;

            viewHolder.textName.setText(subjectBean.name);
            // The color state list picks the text color from the selected state that the next line
            // sets.
            viewHolder.textName.setTextColor(ContextCompat.getColorStateList(context, R.drawable.tv_vip_subject_select_color));
            viewHolder.textName.setSelected(subjectBean.isSelect);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected row clears every flag, marks this row, stores its id
                    // and name as the application's subject, starts MainActivity and closes the
                    // popup. Tapping the row that is already selected only closes the popup.
                    if (!subjectBean.isSelect) {
                        clearSelect();
                        subjectBean.isSelect = true;
                        BaseApplication.getInstance().setSubject(subjectBean.id, subjectBean.name,true);
                        context.startActivity(new Intent(context, MainActivity.class));
                        dismiss();
                    } else {
                        dismiss();
                    }
                }
            });
        }

        public void clearSelect() {
            // Returns without change when no list has been supplied yet.
            if (list == null) return;
            for (int i = 0; i < list.size(); i++) {
                ((SubjectMenuBean.infor) list.get(i)).isSelect = false;
            }
        }

        @Override
        public void notifyDataSetChanged(List listt) {
            this.list = listt;
            notifyDataSetChanged();
        }

        @Override
        public int getResId(int position) {
            return R.layout.adapter_exam_subject_view;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_subject_text)
            TextView textName;

            public ViewHolder(View convertView) {
                super(convertView);
                // Fills textName through the row holder's binding class.
                ButterKnife.bind(this, convertView);
            }

        }
    }
}
