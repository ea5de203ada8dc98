/*
 * Shows a profile card for one user in a live room and lets the viewer act on that user.
 * getInstance stores the inputs in the arguments and onCreate reads them back. onViewCreated fills
 * the card from that copy and then asks the server for a fresh one, which redraws the card when it
 * arrives. Taps open a ranking or profile screen, put an @ mention into the chat, post a report
 * over HTTP, or send a ban or unban message through BaseApplication; option and confirmation
 * dialogs are kept in fields so they can be dismissed or replaced.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.rank.RankIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.send.RoomUserBanned;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The fixed buttons wired in initView come to onClick here, while every item inside the option
 * dialogs goes to permissionClick instead.
 */
public class UserInfoDialog extends BetterDialogFragment implements View.OnClickListener {
    public static final String TAG = "UserInfoDialog";
    private CircleImageView civHead;
    private TextView tvManager, mTvName, tvAddress;
    private LinearLayout tvUserHome;
    private LinearLayout tvUserHome2;
    private UserInfoView mineTvName;
    private ImageView imJubao;

    private View mainView;

    private LivingListener livingListener;

    private boolean bAnchor; // 是否是老师
    private boolean bMyAnchor; // 是老师看自己
    private boolean bMyMananger; // 是管理员
    /**
     * Sent as room_id with every report posted by sendReport.
     */
    private String room_id;
    /**
     * Chooses video_type "livevideo" rather than "live" in every analytics event, and hides the @
     * reply button in initView.
     */
    private boolean isRetry;

    private TextView tvSubject;
    private TextView tvListenTime;
    private TextView tvSubjects;
    private TextView tvPaperCount;

    private LinearLayout llFuction;

    /**
     * User as passed in the arguments; onViewCreated reads it once, while the user field below
     * holds the copy that refresh replaces.
     */
    private UserInfo userInfo;


    /**
     * Missing keys read back as false or null, so the dialog must be built through getInstance:
     * initData dereferences user.id at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.upgrade_dialog);
        if (getArguments() != null) {
            bAnchor = getArguments().getBoolean("bAnchor");
            bMyAnchor = getArguments().getBoolean("bMyAnchor");
            bMyMananger = getArguments().getBoolean("bMyManager");
            isRetry = getArguments().getBoolean("isRetry");
            room_id = getArguments().getString("room_id");
            userInfo = (UserInfo) getArguments().getSerializable("userInfo");
        }
    }

    /**
     * Every input goes into the arguments Bundle so it is restored if the fragment is recreated;
     * these keys must stay identical to the ones onCreate reads, including "bMyManager" for the
     * bMyMananger field.
     */
    public static UserInfoDialog getInstance(UserInfo userInfo, boolean bAnchor, boolean bMyAnchor, boolean bManager, String room_id, boolean isRetry) {
        UserInfoDialog mUserInfoDialog = new UserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bAnchor", bAnchor);
        bundle.putBoolean("bMyAnchor", bMyAnchor);
        bundle.putBoolean("bMyManager", bManager);
        bundle.putString("room_id", room_id);
        bundle.putBoolean("isRetry", isRetry);
        bundle.putSerializable("userInfo", userInfo);
        mUserInfoDialog.setArguments(bundle);
        return mUserInfoDialog;
    }

    /**
     * initView must run before initData, which writes into the views it finds and creates
     * permissionClick; refresh comes last so the server copy overwrites the argument copy.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(mainView);
        initData(userInfo);
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width leaves a 52 dp margin across the screen, e.g. if dip2px gives 156 px on a 1080
            // px screen the dialog is 924 px wide, with height wrapping the content.
            int width = BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(52.0F);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mainView because onViewCreated passes this root to initView.
        mainView = inflater.inflate(R.layout.dialog_user_info, container, true);
        return mainView;
    }

    /**
     * User currently shown: the argument copy at first, then the server copy set by refresh; every
     * click handler reads this field.
     */
    private UserInfo user;
    /**
     * True only when user.is_banned is 1, false for any other value; it decides between the ban
     * and unban branch under tv_gan.
     */
    private boolean is_banned;

