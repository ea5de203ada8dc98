/*
 * Runs a chat screen for one-to-one conversations and for service or group conversations. It first
 * sends an ImEnter socket message, waits for an EnterGroup event that carries the group id, and
 * then loads history over HTTP twenty messages at a time, prepending each page as the user scrolls
 * to the top. Typed text is shown locally and then sent by sendChat as an ImSend socket message.
 * Images and voice recordings go through sendFile, which only hands the adapter a local item with
 * isNeedUp set. Incoming ChatItemMsg events are appended unless they came from the current user,
 * and the bottom bar switches between text, voice, an emoji panel, a function panel and a quick
 * bar, with isVisbilityFace and the panel visibilities kept in step by the click, touch and back
 * handlers.
 */
package com.obvanix.app.account.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.setting.TuCaoActivity;
import com.obvanix.app.account.adapter.PrivateMessageAdapter;
import com.obvanix.app.account.audio.MediaManager;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.MessageBean;
import com.obvanix.app.account.bean.PrivateMessageInfo;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.listener.MessageListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnEmojiViewPagerItemClickListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.ChatItemMsg;
import com.obvanix.app.account.socket.bean.EnterGroup;
import com.obvanix.app.account.socket.send.ImEnter;
import com.obvanix.app.account.socket.send.ImQuit;
import com.obvanix.app.account.socket.send.ImSend;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GlideEngine;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.PermissionPageUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.AudioRecordButton;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.ResizeLayout;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Implements View.OnClickListener so that one switch in onClick handles every bottom-bar and panel
 * button; the back button and list rows use their own listeners.
 */
public class PrivateMessageInfoActivity extends BetterActivity implements View.OnClickListener {

    private TextView mTitle;
    public ListView lvMessage;
    /**
     * ivVoiceAnimLeft and ivVoiceAnimRight hold the icon of the voice row that is currently
     * animating, so the next voice tap can reset it to its static image first; at most one of them
     * is non-null after a tap.
     */
    private ImageView ivVoice, ivQuick, ivAdd, ivVoiceAnimLeft, ivVoiceAnimRight;
    private EditText etMessage;
    private AudioRecordButton arbVoice;
    private TextView tvSend;
    public PrivateMessageAdapter chatAdapter;
    /**
     * Backing list shared with the adapter, with the newest message at the end; history pages are
     * inserted at index 0 and live messages are appended through chatAdapter.setData.
     */
    private ArrayList<ChatItemInfo> mChatInfos;
    public LinearLayout llFuction;
    private LinearLayout llEmoji, llBottom,mBottomInputLayout,mBottomQuickLayout;
    private OnEmojiViewPagerItemClickListener mEmojiListener;
    /**
     * True while the emoji panel is open; every place that hides llEmoji for the user also clears
     * this flag, and onBackPressed relies on it.
     */
    public boolean isVisbilityFace;
    /**
     * True while the quick-action bar replaces the text input; it starts true when group_type is
     * non-zero and is flipped by the quick toggle button.
     */
    private boolean isQuick;
    /**
     * These two request codes let onRequestPermissionsResult tell a microphone request from a
     * camera request.
     */
    private static final int MY_PERMISSIONS_REQUEST_AUDIO = 0x111;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0x222;
    /**
     * Holds the most recent history page; a page of 20 or more means older messages may still
     * exist.
     */
    private List<MessageBean> msgList;
    /**
     * Progress header at the top of the list; while it is non-null, scrolling to the first row
     * requests another page, and setting it to null stops paging.
     */
    private View mHeadView;
    /**
     * Set while a history request is in flight so that the frequent onScroll callbacks cannot
     * start a second request; onOver clears it.
     */
    private boolean isLoading;
    private Handler handler = new Handler();
    /**
     * receiver stays null in the service-welcome mode, and sendChat and onDestroy then skip their
     * socket messages.
     */
    public UserInfo receiver,sender;
    /**
     * Null until the EnterGroup event arrives; it is used for paging requests, ImSend and ImQuit.
     */
    public String group_id;
    public LoadingEmptyView mEmptyLoading;
    /**
     * Read once in onCreate from the jump_sour extra, where the value 1 sets it; initData and the
     * retry handler branch on it to enter by group id instead of by receiver.
     */
    private boolean isWelcomeFromService = false;    //标记是由系统或客服欢迎信息或复制微信等跳转到当前页的

