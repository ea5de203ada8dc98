/*
 * Shows the screen after a live room or a replay has ended, and sets it up entirely from the
 * Intent extras it was started with. onCreate binds the views, registers on EventBus and applies
 * the owner, replay and back flags. For the owner it also sends a RoomClose socket message. A
 * later "room_close" JSONObject event rewrites the balance text. An optional comment dialog can
 * chain into a homework dialog, which can open QuestionActivity. Leaving either posts RoomExit or
 * opens MainActivity, and then finishes.
 */
package com.obvanix.app.account.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.RoomExit;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.DialogDoHomeWork;
import com.obvanix.app.account.dialog.DialogFragmentUpComm;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.send.RoomClose;
import com.obvanix.app.account.util.MySharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：直播结束/回看页面
 */

public class LiveAfterActivity extends BetterActivity implements View.OnClickListener {
    public static final String TAG = "LiveAfterActivity";
    @BindView(R.id.tv_get_num_live_after)
    TextView tvGetNum;//余额
    @BindView(R.id.rl_get_num_live_after)
    RelativeLayout rlGetNum;//余额背景
    @BindView(R.id.tv_back_home_live_after)
    TextView tvBack;//返回首页
    @BindView(R.id.tv_look_live_title)
    TextView tvTitle;//标题
    @BindView(R.id.tv_del_video_live_after)
    TextView tvDel;//操作
    @BindView(R.id.tv_dec_live_after)
    TextView tvDec;//说明
    @BindView(R.id.ll_content_bg)
    LinearLayout llContentBg;//背景
    /**
     * Intent extra names that callers use when starting this screen; onCreate reads LIVE_SELF,
     * LIVE_RETRY, LIVE_BACK and GET_NUM.
     */
    public static final String LIVE_SELF = "live_self";
    public static final String LIVE_RETRY = "live_retry";
    public static final String LIVE_BACK = "live_back";
    public static final String LOOK_USER_NUM = "look_user_num";
    public static final String GET_NUM = "get_num";
    /**
     * Read once in onCreate. isRetry chooses the comment prompt text and isBack chooses what
     * onBackPressed does.
     */
    boolean isRetry, isBack;
    /**
     * Kept across commentLong calls and reused while its source id equals the room_id extra.
     */
    protected DialogFragmentUpComm mLongDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_after);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // An alpha of 1 makes the window fully opaque.
        params.alpha = 1f;
        window.setAttributes(params);
        // Must run before any view field is used, because the @BindView fields stay null until
        // bound.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive socket JSON; onDestroy undoes it.
        EventBus.getDefault().register(this);

        tvBack.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        Intent intent = getIntent();
        boolean isSelf = intent.getBooleanExtra(LIVE_SELF, false);
        // The room owner gets a translucent dark colour, and viewers get the live_bg drawable.
        if (isSelf)
            llContentBg.setBackgroundResource(R.color.dark_black_tran_bg);
        else
            llContentBg.setBackgroundResource(R.drawable.live_bg);
        // The balance text is set for everyone; only the branches below change the visibility of
        // its container.
        tvGetNum.setText(intent.getStringExtra(GET_NUM));
        if (isSelf) {
            boolean isShowDel = false;
            // Delete is shown only when bShowDel is present and true; a missing extra and false
            // both hide it.
            if (getIntent().hasExtra("bShowDel")) {
                if (getIntent().getBooleanExtra("bShowDel", false)) {
                    isShowDel = true;
                    tvDel.setVisibility(View.VISIBLE);
                } else {
                    tvDel.setVisibility(View.GONE);
                }
            } else {
                tvDel.setVisibility(View.GONE);
            }

            rlGetNum.setVisibility(View.VISIBLE);
            tvDec.setVisibility(View.VISIBLE);
            // The flag mirrors the delete button, so bShowDel=true sends RoomClose(1) and any
            // other case sends RoomClose(0).
            BaseApplication.getInstance().sendObjectMessage(new RoomClose( isShowDel ? 1 : 0));
        }
        isRetry = intent.getBooleanExtra(LIVE_RETRY, false);
        isBack = intent.getBooleanExtra(LIVE_BACK, false);
        // Runs after the owner block, so an owner's replay still ends with the balance and
        // description hidden and the replay title shown.
        if (isRetry) {
            rlGetNum.setVisibility(View.GONE);
            tvDec.setVisibility(View.GONE);
            tvTitle.setText("回看已结束");
        }
        // The label matches onBackPressed, which returns to the caller when isBack is set and
        // otherwise opens the home screen.
        if (isBack) {
            tvBack.setText("返回");
        } else {
            tvBack.setText("返回首页");
        }

        // The comment dialog takes priority; in that case the homework prompt comes only after the
        // dialog is dismissed. A true homework_alert preference suppresses the prompt.
        if (getIntent().getBooleanExtra("need_comment", false)) {//老师授课的评论
            commentLong();
        } else if (getIntent().getBooleanExtra("need_homework", false)) {//老师布置作业
            if (!MySharedPreferences.getInstance().getBoolean("homework_alert", false)) {
                dohomework();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Delete sends the request and leaves at once without waiting for the response.
        if (id == R.id.tv_back_home_live_after) {
            onBackPressed();
        } else if (id == R.id.tv_del_video_live_after) {
            sendHttpDelVideo();
            onBackPressed();
        }
    }

    //删除回放
    private void sendHttpDelVideo() {
        HashMap<String, String> mInfo = new HashMap<>();
        // getStringExtra gives null when room_id is absent, and null is then put into the map.
        mInfo.put("room_id", getIntent().getStringExtra("room_id"));
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_room_delVideo, mInfo, new NetListener<String>() {
            @Override
            @NotNull
            public  Type needType() {
                // Only the response type is supplied, so the reply is parsed as
                // NetGsonBean<String> and nothing here reacts to it.
                return new TypeToken<NetGsonBean<String>>() {}.getType();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both paths end in finish(); isBack posts RoomExit on EventBus instead of starting
        // MainActivity.
        if (isBack) {
            EventBus.getDefault().post(new RoomExit());
        } else {
            Intent mIntent = new Intent(this,MainActivity.class);
            startActivity(mIntent);
        }
        finish();
    }

    /**
     * 接收房间关闭socket信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JSONObject jsonObject) {
        try {
            // Only "room_close" is handled and other types are ignored. A missing key or malformed
            // JSON raises JSONException, which is printed and not rethrown.
            String type = jsonObject.getString("type");
            switch (type) {
                case "room_close":
                    // "data" holds JSON as a string and is parsed a second time; its "room_info"
                    // string is then handed to Gson as RoomInfo.
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    RoomInfo roomInfo = BaseApplication.gson.fromJson(data.getString("room_info"), new TypeToken<RoomInfo>() {
                    }.getType());
                    // Adding "" turns cur_coin into the text shown as the balance.
                    tvGetNum.setText(roomInfo.cur_coin + "");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 评论
     */
    public void commentLong() {
        // A logged-out user is sent to the login page and no dialog is shown.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        }

        // The has_comment extra skips the dialog entirely.
        if(getIntent().getBooleanExtra("has_comment",false)){
            return;
        }
        // A new dialog is built when none is cached or the cached one belongs to another room. The
        // prompt text depends on whether this was a replay.
        if (mLongDialog == null || !mLongDialog.getSourceId().equals(getIntent().getStringExtra("room_id"))) {
            mLongDialog = DialogFragmentUpComm.getInstance(true, getIntent().getStringExtra("room_id"), 1, getIntent().getStringExtra("teacher_id"), getIntent().getStringExtra("teacher_name"), false, isRetry ? "回看已结束,写个评论吧！"  : "直播已结束,写个评论吧！");
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mLongDialog.show(mFragmentTransaction, "dialogCommFragment");
        // Dismissal runs the same homework check as onCreate's else branch, so a comment followed
        // by homework shows both dialogs in turn.
        mLongDialog.setOnDisListener(new DialogFragmentUpComm.onDisListener() {
            @Override
            public void onDismiss() {//老师布置作业
                if (getIntent().getBooleanExtra("need_homework", false))
                    if (!MySharedPreferences.getInstance().getBoolean("homework_alert", false)) {
                        dohomework();
                    }

            }
        });
    }

    /**
     * 完成作业
     */
    private void dohomework() {
        // The left button keeps the default behaviour, and the right button opens
        // QuestionActivity.
        new DialogDoHomeWork(this, new CancelDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                Intent intent = new Intent();
                intent.setClass(LiveAfterActivity.this, QuestionActivity.class);
                // With homework_submit_id, e.g. "h1", the paper is opened as paperId "h1" with
                // type 1; otherwise room_id is passed with type 23.
                if (getIntent().hasExtra("homework_submit_id")) {
                    intent.putExtra("paperId", getIntent().getStringExtra("homework_submit_id"));
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("paperId", getIntent().getStringExtra("room_id"));
                    intent.putExtra("type", 23);
                }
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the state is saved, the fragment manager is marked as not saved, so a later
        // transaction such as the dialog show in commentLong is not rejected.
        invokeFragmentManagerNoteStateNotSaved();
    }
    /**
     * Simple names of the framework base classes in which the mFragments field is looked up.
     */
    private String[] activityClassName = { "Activity", "FragmentActivity" };
    /**
     * Both are cached after the first successful lookup, so later calls skip the reflection
     * search.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    // 通过反射调用 FragmentManager 的 noteStateNotSaved，避免保存状态后提交事务出错
    private void invokeFragmentManagerNoteStateNotSaved() {
        try {
            if (null == fragmentMgr  || null == noteStateNotSavedMethod) {
                // Walks up from the runtime class until the simple name matches either entry of
                // activityClassName.
                Class cls = getClass();
                do {
                    cls = cls.getSuperclass();
                } while (!(activityClassName[0].equals(cls.getSimpleName()) || activityClassName[1].equals(cls.getSimpleName())));

                // The field's value is the object on which the no-argument noteStateNotSaved is
                // looked up and invoked.
                Field fragmentMgrField = prepareField(cls, "mFragments");
                if (fragmentMgrField != null) {
                    fragmentMgr = fragmentMgrField.get(this);
                    noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                    if (noteStateNotSavedMethod != null) {
                        noteStateNotSavedMethod.invoke(fragmentMgr);
                    }
                }
            } else {
                noteStateNotSavedMethod.invoke(fragmentMgr);
            }
        } catch (Exception ex){ }
    }
    /**
     * Returns the field declared directly on c and made accessible. getDeclaredField does not
     * search superclasses, and a null class throws NoSuchFieldException.
     */
    private Field prepareField( Class<?> c, String fieldName) throws NoSuchFieldException {
        if (c == null) throw new NoSuchFieldException();
        try {
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f;
        } finally {
            c.getSuperclass();
        }
    }
    /**
     * Searches from the object's class up to, but not including, Object, and returns the first
     * declared match, or null when no class declares it.
     */
    private Method getDeclaredMethod( Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
        }
        return null;
    }

}