    /**
     * Runs twice, once with the argument copy and once from refresh, and each pass redoes
     * visibility, texts, click listeners, permissionClick and the avatar request.
     */
    private void initData(UserInfo userInfo) {
        user = userInfo;
        // On your own card the action row is hidden; on another user's card it is shown and the
        // second home entry is hidden.
        if (TextUtils.equals(user.id, BaseApplication.getUserId_2())) {
            llFuction.setVisibility(View.GONE);
        } else {
            tvUserHome2.setVisibility(View.GONE);
            llFuction.setVisibility(View.VISIBLE);
        }
        // Your own card with bMyAnchor hides both home entries and the divider; your own card
        // without it (action row just hidden) shows the second home entry and divider instead.
        if (TextUtils.equals(BaseApplication.getUserId_2(), user.id) && bMyAnchor) {
            tvUserHome.setVisibility(View.GONE);
            tvUserHome2.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else if (llFuction.getVisibility() == View.GONE) {
            tvUserHome2.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }
        if (user.is_banned == 1) {
            is_banned = true;

        } else {
            is_banned = false;
        }
        // This check compares against getLoginInfo().user_id rather than getUserId_2(). For other
        // users the button reads 举报 (report) with its icon unless bMyAnchor, when it reads 管理
        // (manage) without the icon; on your own card it is hidden.
        if (!TextUtils.equals(user.id, BaseApplication.getLoginInfo().user_id)) {
            tvManager.setVisibility(View.VISIBLE);
            if (!bMyAnchor) {
                imJubao.setVisibility(View.VISIBLE);
                tvManager.setText("举报");
            } else {
                imJubao.setVisibility(View.GONE);
                tvManager.setText("管理");

            }
        } else {
            tvManager.setVisibility(View.GONE);
        }
        // The rank part goes through getRank and a colored font tag rendered by Html.fromHtml,
        // e.g. count 120 with rank "-1" shows 刷题总量 120道 then (暂未上榜) in color.
        String tetePapers = "刷题总量 " + user.question_count + "道 <font color='#00b861'>(" + getRank(user.answer_rank) + ")</font>";
        // learn_duration must hold a decimal number: Long.parseLong throws NumberFormatException
        // otherwise, before BaseUtil.getDuration formats the value.
        tvListenTime.setText(Html.fromHtml("听课时长" + BaseUtil.getDuration(Long.parseLong(user.learn_duration)) + " <font color='#00b861'>(" + getRank(user.learn_rank) + ")</font>"));
        tvPaperCount.setText(Html.fromHtml(tetePapers));
        // A null or empty profession shows the fallback 神秘职业 instead.
        tvSubject.setText(TextUtils.isEmpty(user.profession) ? "神秘职业" : user.profession);
        StringBuilder sb = new StringBuilder();
        // Each name is followed by 、, so names Math and Physics build Math、Physics、 and the
        // trailing mark is cut further down.
        for (Subject subject : user.recent_learn_subject) {
            sb.append(subject.name + "、");
        }
        // Logs the tap, then opens the overall ranking rather than the daily one, since isToday is
        // false.
        tvListenTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("video_type", isRetry ? "livevideo" : "live");
                UmengStatistic.onEventMap("play_userwindow_classcharts_btn", map);
                Intent intent = new Intent(getContext(), RankIndexActivity.class);
                // 1:听课时长，2：刷题总量
                intent.putExtra("rank_type", 1);
                intent.putExtra("isToday", false);
                getContext().startActivity(intent);
            }
        });
        // Same flow as the listening-time row but opens ranking type 2.
        tvPaperCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> map = new HashMap<>();
                map.put("video_type", isRetry ? "livevideo" : "live");
                UmengStatistic.onEventMap("play_userwindow_testcharts_btn", map);
                Intent intent = new Intent(getContext(), RankIndexActivity.class);
                // 1:听课时长，2：刷题总量
                intent.putExtra("rank_type", 2);
                intent.putExtra("isToday", false);
                getContext().startActivity(intent);
            }
        });
        String subjects = sb.toString();
        // An empty builder means no recent subjects, so the placeholder text is shown instead of a
        // list.
        if (subjects.length() > 0) {
            subjects = subjects.substring(0, subjects.length() - 1);
            tvSubjects.setText(subjects);
        } else {
            tvSubjects.setText("从不听课的神级选手");
        }
        // One listener serves both option layouts, so it must exist before the manage button is
        // tapped; any id not matched below is treated as a report reason.
        permissionClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_cancle_dialog) {
                    dialogUp.dismiss();
                } else if (view.getId() == R.id.tv_report) {
                    dialogUp.dismiss();
                    dialogUp = null;

                    if (!bMyAnchor && bAnchor) {
                        dialogUp = new DialogUp(getActivity());
                        View reportView = View.inflate(getActivity(), R.layout.dialog_report, null);
                        dialogUp.setContentView(reportView);
                        reportView.findViewById(R.id.tv_hate).setOnClickListener(permissionClick);
                        reportView.findViewById(R.id.tv_pornographic).setOnClickListener(permissionClick);
                        reportView.findViewById(R.id.tv_zhengzhi).setOnClickListener(permissionClick);
                        reportView.findViewById(R.id.tv_zhapian).setOnClickListener(permissionClick);
                        reportView.findViewById(R.id.tv_cancle_dialog).setOnClickListener(permissionClick);
                        dialogUp.show();
                    } else {
                        if (null != bannedDialog) {
                            bannedDialog.dismiss();
                            bannedDialog = null;
                        }
                        bannedDialog = new DialogCenter(getActivity(),
                                2, "确定举报此人吗？",
                                new String[]{"取消", "确定"}, true,
                                new OnDialogListener() {
                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();

                                    }

                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        // Confirming closes the profile card before the report is
                                        // posted.
                                        UserInfoDialog.this.dismiss();
                                        sendReport("举报直播间用户");
                                    }
                                });
                    }
                } else if (view.getId() == R.id.tv_gan) {
                    // Ban toggle: is_banned picks both the confirmation text and the _m route set
                    // on the RoomUserBanned message.
                    dialogUp.dismiss();

                    // user.id is converted with BaseUtil.strToInt for the message payload; the
                    // message is built now but only sent when a confirmation is accepted.
                    final RoomUserBanned roomUserBanned = new RoomUserBanned(BaseUtil.strToInt(user.id));
                    if (!is_banned) {
                        if (null != bannedDialog) {
                            bannedDialog.dismiss();
                            bannedDialog = null;
                        }
                        bannedDialog = new DialogCenter(getActivity(),
                                2, "确定将此人禁言吗？",
                                new String[]{"取消", "确定"}, true,
                                new OnDialogListener() {
                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();

                                    }

                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        UserInfoDialog.this.dismiss();
                                        // The route is set only on confirmation, then the message
                                        // is sent through BaseApplication's sendObjectMessage.
                                        roomUserBanned._m = "/v1/room.userBanned";
                                        BaseApplication.getInstance().sendObjectMessage(roomUserBanned);
                                    }
                                });
                    } else {
                        if (null != bannedDialog) {
                            bannedDialog.dismiss();
                            bannedDialog = null;
                        }
                        bannedDialog = new DialogCenter(getActivity(),
                                2, "确定解除此人的禁言吗？",
                                new String[]{"取消", "确定"}, true,
                                new OnDialogListener() {
                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();

                                    }

                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        UserInfoDialog.this.dismiss();
                                        // Same message object, sent with the unban route instead.
                                        roomUserBanned._m = "/v1/room.userUnBanned";
                                        BaseApplication.getInstance().sendObjectMessage(roomUserBanned);
                                    }
                                });
                    }
                } else if (view.getId() == R.id.tv_cancle_user_manager_dialog) {
                    dialogUp.dismiss();
                } else {
                    // Reaching here means a reason item from dialog_report (tv_hate,
                    // tv_pornographic, tv_zhengzhi, tv_zhapian); its trimmed label becomes the
                    // report content, so those items must be TextViews for this cast.
                    String reportContent = ((TextView) view).getText().toString().trim();
                    sendReport(reportContent);
                    dialogUp.dismiss();
                }
            }
        };
        mTvName.setText(user.nickname);
        mineTvName.setData(user.id, "", user.gender, user.level, user.medal_url);
        // A null or empty city shows the fallback 火星美友.
        tvAddress.setText(TextUtils.isEmpty(user.city_name) ? "火星美友" : user.city_name);
        // 头像请求
        HttpBetter.applyShowImage(this, user.avatar_url + "?x-oss-process=image/resize,m_mfit,h_270,w_270", R.drawable.default_icon, civHead);
    }

    /**
     * Maps a rank string to display text: "-1" gives 暂未上榜 (not ranked), and anything else is
     * prefixed, e.g. "5" gives 排名5.
     */
    private String getRank(String s) {
        if ("-1".equals(s)) {
            return "暂未上榜";
        }
        return "排名" + s;
    }

    /**
     * Divider shown and hidden together with tvUserHome2 in initData.
     */
    private View vLine;

    /**
     * Looks up the views in the root kept by onCreateView and routes the fixed buttons to onClick;
     * the reply button is only a local because only its listener and visibility are set.
     */
    private void initView(View mainView) {
        imJubao = mainView.findViewById(R.id.im_jubao_bnt);
        tvManager = mainView.findViewById(R.id.tv_manager_user_info_dialog);
        mineTvName = (UserInfoView) mainView.findViewById(R.id.mine_tv_name);
        mTvName = (TextView) mainView.findViewById(R.id.tv_name);
        tvAddress = (TextView) mainView.findViewById(R.id.tv_address_user_info_dialog);
        vLine = mainView.findViewById(R.id.view_line_fuction);
        TextView tvReply = (TextView) mainView.findViewById(R.id.tv_reply_user_info_dialog);
        tvUserHome = (LinearLayout) mainView.findViewById(R.id.tv_user_home_user_info_dialog);
        tvUserHome2 = (LinearLayout) mainView.findViewById(R.id.tv_user_home_user_info_dialog2);
        llFuction = mainView.findViewById(R.id.ll_fuction_user_info_dialog);
        civHead = (CircleImageView) mainView.findViewById(R.id.civ_head_user_info_dialog);

        tvListenTime = (TextView) mainView.findViewById(R.id.tv_listen_time);
        tvSubject = (TextView) mainView.findViewById(R.id.tv_subject);
        tvSubjects = (TextView) mainView.findViewById(R.id.tv_subjects);
        tvPaperCount = (TextView) mainView.findViewById(R.id.tv_paper_count);

        tvManager.setOnClickListener(this);
        civHead.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvUserHome.setOnClickListener(this);
        tvUserHome2.setOnClickListener(this);

        if (isRetry) {
            tvReply.setVisibility(View.GONE);
        } else {
            tvReply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Option dialog on screen, holding either the reason list (dialog_report) or the manager menu
     * (dialog_user_manager); permissionClick dismisses it.
     */
    private DialogUp dialogUp;
    /**
     * Confirmation dialog for a report, ban or unban; any earlier one is dismissed and cleared
     * before a new one is assigned.
     */
    private DialogCenter bannedDialog;

    private View.OnClickListener permissionClick;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Three outcomes: bAnchor opens the reason list, bMyAnchor or bMyMananger opens the
            // manager menu, and any other viewer gets a fixed-text report confirmation.
            case R.id.tv_manager_user_info_dialog:
                if (bAnchor) {
                    dialogUp = new DialogUp(getActivity());
                    View reportView = View.inflate(getActivity(), R.layout.dialog_report, null);
                    dialogUp.setContentView(reportView);
                    reportView.findViewById(R.id.tv_hate).setOnClickListener(permissionClick);
                    reportView.findViewById(R.id.tv_pornographic).setOnClickListener(permissionClick);
                    reportView.findViewById(R.id.tv_zhengzhi).setOnClickListener(permissionClick);
                    reportView.findViewById(R.id.tv_zhapian).setOnClickListener(permissionClick);
                    reportView.findViewById(R.id.tv_cancle_dialog).setOnClickListener(permissionClick);
                    dialogUp.show();
                } else {
                    if (bMyAnchor || bMyMananger) {
                        dialogUp = new DialogUp(getActivity());
                        View reportView = View.inflate(getActivity(), R.layout.dialog_user_manager, null);
                        dialogUp.setContentView(reportView);
                        reportView.findViewById(R.id.tv_report).setOnClickListener(permissionClick);
                        reportView.findViewById(R.id.tv_gan).setOnClickListener(permissionClick);
                        reportView.findViewById(R.id.tv_cancle_user_manager_dialog).setOnClickListener(permissionClick);
                        dialogUp.show();
                    } else {
                        if (null != bannedDialog) {
                            bannedDialog.dismiss();
                            bannedDialog = null;
                        }
                        bannedDialog = new DialogCenter(getActivity(),
                                2, "确定举报此人吗？",
                                new String[]{"取消", "确定"}, true,
                                new OnDialogListener() {
                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();

                                    }

                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        sendReport("举报直播间用户");
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_user_home_user_info_dialog2:
                // Logs a tap on the second home entry, then opens the profile and closes the card.
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("video_type", isRetry ? "livevideo" : "live");
                UmengStatistic.onEventMap("play_userwindow_userpage_btn", map2);
                enterUserInfoActivity();
                dismiss();
                break;
            // No break: after logging the photo tap, control falls into the home-entry case, so
            // tapping the avatar also opens the profile and closes the card.
            case R.id.civ_head_user_info_dialog:
                HashMap<String, String> map = new HashMap<>();
                map.put("video_type", isRetry ? "livevideo" : "live");
                UmengStatistic.onEventMap("play_userwindow_photo_btn", map);
            case R.id.tv_user_home_user_info_dialog:
                enterUserInfoActivity();
                dismiss();
                break;
            case R.id.tv_reply_user_info_dialog:
                HashMap<String, String> m = new HashMap<>();
                m.put("video_type", isRetry ? "livevideo" : "live");
                UmengStatistic.onEventMap("play_userwindow_at_btn", m);

                // Puts @nickname into the chat input through livingListener, so setListener must
                // have been called before this tap.
                livingListener.beditMessage("@" + user.nickname);
                dismiss();
                break;
        }
    }

    /**
     * Passes the user id as a string and passes bAnchor as isCurRoom.
     */
    public void enterUserInfoActivity() {
        Intent i = new Intent(getActivity(), UserInfoActivity.class);
        i.putExtra("id", String.valueOf(user.id));
        i.putExtra("isCurRoom", bAnchor);
        getActivity().startActivity(i);
    }

    /**
     * 举报
     */
    private void sendReport(final String reportString) {
        // Logged-out users are sent to the login screen and nothing is posted.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(getActivity());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns a null room_id into the text "null".
        params.put("room_id", "" + room_id);
        params.put("report_id", "" + user.id);
        params.put("content", reportString);

        // Posts to url_feedback_report with the response parsed as NetGsonBean<String>; the only
        // visible outcome is a success or failure toast.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_feedback_report, params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String data) {
                ToastBetter.show("举报用户成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(int state, String message) {
                ToastBetter.show("举报用户失败", Toast.LENGTH_SHORT);
            }
        });

    }


    /**
     * Fetches the latest profile by target_id; on success it replaces user and reruns initData,
     * and this code reacts to nothing else, so the argument copy stays on the card otherwise.
     */
    private void refresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_id", "" + user.id);
        BetterHttpService.Companion.getInstance()
                .postGetData(R.string.url_getUserInfoById, params, new NetListener<UserInfo>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<UserInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        user = userInfo;
                        initData(user);
                    }

                });
    }

    /**
     * Supplies the chat callback that the @ reply button uses.
     */
    public void setListener(LivingListener searchCacheListener) {
        this.livingListener = searchCacheListener;
    }

}
