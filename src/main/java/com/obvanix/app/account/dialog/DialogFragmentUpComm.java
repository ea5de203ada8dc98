/*
 * A bottom dialog that gathers a score, tags and text for a teacher, a course and the app, and
 * posts them as one comment. If hasComment is set, it instead loads the user's earlier comment and
 * shows it read-only. getInstance packs the arguments into a Bundle, onCreate reads them back, and
 * onCreateView picks one of two layouts and wires the buttons. onActivityCreated then either
 * fetches the shared tag config into BaseApplication and closes, or loads data. The three
 * MyRatingBarLayout views report score and open changes back through ScoreLeverCallBack, which
 * resizes the scroll area in the short layout and sets the upload button's selected state.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CommTagApiBean;
import com.obvanix.app.account.bean.CommentDetail;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.MyRatingBarLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Implements ScoreLeverCallBack so that each of the three rating layouts, registered in
 * onCreateView, reports its changes to this one fragment.
 */
public class DialogFragmentUpComm extends BetterDialogFragment implements MyRatingBarLayout.ScoreLeverCallBack {

    /**
     * An empty teacherId hides the teacher block. An empty sourceId hides both the course and the
     * app blocks. The same empty checks also decide which completion checks run before upload.
     */
    private String teacherId;
    private String sourceId;//课程id
    private int sourceType;
    /**
     * Passed through BaseUtil.addTecName in onCreate when it is non-empty, then handed to the
     * teacher layout in iniData.
     */
    private String teacherName;
    private MyRatingBarLayout teaRbLayout, courseRbLayout, netRbLayout;
    private TextView topTextView;
    private ScrollView mScrollView;
    LinearLayout.LayoutParams layoutParams;
    /**
     * Counts the visible rating blocks. It is reset in onCreateView to 3, minus 1 without a
     * teacherId and minus 2 without a sourceId. For example, both ids set gives 3, and no
     * teacherId gives 2. Only the short layout uses it, to size the scroll area.
     */
    private int itemLength = 3;
    private TextView btnCommUpload;
    private CheckBox isNoName;
    /**
     * True picks the long layout and turns off every scroll-height change in the callbacks below.
     */
    private boolean isLong = false;
    /**
     * True makes iniData load the existing comment. It is also set after a successful upload.
     */
    private boolean hasComment = false;
    private TextView hintTextView, finishTextView;

    /**
     * These three flags are set by the show override at the end of this class.
     */
    boolean mDismissed;
    boolean mShownByMe;
    boolean mViewDestroyed;

    /**
     * Called after the base onDismiss. This runs for every way the dialog closes here: the close
     * icon, the finish text, a successful upload, and missing tags.
     */
    private onDisListener disListener;

