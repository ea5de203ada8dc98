/*
 * Shows a chat conversation as a full-width dialog anchored to the bottom of the screen, with an
 * input bar that can send text, emoji, voice recordings and gallery images. The host passes a
 * Bundle to setData; initData reads the sender, receiver and group_type from it, sends an ImEnter
 * over the app's socket, and builds the list adapter over mChatInfos. initData uses the views that
 * initView finds, so onCreateDialog runs initView first and calls initData only when data is
 * already set; otherwise setData calls initData itself once the fragment is added. getImMsgList
 * pages older history over HTTP and puts it in front of the loaded rows, while sendChat pushes
 * ImSend messages over the socket. onDestroy sends ImQuit and a new-message-total request, and
 * releases audio.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.setting.TuCaoActivity;
import com.obvanix.app.account.adapter.PrivateMessageAdapter;
import com.obvanix.app.account.audio.MediaManager;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.MessageBean;
import com.obvanix.app.account.bean.PrivateMessageInfo;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.listener.MessageListener;
import com.obvanix.app.account.listener.OnEmojiViewPagerItemClickListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.send.ImEnter;
import com.obvanix.app.account.socket.send.ImQuit;
import com.obvanix.app.account.socket.send.ImSend;
import com.obvanix.app.account.socket.send.UserGetMsgNewTotal;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GlideEngine;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.AudioRecordButton;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class MessageInfoFragment extends BetterDialogFragment implements View.OnClickListener {
    /**
     * Read from the "sender" Bundle entry in initData; its avatar_url is used for rows this
     * fragment adds, and sendFile dereferences it without a null check.
     */
    public UserInfo sender;
    /**
     * Read from the "receiver" Bundle entry in initData; its id is used by ImEnter, ImSend and
     * ImQuit, and sendChat does nothing while it is null.
     */
    public UserInfo receiver;
    public ListView lvMessage;
    private ImageView ivVoice;
    private ImageView ivAdd;
    public ColorLinearLayout lvMessageLayout;
    public BetterRefreshLayout refreshLayout;
    private View rootView;
    private View llBottom;

    private TextView tvTitle;
    private EditText etMessage;
    private LinearLayout llEmoji;
    public LinearLayout llFuction;
    private TextView tvSend;
    private TextView ivPhoto;
    private AudioRecordButton arbVoice;
    /**
     * True while the bottom bar shows the quick layout instead of the text input; initData turns
     * it on for any non-zero group_type, and the quick toggle button flips it.
     */
    private boolean isQuick;


    private OnEmojiViewPagerItemClickListener mEmojiListener;
    public PrivateMessageAdapter chatAdapter;
    /**
     * Kept in step with llEmoji: it is true exactly when the emoji panel was opened by the emoji
     * button and has not been closed since.
     */
    public boolean isVisbilityFace;
    /**
     * The most recent history request; onDetach cancels it so a late reply does not arrive after
     * detach.
     */
    private Call call;
    /**
     * Group of the current conversation, set by getImMsgList. Pull-to-refresh uses it to load
     * older messages, sendChat copies it into every ImSend, and onDestroy puts it in the ImQuit.
     */
    public String group_id;


    private String tempFilePath;
    private File tempFile;
    /**
     * The last history page received; onStop clears it and sets it to null.
     */
    private List<MessageBean> msgList;


    private View vQuickView;
    private ImageView ivQuick;
    private LinearLayout mBottomInputLayout;
    private LinearLayout mBottomQuickLayout;

    /**
     * Bundle handed in by setData; until it is set, onCreateDialog skips initData.
     */
    private Bundle data;

    public static final String TAG = "MessageInfoFragment";


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stores two strings under param1 and param2. The conversation itself is set up through
     * setData, not through these arguments.
     */
    public static MessageInfoFragment newInstance(String param1, String param2) {
        MessageInfoFragment fragment = new MessageInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view is set on this Dialog, so initView looks up every view through the
        // dialog and not through a fragment view.
        Dialog mDialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        mDialog.setContentView(R.layout.activity_message_info);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity, full width and the height from initMsgeHeight make the chat sit as a
        // panel over the lower part of the screen.
        lp.gravity = Gravity.BOTTOM;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = initMsgeHeight();
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.up_dialog);
        initView(mDialog);
        // initData touches views found by initView, so it can only run after initView.
        if (data != null)
            initData();
        return mDialog;
    }

    /**
     * Gives the space left below a 4:3 area as tall as the screen is wide, after also taking away
     * the status bar and dip2px(32), with dip2px(320) as the minimum. For example, with a
     * 1080x1920 screen, a 72 px status bar, and dip2px giving 96 and 960: 1920 - (810 + 72 + 96) =
     * 942, which is below 960, so 960 is returned.
     */
    private int initMsgeHeight() {
        int linHei = BaseUtil.getScreenHeight(mActivity) - ((BaseUtil.getScreenWidth(mActivity) * 3 / 4) + BaseUtil.getStatusBarHeight() + BaseUtil.dip2px(32));
        int msgHei = BaseUtil.dip2px(320);
        if (msgHei > linHei)
            return msgHei;
        return linHei;
    }

    /**
     * Finds every view in the dialog and wires the click, focus, text, item-click and refresh
     * listeners; onClick dispatches on view ids for all the buttons registered here.
     */
    public void initView(Dialog mDialog) {
        rootView = mDialog.findViewById(R.id.ll_activity_message_info);
        lvMessage = mDialog.findViewById(R.id.lv_message_message_info);
        lvMessageLayout = mDialog.findViewById(R.id.message_listview_layout);
        refreshLayout = mDialog.findViewById(R.id.refreshlayout);
        llBottom = mDialog.findViewById(R.id.ll_message_info_bottom);

        ImageView ivBack = mDialog.findViewById(R.id.iv_top_left_menu_message_info);

        tvTitle = mDialog.findViewById(R.id.tv_top_center_menu_message_info);

        ivVoice = mDialog.findViewById(R.id.iv_voice_message_info);
        // The voice/keyboard toggle, the red-bag entry and the quick-view spacer start hidden;
        // only the quick toggle case in onClick shows the spacer again, as INVISIBLE.
        ivVoice.setVisibility(View.GONE);
        ImageView ivEmoji = mDialog.findViewById(R.id.iv_emoji_message_info);
        ivAdd = mDialog.findViewById(R.id.iv_add_message_info);
        etMessage = mDialog.findViewById(R.id.et_message_message_info);
        arbVoice = mDialog.findViewById(R.id.arb_voice_message_info);
        tvSend = mDialog.findViewById(R.id.tv_send_message_info);
        TextView ivPictrue = mDialog.findViewById(R.id.iv_pictrue_message_info);
        ivPhoto = mDialog.findViewById(R.id.iv_photo_message_info);

        llEmoji = mDialog.findViewById(R.id.ll_emoji_panel_message_info);
        llFuction = mDialog.findViewById(R.id.ll_fuction_message_info);

        View ivRedBag = mDialog.findViewById(R.id.iv_red_bag_message_info);
        ivRedBag.setVisibility(View.GONE);

        ivQuick = (ImageView) mDialog.findViewById(R.id.iv_voice_message_quick);
        vQuickView = mDialog.findViewById(R.id.iv_voice_message_quick_view);
        vQuickView.setVisibility(View.GONE);
        mBottomInputLayout = (LinearLayout) mDialog.findViewById(R.id.dialog_service_bottom_input_layout);
        mBottomQuickLayout = (LinearLayout) mDialog.findViewById(R.id.dialog_service_bottom_quick_layout);

        TextView tvHelp = (TextView) mDialog.findViewById(R.id.dialog_service_bottom_help_txt);
        TextView tvSkill = (TextView) mDialog.findViewById(R.id.dialog_service_bottom_skill_txt);
        tvHelp.setOnClickListener(this);
        tvSkill.setOnClickListener(this);

        ivQuick.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);


        // When the text field gains focus, this cancels any touch in progress on the list, closes
        // the emoji and function panels, shows the keyboard and jumps to the end of the list.
        etMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //用户点击EditText时即取消了ListView的选中状态
                    MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    lvMessage.dispatchTouchEvent(cancelEvent);

                    if (isVisbilityFace) {
                        isVisbilityFace = false;
                        llEmoji.setVisibility(View.GONE);
                    }
                    llFuction.setVisibility(View.GONE);
                    BaseUtil.showInput(etMessage);
                    int listViewHeight = lvMessage.getBottom();
                    // Passes the list's bottom pixel coordinate as the selection position; the
                    // same call is used throughout this class to jump to the newest rows.
                    lvMessage.setSelection(listViewHeight);
                }
            }
        });
        ivAdd.setOnClickListener(this);
        ivPictrue.setOnClickListener(this);
        // Stacking from the bottom keeps a short conversation next to the input bar instead of at
        // the top.
        lvMessage.setStackFromBottom(true);

        // Only pull-down refresh is used, and it loads older history; load-more at the bottom is
        // off.
        refreshLayout.setEnableLoadmore(false);
        // The send button starts hidden; the watcher below swaps it with the add button.
        tvSend.setVisibility(View.GONE);

        etMessage.requestFocus();
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the add button stays visible. The send
                // case in onClick checks the untrimmed text, though, and still sends such text.
                if (!TextUtils.isEmpty(etMessage.getText().toString().trim())) {
                    ivAdd.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    ivAdd.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                }
            }
        });

        // Tapping a row first closes the keyboard and panels. Only voice rows (msgType 3) go on:
        // the voice icon that was animating before is reset, and the tapped row's icon is animated
        // while its saveFilePath plays.
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideView();
                Object mObject = parent.getAdapter().getItem(position);
                // The panels are already closed at this point, so a null item only skips playback.
                if (mObject == null) return;
                ChatItemInfo info = (ChatItemInfo) mObject;
                // 3：语音消息
                if (info.msgType != 3) return;
                // Resetting both remembered icons before starting a new one keeps at most one row
                // showing the playing animation.
                if (ivVoiceAnimLeft != null) {
                    ivVoiceAnimLeft.setImageResource(R.drawable.chatfrom_voice_playing);
                    ivVoiceAnimLeft = null;
                }
                if (ivVoiceAnimRight != null) {
                    ivVoiceAnimRight.setImageResource(R.drawable.chatto_voice_playing);
                    ivVoiceAnimRight = null;
                }
                // A row from anyone other than the signed-in user uses the left-side icon and
                // drawables; the user's own rows use the right side.
                if (info.fromId != BaseUtil.strToInt(BaseApplication.getUserId_2())) {
                    ivVoiceAnimLeft = view.findViewById(R.id.iv_left_voice_anim);
                    ivVoiceAnimLeft.setImageResource(R.drawable.left_voice_play);
                    AnimationDrawable draw = (AnimationDrawable) (ivVoiceAnimLeft.getDrawable());
                    draw.start();
                    MediaManager.playSound(info.saveFilePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The completion callback resets whichever view the field holds when
                            // playback ends, not necessarily the view that started it.
                            ivVoiceAnimLeft.setImageResource(R.drawable.chatfrom_voice_playing);
                        }
                    });
                } else {
                    ivVoiceAnimRight = view.findViewById(R.id.iv_right_voice_anim);
                    ivVoiceAnimRight.setImageResource(R.drawable.right_voice_play);
                    AnimationDrawable draw = (AnimationDrawable) (ivVoiceAnimRight.getDrawable());
                    draw.start();
                    MediaManager.playSound(info.saveFilePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            ivVoiceAnimRight.setImageResource(R.drawable.chatto_voice_playing);
                        }
                    });
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Needs a group_id from an earlier getImMsgList call; before that, pulling down
                // loads nothing.
                if (group_id != null && !TextUtils.isEmpty(group_id)) {
                    getImMsgList(group_id);
                }
            }
        });
    }


    /**
     * Reads the Bundle from setData and sets up one conversation: the bottom-bar mode, the title,
     * the socket ImEnter, a new adapter and the voice recorder. It runs again on each setData
     * while the fragment is added, and each run replaces mChatInfos and the adapter.
     */
    @SuppressLint("ResourceType")
    public void initData() {

        sender = (UserInfo) data.getSerializable("sender");
        receiver = (UserInfo) data.getSerializable("receiver");
        ivPhoto.setVisibility(View.GONE);

        // A group_type of 0 (the default) keeps the normal input bar with no quick toggle; any
        // other value starts in quick mode, with the quick layout shown.
        if (data.getInt("group_type", 0) == 0) {
            ivQuick.setVisibility(View.GONE);
            vQuickView.setVisibility(View.GONE);
        } else {
            isQuick = true;
            mBottomInputLayout.setVisibility(View.GONE);
            mBottomQuickLayout.setVisibility(View.VISIBLE);
        }

        // receiver is dereferenced here, so the Bundle must carry a "receiver" entry.
        tvTitle.setText(receiver.nickname);
        //建立链接
        ImEnter mImEnter = new ImEnter();
        mImEnter.receiver_id = BaseUtil.strToInt(receiver.id);
        BaseApplication.getInstance().sendObjectMessage(mImEnter);
        // A new list each run, so rows from an earlier conversation are not carried over;
        // getImMsgList inserts history into this same list.
        mChatInfos = new ArrayList<>();
        // The adapter gets group_type and unread_cnt from the Bundle, and the MessageListener lets
        // it send through sendChat with this fragment's receiver and group.
        chatAdapter = new PrivateMessageAdapter(getActivity(), data.getInt("group_type", 0), data.getInt("unread_cnt", 0), mChatInfos, new MessageListener() {
            @Override
            public void sendChatListener(int type, String chat, final int time, int img_width, int img_height) {
                sendChat(type, chat, time, img_width, img_height);
            }
        }, true);
        lvMessage.setAdapter(chatAdapter);
        int listViewHeight = lvMessage.getBottom();
        lvMessage.setSelection(listViewHeight);


        arbVoice.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void onFinished(float seconds, String filePath) {
                // Recordings over 60 seconds are dropped with a toast. Shorter ones go to sendFile
                // as type 3 with the seconds truncated, so 12.7 s becomes 12.
                if (seconds > 60) {
                    ToastBetter.show("语音信息不能超过60秒", Toast.LENGTH_SHORT);
                    return;
                }
                sendFile(3, new File(filePath), (int) seconds, 0, 0);
            }
        });

        etMessage.clearFocus();

        // A group_type above 1 hides the whole bottom bar, leaving the chat read-only; types 2 and
        // 4 also change the list background.
        if (data.getInt("group_type", 0) > 1) {
            llBottom.setVisibility(View.GONE);
            if (data.getInt("group_type", 0) == 2 || data.getInt("group_type", 0) == 4)
                lvMessageLayout.setBackgroundResource(R.attr.color_colorFF_36);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With inJustDecodeBounds set, BitmapFactory reads only the image header and allocates no
     * pixels. If the file cannot be decoded, both returned values are -1.
     */
    public static int[] getImageWidthHeight(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);


        return new int[]{options.outWidth, options.outHeight};

    }

    /**
     * @Title: getImMsgList
     * @Description:获取群组消息列表
     */


    public void getImMsgList(final String group_id) {
        // Both branches end with the field set to the argument, so after this call group_id always
        // matches the group being loaded.
        if (TextUtils.isEmpty(this.group_id))
            this.group_id = group_id;
        else if (!TextUtils.equals(this.group_id, group_id))
            this.group_id = group_id;
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", group_id);
        // Item 0 is the oldest row loaded, so its sendTime asks the server for messages before it;
        // with no rows yet, no offset is sent.
        if (chatAdapter != null && chatAdapter.getItem(0) != null)
            map.put("offset_time", ((ChatItemInfo) chatAdapter.getItem(0)).sendTime + "");
        // The page size here is also the threshold in onSuccess: a page shorter than 20 turns
        // pull-to-refresh off.
        map.put("limit", "20");
        call = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getImMsg_list, map, new NetListener<PrivateMessageInfo<MessageBean>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<PrivateMessageInfo<MessageBean>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(PrivateMessageInfo<MessageBean> object) {
                // Drops replies that arrive after the fragment is no longer added, so views and
                // the adapter are not touched then.
                if (!isAdded()) return;
                refreshLayout.finishRefresh();
                msgList = object.list;
                // A null or short page means there is no older history, so further pulls are
                // disabled; a full page re-enables them.
                if (msgList == null || msgList.size() < 20)
                    refreshLayout.setEnableRefresh(false);
                else
                    refreshLayout.setEnableRefresh(true);
                HashMap<String, UserInfo> mUsers = object.users;
                ChatItemInfo info;
                if (msgList != null && msgList.size() > 0) {
                    // Each item becomes a ChatItemInfo and is inserted at index 0, so the page
                    // lands before the rows already loaded, in the reverse of the server's order.
                    // For example, a page [m3, m2, m1] in front of an existing [m4] gives [m1, m2,
                    // m3, m4].
                    for (MessageBean item : msgList) {
                        info = new ChatItemInfo();
                        info.id = item.id;
                        info.msgType = item.message_type;
                        info.fromId = item.sender_id;
                        info.sendTime = item.create_time;
                        info.chatInfo = item.message;
                        info.voiceTime = item.message_length;
                        if (item.extra_data != null) {
                            info.title = item.extra_data.title;
                            info.intro = item.extra_data.intro;
                            info.cover_url = item.extra_data.cover_url;
                            info.jump_url = item.extra_data.jump_url;
                        }
                        // 2：图片消息
                        if (info.msgType == 2) {
                            info.width = item.img_width;
                            info.height = item.img_height;
                        }
                        // 6：卡片消息
                        if (info.msgType == 6) {
                            info.jump_type = item.extra_data.jump_type;
                            info.label_type = item.extra_data.label_type;
                            info.label_name = item.extra_data.label_name;
                            info.biz_type = item.extra_data.biz_type;
                            info.biz_id = item.extra_data.biz_id;
                            info.jump_url = item.extra_data.jump_url;
                            info.subject_id = item.extra_data.subject_id;
                            info.course_id = item.extra_data.course_id;
                            info.nickname = item.extra_data.nickname;
                            info.wechat_no = item.extra_data.wechat_no;
                            info.wechat_qr_url = item.extra_data.wechat_qr_url;
                            info.date = item.extra_data.date;
                            info.rank = item.extra_data.rank;
                            info.duration = item.extra_data.duration;
                            info.cnt = item.extra_data.cnt;
                            info.champion = item.extra_data.champion;
                        }
                        // A row from another user takes its avatar from the reply's users map,
                        // keyed by the sender id as a string; the user's own rows use the login
                        // avatar.
                        if (BaseUtil.strToInt(BaseApplication.getUserId_2()) != info.fromId)
                            info.faceImg = mUsers.get(String.valueOf(info.fromId)).avatar_url;
                        else
                            info.faceImg = BaseApplication.getLoginInfo().avatar_url;
                        mChatInfos.add(0, info);
                    }
                    chatAdapter.setData(mChatInfos);
                    if (getActivity() != null && !BaseUtil.isDestroyed(getActivity()) && msgList != null && msgList.size() > 0) {
                        // Selecting index pageSize puts the first row loaded before this page at
                        // the top, so the view stays where the user was instead of jumping. The
                        // selection is applied once more 100 ms later, again only while the
                        // fragment is added and the list exists.
                        final int pageSize = msgList.size();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    if (lvMessage != null) {
                                        lvMessage.setSelection(pageSize);
                                        lvMessage.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isAdded()) {
                                                    if (lvMessage != null) {
                                                        lvMessage.setSelection(pageSize);
                                                    }
                                                }
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });

                    }
                }
            }
        });
    }


    /**
     * @Title: sendChat
     * @Description:发送消息
     */
    public void sendChat(int type, String chat, int time, int img_width, int img_height) {
        // Sends nothing until initData has set a receiver. The message is only pushed over the
        // socket; callers that want the message on screen add their own row.
        if (receiver == null) return;
        ImSend mMsg = new ImSend();
        mMsg.msg_type = type;
        mMsg.msg_content = chat;
        mMsg.receiver_id = BaseUtil.strToInt(receiver.id);
        mMsg.group_id = group_id;
        mMsg.img_width = img_width;
        mMsg.img_height = img_height;
        mMsg.msg_length = time;
        BaseApplication.getInstance().sendObjectMessage(mMsg);
    }

    /**
     * Rows backing chatAdapter, ordered oldest first; created in initData and extended at the
     * front by getImMsgList.
     */
    private ArrayList<ChatItemInfo> mChatInfos;

    /** The dialog's content view, for the host's touch routing; null before the dialog is built. */
    public View getRootView() {
        return rootView;
    }

    /**
     * The host forwards touch-down events here. A touch inside the message list closes an open
     * function or emoji panel, and any touch outside the visible text field hides the keyboard and
     * clears its focus.
     */
    public void onKeyDown(MotionEvent ev) {
        if (llFuction.getVisibility() == View.VISIBLE) {
            if (BaseUtil.inRangeOfView(lvMessage, ev)) {
                llFuction.setVisibility(View.GONE);
            }
        }
        if (llEmoji.getVisibility() == View.VISIBLE) {
            if (BaseUtil.inRangeOfView(lvMessage, ev)) {
                isVisbilityFace = false;
                llEmoji.setVisibility(View.GONE);
            }
        }

        if (etMessage.getVisibility() == View.VISIBLE && !BaseUtil.inRangeOfView(etMessage, ev)) {
            BaseUtil.hideInput(etMessage);
            etMessage.clearFocus();
        }
    }

    /**
     * @Title: onClick
     * @Description:点击事件
     */

    @Override
    public void onClick(View v) {
        ChatItemInfo info;
        switch (v.getId()) {
            // Hides the keyboard before dismissing; this is the only case that skips the jump to
            // the end after the switch.
            case R.id.iv_top_left_menu_message_info://关闭窗口
                BaseUtil.hideInput(etMessage);
                getDialog().dismiss();
                etMessage.clearFocus();
                break;
            case R.id.iv_pictrue_message_info://照片
                llFuction.setVisibility(View.GONE);
                choseHeadImageFromGallery();
                break;
            // Switches between the text field and the record button. Going to voice closes both
            // panels and the keyboard; going back to text shows the keyboard. The icon shows the
            // mode you would switch to.
            case R.id.iv_voice_message_info://语音和键盘的切换
                if (etMessage.getVisibility() == View.VISIBLE) {
                    llFuction.setVisibility(View.GONE);
                    llEmoji.setVisibility(View.GONE);
                    //隐藏键盘
                    BaseUtil.hideInput(etMessage);
                    etMessage.clearFocus();
                    //隐藏编辑框
                    etMessage.setVisibility(View.GONE);
                    arbVoice.setVisibility(View.VISIBLE);
                    ivVoice.setImageResource(R.drawable.message_info_key);

                    if (isVisbilityFace) {
                        isVisbilityFace = false;
                        llEmoji.setVisibility(View.GONE);
                    }
                    if (llFuction.getVisibility() == View.VISIBLE)
                        llFuction.setVisibility(View.GONE);
                } else {
                    llFuction.setVisibility(View.GONE);
                    llEmoji.setVisibility(View.GONE);
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    BaseUtil.showInput(etMessage);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                }
                break;
            // Forces text mode, creates the emoji listener once using the current screen
            // orientation, then toggles the emoji panel. Opening it closes the function panel and
            // the keyboard.
            case R.id.iv_emoji_message_info:
                if (etMessage.getVisibility() != View.VISIBLE) {
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                }

                if (mEmojiListener == null) {
                    int orientation = getActivity().getResources().getConfiguration().orientation;
                    mEmojiListener = new OnEmojiViewPagerItemClickListener(getActivity(), llEmoji, orientation);
                    mEmojiListener.setFaceOpreateListener(mOnFaceOprateListener);
                }

                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    llEmoji.setVisibility(View.GONE);
                } else {
                    isVisbilityFace = true;
                    llFuction.setVisibility(View.GONE);
                    llEmoji.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etMessage);
                    etMessage.clearFocus();
                }
                break;

            // Forces text mode, closes the emoji panel and keyboard, then toggles the function
            // panel.
            case R.id.iv_add_message_info:
                if (etMessage.getVisibility() != View.VISIBLE) {
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                }
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    llEmoji.setVisibility(View.GONE);
                }
                BaseUtil.hideInput(etMessage);
                etMessage.clearFocus();
                if (llFuction.getVisibility() == View.VISIBLE) {
                    llFuction.setVisibility(View.GONE);
                } else {
                    llFuction.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_send_message_info:
                // An empty field returns before the jump to the end at the bottom of onClick.
                if (TextUtils.isEmpty(etMessage.getText().toString()))
                    return;
                info = new ChatItemInfo();

                // convertToMsg turns the field's text, emoji spans included, into the message
                // string. That one string feeds both the local row and sendChat, so both match.
                info.chatInfo = ParseEmojiMsgUtil.convertToMsg(etMessage.getText(), getActivity());
                if (sender != null)
                    info.faceImg = sender.avatar_url;
                // The local row's time is in whole seconds, the same unit as the server's
                // create_time.
                info.sendTime = System.currentTimeMillis() / 1000;
                info.voiceTime = 0;
                info.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
                // 1：文本消息
                info.msgType = 1;
                chatAdapter.setData(info);
                chatAdapter.notifyDataSetChanged();
                int listViewHeight = lvMessage.getBottom();
                lvMessage.setSelection(listViewHeight);
                sendChat(1, info.chatInfo, 0, 0, 0);
                // Clearing the field fires the text watcher, which swaps the send button back to
                // the add button.
                etMessage.setText("");
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    llEmoji.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_voice_message_quick:
                // Flips between the quick layout and the text input; the icon shows the other
                // mode, and the spacer is INVISIBLE only in input mode.
                isQuick = !isQuick;
                if (isQuick) {
                    ivQuick.setImageResource(R.drawable.private_service_input_icon);
                    mBottomQuickLayout.setVisibility(View.VISIBLE);
                    mBottomInputLayout.setVisibility(View.GONE);
                    vQuickView.setVisibility(View.GONE);
                } else {
                    ivQuick.setImageResource(R.drawable.private_service_quick_icon);
                    mBottomInputLayout.setVisibility(View.VISIBLE);
                    mBottomQuickLayout.setVisibility(View.GONE);
                    vQuickView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dialog_service_bottom_help_txt:
                // Opens WebViewActivity with the help URL from GsonUtil, plus a title, intro and
                // share link in the extras.
                String helpUrl = GsonUtil.initHelpUrl();
                Bundle mBundle = new Bundle();
                mBundle.putString("url", helpUrl);
                mBundle.putString("title", "示例应用-帮助中心");
                mBundle.putBoolean("article", true);
                mBundle.putString("intro", "使用时遇到问题，可以随时查询啦~");
                mBundle.putString("share_url", "http://m.app.example/support/support");
                mBundle.putBoolean("isHelp", true);
                Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            case R.id.dialog_service_bottom_skill_txt:
                startActivity(new Intent(getActivity(), TuCaoActivity.class));
                break;
        }
        // After every other click the list jumps to its end, so the newest rows stay visible while
        // panels open or close.
        if (v.getId() != R.id.iv_top_left_menu_message_info) {
            lvMessage.setSelection(lvMessage.getBottom());
        }
    }

    /**
     * @Title: setData
     * @Description:参数传递
     */
    public void setData(Bundle mData) {
        // If the fragment is already added, initData runs now; otherwise onCreateDialog runs it
        // after building the views.
        data = mData;
        if (isAdded()) {
            initData();
        }
    }

    /**
     * @Title: refresh
     * @Description:刷新当前聊天窗口列表
     */
    public void refresh(ChatItemInfo info) {
        // Adds one row to the adapter and jumps to the end. chatAdapter must exist, so initData
        // must have run first.
        chatAdapter.setData(info);
        chatAdapter.notifyDataSetChanged();
        int listViewHeight = lvMessage.getBottom();
        lvMessage.setSelection(listViewHeight);
    }

    /**
     * Connects the emoji panel to the text field: picks are appended at the end, and delete
     * removes text before the cursor.
     */
    OnEmojiViewPagerItemClickListener.OnFaceOprateListener mOnFaceOprateListener = new OnEmojiViewPagerItemClickListener.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spannableString) {
            if (spannableString != null) {
                etMessage.append(spannableString);
            }
        }

        @Override
        public void onFaceDeleted() {
            int selectionStart = etMessage.getSelectionStart();
            String body = etMessage.getText().toString();
            // At cursor 0 nothing is deleted. If the character before the cursor is "]",
            // everything back to the last "[" is removed as one emoji code; for "hi[smile]" with
            // the cursor at 9, "[" is found at 2 and "hi" remains. Without a "[", only one
            // character goes.
            if (selectionStart > 0) {
                String tempStr = body.substring(selectionStart - 1, selectionStart);
                if ("]".equals(tempStr)) {
                    int i = body.lastIndexOf("[", selectionStart - 1);
                    etMessage.getText().delete(i >= 0 ? i : selectionStart - 1, selectionStart);
                } else {
                    etMessage.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        }

    };


    /**
     * Opens the gallery for 1 to 9 images with compression on. The result returns to
     * onActivityResult with CHOOSE_REQUEST.
     */
    private void choseHeadImageFromGallery() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 图片
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .isOriginalImageControl(false) // 是否开启原图功能
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至自己应用沙盒的操作
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数

                .isNotPreviewDownload(false) // 预览图片长按是否可以下载
                .queryMaxFileSize(10)  //图片最大质量
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isSingleDirectReturn(true) //启用单选时，点击自动返回并选中
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)//是否压缩
                .withAspectRatio(1, 1)
                .isGif(false)// 是否显示gif动图
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);  //设置回调request code;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        String path;
                        // A path is chosen per image: cut but not compressed gives the cut path,
                        // any compressed image gives the compress path, and all others give the
                        // original path.
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            path = media.getCompressPath();
                        } else {
                            // 原图
                            path = media.getPath();
                        }
                        // Each image goes to sendFile as type 2 with its pixel width and height;
                        // the header is read twice, once for each value.
                        sendFile(2, new File(path), 0, getImageWidthHeight(path)[0], getImageWidthHeight(path)[1]);
                    }
                    break;
            }
        }
    }


    /**
     * 发送图片或语音文件
     */
    public void sendFile(int type, final File sendFile, int voiceTime, int width, int height) {
        ChatItemInfo info = new ChatItemInfo();
        info.sendTime = System.currentTimeMillis() / 1000;
        info.voiceTime = voiceTime;
        info.localFilePath = sendFile.getAbsolutePath();
        info.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
        info.faceImg = sender.avatar_url;
        info.msgType = type;
        info.isNeedUp = true;
        String name = sendFile.getName();
        if (type == 2) {
            // An image's chatInfo is the send time plus the file extension: sendTime 12345 and
            // "a.jpg" give "12345.jpg". A name without a dot yields the whole name as the
            // extension.
            info.chatInfo = info.sendTime + "." + name.substring(name.lastIndexOf(".") + 1);
            info.width = width;
            info.height = height;
        } else if (type == 3) {

            info.chatInfo = name;

        }
        chatAdapter.setData(info);
        int listViewHeight = lvMessage.getBottom();
        lvMessage.setSelection(listViewHeight);
    }

    /**
     * The icons currently showing the voice playing animation, left for others' rows and right for
     * the user's own; the item click listener resets them before animating a new row.
     */
    private ImageView ivVoiceAnimLeft;
    private ImageView ivVoiceAnimRight;

    /**
     * Closes the keyboard, then either the emoji panel or, if that was closed, the function panel.
     */
    private void hideView() {
        BaseUtil.hideInput(etMessage);
        etMessage.clearFocus();
        if (isVisbilityFace) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        } else {
            if (llFuction.getVisibility() == View.VISIBLE)
                llFuction.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused while the fragment is paused and resumed in onResume.
        MediaManager.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseUtil.hideInput(etMessage);
        etMessage.clearFocus();
        // The last history page is no longer needed; its rows were already copied into mChatInfos.
        if (msgList != null) {
            msgList.clear();
            msgList = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the latest request is kept in call, so this cancels only that one; onSuccess also
        // returns early once the fragment is no longer added.
        if (call != null)
            call.cancel();
    }

    @Override
    public void onDestroy() {
        // Asks the socket for a new message total when the chat closes, and sends ImQuit only if a
        // receiver was set.
        BaseApplication.getInstance().sendObjectMessage(new UserGetMsgNewTotal());
        if (receiver != null)
            BaseApplication.getInstance().sendObjectMessage(new ImQuit(receiver.id, group_id));
        MediaManager.release();
        // Detaches the recorder's stage listener and cancels any recording in progress, so no
        // callbacks reach this fragment after it is destroyed.
        if (arbVoice.mAudioManager != null) {
            arbVoice.mAudioManager.setOnAudioStageListener(null);
            arbVoice.mAudioManager.cancel();
        }
        super.onDestroy();
    }
}
