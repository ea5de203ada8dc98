/*
 * Gives room activities a shared start-up and theme handling. onCreate reads the VIP flag and
 * course id from the launching intent, asks the subclass for its live type and registers for
 * EventBus events. It then calls the subclass hooks initContentView and initRoomView in that
 * order. A posted EventThemeChange recolours the window from the stored BG_THEME preference. The
 * speed and clarity callbacks from the play-settings listener do nothing here.
 */
package com.obvanix.app.account.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.colorUi.util.ColorUiUtil;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.fragment.PlaySettingsFragment;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.util.MySharedPreferences;
import com.gensee.rtlib.ChatResource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseRoomActivity extends AppBaseActivity implements LivingListener, View.OnClickListener, OnFragmentInteractionListener, PlaySettingsFragment.PlaySettingListener {
    public static final int HANDLER_MSG1 = 0x0111;
    public static final int HANDLER_MSG2 = 0x0112;
    public static final int PLAY_TYPE = 0x0000, ANCHOR_TYPE = 0x0001, RETRY_TYPE = 0x0002;
    public static final int LIST_NUM = 10;

    public int liveType;
    public String couse_id;
    public boolean isVip;
    public View minVideo, maxVideo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bShowHeadView(false);
        ChatResource.initChatResource(BaseApplication.getInstance());
        // Missing extras give false and null, so subclasses must handle a null couse_id.
        isVip = getIntent().getBooleanExtra("is_vip", false);
        couse_id = getIntent().getStringExtra("course_id");
        // liveType is set before initContentView, so both init hooks can branch on it. setLiveType
        // is called only here, once per creation.
        liveType = setLiveType();
        // Registering here, before the hooks, means theme events posted during set-up are
        // received. onDestroy unregisters after super, so the activity stays registered for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        initContentView();
        BaseApplication.isLiving = true;
        initRoomView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread. EventThemeChange must
     * be posted from the main thread, because changeThemePapers touches views.
     */
    @Subscribe
    public void onEventMainThread(EventThemeChange themeChange) {
        changeThemePapers();
    }

    /**
     * Re-colours the room's views with the theme that BG_THEME now names (0, 1 or 2).
     */
    public void changeThemePapers() {
        int theme = MySharedPreferences.getInstance().getInt("BG_THEME", 0);
        // Any stored value other than 1 or 2, such as 5, falls back to theme_0.
        setTheme(theme == 1 ? R.style.theme_1 : theme == 2 ? R.style.theme_2 : R.style.theme_0);
        ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
    }

    /**
     * A live room plays at one speed and one clarity; replay rooms override setSpeed.
     */
    @Override
    public void setSpeed(int nSpeedIndex) {
    }

    @Override
    public void switchQingxidu(int level) {
    }

    protected abstract void initRoomView();

    protected abstract void initContentView();

    public abstract int setLiveType();

    public abstract boolean isGenseeVideo();
}
