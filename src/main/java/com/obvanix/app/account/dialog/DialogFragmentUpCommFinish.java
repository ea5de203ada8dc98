/*
 * Bottom-sheet dialog that shows a review the user has already submitted. It has a teacher section
 * and a course section, and the course section holds a content part and an app part, each with a
 * score, optional text and read-only tag chips. getInstance packs the ids into arguments, onCreate
 * reads them back, and onCreateView binds the views and hides sections whose ids are empty.
 * onActivityCreated then starts the request, and its success callback fills the views through
 * initView, while an error or failure dismisses the dialog. The ids read in onCreate feed both the
 * request parameters and the section visibility.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CommentDetail;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.view.FlowLayout;
import com.obvanix.app.account.view.RatingColorView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogFragmentUpCommFinish extends BetterDialogFragment {

    /**
     * View references bound in onCreateView and filled by initView; they stay null until
     * onCreateView runs, which comes before the request started in onActivityCreated.
     */
    public LinearLayout mLlTeacher;
    public RatingColorView mRtTeaCon;
    public TextView mTvTeaCon;
    public FlowLayout flTea;
    public LinearLayout mLlCon;
    public RatingColorView mRtCourseCon;
    public TextView mTvCourseCon;
    public FlowLayout flCon;
    public LinearLayout mLlApp;
    public RatingColorView mRtCourseApp;
    public TextView mTvCourseApp;
    public FlowLayout flApp;

    /**
     * Copied from the arguments in onCreate: an empty teacherId hides the teacher section before
     * data arrives, and an empty sourceId hides the course parts both before and after the
     * response.
     */
    private String sourceId;
    private int sourceType;
    private String userId;
    private String teacherId;


    /**
     * Stores the ids in the arguments Bundle so they come back with the fragment when it is
     * recreated; note teacherId comes before userId in the parameter list.
     */
    public static DialogFragmentUpCommFinish getInstance(String sourceId, int sourceType, String teacherId, String userId) {
        DialogFragmentUpCommFinish fragment = new DialogFragmentUpCommFinish();
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        bundle.putInt("sourceType", sourceType);
        bundle.putString("userId", userId);
        bundle.putString("teacherId", teacherId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title style and theme
        // to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Without arguments every id stays null and sourceType stays 0, so both sections start
        // hidden and the request carries null ids.
        if (getArguments() != null) {
            sourceId = getArguments().getString("sourceId");
            sourceType = getArguments().getInt("sourceType");
            userId = getArguments().getString("userId");
            teacherId = getArguments().getString("teacherId");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null when the fragment is not shown as a dialog, so the window is
        // only adjusted when one exists.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full width, height wrapped to content, anchored to the bottom edge, with window
            // animations taken from the up_dialog style.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.up_dialog);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of colour 0 is fully transparent, so it replaces the default dialog
        // window background and only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Back is acted on for ACTION_DOWN only and is consumed; dismissAllowingStateLoss avoids
        // an exception if the activity has already saved its state, and the matching ACTION_UP
        // returns false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
        // The throwaway LinearLayout parent lets the root's layout attributes become LinearLayout
        // params, while attachToRoot false leaves the view unattached so the fragment can return
        // it.
        View view = getLayoutInflater().inflate(R.layout.fragment_dialog_comm_finish, new LinearLayout(getContext()), false);
        ((TextView)view.findViewById(R.id.toolbar_title)).setText("我的评价");
        mLlTeacher = view.findViewById(R.id.ll_tea);
        mTvTeaCon = view.findViewById(R.id.comment_tv_content_tea);
        mRtTeaCon = view.findViewById(R.id.comment_rating_tea);
        flTea = view.findViewById(R.id.fl_tags_tea);
        mLlCon = view.findViewById(R.id.ll_con);
        mTvCourseCon = view.findViewById(R.id.comment_tv_content_course);
        mRtCourseCon = view.findViewById(R.id.comment_rating_con);
        flCon = view.findViewById(R.id.fl_tags_con);
        mLlApp = view.findViewById(R.id.ll_app);
        mTvCourseApp = view.findViewById(R.id.comment_tv_content_app);
        mRtCourseApp = view.findViewById(R.id.comment_rating_app);
        flApp = view.findViewById(R.id.fl_tags_app);
        // Hides sections from the arguments alone so they are not shown while the request is in
        // flight; initView sets visibility again from the response.
        if(TextUtils.isEmpty(teacherId)){
            mLlTeacher.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(sourceId)){
            mRtCourseApp.setVisibility(View.GONE);
            mRtCourseCon.setVisibility(View.GONE);
        }
        ImageView iv_go_back = view.findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    /**
     * Builds the POST parameters for the review detail, for example sourceType 6 is sent as "3"
     * and sourceType 2 as "2"; the result arrives later through the listener.
     */
    private void initData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("source_id",sourceId);
        map.put("source_type",sourceType == 6 ? "3" : sourceType+"");
        map.put("target_id", userId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_comm_detail,map,new NetListener<CommentDetail>() {
            @NotNull
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type
                // NetGsonBean<CommentDetail> at runtime, which the network layer uses to parse the
                // body.
                return new TypeToken<NetGsonBean<CommentDetail>>(){}.getType();
            }

            @Override
            public void onSuccess(CommentDetail commentDetail) {
                // The response can arrive after the screen has closed, so views are only filled
                // while the host activity is still alive.
                if (!BaseUtil.isDestroyed(mActivity)){
                    initView(commentDetail);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors and failures close the dialog instead of leaving it with placeholder
                // sections.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail() {
                super.onFail();
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Fills both sections from the response. Scores go through Integer.parseInt, so score_teacher
     * must be empty or decimal integer text, and score and score_app must be integer text whenever
     * sourceId is set.
     */
    private void initView(CommentDetail commentDetail){
        // The teacher section shows only for a non-zero score: "" or "0" hides it, while "4"
        // passes 4 to setScore and makes the section visible, even when an empty teacherId hid it
        // earlier.
        if(TextUtils.isEmpty(commentDetail.score_teacher) || Integer.parseInt(commentDetail.score_teacher) == 0){
            mLlTeacher.setVisibility(View.GONE);
        }else {
            if(TextUtils.isEmpty(commentDetail.content_teacher)){
                mTvTeaCon.setVisibility(View.GONE);
            }else {
                mTvTeaCon.setVisibility(View.VISIBLE);
                mTvTeaCon.setText(commentDetail.content_teacher);
            }
            mRtTeaCon.setScore(Integer.parseInt(commentDetail.score_teacher));
            // Clearing first keeps chips from piling up if initView runs again on the same views.
            flTea.removeAllViews();
            if(!TextUtils.isEmpty(commentDetail.tag_teacher)){
                // One chip is made per entry that splitString returns for the comma-separated
                // string; each is inflated with the FlowLayout as parent for its params, then
                // added explicitly.
                List<String> list = GsonUtil.splitString(commentDetail.tag_teacher,",");
                for (String tag : list) {
                    TextView tv_tag = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_comm_enable_item, flTea, false);
                    tv_tag.setText(tag);
                    // Unselected and disabled, the chips show as read-only labels and do not
                    // respond to taps.
                    tv_tag.setSelected(false);
                    tv_tag.setEnabled(false);
                    flTea.addView(tv_tag);
                }
                if(list != null && list.size() > 0){
                    flTea.setVisibility(View.VISIBLE);
                }else {
                    flTea.setVisibility(View.GONE);
                }
            }else {
                flTea.setVisibility(View.GONE);
            }
            mLlTeacher.setVisibility(View.VISIBLE);
        }
        // The course parts depend on sourceId from the arguments, not on the response; with an id,
        // both the content and app parts end up visible.
        if(TextUtils.isEmpty(sourceId)){
            mLlCon.setVisibility(View.GONE);
            mLlApp.setVisibility(View.GONE);
        }else {
            if(TextUtils.isEmpty(commentDetail.content)){
                mTvCourseCon.setVisibility(View.GONE);
            }else {
                mTvCourseCon.setText(commentDetail.content);
            }
            if(TextUtils.isEmpty(commentDetail.content_app)){
                mTvCourseApp.setVisibility(View.GONE);
            }else {
                mTvCourseApp.setText(commentDetail.content_app);
            }
            mRtCourseCon.setScore(Integer.parseInt(commentDetail.score));
            mRtCourseApp.setScore(Integer.parseInt(commentDetail.score_app));
            // The content tags and app tags are built with the same chip steps as the teacher
            // tags, each area cleared first.
            flCon.removeAllViews();
            if(!TextUtils.isEmpty(commentDetail.tag)){
                List<String> list = GsonUtil.splitString(commentDetail.tag, ",");
                for (String tag : list) {
                    TextView tv_tag = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_comm_enable_item, flCon, false);
                    tv_tag.setText(tag);
                    tv_tag.setSelected(false);
                    tv_tag.setEnabled(false);
                    flCon.addView(tv_tag);
                }
                if (list != null && list.size() > 0) {
                    flCon.setVisibility(View.VISIBLE);
                } else {
                    flCon.setVisibility(View.GONE);
                }
                flCon.setVisibility(View.VISIBLE);
            }else {
                flCon.setVisibility(View.GONE);
            }

            flApp.removeAllViews();
            if(!TextUtils.isEmpty(commentDetail.tag_app)){
                List<String> list = GsonUtil.splitString(commentDetail.tag_app, ",");
                for (String tag : list) {
                    TextView tv_tag = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_comm_enable_item, flApp, false);
                    tv_tag.setText(tag);
                    tv_tag.setSelected(false);
                    tv_tag.setEnabled(false);
                    flApp.addView(tv_tag);
                }
                if (list != null && list.size() > 0) {
                    flApp.setVisibility(View.VISIBLE);
                } else {
                    flApp.setVisibility(View.GONE);
                }
                flApp.setVisibility(View.VISIBLE);
            }else {
                flApp.setVisibility(View.GONE);
            }
            mLlApp.setVisibility(View.VISIBLE);
            mLlCon.setVisibility(View.VISIBLE);
        }
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Show bookkeeping: each call to show resets these flags and stores the commit id, which is -1
     * until the first show.
     */
    boolean mShownByMe;
    boolean mViewDestroyed;
    boolean mDismissed;
    int mBackStackId = -1;
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mDismissed = false;
        mShownByMe = true;
        if (!this.isAdded()) {
            transaction.add(this, tag);
            mBackStackId = transaction.commitAllowingStateLoss();
        }else {
            mBackStackId = transaction.commitAllowingStateLoss();
        }
        mViewDestroyed = false;
        return mBackStackId;
    }
}
