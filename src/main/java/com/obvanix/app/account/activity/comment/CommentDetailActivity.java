/*
 * Shows one user's comment on a source. It reads the source id, source type and user id from the
 * extras, posts them to the comment-detail URL, and fills a user header, a teacher section and a
 * course section from the CommentDetail reply. An error response closes the screen, and a network
 * failure shows a retry page that repeats the same request. The teacher section is hidden when
 * there is no teacher score or the source type is 2; the course section is hidden when there is no
 * source id. Tags arrive as comma-separated strings and are shown as disabled chips in a
 * FlowLayout.
 */
package com.obvanix.app.account.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CommentDetail;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.FlowLayout;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.RatingColorView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的评价详情
 */
public class CommentDetailActivity extends AppBaseActivity {
    private int sourceType;
    private String sourceId;
    private String userId;

    @BindView(R.id.comment_tv_content_tea)//老师评价
    public TextView mTvTeaCon;
    @BindView(R.id.comment_rating_tea)
    public RatingColorView mRtTeaCon;
    @BindView(R.id.fl_tags_tea) //老师
    public FlowLayout flTea;
    @BindView(R.id.ll_tea)
    public LinearLayout mLlTeacher;

    @BindView(R.id.comment_tv_content_course)//课程评价
    public TextView mTvCourseCon;
    @BindView(R.id.comment_rating_con)
    public RatingColorView mRtCourseCon;
    @BindView(R.id.fl_tags_con)//课程标签
    public FlowLayout flCon;
    @BindView(R.id.ll_con)
    public LinearLayout mLlCon;

    @BindView(R.id.comment_iv_head)
    public CircleImageView mIvHead;
    @BindView(R.id.coom_tv_user_name)
    public TextView mTvName;
    @BindView(R.id.comment_tv_time)
    public TextView mTvTime;
    @BindView(R.id.loading)
    public LoadingEmptyView mEmptyLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_detail);
        ButterKnife.bind(this);
        setTitle("评价详情");
        // Requires extras to be present. The keys match those CommenListActivity puts in its
        // bundle: "source_Id", "source_Type" and "user_id".
        sourceId = getIntent().getExtras().getString("source_Id");
        sourceType = getIntent().getExtras().getInt("source_Type");
        userId = getIntent().getExtras().getString("user_id");
        // Runs after ButterKnife.bind so the bound views exist when a callback fills them.
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("source_id", sourceId);
        map.put("source_type", sourceType + "");
        map.put("target_id", userId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_comm_detail, map, new NetListener<CommentDetail>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CommentDetail>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CommentDetail response) {
                // The reply can come back after the activity is destroyed; the views are then left
                // untouched.
                if (!isDestroyed())
                    initView(response);
            }

            @Override
            public void onError(int code, String msg) {
                // Any server error code closes the screen without showing a message.
                finish();
            }

            @Override
            public void onFail() {
                super.onFail();
                if (!isDestroyed())
                    mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            // Retrying repeats the request with the same source id, type and user
                            // id read in onCreate.
                            initData();
                        }
                    });
            }
        });
    }

    private void initView(CommentDetail commentItemBean) {
        if (commentItemBean == null) return;
        // For an anonymous comment, the default icon and the fixed name "匿名" replace the author's
        // own avatar and nickname.
        if (commentItemBean.is_anonymous == 1) {
            mIvHead.setImageResource(R.drawable.default_icon);
            mTvName.setText("匿名");
        } else {
            // Adds an image-processing query that asks for an 80 by 80 resize; the default icon is
            // used as the placeholder.
            HttpBetter.applyShowImage(CommentDetailActivity.this, commentItemBean.avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, mIvHead);
            mTvName.setText(commentItemBean.nickname);
        }
        // The pattern writes the year, then the month and day without leading zeros, separated by
        // dots.
        mTvTime.setText(DateUtilsKt.getDateString(commentItemBean.create_time, "yyyy.M.d"));

        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anonymous authors can only be opened by themselves; anyone else gets a toast.
                // Otherwise the profile is opened with the user id from the intent, not the one in
                // the reply.
                if (commentItemBean.is_anonymous == 1 && !commentItemBean.user_id.equals(BaseApplication.getUserId_2())) {
                    ToastBetter.show("该用户评价已匿名", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(CommentDetailActivity.this, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(userId));
                startActivity(intent);
            }
        });

        //老师
        if (TextUtils.isEmpty(commentItemBean.score_teacher) || sourceType == 2) {//只评价课程也没有老师评价
            mLlTeacher.setVisibility(View.GONE);
            flTea.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(commentItemBean.content_teacher)) {
                mTvTeaCon.setVisibility(View.GONE);
            } else {
                mTvTeaCon.setVisibility(View.VISIBLE);
                mTvTeaCon.setText(commentItemBean.content_teacher);
            }
            // score_teacher must be an integer string, because parseInt throws on anything else.
            mRtTeaCon.setScore(Integer.parseInt(commentItemBean.score_teacher));
            // Clearing first keeps chips from being added twice if the view is filled again.
            flTea.removeAllViews();
            if (!TextUtils.isEmpty(commentItemBean.tag_teacher)) {
                // A value such as "a,b" becomes two chips, "a" and "b".
                List<String> tagTypes = GsonUtil.splitString(commentItemBean.tag_teacher, ",");//标签名称
                for (String tag : tagTypes) {
                    TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_comm_enable_item, flTea, (false));
                    item.setText(tag);
                    item.setSelected(false);
                    // Chips are unselected and disabled, so they can't be toggled on this screen.
                    item.setEnabled(false);
                    flTea.addView(item);
                }
                flTea.setVisibility(View.VISIBLE);
            } else {
                flTea.setVisibility(View.GONE);
            }
            mLlTeacher.setVisibility(View.VISIBLE);

        }
        //课程
        if (TextUtils.isEmpty(sourceId)) {
            mLlCon.setVisibility(View.GONE);
            flCon.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(commentItemBean.content)) {
                mTvCourseCon.setVisibility(View.GONE);
            } else {
                mTvCourseCon.setText(commentItemBean.content);
            }
            // The course score must also parse as an integer.
            mRtCourseCon.setScore(Integer.parseInt(commentItemBean.score));
            // Cleared for the same reason as the teacher tags: a repeated fill must not add
            // duplicate chips.
            flCon.removeAllViews();
            if (!TextUtils.isEmpty(commentItemBean.tag)) {
                List<String> tagTypes = GsonUtil.splitString(commentItemBean.tag, ",");//标签名称
                for (String tag : tagTypes) {
                    TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_comm_enable_item, flCon, (false));
                    item.setText(tag);
                    item.setSelected(false);
                    item.setEnabled(false);
                    flCon.addView(item);
                }
                flCon.setVisibility(View.VISIBLE);
            } else {
                flCon.setVisibility(View.GONE);
            }
            mLlCon.setVisibility(View.VISIBLE);
        }
    }

}