    private View vQuickView;      //私人服务输入框上方隔层

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_chat_info);
        initView1();
        // Registering before initData means the subscriber is in place before the ImEnter request
        // whose reply comes back as the EnterGroup event.
        EventBus.getDefault().register(this);
        // Must be set before initData runs, because initData decides from it how to build the
        // sender and the ImEnter message.
        isWelcomeFromService = getIntent().getIntExtra("jump_sour", 0) == 1;
        initData();

        ResizeLayout resizeLayout = findViewById(R.id.resize_layout);
        resizeLayout.setOnSizeChangedListner(new ResizeLayout.OnSizeChangedListner() {
            @Override
            public void onMeasure(int newWidthMeasureSpec, int newHeightMeasureSpec) {

            }

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // When the root layout changes size, for example when the soft keyboard opens, a
                // 100 ms delay lets the list finish relayout before it is scrolled to the end, so
                // the last message stays in view.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lvMessage != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                            lvMessage.setSelection(lvMessage.getBottom());
                        }
                    }
                },100);

            }
        });
    }


    /**
     * Looks up the views and wires their listeners, then picks the initial bottom mode; it assumes
     * the launching intent has extras, because getExtras() is read without a null check.
     */
    public void initView1() {
        ImageView mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle = (TextView) findViewById(R.id.base_title);
        lvMessage = (ListView) findViewById(R.id.lv_message_message_info);
        ivVoice = (ImageView) findViewById(R.id.iv_voice_message_info);
        ivQuick = (ImageView) findViewById(R.id.iv_voice_message_quick);
        vQuickView = findViewById(R.id.iv_voice_message_quick_view);
        ImageView ivEmoji = (ImageView) findViewById(R.id.iv_emoji_message_info);
        ivAdd = (ImageView) findViewById(R.id.iv_add_message_info);
        etMessage = (EditText) findViewById(R.id.et_message_message_info);
        arbVoice = (AudioRecordButton) findViewById(R.id.arb_voice_message_info);
        tvSend = (TextView) findViewById(R.id.tv_send_message_info);
        TextView ivPictrue = findViewById(R.id.iv_pictrue_message_info);
        TextView ivPhoto = findViewById(R.id.iv_photo_message_info);

        llEmoji = (LinearLayout) findViewById(R.id.ll_emoji_panel_message_info);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_message_info);

        llFuction = (LinearLayout) findViewById(R.id.ll_fuction_message_info);

        mEmptyLoading = findViewById(R.id.empty_view_loading);
        mBottomInputLayout = findViewById(R.id.private_service_bottom_input_layout);
        mBottomQuickLayout = findViewById(R.id.private_service_bottom_quick_layout);
        TextView tvPrivateHelp = findViewById(R.id.private_service_bottom_help_txt);
        TextView tvPriivateSkill = findViewById(R.id.private_service_bottom_skill_txt);

        tvPrivateHelp.setOnClickListener(this);
        tvPriivateSkill.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivQuick.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);

        // A group_type of 0 means a plain chat with no quick toggle; any other value opens in
        // quick mode with the input row hidden.
        if(getIntent().getExtras().getInt("group_type",0) == 0){
            ivQuick.setVisibility(View.GONE);
            vQuickView.setVisibility(View.GONE);
        }else{
            isQuick = true;
            mBottomInputLayout.setVisibility(View.GONE);
            mBottomQuickLayout.setVisibility(View.VISIBLE);
        }

        etMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A synthetic ACTION_CANCEL is sent to the list so that any touch or fling
                    // already in progress on it ends when the text field takes focus.
                    MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    lvMessage.dispatchTouchEvent(motionEvent);
                    if (isVisbilityFace) {
                        isVisbilityFace = false;
                        llEmoji.setVisibility(View.GONE);
                    }

                    llFuction.setVisibility(View.GONE);
                    BaseUtil.showInput(etMessage);  //显示软键盘

                }
            }
        });

        ivAdd.setOnClickListener(this);
        ivPictrue.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);

        // The send button starts hidden, and the watcher below swaps it with the add button; text
        // that trims to empty, such as three spaces, keeps the add button showing.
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
                if (!TextUtils.isEmpty(etMessage.getText().toString().trim())) {
                    ivAdd.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    ivAdd.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                }
            }
        });

        // A row tap first closes the keyboard and panels, then for voice rows (msgType 3) plays
        // the clip at saveFilePath with an incoming-style or outgoing-style animation, chosen by
        // comparing fromId with the current user id.
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                hideView();
                // Reading through parent.getAdapter() rather than chatAdapter keeps positions
                // correct once the progress header is added; the header row gives a null item here
                // and is skipped.
                Object item = parent.getAdapter().getItem(position);
                if (item != null) {
                    ChatItemInfo chatInfo = (ChatItemInfo) item;
                    // 点击语音后切换Icon并播放动画
                    if (chatInfo.msgType == 3) {
                        // 切换前,先将上次的关闭和清空
                        if (ivVoiceAnimLeft != null) {
                            // The previously animating icon is put back to its static image before
                            // the new one starts, so two rows never appear to play at once.
                            ivVoiceAnimLeft.setImageResource(R.drawable.chatfrom_voice_playing);
                            ivVoiceAnimLeft = null;
                        }
                        if (ivVoiceAnimRight != null) {
                            ivVoiceAnimRight.setImageResource(R.drawable.chatto_voice_playing);
                            ivVoiceAnimRight = null;
                        }
                        if (chatInfo.fromId != BaseUtil.strToInt(BaseApplication.getUserId_2())) {
                            ivVoiceAnimLeft = (ImageView) view.findViewById(R.id.iv_left_voice_anim);
                            ivVoiceAnimLeft.setImageResource(R.drawable.left_voice_play);
                            // The play drawable is expected to be an AnimationDrawable, and it
                            // must be started by hand after being set; the completion listener
                            // restores the static icon.
                            AnimationDrawable animation = (AnimationDrawable) ivVoiceAnimLeft.getDrawable();
                            animation.start();
                            MediaManager.playSound(chatInfo.saveFilePath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    ivVoiceAnimLeft.setImageResource(R.drawable.chatfrom_voice_playing);
                                }
                            });
                        } else {
                            // 播放动画
                            ivVoiceAnimRight = (ImageView) view.findViewById(R.id.iv_right_voice_anim);
                            ivVoiceAnimRight.setImageResource(R.drawable.right_voice_play);
                            AnimationDrawable animation = (AnimationDrawable) ivVoiceAnimRight.getDrawable();
                            animation.start();
                            MediaManager.playSound(chatInfo.saveFilePath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    ivVoiceAnimRight.setImageResource(R.drawable.chatto_voice_playing);
                                }
                            });
                        }
                    }
                }
            }
        });


        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Another page is fetched only when the header exists, the first row is visible
                // and no load is running; if no group id is known yet, the header reference is
                // dropped so later scrolls do nothing.
                if (mHeadView != null && firstVisibleItem == 0 && !isLoading) {
                    if (group_id != null && !TextUtils.isEmpty(group_id)) {
                        getImMsgList(group_id);
                    }else{
                        mHeadView = null;
                    }
                }
            }
        });

    }

    /**
     * Shows the loading view and sends ImEnter, keyed by group id in service mode or by receiver
     * id otherwise; the history itself is not requested here but when the EnterGroup reply
     * arrives.
     */
    public void initData() {
        mEmptyLoading.showLoading();
        ImEnter mImEnter = new ImEnter();
        if (isWelcomeFromService){
            mTitle.setText(getIntent().getStringExtra("service_name"));
            mImEnter.group_id = getIntent().getStringExtra("group_type");
            // In service mode there is no serialized sender, so one is built from the stored login
            // info and receiver stays null.
            UserInfo info = new UserInfo();
            LoginInfo loginInfo = BaseApplication.getLoginInfo();
            info.id = loginInfo.user_id;
            info.nickname = loginInfo.nickname;
            info.level = loginInfo.level;
            info.avatar_url = loginInfo.avatar_url;
            sender = info;
        }else {
            Bundle bundle = getIntent().getExtras();
            // In the normal mode both users come from serialized extras, and receiver must be
            // present because its nickname and id are read right away.
            sender =  (UserInfo)bundle.getSerializable("sender");
            receiver = (UserInfo)bundle.getSerializable("receiver");
            mTitle.setText(receiver.nickname);
            mImEnter.receiver_id = BaseUtil.strToInt(receiver.id);
        }
        BaseApplication.getInstance().sendObjectMessage(mImEnter);

        mChatInfos = new ArrayList<>();
        // The adapter receives the group type and unread count from the intent, and its
        // MessageListener callback routes any send request from a row back into sendChat.
        chatAdapter = new PrivateMessageAdapter(this, getIntent().getIntExtra("group_type",0),getIntent().getIntExtra("unread_cnt",0),mChatInfos, new MessageListener() {
            @Override
            public void sendChatListener(int msg_type, String msg_content, int msg_length, int img_width, int img_height) {
                sendChat(msg_type,msg_content,msg_length,img_width,img_height);
            }
        });
        lvMessage.setAdapter(chatAdapter);

        arbVoice.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                // Recordings over 60 seconds are refused with a toast, and those under 1 second
                // are dropped silently; otherwise the length is truncated to whole seconds, so
                // 12.7 becomes 12, and sent as a type 3 file.
                if (seconds > 60) {
                    ToastBetter.show("语音信息不能超过60秒",Toast.LENGTH_SHORT);
                    return;
                }
                if (seconds < 1){
                    return;
                }

                sendFile(3,new File(filePath), (int) seconds,0,0);
            }

        });

        // Group types above 1 hide the whole bottom bar so the chat is view-only, and types 2 and
        // 4 also get the content background colour; types 0 and 1 keep the bar.
        if (getIntent().getIntExtra("group_type",0)>1){
            llBottom.setVisibility(View.GONE);
            if (getIntent().getIntExtra("group_type",0) == 2 || getIntent().getIntExtra("group_type",0) == 4){
                lvMessage.setBackgroundColor(ContextCompat.getColor(this,R.color.content_bg));
            }
        }else {
            llBottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Closes the keyboard, the emoji panel and the function panel together, clearing
     * isVisbilityFace so the flag matches the hidden panel.
     */
    private void hideView(){
        BaseUtil.hideInput(etMessage);
        etMessage.clearFocus();

        // 隐藏表情gridview
        if (isVisbilityFace) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        }

        // 隐藏功能图标
        if (llFuction.getVisibility() == View.VISIBLE) {
            llFuction.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of at most 20 messages; when the adapter has a first item, its sendTime is
     * sent as offset_time so the server returns messages older than the oldest one shown, and the
     * first call sends no offset.
     */
    public void  getImMsgList(final String groupId){
        isLoading = true;
        HashMap<String,String> map = new HashMap<>();
        map.put("group_id",groupId);
        if (chatAdapter != null && chatAdapter.getItem(0) != null){
            map.put("offset_time",((ChatItemInfo) chatAdapter.getItem(0)).sendTime+"");
        }
        map.put("limit","20");

        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getImMsg_list, map, new NetListener<PrivateMessageInfo<MessageBean>>() {
            @NotNull
            @Override
            public Type needType() {
                // The full NetGsonBean envelope type is given so that the response parses into
                // PrivateMessageInfo<MessageBean>.
                return new TypeToken<NetGsonBean<PrivateMessageInfo<MessageBean>>>(){}.getType();
            }

            @Override
            public void onSuccess(PrivateMessageInfo<MessageBean> sources) {
                mEmptyLoading.setVisibility(View.GONE);
                msgList = sources.list;
                // A full page of 20 adds the progress header if it is missing, so scrolling up can
                // fetch more; a shorter page, for example 7 messages, removes it and ends paging.
                if (msgList != null && msgList.size() >= 20){
                    if (mHeadView == null){
                        mHeadView = getLayoutInflater().inflate(R.layout.progress_head, null);
                        lvMessage.addHeaderView(mHeadView);
                    }
                }else{
                    if (mHeadView != null){
                        lvMessage.removeHeaderView(mHeadView);
                        mHeadView = null;
                    }
                }
                //解析
                HashMap<String, UserInfo> users = sources.users;
                if (msgList != null && msgList.size()>0) {
                    // Each insert at index 0 reverses the order of the page and places it ahead of
                    // the earlier items; for example, a page [c, b, a] over an existing [d] gives
                    // [a, b, c, d].
                    for (MessageBean msg : msgList) {
                        ChatItemInfo info = new ChatItemInfo();
                        info.id = msg.id;
                        info.msgType = msg.message_type;
                        info.fromId = msg.sender_id;
                        info.sendTime = msg.create_time;
                        info.chatInfo = msg.message;
                        info.voiceTime = msg.message_length;

                        if (msg.extra_data != null){
                            info.title = msg.extra_data.title;
                            info.intro = msg.extra_data.intro;
                            info.cover_url = msg.extra_data.cover_url;
                            info.jump_url = msg.extra_data.jump_url;
                        }

                        // Only image messages (type 2) copy the pixel size, which the adapter can
                        // use to size the bubble.
                        if (info.msgType == 2) {
                            info.width = msg.extra_data.img_width;
                            info.height = msg.extra_data.img_height;
                        }

                        // Type 6 messages carry card data, and every extra field is copied so the
                        // adapter can render and route the card.
                        if (info.msgType == 6) {
                            info.jump_type = msg.extra_data.jump_type;
                            info.label_type = msg.extra_data.label_type;
                            info.label_name = msg.extra_data.label_name;
                            info.biz_type = msg.extra_data.biz_type;
                            info.biz_id = msg.extra_data.biz_id;
                            info.jump_url = msg.extra_data.jump_url;
                            info.subject_id = msg.extra_data.subject_id;
                            info.course_id = msg.extra_data.course_id;
                            info.nickname = msg.extra_data.nickname;
                            info.wechat_no = msg.extra_data.wechat_no;
                            info.wechat_qr_url = msg.extra_data.wechat_qr_url;
                            info.date = msg.extra_data.date;
                            info.rank = msg.extra_data.rank;
                            info.duration = msg.extra_data.duration;
                            info.cnt = msg.extra_data.cnt;
                            info.champion = msg.extra_data.champion;
                        }


                        // Avatars for other senders are looked up in the users map under the
                        // sender id as a string, and the current user's avatar comes from the
                        // stored login info.
                        if (BaseUtil.strToInt(BaseApplication.getUserId_2()) != info.fromId){
                            info.faceImg = users.get(String.valueOf(info.fromId)).avatar_url;
                        }else {
                            info.faceImg = BaseApplication.getLoginInfo().avatar_url;
                        }

                        mChatInfos.add(0,info);
                    }

                    chatAdapter.setData(mChatInfos);

                    if (msgList != null && msgList.size()>0){
                        // Selecting position msgList.size() keeps the view near the row that was
                        // at the top before the page was prepended, instead of jumping to the
                        // oldest message.
                        lvMessage.setSelection(msgList.size());
                    }
                }

            }

            @Override
            public void onFail() {
                super.onFail();
                // The retry button resends ImEnter instead of repeating the list request, so
                // recovery goes through the EnterGroup event and a fresh first page.
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        ImEnter mImEnter = new ImEnter();
                        if (isWelcomeFromService) {
                            mImEnter.group_id = getIntent().getStringExtra("group_type");
                        } else {
                            mImEnter.receiver_id = BaseUtil.strToInt(receiver.id);
                        }
                        BaseApplication.getInstance().sendObjectMessage(mImEnter);
                    }
                });
            }

            @Override
            public void onOver() {
                // Clearing isLoading here lets the next scroll to the top request another page.
                isLoading = false;
            }
        });
    }

    /**
     * Touches inside the bottom bar pass straight through; a touch on the list closes the function
     * and emoji panels; and a touch outside both the text field and the title closes the keyboard.
     * In every case the event is still forwarded to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 消除事件中断,view不响应事件的bug
        if (BaseUtil.inRangeOfView(llBottom, ev)) {
            return super.dispatchTouchEvent(ev);
        }
        // 点击Listview隐藏功能图标
        if (llFuction.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(lvMessage, ev)) {
            llFuction.setVisibility(View.GONE);
        }
        // 点击Listview隐藏表情
        if (llEmoji.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(lvMessage, ev)) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        }

        // 点击Edittext和标题以外的区域关闭软键盘
        if (etMessage.getVisibility() == View.VISIBLE) {
            if (!BaseUtil.inRangeOfView(etMessage, ev)) {
                if (!BaseUtil.inRangeOfView(mTitle, ev)) {
                    BaseUtil.hideInput(etMessage);
                    etMessage.clearFocus();
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_send_message_info:
            // The raw text is checked here, but the send button is only visible when the trimmed
            // text is non-empty.
            if (TextUtils.isEmpty(etMessage.getText().toString()))
                return;
            ChatItemInfo chatInfo = new ChatItemInfo();

            // The editable text, with any emoji spans, is converted to the message string that is
            // both shown locally and sent.
            chatInfo.chatInfo = ParseEmojiMsgUtil.convertToMsg(etMessage.getText(), PrivateMessageInfoActivity.this);
            chatInfo.faceImg = sender.avatar_url;
            chatInfo.sendTime = System.currentTimeMillis() / 1000;  //发送时间设置成秒
            chatInfo.voiceTime = 0L;
            chatInfo.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
            chatInfo.msgType = 1;
            // The message is shown locally before it is sent; the event handler drops messages
            // from the current user, so this local item is the only copy on screen.
            chatAdapter.setData(chatInfo);
            sendChat(1,chatInfo.chatInfo,0,0,0);

            etMessage.setText("");
            BaseUtil.hideInput(etMessage);
            etMessage.clearFocus();
            break;
        case R.id.iv_voice_message_quick:
            // Flipping isQuick swaps the quick bar and the input row; vQuickView becomes GONE in
            // quick mode and INVISIBLE in input mode, where it keeps its space.
            isQuick = !isQuick;
            llFuction.setVisibility(View.GONE);
            if (isQuick){
                ivQuick.setImageResource(R.drawable.private_service_input_icon);
                mBottomQuickLayout.setVisibility(View.VISIBLE);
                mBottomInputLayout.setVisibility(View.GONE);
                vQuickView.setVisibility(View.GONE);
            }else{
                ivQuick.setImageResource(R.drawable.private_service_quick_icon);
                mBottomInputLayout.setVisibility(View.VISIBLE);
                mBottomQuickLayout.setVisibility(View.GONE);
                vQuickView.setVisibility(View.INVISIBLE);
            }

            break;
        case R.id.private_service_bottom_help_txt:
            //跳转到web界面
            String url = GsonUtil.initHelpUrl();
            // The help page opens in WebViewActivity with a fixed title, intro and share link, and
            // the isHelp and article flags set in the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", "示例学堂-" + "帮助中心");
            bundle.putBoolean("article", true);
            bundle.putString("intro", "使用时遇到问题，可以随时查询啦~");
            bundle.putString("share_url", "http://m.app.example/support/support");
            bundle.putBoolean("isHelp", true);
            Intent intent = new Intent(PrivateMessageInfoActivity.this, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.private_service_bottom_skill_txt:
            //意见反馈
            startActivity(new Intent(PrivateMessageInfoActivity.this, TuCaoActivity.class));
            break;

        // 切换语音
        case R.id.iv_voice_message_info:
            // While in text mode, this switches to voice only if RECORD_AUDIO is granted,
            // returning early and so skipping the scroll below; otherwise it asks for permission,
            // and onRequestPermissionsResult continues from there. In voice mode it returns to the
            // text field with the keyboard shown.
            if (etMessage.getVisibility() == View.VISIBLE) {
                if (ContextCompat.checkSelfPermission(PrivateMessageInfoActivity.this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    settingAudio();
                    return;
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            MY_PERMISSIONS_REQUEST_AUDIO);
                }
            } else {
                llFuction.setVisibility(View.GONE);
                llEmoji.setVisibility(View.GONE);
                arbVoice.setVisibility(View.GONE);
                etMessage.setVisibility(View.VISIBLE);
                BaseUtil.showInput(etMessage);
                ivVoice.setImageResource(R.drawable.message_info_voice);
            }
            break;

        // 表情图标
        case R.id.iv_emoji_message_info:
            if (etMessage.getVisibility() != View.VISIBLE) {
                arbVoice.setVisibility(View.GONE);
                etMessage.setVisibility(View.VISIBLE);
                ivVoice.setImageResource(R.drawable.message_info_voice);
            }
            // The emoji listener is created once, on first use, with the orientation at that
            // moment, and it fills llEmoji.
            if (mEmojiListener == null) {
                int orientation = getResources().getConfiguration().orientation;
                mEmojiListener = new OnEmojiViewPagerItemClickListener(PrivateMessageInfoActivity.this, llEmoji, orientation);
                mEmojiListener.setFaceOpreateListener(mOnFaceOprateListener);
            }

            // The emoji panel toggles; opening it closes the function panel and the keyboard so
            // that only one of the three takes the bottom area.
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

        // 切换功能图标
        case R.id.iv_add_message_info:

            if (etMessage.getVisibility() != View.VISIBLE) {
                arbVoice.setVisibility(View.GONE);
                etMessage.setVisibility(View.VISIBLE);
                // With the text field's clicks routed to this method, a tap on it falls to the
                // default case and only runs the scroll to the end below.
                etMessage.setOnClickListener(this);
                ivVoice.setImageResource(R.drawable.message_info_voice);
            }

            // 隐藏表情控件
            if (isVisbilityFace) {
                isVisbilityFace = false;
                llEmoji.setVisibility(View.GONE);
            }
            // 隐藏软键盘
            BaseUtil.hideInput(etMessage);
            etMessage.clearFocus();

            // 切换功能面板的显示
            if (llFuction.getVisibility() == View.VISIBLE)
                llFuction.setVisibility(View.GONE);
            else
                llFuction.setVisibility(View.VISIBLE);
            break;

        // 前进到拍照
        case R.id.iv_photo_message_info:
            llFuction.setVisibility(View.GONE);
            photograph();
            break;

        // 前进到图片选择界面
        case R.id.iv_pictrue_message_info:
            llFuction.setVisibility(View.GONE);
            choseHeadImageFromGallery();
            break;
        default:
            break;
        }

        // 每次点击后,若adapter不为空则将最后一条数据显示在屏幕上
        lvMessage.setSelection(lvMessage.getBottom());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lvMessage != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                    lvMessage.setSelection(lvMessage.getBottom());
                }
            }
        }, 50);
    }

    // 切换成语音
    private void settingAudio() {
        // The keyboard is hidden and focus cleared before the field becomes GONE; the record
        // button then takes its place, and the icon changes to the keyboard image for switching
        // back.
        llFuction.setVisibility(View.GONE);
        llEmoji.setVisibility(View.GONE);
        BaseUtil.hideInput(etMessage);
        etMessage.clearFocus();
        etMessage.setVisibility(View.GONE);
        arbVoice.setVisibility(View.VISIBLE);
        ivVoice.setImageResource(R.drawable.message_info_key);

        // 隐藏表情gridview
        if (isVisbilityFace) {
            // The earlier line hides llEmoji but leaves the flag set, so the flag is cleared here
            // to match.
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        }

        // 隐藏功能图标
        if (llFuction.getVisibility() == View.VISIBLE) {
            llFuction.setVisibility(View.GONE);
        }
    }

    /**
     * Receives emoji picks and deletes from the emoji panel; a picked emoji is appended at the end
     * of the text, not at the cursor.
     */
    OnEmojiViewPagerItemClickListener.OnFaceOprateListener mOnFaceOprateListener = new OnEmojiViewPagerItemClickListener.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            // 向输入框中添加emoji图标
            if (spanEmojiStr != null)
                etMessage.append(spanEmojiStr);
        }

        @Override
        public void onFaceDeleted() {

            // 删除emoji图标(先找到光标所在的位置,再删除)
            int selectionIndex = etMessage.getSelectionStart();
            // Indices are found on a plain-string copy, while the delete is applied to the
            // Editable so that its spans are removed with the text.
            String viewStr = etMessage.getText().toString();
            if (selectionIndex > 0) {
                // substring is the single character just before the cursor. When it is "]", the
                // emoji code back to the nearest "[" is removed. Otherwise, or with no "[" before
                // it, only one character is removed.
                if ("]".equals(viewStr.substring(selectionIndex - 1, selectionIndex))) {
                    // For example, with the text "hi[smile]" and the cursor at 9, the character
                    // before it is "]", lastIndexOf finds "[" at 2, and deleting 2 to 9 leaves
                    // "hi".
                    int lastIndex = viewStr.lastIndexOf("[", selectionIndex - 1);
                    etMessage.getText().delete(lastIndex >= 0 ? lastIndex : selectionIndex - 1, selectionIndex);
                } else {
                    etMessage.getText().delete(selectionIndex - 1, selectionIndex);
                }
            }
        }
    };

    // 使用相机前需检查权限
    public void photograph() {
        // Opens the camera only when CAMERA is granted, otherwise asks for it; the photo returns
        // through onActivityResult under CHOOSE_REQUEST, just as gallery picks do.
        if (ContextCompat.checkSelfPermission(PrivateMessageInfoActivity.this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .compress(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For each kind of request: if granted, the action goes ahead; if the system still offers
        // a rationale, a dialog asks again; otherwise, as after a permanent denial, a dialog leads
        // to the app's permission settings page.
        if (requestCode == MY_PERMISSIONS_REQUEST_AUDIO) {
            if (grantResults.length != 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                settingAudio();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(PrivateMessageInfoActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    new DialogCenter(PrivateMessageInfoActivity.this, 1, "开启录音权限,以正常使用发送录音功能", "权限申请", new String[]{"去允许"}, false, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            // The request is repeated with the same permissions array that came
                            // into this callback.
                            ActivityCompat.requestPermissions(PrivateMessageInfoActivity.this,
                                    permissions,
                                    MY_PERMISSIONS_REQUEST_AUDIO);
                        }
                    });
                } else {
                    new DialogCenter(PrivateMessageInfoActivity.this, 2, "请在应用权限设置中开启录音权限,以正常使用语音发送功能", "权限申请", new String[]{"取消", "去设置"}, false, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            PermissionPageUtils permissionPageUtils = new PermissionPageUtils(PrivateMessageInfoActivity.this);
                            permissionPageUtils.jumpPermissionPage();
                        }
                    });
                }
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA){
            if (grantResults.length != 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the camera setup from photograph, so the two copies must be kept in
                // step.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(PrivateMessageInfoActivity.this, Manifest.permission.CAMERA)) {
                    new DialogCenter(PrivateMessageInfoActivity.this, 1, "开启相机权限,以正常使用拍照功能", "权限申请", new String[]{"去允许"}, false, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            ActivityCompat.requestPermissions(PrivateMessageInfoActivity.this,
                                    permissions,
                                    MY_PERMISSIONS_REQUEST_CAMERA);
                        }
                    });
                } else {
                    new DialogCenter(PrivateMessageInfoActivity.this, 2, "请在应用权限设置中开启相机权限,以正常使用拍照，录像，直播功能", "权限申请", new String[]{"取消", "去设置"}, false, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            PermissionPageUtils permissionPageUtils = new PermissionPageUtils(PrivateMessageInfoActivity.this);
                            permissionPageUtils.jumpPermissionPage();
                        }
                    });
                }
            }
        }


    }


    /**
     * Opens a portrait gallery of still images with multiple selection, allowing 1 to 9 images
     * with compression on; each chosen image is sent separately by onActivityResult.
     */
    private void choseHeadImageFromGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .isWeChatStyle(false)// 是否WeChat风格
                .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isNotPreviewDownload(false)// 预览图片长按是否可以下载
                .queryMaxFileSize(10)// 只查多少M以内的图片、视频、音频  单位M
                .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Sends nothing when receiver is null, as in service mode; otherwise it sends an ImSend
     * carrying the receiver id and the current group_id, which stays null until EnterGroup has
     * arrived.
     */
    public void sendChat(int msg_type, String msg_content, int msg_length , int img_width, int img_height){

        if (receiver == null)
            return;


        ImSend mImSend = new ImSend();
        mImSend.msg_type  = msg_type;
        mImSend.msg_content = msg_content;
        mImSend.receiver_id = BaseUtil.strToInt(receiver.id);
        mImSend.group_id = group_id;
        mImSend.img_width = img_width;
        mImSend.img_height = img_height;
        mImSend.msg_length = msg_length;

        BaseApplication.getInstance().sendObjectMessage(mImSend);
    }

    /**
     * Builds a local item with isNeedUp set and the absolute file path, adds it to the adapter and
     * scrolls to the end; it sends no socket message itself.
     */
    public void sendFile(int msg_type, File file, int msg_length, int imgWidth, int imgHeight){
        ChatItemInfo chat = new ChatItemInfo();
        chat.sendTime = System.currentTimeMillis() / 1000;  //发送时间设置成秒
        chat.voiceTime = msg_length;
        chat.localFilePath = file.getAbsolutePath();
        chat.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
        chat.faceImg = sender.avatar_url;
        chat.msgType = msg_type;
        chat.isNeedUp = true;

        String fileName = file.getName();
        if (msg_type == 2){
            // Image items get the name sendTime plus the original extension, so 1234 and photo.png
            // give 1234.png; a name with no dot makes lastIndexOf return -1, so the whole name is
            // used, and abc gives 1234.abc.
            String fileFormat = fileName.substring(fileName.lastIndexOf(".") + 1);//获取图片格式
            chat.chatInfo = chat.sendTime + "." + fileFormat;
            chat.width = imgWidth;
            chat.height = imgHeight;
        }else if (msg_type == 3){
            // Voice items keep the file name, and any other type leaves chatInfo unset.
            chat.chatInfo = fileName;
        }

        chatAdapter.setData(chat);
        // The scroll runs at once and again after 50 ms, because the added row may not be laid out
        // yet.
        lvMessage.setSelection(lvMessage.getBottom());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lvMessage != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                    lvMessage.setSelection(lvMessage.getBottom());
                }
            }
        }, 50);
    }

    @Override
    public void onBackPressed() {
        if (isVisbilityFace) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        } else {
            if (llFuction.getVisibility() == View.VISIBLE)
                llFuction.setVisibility(View.GONE);
            else
                super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful picker results are handled; a cancelled pick leaves the chat unchanged.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准
                    for (int i = 0; i < images.size(); i++) {
                        LocalMedia media = images.get(i);
                        String strPath ;
                        // The cropped path is used only for a crop without compression; any
                        // compressed image uses the compressed path, and an untouched image uses
                        // the original path.
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            strPath = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            strPath = media.getCompressPath();
                        } else {
                            // 原图
                            strPath = media.getPath();
                        }

                        // Each image is sent in the order selected, and its size is read from the
                        // file once for the width and once more for the height.
                        sendFile(2,new File(strPath),0,getImageWidthHeight(strPath)[0],getImageWidthHeight(strPath)[1]);
                    }

                    break;
            }
        }
    }

    /**
     * Reads an image's width and height without building the bitmap; if Android cannot decode the
     * file, both values come back as -1.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * 把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，不生成bitmap，但options.outWidth和options.outHeight已包含图片的宽高
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public void onPause() {
        // Voice playback pauses with the screen and resumes in onResume.
        super.onPause();
        MediaManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    public void onDestroy() {
        // ImQuit is sent only when a receiver exists, so service mode leaves the conversation
        // without one.
        if (receiver != null){
            BaseApplication.getInstance().sendObjectMessage(new ImQuit(receiver.id,group_id));
        }
        // The recorder's stage listener is cleared before cancel, so cancelling does not call back
        // into the closing screen.
        if (arbVoice.mAudioManager != null){
            arbVoice.mAudioManager.setOnAudioStageListener(null);
            arbVoice.mAudioManager.cancel();
        }

        // Releases the shared player, which onPause and onResume have been controlling.
        MediaManager.release();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns a socket message into a list item on the main thread; voice items get their length and
     * the voicered flag, and messages from the current user are dropped because they were already
     * shown when sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ChatItemMsg msg) {
        ChatItemInfo info = new ChatItemInfo();
        info.msgType = msg.msg_type;
        info.chatInfo = msg.msg_content;
        info.sendTime = msg.send_time;
        if (info.msgType == 2){
            info.width = msg.img_width;
            info.height = msg.img_height;
        }
        info.fromId = BaseUtil.strToInt(msg.sender_info.id);
        if (info.msgType == 3){
            info.voiceTime = msg.msg_length;
            info.voicered = true;
        }
        if (info.fromId == BaseUtil.strToInt(BaseApplication.getUserId_2())) {
            return;
        }

        if (receiver != null) {
            // Incoming rows use the receiver's avatar; in service mode receiver is null, so
            // faceImg stays unset.
            info.faceImg = receiver.avatar_url;
        }
        chatAdapter.setData(info);
        lvMessage.setSelection(lvMessage.getBottom());
    }


    /**
     * The server's answer to ImEnter stores the group id and loads the first history page, and
     * from then on paging, ImSend and ImQuit use this id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EnterGroup group) {
        group_id = group.group_id;
        getImMsgList(group_id);
    }
}