    /**
     * Six-argument factory. No finishToast is put into the Bundle, so onCreate reads null and the
     * finish text stays hidden.
     */
    public static DialogFragmentUpComm getInstance(boolean isLong, String sourceID, int sourceType, String teacherId, String teacherName, boolean hasComment) {
        DialogFragmentUpComm fragmentUpComm = new DialogFragmentUpComm();
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceID);
        bundle.putInt("sourceType", sourceType);
        bundle.putString("teacherId", teacherId);
        bundle.putString("teacherName", teacherName);
        bundle.putBoolean("isLong", isLong);
        bundle.putBoolean("hasComment", hasComment);
        fragmentUpComm.setArguments(bundle);
        return fragmentUpComm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for it to take effect.
        // The dialog gets no title bar and the Holo light minimum-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        if (getArguments() != null) {
            sourceId = getArguments().getString("sourceId");
            sourceType = getArguments().getInt("sourceType");
            teacherId = getArguments().getString("teacherId");
            teacherName = getArguments().getString("teacherName");
            // addTecName is applied only to a non-empty name, so a null or empty name is left as
            // it is.
            if (!TextUtils.isEmpty(teacherName)) {
                teacherName = BaseUtil.addTecName(teacherName);
            }
            isLong = getArguments().getBoolean("isLong", false);
            hasComment = getArguments().getBoolean("hasComment", false);
            // Present only when the seven-argument getInstance built this fragment.
            finishToast = getArguments().getString("finishToast");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (disListener != null) {
            disListener.onDismiss();
        }
    }

    public void setOnDisListener(onDisListener disListener) {
        this.disListener = disListener;
    }

    public interface onDisListener {
        void onDismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//重要，不设置这个就无法影藏边框
        View view;
        if (isLong) {
            view = getLayoutInflater().inflate(R.layout.fragment_dialog_long_comm, new LinearLayout(getContext()), false);
        } else {
            view = getLayoutInflater().inflate(R.layout.fragment_dialog_comm, new LinearLayout(getContext()), false);
        }

        teaRbLayout = (MyRatingBarLayout) view.findViewById(R.id.rb_tea_comment);
        courseRbLayout = (MyRatingBarLayout) view.findViewById(R.id.rb_course_comment);
        netRbLayout = (MyRatingBarLayout) view.findViewById(R.id.rb_feel_comment);
        topTextView = (TextView) view.findViewById(R.id.tv_dialog_title);
        // Only the short layout gets its title set here. The long layout keeps the title from its
        // XML.
        if (!isLong) {
            topTextView.setText("我来评价");
        }
        hintTextView = (TextView) view.findViewById(R.id.tv_comm_hint);
        finishTextView = (TextView) view.findViewById(R.id.tv_toastinfo);
        mScrollView = (ScrollView) view.findViewById(R.id.myscroll_view);
        teaRbLayout.setOnSelectListener(this);
        courseRbLayout.setOnSelectListener(this);
        netRbLayout.setOnSelectListener(this);

        // Reset on every onCreateView so that a recreated view does not subtract from an already
        // reduced count.
        itemLength = 3;
        if (TextUtils.isEmpty(teacherId)) {
            itemLength--;
            teaRbLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(sourceId)) {
            courseRbLayout.setVisibility(View.GONE);
            netRbLayout.setVisibility(View.GONE);
            itemLength = itemLength - 2;
        }
        // In the short layout the scroll area starts at 50dp per visible block. For example, with
        // both ids set it is 150dp, and without a teacherId it is 100dp.
        if (isLong == false) {
            layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
            layoutParams.height = BaseUtil.dip2px(itemLength * 50);
            mScrollView.setLayoutParams(layoutParams);
        }

        btnCommUpload = (TextView) view.findViewById(R.id.btn_comm_upload);
        isNoName = (CheckBox) view.findViewById(R.id.is_no_name);
        // Swaps the hint text when the anonymous box is toggled.
        isNoName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hintTextView.setText("您的评价会以匿名的形式展现");
                } else {
                    hintTextView.setText("您的评价会让我们做的更好");
                }
            }
        });

        ImageView btnClose = (ImageView) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        finishTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // Upload runs only after checkDataIsOkAndToast passes. Course and app fields are always
        // read from their layouts, even when hidden. Teacher fields are added only if the teacher
        // block is visible.
        btnCommUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkDataIsOkAndToast()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("source_type", "" + sourceType);
                    map.put("source_id", "" + sourceId);
                    map.put("content", courseRbLayout.getContent());
                    map.put("score", "" + courseRbLayout.getScore());
                    map.put("tag", courseRbLayout.getTags());
                    if (teaRbLayout.getVisibility() == View.VISIBLE) {
                        map.put("content_teacher", teaRbLayout.getContent());
                        map.put("score_teacher", "" + teaRbLayout.getScore());
                        map.put("tag_teacher", teaRbLayout.getTags());
                    }
                    map.put("content_app", netRbLayout.getContent());
                    map.put("score_app", "" + netRbLayout.getScore());
                    map.put("tag_app", netRbLayout.getTags());
                    // Anonymity is sent as "1" or "0". Device model, OS release and network type
                    // go along with the comment, and source is always 2.
                    map.put("is_anonymous", isNoName.isChecked() ? "1" : "0");
                    map.put("net_type", "" + BaseUtil.getNetworkType());
                    map.put("mobile_type", "" + Build.MODEL);
                    map.put("mobile_version", "" + Build.VERSION.RELEASE);
                    map.put("source", "" + 2);
                    // The response is parsed as NetGsonBean<String>, as given by needType. Only
                    // onSuccess is overridden, so a failed request leaves the dialog open and
                    // unchanged.
                    BetterHttpService.Companion.getInstance().postGetData(R.string.url_comment_add, map, new NetListener<String>() {

                        @Override
                        public void onSuccess(String result) {
                            // The CommStatueEvent with status 2 is posted before the dialog
                            // closes. The later view changes still act on the held view
                            // references, switching the layouts to read-only and hiding the upload
                            // controls.
                            hasComment = true;
                            EventBus.getDefault().post(new CommStatueEvent(sourceId, sourceType, 2));
                            dismissAllowingStateLoss();
                            teaRbLayout.changeStatue(false);
                            courseRbLayout.changeStatue(false);
                            netRbLayout.changeStatue(false);
                            btnCommUpload.setVisibility(View.GONE);
                            isNoName.setVisibility(View.GONE);
                            topTextView.setText("我的评价");
                            hintTextView.setVisibility(View.GONE);
                            ToastBetter.show("感谢评价，我们会更加努力~", Toast.LENGTH_SHORT);
                        }

                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<String>>() {
                            }.getType();
                        }
                    });
                }
            }
        });
        // The finish text is shown only in the long layout and only with a non-empty finishToast.
        // It must run after finishTextView is found above.
        if (!TextUtils.isEmpty(finishToast) && isLong) {
            setFinfishToast(finishToast);
        }
        return view;
    }

    /**
     * Silent check run after every score change. It selects the upload button only when every
     * visible block has a non-zero score. It does not check whether tags or text are complete.
     */
    private boolean checkDataIsOk() {
        if (teaRbLayout.getScore() == 0 && teaRbLayout.getVisibility() == View.VISIBLE) {
            btnCommUpload.setSelected(false);
            return false;
        }
        if (courseRbLayout.getScore() == 0 && courseRbLayout.getVisibility() == View.VISIBLE) {
            btnCommUpload.setSelected(false);
            return false;
        }
        if (netRbLayout.getScore() == 0 && netRbLayout.getVisibility() == View.VISIBLE) {
            btnCommUpload.setSelected(false);
            return false;
        }
        btnCommUpload.setSelected(true);
        return true;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. The
     * order is: all scores zero, then each visible block with a zero score, then each block's
     * completion, gated on the ids rather than on visibility. For example, a teacher score of 8
     * with a visible course block at 0 gives the course score toast.
     */
    private boolean checkDataIsOkAndToast() {
        // This first check ignores visibility, so one general message covers the case where
        // nothing has been scored.
        if (teaRbLayout.getScore() == 0 && courseRbLayout.getScore() == 0 && netRbLayout.getScore() == 0) {
            ToastBetter.show(getString(R.string.comm_all_score_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }
        if (teaRbLayout.getScore() == 0 && teaRbLayout.getVisibility() == View.VISIBLE) {
            ToastBetter.show(getString(R.string.comm_tea_score_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }
        if (courseRbLayout.getScore() == 0 && courseRbLayout.getVisibility() == View.VISIBLE) {
            ToastBetter.show(getString(R.string.comm_course_score_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }
        if (netRbLayout.getScore() == 0 && netRbLayout.getVisibility() == View.VISIBLE) {
            ToastBetter.show(getString(R.string.comm_app_score_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }

        if (!TextUtils.isEmpty(teacherId) && !teaRbLayout.checkCommIsFininsh()) {
            ToastBetter.show(getString(R.string.comm_tea_employ_notice), Toast.LENGTH_SHORT);
            // On incomplete content, the fragment reruns the score callback for that block with
            // half its score, so all layouts redraw and the short layout expands.
            OnChangLeverListener(1
                    , teaRbLayout.getScore() / 2);
            return false;
        }
        if (!TextUtils.isEmpty(sourceId) && !courseRbLayout.checkCommIsFininsh()) {
            ToastBetter.show(getString(R.string.comm_course_employ_notice), Toast.LENGTH_SHORT);
            OnChangLeverListener(2
                    , courseRbLayout.getScore() / 2);
            return false;
        }
        if (!TextUtils.isEmpty(sourceId) && !netRbLayout.checkCommIsFininsh()) {
            ToastBetter.show(getString(R.string.comm_app_employ_notice), Toast.LENGTH_SHORT);
            OnChangLeverListener(3
                    , netRbLayout.getScore() / 2);
            return false;
        }
        return true;
    }


    /**
     * Window size, gravity and animation are set in onStart because the dialog window exists by
     * then. The dialog is full width, wraps its height, and sits at the bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.up_dialog);
        }
        // Replays the score callback for the first block that has a score, trying teacher, then
        // course, then app. This restores the expanded height and redraw when the dialog starts
        // again.
        if (teaRbLayout.getScore() > 0) {
            OnChangLeverListener(1
                    , teaRbLayout.getScore() / 2);
        } else if (courseRbLayout.getScore() > 0) {
            OnChangLeverListener(2
                    , courseRbLayout.getScore() / 2);
        } else if (netRbLayout.getScore() > 0) {
            OnChangLeverListener(3
                    , netRbLayout.getScore() / 2);
        }

    }

    @Override
    public void OnChangTextListener(int type, boolean isFinished) {
    }

    /**
     * In the short layout, rd above 0 grows the scroll area only if it is below 200dp: to 255dp
     * when 3 blocks show, otherwise to 200dp. rd equal to 0 sets it to 180dp, and a negative rd
     * leaves the height alone. For example, with 2 blocks at 100dp and rd 4, the height becomes
     * 200dp. All three layouts then redraw with the given type and their own half score, and the
     * button state is rechecked.
     */
    @Override
    public void OnChangLeverListener(int type, float rd) {
        if (!isLong) {
            if (rd > 0) {
                layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                if (layoutParams.height < BaseUtil.dip2px(200)) {
                    if (itemLength == 3) {
                        layoutParams.height = BaseUtil.dip2px(itemLength * 85);
                    } else {
                        layoutParams.height = BaseUtil.dip2px(200);
                    }
                    mScrollView.setLayoutParams(layoutParams);
                }
            } else if (rd == 0) {
                layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                layoutParams.height = BaseUtil.dip2px(180);
                mScrollView.setLayoutParams(layoutParams);
            }
        }

        teaRbLayout.invalidateMyView(type, teaRbLayout.getScore() / 2);
        courseRbLayout.invalidateMyView(type, courseRbLayout.getScore() / 2);
        netRbLayout.invalidateMyView(type, netRbLayout.getScore() / 2);
        checkDataIsOk();
    }

    /**
     * Uses the same sizing rules as the score callback, with closing treated like a zero score and
     * set to 180dp. It does not redraw the layouts or recheck the button.
     */
    @Override
    public void OnChangOpenListener(boolean isOpened) {
        if (!isLong) {
            if (isOpened) {
                layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                if (layoutParams.height < BaseUtil.dip2px(200)) {
                    if (itemLength == 3) {
                        layoutParams.height = BaseUtil.dip2px(itemLength * 85);
                    } else {
                        layoutParams.height = BaseUtil.dip2px(200);
                    }
                    mScrollView.setLayoutParams(layoutParams);
                }
            } else {
                layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                layoutParams.height = BaseUtil.dip2px(180);
                mScrollView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without tags, the fetch is started asynchronously and the dialog closes at once. A later
        // open will find the tags only if this request succeeded.
        if (BaseApplication.commTags == null) {//如果第一次没有获取到，兜底
            initCommTags();
            dismissAllowingStateLoss();
        } else {
            iniData();
        }
    }

    /**
     * Sends a request with no parameters. On success it copies the tag list and many app-wide URLs
     * and switches into static BaseApplication fields, which other code shares. Only onSuccess is
     * overridden, so on failure those fields stay unchanged.
     */
    public void initCommTags() {
        HashMap<String, String> tagMap = new HashMap<>();
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_comment_tags, tagMap,
                new NetListener<CommTagApiBean>() {

                    @Override
                    public void onSuccess(CommTagApiBean commTagApiBean) {
                        BaseApplication.commTags = commTagApiBean.commentTags;
                        BaseApplication.appCodeUrl = commTagApiBean.appUrl;
                        BaseApplication.mock_pre_enter_interval = commTagApiBean.mock_pre_enter_interval;
                        BaseApplication.mock_after_enter_interval = commTagApiBean.mock_after_enter_interval;
                        BaseApplication.zikao_msg_url = commTagApiBean.zikao_msg_url;
                        BaseApplication.vip_medal_url = commTagApiBean.vip_medal_url;
                        BaseApplication.live_calendar_url = commTagApiBean.live_calendar_url;
                        BaseApplication.live_remind_url = commTagApiBean.live_remind_url;
                        BaseApplication.d11_config = commTagApiBean.d11_config;
                        BaseApplication.qa_unpost_books_url = commTagApiBean.qa_unpost_1_url;
                        BaseApplication.qa_unpost_ticket_url = commTagApiBean.qa_unpost_2_url;
                        BaseApplication.qa_ready_book_url = commTagApiBean.qa_stock_up_url;
                        BaseApplication.block_switch = commTagApiBean.block_switch;
                        BaseApplication.block_tips1 = commTagApiBean.block_tips1;
                        BaseApplication.block_tips2 = commTagApiBean.block_tips2;
                        BaseApplication.index_bg_img_url = commTagApiBean.index_icon_bg_url;
                        BaseApplication.index2_bg_img_url = commTagApiBean.index2_icon_bg_url;
                    }

                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<CommTagApiBean>>() {
                        }.getType();
                    }
                });
    }

    /**
     * Loads the detail only when hasComment is set, using the current user as target_id. The
     * teacher name is set right away, before any response arrives.
     */
    private void iniData() {
        if (hasComment) {
            HashMap<String, String> map = new HashMap<>();
            map.put("source_id", sourceId);
            map.put("source_type", "" + sourceType);
            map.put("target_id", BaseApplication.getUserId_2());
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_comm_detail, map,
                    new NetListener<CommentDetail>() {
                        @Override
                        public void onSuccess(CommentDetail commentDetail) {
                            if (commentDetail != null) {
                                // Tags are split on commas and scores are parsed with
                                // Float.valueOf. A score string that is not a number throws
                                // NumberFormatException inside this callback. The false argument
                                // is passed to all three layouts.
                                teaRbLayout.shownAllContent(GsonUtil.splitString(commentDetail.tag_teacher, ","), commentDetail.content_teacher, Float.valueOf(commentDetail.score_teacher), false);
                                courseRbLayout.shownAllContent(GsonUtil.splitString(commentDetail.tag, ","), commentDetail.content, Float.valueOf(commentDetail.score), false);
                                netRbLayout.shownAllContent(GsonUtil.splitString(commentDetail.tag_app, ","), commentDetail.content_app, Float.valueOf(commentDetail.score_app), false);
                                btnCommUpload.setVisibility(View.GONE);
                                // INVISIBLE keeps the anonymous box's space in the layout, unlike
                                // the GONE used after a successful upload.
                                isNoName.setVisibility(View.INVISIBLE);
                                topTextView.setText("我的评价");
                                hintTextView.setVisibility(View.GONE);
                            }
                        }

                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<CommentDetail>>() {
                            }.getType();
                        }
                    });
        }

        teaRbLayout.setTeacherName(teacherName);
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Read from the arguments in onCreate and shown by onCreateView through setFinfishToast.
     */
    private String finishToast;

    /**
     * Needs the view to exist, because finishTextView is assigned in onCreateView. Tapping the
     * shown text closes the dialog.
     */
    public void setFinfishToast(String msg) {
        finishTextView.setVisibility(View.VISIBLE);
        finishTextView.setText(msg);
    }

    /**
     * Same as the six-argument factory, plus finishToast, which appears only in the long layout.
     */
    public static DialogFragmentUpComm getInstance(boolean isLong, String sourceId, int sourceType, String teacherId, String teacherName, boolean hasComment, String finishToast) {
        DialogFragmentUpComm fragmentUpComm = new DialogFragmentUpComm();
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        bundle.putInt("sourceType", sourceType);
        bundle.putString("teacherId", teacherId);
        bundle.putString("teacherName", teacherName);
        bundle.putBoolean("isLong", isLong);
        bundle.putBoolean("hasComment", hasComment);
        bundle.putString("finishToast", finishToast);
        fragmentUpComm.setArguments(bundle);
        return fragmentUpComm;
    }

    /**
     * Holds the id returned by the last commitAllowingStateLoss in show, and -1 before any show.
     */
    int mBackStackId = -1;

    /**
     * Uses commitAllowingStateLoss, so showing after the host has saved its state does not throw
     * IllegalStateException. The fragment is added only if it is not already added. Otherwise the
     * transaction is committed as given, and the commit id is returned.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mDismissed = false;
        mShownByMe = true;
        if (!isAdded()) {
            transaction.add(this, tag);
            mBackStackId = transaction.commitAllowingStateLoss();
        } else {
            mBackStackId = transaction.commitAllowingStateLoss();
        }
        mViewDestroyed = false;
        return mBackStackId;
    }
}
