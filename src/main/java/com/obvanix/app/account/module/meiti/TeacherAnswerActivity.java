/*
 * Shows the teachers passed in the launching intent as a vertical list with avatar, name and
 * WeChat id, and opens a WxAddView dialog for a teacher who has a WeChat id. onCreate reads the
 * list, hands it to TeacherAdapter, and either shows an empty message in the LoadingEmptyView or
 * hides that view. The adapter supplies the row layout, builds a TeacherViewHolder per row and
 * fills it in executeHolder. There, the add button's listener copies the teacher into a
 * TeacherInfoBean for the dialog.
 */
package com.obvanix.app.account.module.meiti;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.TeacherBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.WxAddView;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.List;

public class TeacherAnswerActivity extends AppBaseActivity {

    private List<TeacherBean> teachers;
     private LoadingEmptyView mEmptyLoading;

    private RecyclerView mRecyclerView;
    private TeacherAdapter adapter;


    /**
     * Reassigned on each add-button tap, so it refers only to the most recent dialog view.
     */
    protected WxAddView wxAddView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_answer);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEmptyLoading = findViewById(R.id.empty_loading);

        // Unchecked cast of the serializable extra under the key classTeachers; the caller has to
        // put a List of TeacherBean there.
        teachers = (List<TeacherBean>) getIntent().getSerializableExtra("classTeachers");

        setTitle("老师答疑");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // The adapter gets the list before the empty check, so an empty list still leaves the
        // adapter attached, with no rows.
        adapter.notifyDataSetChanged(teachers);

        // An empty list keeps the LoadingEmptyView up with its empty message; otherwise that view
        // is hidden so the list shows.
        if(teachers.isEmpty()){
            mEmptyLoading.showEmptyPage("暂无答疑老师哦");
        }else {
            mEmptyLoading.setVisibility(View.GONE);
        }

    }




    class TeacherAdapter extends RecyclerAdapter {

        public TeacherAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getResId(int viewType) {
            return R.layout.item_teacher_answer;
        }

        @Override
        protected RecyclerView.ViewHolder createHolder(View itemView, int type) {
            return new TeacherViewHolder(itemView);
        }

        /**
         * Called per row with the holder from createHolder and that row's TeacherBean; both casts
         * rely on this adapter holding only TeacherBean items.
         */
        @Override
        protected void executeHolder(Object holder, Object itemData, int position) {
            final TeacherViewHolder teacherViewHolder = (TeacherViewHolder) holder;
            final TeacherBean teacherBean = (TeacherBean) itemData;
            HttpBetter.applyShowImage(context, teacherBean.avatar_url, R.drawable.default_icon, teacherViewHolder.mIvHead);
            teacherViewHolder.mTvName.setText(teacherBean.nickname);
            // A null or empty wechat_no hides the add button and shows placeholder text. Both
            // branches set the button's visibility because RecyclerView reuses holders across
            // rows.
            if (teacherBean.wechat_no != null && !teacherBean.wechat_no.isEmpty()) {
                teacherViewHolder.mTvAddWx.setVisibility(View.VISIBLE);
                teacherViewHolder.mTvWx.setText("微信：" + teacherBean.wechat_no);
            } else {
                teacherViewHolder.mTvWx.setText("暂无微信号");
                teacherViewHolder.mTvAddWx.setVisibility(View.GONE);
            }

            teacherViewHolder.mViewLine.setVisibility(View.VISIBLE);


            // The listener is set on every row, but it can only fire where the button is visible,
            // that is, for a teacher with a WeChat id.
            teacherViewHolder.mTvAddWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeacherInfoBean teacherInfoBean = new TeacherInfoBean();
                    teacherInfoBean.avatar_url=teacherBean.avatar_url;
                    teacherInfoBean.wechat_no=teacherBean.wechat_no;
                    teacherInfoBean.nickname=teacherBean.nickname;
                    teacherInfoBean.intro=teacherBean.intro;

                    wxAddView = new WxAddView(TeacherAnswerActivity.this, true);
                    wxAddView.initWxCard(teacherInfoBean);
                    wxAddView.openDialog(teacherInfoBean);
                }
            });
        }

        /**
         * Looks up the five child views once per inflated row, so binding a row does not search
         * the view tree again.
         */
        class TeacherViewHolder extends RecyclerView.ViewHolder {


            public ImageView mIvHead;

            public TextView mTvName;

            public TextView mTvWx;

            public TextView mTvAddWx;

            public View mViewLine;

            public TeacherViewHolder(@NonNull View itemView) {
                super(itemView);
                mIvHead = itemView.findViewById(R.id.iv_head);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvWx = itemView.findViewById(R.id.tv_wx);
                mTvAddWx = itemView.findViewById(R.id.tv_addwx);
                mViewLine = itemView.findViewById(R.id.view_line);
            }
        }
    }
}
