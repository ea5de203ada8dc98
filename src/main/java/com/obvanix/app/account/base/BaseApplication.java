/*
 * Holds the app-wide state and startup wiring for the main process. onCreate skips everything
 * outside the main process; there it records the singleton, starts the third-party SDKs, loads the
 * persisted flags, subject and login data from SharedPreferences, then registers a network
 * callback and activity lifecycle callbacks. Many static fields and setters share one preferences
 * file and one editor, and Gson, which initData creates, so they can be used only after onCreate
 * has run. The lifecycle callbacks track live activities, the current activity, a foreground count
 * and a stack of page origins. Those feed the floating player, the pop-up dialogs, the log upload
 * and the WebSocket reconnects. Download event messages for video, audio and PDF are routed to
 * their event services by media type.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JNotifyActivity;

import com.baidu.fsg.api.BaiduRIM;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.lightapp.base.LightAppWrapper;
import com.baidu.wallet.lightapp.business.BaseLightAppImpl;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.WelcomeActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.activity.live.GenLocalActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.activity.mine.ScreenShotShareDialog;
import com.obvanix.app.account.bean.CommentTags;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.LogContent;
import com.obvanix.app.account.bean.LogItem;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.ktlin.D11Config;
import com.obvanix.app.account.dialog.DialogAppNotice;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.download.AudioEventMessage;
import com.obvanix.app.account.download.AudioEventService;
import com.obvanix.app.account.download.ChapterEventService;
import com.obvanix.app.account.download.PdfEventMessage;
import com.obvanix.app.account.download.PdfEventService;
import com.obvanix.app.account.download.VideoEventMessage;
import com.obvanix.app.account.download.VideoEventService;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.ApiDns;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.WebSocketService;
import com.obvanix.app.account.socket.bean.AppPopup;
import com.obvanix.app.account.socket.bean.ButtonBean;
import com.obvanix.app.account.socket.send.BaseSocketBean;
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.NetUtils;
import com.obvanix.app.account.util.SensitivewordFilter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.utils.CommonUtils;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BetterClassicsFooter;
import com.scwang.smartrefresh.layout.header.BetterClassicsHeader;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Extends MultiDexApplication, and its single instance is reachable through getInstance. Most
 * state is static, so it outlives any one activity. Static methods that touch sp, editor or gson
 * need onCreate to have finished first.
 */
public class BaseApplication extends MultiDexApplication {

    /**
     * Taken from the ScreenShot singleton when the application object is built, but it only
     * listens after initScreenShot registers it.
     */
    private ScreenShot mScreenShot = ScreenShot.getInstance();//全局的截图事件
    /**
     * Kept in memory for the static getters and mirrored under the "token" and "h5Token"
     * preference keys by the private setters.
     */
    private static String token;
    private static String h5Token;

    /**
     * Returns a per-install id. On first use it is the MD5 of a random UUID, stored under
     * "deviceId", and later calls return the stored value, so it stays stable until app data is
     * cleared.
     */
    public static String getDeviceId_2() {
        String deviceId = MySharedPreferences.getInstance().getString("deviceId", "");
        if (deviceId.isEmpty()) {
            deviceId = MD5.GetMD5Code(UUID.randomUUID().toString());
            MySharedPreferences.getInstance().putString("deviceId", deviceId);
        }
        return deviceId;
    }

    static {
        // The static block runs once at class load, before any activity builds a refresh layout.
        // Every BetterRefreshLayout without its own header or footer then gets these classic ones.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        /**
         *
         * setDefaultRefreshHeaderCreater：是全局设置下拉刷新Header
         * setDefaultRefreshFooterCreater：是全局设置上拉加载Footer
         */
        BetterRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // A new header object is built for each layout instance, because the creator is
                // called per layout with that layout's context.
                return new BetterClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        BetterRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new BetterClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * Calls finish on each tracked activity. Entries leave listAllActivitys through
     * onActivityDestroyed, not here.
     */
    public void removeAllActivitys() {
        for (int i = 0; i < listAllActivitys.size(); i++) {
            listAllActivitys.get(i).finish();
        }
    }

    /**
     * Stops screenshot detection started by initScreenShot.
     */
    public void removeScreenShot() {
        if (mScreenShot != null)
            mScreenShot.unregister();
    }

    /**
     * Registers the app-wide screenshot listener. A share dialog is shown only when the app is in
     * the foreground and no screenshot dialog is already open. The dialog's show and dismiss
     * callbacks toggle bShow, so a second screenshot taken while the dialog is up is ignored. The
     * landscape flag comes from the current activity's orientation.
     */
    public void initScreenShot() {
        mScreenShot.register(getInstance(), shot -> {
            if (!bShow && BaseUtil.isRunningForeground()) {
                UmengStatistic.onEventMap("screenshot_page");
                ScreenShotShareDialog dialog = ScreenShotShareDialog.newInstance(shot, ActivitiesManager.getInstance().getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                dialog.setDialogShowListener(new BetterDialogFragment.DialogShowListener() {
                    @Override
                    public void dialogShow() {
                        bShow = true;
                    }

                    @Override
                    public void dialogDismiss() {
                        bShow = false;
                    }
                });
                // The dialog needs a support FragmentManager, so it is shown only when the current
                // activity is a FragmentActivity; otherwise the screenshot event is dropped.
                if (ActivitiesManager.getInstance().getCurrentActivity() instanceof FragmentActivity) {
                    dialog.show(((FragmentActivity) ActivitiesManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "ScreenShotShareDialog");
                }
            }
        });
    }

    /**
     * True while a screenshot share dialog is on screen. It is written only by that dialog's
     * listener.
     */
    boolean bShow = false;

    /**
     * Compares the running process name with the package name. Any other process of the app gets a
     * different name, so this returns false there and onCreate skips all setup. On API 28 and up
     * the platform's Application.getProcessName is used; below that the running-process list or
     * /proc is consulted.
     */
    private boolean isMainProcess() {
        if (Build.VERSION.SDK_INT >= 28) {
            return getProcessName().equals(getPackageName());
        } else {
            return getProcessName(getInstance()).equals(getPackageName());
        }
    }

    //运行内存：
    public static CopyOnWriteArrayList<String> alsetMessagelist = new CopyOnWriteArrayList<String>();
    /**
     * Thread-safe lists, so readers can iterate while another thread replaces entries.
     */
    public static CopyOnWriteArrayList<Gift> giftConfiglist = new CopyOnWriteArrayList<Gift>();

    public static int msgNewTotal = 0;    //新消息
    public static int msgUnReadTotal = 0; //未读消息(离线消息 + 新消息)

    public static boolean isShowing = false;
    public static boolean isNewNet = false;
    /**
     * Defaults to true but is overwritten from the "bHardWare" preference in initData and by
     * setBianMa.
     */
    public static boolean bHardWare = true;
    /**
     * Loaded from the "bNotify" preference (default true) in initData, and changed through
     * setbNotify.
     */
    public static boolean bNotify;
    public static boolean getToRetry;

    public static int mock_pre_enter_interval = 600;
    public static int mock_after_enter_interval = 1800;

    public static String currentEnterRoom;  //当前处于直播界面房间的room_id

    public static boolean bApkUpdating = false;

    private  boolean bZiKao;

    /**
     * Checks the application's process name against a fixed package string, so the answer depends
     * on how the app is packaged rather than on the chosen subject. It needs instance, so it can
     * only be called after onCreate in the main process.
     */
    public static boolean isZiKaoApp() {
        return instance.getApplicationInfo().processName.equals("com.obvanix.app.zikao");
    }

    /**
     * MultiDex.install runs before onCreate so classes in secondary dex files can load during
     * startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * Built lazily by getOkHttpClient and then reused by every caller.
     */
    private OkHttpClient okHttpClient;

    /**
     * Creates the client on first call with a 3 s connect, 20 s write and 10 s read timeout, retry
     * on connection failure and the ApiDns resolver. There is no locking, so the first caller on
     * any thread triggers the build.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .dns(new ApiDns())
                    .build();
        }
        return okHttpClient;
    }



    /**
     * Packs the command type and its payload into Intent extras and passes them straight to the
     * WebSocketService instance, not through the system. Types used in this class are "send",
     * "reconnect" and "cancel". webSocketService is set in initData, so this must not run before
     * that.
     */
    public void startWebSocketService(String type, String info) {
        Intent bundle = new Intent();
        bundle.putExtra("type", type);
        bundle.putExtra("info", info);
        webSocketService.onHandleWork(bundle);
    }

    /**
     * Persists the flag only; getBLittleShow reads it back with a default of false.
     */
    public void setBLittleShow(boolean show) {
        editor.putBoolean("BLittleShow", show).apply();
    }

    public boolean getBLittleShow(){
        return sp.getBoolean("BLittleShow",false);
    }

    /**
     * Routes by the video's type. "BACK" goes to VideoEventService, while "RECORD" and "CHAPTER"
     * go to ChapterEventService. Any other type, or a message whose videoInfo is null, is dropped.
     * Each service is fetched lazily in case initialisation has not assigned it yet.
     */
    public void postVideoEventMessage(VideoEventMessage videoEventMessage) {
        if (videoEventMessage.videoInfo != null) {
            if (TextUtils.equals(videoEventMessage.videoInfo.getVideoType(), "BACK")) {
                if (videoEventService == null) {
                    videoEventService = VideoEventService.getInstance();
                }
                videoEventService.postEventMessage(videoEventMessage);
            } else if (TextUtils.equals(videoEventMessage.videoInfo.getVideoType(), "RECORD") || TextUtils.equals(videoEventMessage.videoInfo.getVideoType(), "CHAPTER")) {
                if (chapterEventService == null) {
                    chapterEventService = ChapterEventService.getInstance();
                }
                chapterEventService.postEventMessage(videoEventMessage);
            }
        }
    }

    /**
     * Every audio type except "BACK" is forwarded to AudioEventService; "BACK" audio and a null
     * audioInfo are dropped.
     */
    public void postAudioEventMessage(AudioEventMessage audioEventMessage) {
        if (audioEventMessage.audioInfo != null) {
            if (!TextUtils.equals(audioEventMessage.audioInfo.getVideoType(), "BACK")) {
                if (audioEventService == null) {
                    audioEventService = AudioEventService.getInstance();
                }
                audioEventService.postAudioEventMessage(audioEventMessage);

            }
        }
    }

    /**
     * PDF messages are always forwarded, with no type check.
     */
    public void postPdfEventMessage(PdfEventMessage pdfEventMessage) {
        if (pdfEventService == null) {
            pdfEventService = PdfEventService.getInstance();
        }
        pdfEventService.postPdfEventMessage(pdfEventMessage);
    }


    /**
     * Server-driven configuration values. This class declares them but never assigns them, so they
     * keep Java defaults (null, 0 or false) until other code writes them.
     */
    public static String wechat_id_url;
    public static String add_class_teacher_wx_tips;
    public static int env;
    //任务提醒 and 发奖提醒
    public static boolean isStudyPlan;
    public static boolean isInvoice;
    public static int show_invoice;
    //D11配置
    public static D11Config d11_config;
    //终端接单配置
    public static int show_xiaoneng;

    public static String appCodeUrl;

    public static String block_tips1;
    public static String block_tips2;
    public static String block_switch;

    public static boolean orderinfoalive;

    //专业题库
    public static String qa_ready_book_url;
    //今日刷题
    public static String qa_unpost_books_url;
    //刷题日历
    public static String qa_unpost_ticket_url;

    public static String zikao_msg_url;

    public static String vip_medal_url;
    //直播提醒
    public static String live_remind_url;
    //直播日历
    public static String live_calendar_url;

    public static String diamond_mall_url;

    public static String giftImagePrefix;

    public static CommentTags commTags;

    public static ArrayList vipSearchNeedObject;

    public static String index_bg_img_url;
    public static String index2_bg_img_url;


    /**
     * Starts as an empty string rather than null, so readers can use it without a null check.
     */
    public static String noticeString = "";


    /**
     * Set in initData. startWebSocketService dereferences it, so socket commands depend on
     * onCreate having run.
     */
    private WebSocketService webSocketService;

    //当前服务器的socket状态
    public static boolean currentSocketLogin = true;
    public static boolean bExitLivingPage = false;
    public static boolean bWebScoketError = false;

    //当前某地socket状态
    public static int currentSocketStatus = 4;



    /**
     * The argument must be a BaseSocketBean, because of the cast. The current user id is stamped
     * onto it before serialisation, so the JSON always carries the logged-in or guest id, and the
     * result is sent as a "send" command.
     */
    public void sendObjectMessage(Object obj) {

        ((BaseSocketBean) obj).user_id = BaseUtil.strToInt(getUserId_2());

        String jsonStr = gson.toJson(obj);
        startWebSocketService("send", jsonStr);
    }


    /**
     * Builds the log body from key=value lines of device info and the current activity's class
     * name, then the stack trace if a Throwable is given, then the content. When login info
     * exists, the mobile number and user id are appended to the short content field as well. The
     * time is whole seconds, so 12,345,678 ms becomes 12,345. The item is wrapped in a one-element
     * array, serialised to JSON and posted with the version name and device model; the response is
     * ignored.
     */
    public static void uploadLog(String title, String type, String content, String from, Throwable e) {
        Map<String, String> map = collectDeviceInfo(getInstance());
        Activity activity = ActivitiesManager.getInstance().getCurrentActivity();
        // No activity may have resumed yet, for example during startup, so the class-name entry is
        // added only when one exists.
        if (activity != null) {
            map.put("异常发生属类", activity.getClass().getName());
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key).append("=").append(value).append("\n");
        }

        if (e != null) {
            StringWriter info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            e.printStackTrace(printWriter);
            printWriter.close();
            builder.append(info.toString());
        }

        builder.append(content);

        //创建一个日志
        LogItem logItem;
        if (getLoginInfo() != null) {
            logItem = new LogItem(title, type, content + "  手机号：" + getLoginInfo().mobile + "   用户ID：" + getLoginInfo().user_id, new LogContent(from, builder.toString()));
        } else {
            logItem = new LogItem(title, type, content, new LogContent(from, builder.toString()));
        }

        logItem.time = System.currentTimeMillis() / 1000;
        LogItem[] logItems = {logItem};
        String data_list = gson.toJson(logItems);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("_api_app_version_str", BaseUtil.getVersionName());
        datas.put("device_name", Build.MODEL);
        datas.put("data_list", data_list);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_log_report, datas, new NetListener<String>() {
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<String>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(String cls) {

                    }

                    @Override
                    public void onOver() {
                        super.onOver();

                    }
                }

        );
    }

    /**
     * Returns a HashMap, so the key order in the uploaded text is not fixed. A missing package
     * entry only skips the version line. Values are joined with "" so that a null from NetUtils is
     * written as the text "null" instead of failing.
     */
    private static HashMap<String, String> collectDeviceInfo(Context context) {
        HashMap<String, String> infos = new HashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                String versionCode = pi.versionCode + "";
                infos.put("当前应用版本", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        infos.put("手机系统版本", android.os.Build.VERSION.RELEASE);
        infos.put("手机设备型号", Build.MODEL);
        infos.put("手机制造厂商", Build.BRAND);
        infos.put("运营商名字", "" + NetUtils.getOperatorName(getInstance()));
        infos.put("网络为", "" + NetUtils.getNetworkState(getInstance()));
        infos.put("是否有网络", "" + NetUtils.isNetConnected(getInstance()));
        infos.put("网络是否为wifi", "" + NetUtils.isWifiConnected(getInstance()));
        infos.put("phoneId", getDeviceId_2());
        // Without login info, the user id and phone entries are left out rather than written as
        // null.
        if (getLoginInfo() != null) {
            infos.put("用户唯一ID号", getLoginInfo().user_id);
            infos.put("用户手机号码", getLoginInfo().mobile);
        }
        return infos;
    }


    /**
     * Posts to the current activity's UI thread and shows nothing when the app is in the
     * background or canShowDialog is false. Only lists of one or two buttons are handled; any
     * other size shows no dialog. The action button is tinted green when it has a jump type and
     * gray otherwise.
     */
    public void showPopDialog(final AppPopup data) {
        ActivitiesManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!BaseUtil.isRunningForeground()) {
                    return;
                }
                if (!canShowDialog) {
                    return;
                }
                if (data.button_list.size() == 1) {
                    int color = R.color.rank_green;
                    if (data.button_list.get(0).jump_biz_type == null || data.button_list.get(0).jump_biz_type.isEmpty()) {
                        color = R.color.gray_color;
                    }
                    // In the one-button form the single button acts as the right button, and
                    // tapping it jumps only when jump_biz_type is non-empty.
                    DialogCenter dialogCenter = new DialogCenter(ActivitiesManager.getInstance().getCurrentActivity(), 1, data.content, data.title, new String[]{data.button_list.get(0).title}, true, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            if (data.button_list.get(0).jump_biz_type != null && !data.button_list.get(0).jump_biz_type.isEmpty()) {
                                JumpActivityUtils.Companion.jumpToPage(data.button_list.get(0).jump_biz_type, data.button_list.get(0).jump_biz_id, ActivitiesManager.getInstance().getCurrentActivity(), "1", "");
                            }
                        }
                    }, color);
                } else if (data.button_list.size() == 2) {
                    int color = R.color.rank_green;
                    if (data.button_list.get(1).jump_biz_type == null || data.button_list.get(1).jump_biz_type.isEmpty()) {
                        color = R.color.gray_color;
                    }
                    // In the two-button form, index 0 is the left button and index 1 is the right
                    // one. The colour is chosen from the right button, and each side jumps only if
                    // its own jump type is set.
                    DialogCenter dialogCenter = new DialogCenter(ActivitiesManager.getInstance().getCurrentActivity(), 2, data.content, data.title, new String[]{data.button_list.get(0).title, data.button_list.get(1).title}, true, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            if (data.button_list.get(1).jump_biz_type != null && !data.button_list.get(1).jump_biz_type.isEmpty()) {
                                JumpActivityUtils.Companion.jumpToPage(data.button_list.get(1).jump_biz_type, data.button_list.get(1).jump_biz_id, ActivitiesManager.getInstance().getCurrentActivity(), "1", "");
                            }
                        }

                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                            if (data.button_list.get(0).jump_biz_type != null && !data.button_list.get(0).jump_biz_type.isEmpty()) {
                                JumpActivityUtils.Companion.jumpToPage(data.button_list.get(0).jump_biz_type, data.button_list.get(0).jump_biz_id, ActivitiesManager.getInstance().getCurrentActivity(), "1", "");
                            }
                        }
                    }, color);
                }
            }
        });

    }

    /**
     * Shows a notice for the first button only and returns early when the list is empty. The same
     * foreground and canShowDialog checks apply as in showPopDialog. A jump_biz_id of "1" picks
     * the class-task analytics events; any other value picks the practice-task events.
     */
    public void showNoticeDialog(final AppPopup data) {
        ActivitiesManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!BaseUtil.isRunningForeground()) {
                    return;
                }
                if (!canShowDialog) {
                    return;
                }
                if (data.button_list.isEmpty()) {
                    return;
                }
                final ButtonBean buttonBean = data.button_list.get(0);
                if(TextUtils.equals("1",buttonBean.jump_biz_id)){
                    UmengStatistic.onEventMap("classtaskwindow_page");
                }else {
                    UmengStatistic.onEventMap("practicetaskwindow_page");
                }
                DialogAppNotice dialogCenter = new DialogAppNotice(ActivitiesManager.getInstance().getCurrentActivity(), data.content,  buttonBean.title,  new OnDialogListener() {                    @Override
                    public void onRightButton() {
                        // Unlike showPopDialog, the jump here is not gated on an empty jump type;
                        // the button's type and id are passed as they are.
                        if(TextUtils.equals("1",buttonBean.jump_biz_id)){
                            UmengStatistic.onEventMap("classtaskwindow_receive_btn");
                        }else {
                            UmengStatistic.onEventMap("practicetaskwindow_receive_btn");
                        }
                            JumpActivityUtils.Companion.jumpToPage(buttonBean.jump_biz_type, buttonBean.jump_biz_id, ActivitiesManager.getInstance().getCurrentActivity(), "1");
                    }
                    @Override
                    public void onOutCancel() {
                        super.onOutCancel();
                    }
                });
            }
        });

    }




    /**
     * Starts false, so both pop-up dialog methods stay silent until some other code enables them.
     */
    public static boolean canShowDialog = false;





    /**
     * gson, sp and editor are created in initData. One shared editor collects puts from all the
     * setters, and each setter applies it, so any puts still pending from other setters are
     * written at the same time.
     */
    public static Gson gson;
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    private VideoEventService videoEventService;
    /**
     * Marked non-null, but it only gets a value in initData; postVideoEventMessage still fetches
     * it lazily.
     */
    @NotNull
    private ChapterEventService chapterEventService;
    private AudioEventService audioEventService;
    private PdfEventService pdfEventService;

    private String subject_id;  //科目ID
    private String subject_name; //科目名称
    /**
     * Mirrors the version-specific "BFloating_" preference and is loaded in initData.
     */
    private static boolean BFloating;

    /**
     * Non-null while a floating player exists. The lifecycle callbacks and both finish methods act
     * on the floating window only in that case.
     */
    public static FloatingBean mFloatingBean;

    /**
     * After initLoginInfo this is never null: without stored login it holds a guest LoginInfo
     * named with a random number.
     */
    private static LoginInfo loginInfo;

    public static String livingRoomId;
    public static boolean allow_nowifi;
    public static boolean allow_nowifi_download;

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. When it reaches zero
     * the floating window is hidden.
     */
    public static int count = 0;  //记录app在前台还是后台运行  > 0状态 表示在前台运行


    //有无中奖或雇佣状态的变化 默认初始值为true
    public static boolean hadNoticePrize = true;
    public static boolean hadNoticeChanged = true;
    //来自于哪里
    @NotNull
    public static String fromOrgin = "";
    public static boolean isAnchoring;
    private CommonUtils commonUtils;


    //记录下多个业务页面的来源
    public static Stack stack = new Stack();

    public static boolean isLiving = false;







    /**
     * Runs another X5 environment setup and logs the load result through KLog; init() has already
     * made the same call with a plain Log callback.
     */
    private void initWebView() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                KLog.e("x5webview"," x5内核加载 is " + arg0);

            }

            @Override
            public void onCoreInitFinished() {
                KLog.e("x5webview"," x5内核加载 完成");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Startup order: the X5 web core, the file downloader, analytics with automatic page
     * collection and uncaught-exception capture, NeverCrash, push (which also creates the sound
     * pool), and finally the sensitive-word list on a background thread. getInstance must already
     * be set, because the push setup uses it.
     */
    private void init() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);//加载x5
        FileDownloader.setup(getApplicationContext());
        /*UMConfigure.setLogEnabled()：设置是否打印sdk调试日志，友盟+会根据日志信息对错误进行分类并快速解决，
        建议在集成调试阶段开启，集成完成后关闭*/
        /*UMConfigure.init调用后会进行应用统计的初始化，您可在application.onCreate()或者第一个activity
        的 onCreate()函数里调用，必须调用*/
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        NeverCrash.init(this);
        initJPush();

        SensitivewordFilter();

    }

    /**
     * Loads the sensitive-word asset and builds the word set on a new thread so onCreate does not
     * wait for the file. Filter lookups made before initWords finishes run against an incomplete
     * set.
     */
    private void SensitivewordFilter() {
        Thread t = new Thread() {
            @Override
            public void run() {
                SensitivewordFilter.getInstance().addSensitiveWordsAssetsPath("sensitive_words.txt");
                SensitivewordFilter.getInstance().initWords();
            }
        };
        t.start();
    }

    /**
     * The VodSite callback assigns videoEventService whatever its success, code or description. It
     * runs asynchronously, so video messages posted earlier get the service through the lazy fetch
     * in postVideoEventMessage.
     */
    private void initGenVodDown() {
        final BaseApplication application = this;
        VodSite.init(instance, (success, code, desc) -> application.videoEventService = VideoEventService.getInstance());
    }


    /**
     * Created by initSoundPool during push setup, and null until then.
     */
    public static SoundPool soundPool;

    /**
     * Updates the in-memory subject and persists the id, the name and the bZiKao argument in one
     * apply. The bZiKao field itself is not changed here; only the preference is.
     */
    public void setSubject(String subject_id, String subject_name, boolean bZiKao) {
        this.subject_name = subject_name;
        this.subject_id = subject_id;
        editor.putString("subject_id", subject_id);
        editor.putString("subject_name", subject_name);
        editor.putBoolean("bZiKao", bZiKao);
        editor.apply();
    }

    /**
     * Reloads the id from preferences when the field is null, defaulting to "0". When isZiKaoApp
     * is true the stored value is bypassed and "549" is always returned.
     */
    public String getSubjectId() {
        if (subject_id == null) {
            subject_id = sp.getString("subject_id", "0");
        }

        if (isZiKaoApp()) {
            return "549";
        }

        return subject_id;
    }

    /**
     * Returns true for a numeric subject id from 10027 to 10038 inclusive, for the id "549", or
     * when the stored bZiKao flag is set. For example, "10030" gives true and "10040" gives false
     * unless the flag is set. A non-empty id must be numeric, or Integer.parseInt throws
     * NumberFormatException.
     */
    public boolean isZiKao(){
        if(subject_id!=null && !subject_id.isEmpty()){
            if(Integer.parseInt(subject_id)>=10027 && Integer.parseInt(subject_id)<=10038){
                return true;
            }
        }
        if("549".equals(subject_id) || sp.getBoolean("bZiKao", false)){
            return true;
        }
        return false;
    }

    /**
     * Falls back to the stored name, or "全部" if none is stored. The packaged variant always
     * reports "全部", whatever subject is stored.
     */
    public String getSubjectName() {
        if (subject_name == null) {
            subject_name = sp.getString("subject_name", "全部");
        }
        if (isZiKaoApp()) {
            return "全部";
        }
        return subject_name;
    }


    /**
     * Null before onCreate and in every non-main process, because onCreate returns before
     * assigning it there.
     */
    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    /**
     * Enables push and core debug logging, sets the default notification style (launcher icon,
     * auto-cancel, lights, vibrate) and requests the registration id, discarding the returned
     * value. It ends by creating the sound pool, so the pool exists once init() finishes.
     */
    private void initJPush() {
        /*sdk调试日志setDebug(true)；release版本请务必设置false*/
        JPushInterface.setDebugMode(true);
        /*sdk调试日志setDebug(true)；release版本请务必设置false*/
        JCoreInterface.setDebugMode(true);
        /*极光推送初始化*/
        JPushInterface.init(this);
        //构建Notification的样式，并设置icon
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getInstance());
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        /*get registerId*/
        JPushInterface.getRegistrationID(getApplicationContext());

        initSoundPool();
    }

    /**
     * Updates the static flag and persists it. editor is null until initData runs, so calling this
     * earlier fails.
     */
    public static void setbNotify(boolean bNotify) {
        BaseApplication.bNotify = bNotify;
        editor.putBoolean("bNotify", bNotify).apply();
    }

    /**
     * Stores the hardware flag both in memory and under "bHardWare", and initData reloads it on
     * the next launch.
     */
    public static void setBianMa(boolean bHardWare) {
        BaseApplication.bHardWare = bHardWare;
        editor.putBoolean("bHardWare", bHardWare).apply();
    }

    /**
     * Serialises the object and delegates to the String overload. A null LoginInfo becomes the
     * JSON text "null", which that overload treats as logout.
     */
    public static void setLoginInfo(LoginInfo loginInfo) {
        setLoginInfo(gson.toJson(loginInfo));
    }

    /**
     * Null, empty and the text "null" all mean logout. That clears the stored JSON and both
     * tokens, sets loginStatus to false and installs a guest whose name ends in a number from 0 to
     * 99999. Otherwise the JSON is stored and parsed, and a token is replaced only when the new
     * one is non-empty, so login data without a token keeps the previous token. The final apply
     * commits the logininfo and loginStatus puts.
     */
    public static synchronized void setLoginInfo(String logininfo) {
        if (logininfo == null || "".equals(logininfo) || "null".equals(logininfo)) {
            editor.putString("logininfo", "");
            setToken("");
            setH5Token("");
            editor.putBoolean("loginStatus", false);
            loginInfo = new LoginInfo("游客" + Math.abs(new Random().nextInt(100000)));
        } else {
            editor.putString("logininfo", logininfo);
            editor.putBoolean("loginStatus", true);
            loginInfo = gson.fromJson(logininfo, LoginInfo.class);
            if (loginInfo.token != null && !TextUtils.isEmpty(loginInfo.token)) {
                setToken(loginInfo.token);
            }
            if (loginInfo.h5_token != null && !TextUtils.isEmpty(loginInfo.h5_token)) {
                setH5Token(loginInfo.h5_token);
            }
        }
        editor.apply();
    }


    public static synchronized LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Persists only the boolean; sign_type does not affect what is stored.
     */
    public static synchronized void setLoginStatus(boolean b, int sign_type) {
        editor.putBoolean("loginStatus", b).apply();
    }

    public static synchronized boolean getLoginStatus() {
        return sp.getBoolean("loginStatus", false);
    }

    public static synchronized void setUnsignCnt(int count) {
        editor.putInt("unsign_cnt", count).apply();
    }

    public static synchronized int getUnsignCnt() {
        return sp.getInt("unsign_cnt", 0);
    }

    public static synchronized void setMineDot(boolean b) {
        editor.putBoolean("mine_dot", b).apply();
    }

    public static synchronized boolean getMineDot() {
        return sp.getBoolean("mine_dot", false);
    }

    /**
     * Never returns null: an empty string stands in when there is no login info or no user id.
     */
    public static String getUserId_2() {
        return getLoginInfo() == null || getLoginInfo().user_id == null ? "" : getLoginInfo().user_id;
    }


    public void setbFirstInVideo(boolean bFirstInVideo) {
        editor.putBoolean("bFirstInVideo", bFirstInVideo).apply();
    }

    public boolean getbFirstInVideo() {
        return sp.getBoolean("bFirstInVideo", true);
    }

    public void setbFirstInMedal(boolean bFirstInMedal) {
        editor.putBoolean("bFirstInMedal", bFirstInMedal).apply();
    }

    public boolean getbFirstInMedal() {
        return sp.getBoolean("bFirstInMedal", true);
    }

    /**
     * Writes both the in-memory copy and the preference. It is called only from the login methods,
     * so tokens change only through login state.
     */
    private static void setToken(String token) {
        BaseApplication.token = token;
        editor.putString("token", token).apply();
    }

    private static void setH5Token(String token) {
        BaseApplication.h5Token = token;
        editor.putString("h5Token", token).apply();
    }

    public static String getToken() {
        return BaseApplication.token;
    }

    public static String getH5Token() {
        return BaseApplication.h5Token;
    }


    public static void setChapterShare(String share) {
        editor.putString("chapterShare", share).apply();
    }


    /**
     * The preference key includes the app version code, so with code 120 the key is
     * "BFloating_120". After an upgrade the flag reads as false again until it is set.
     */
    public static void setBFloating(boolean BFloating) {
        BaseApplication.BFloating = BFloating;
        editor.putBoolean("BFloating_" + BaseUtil.getVersionCode(), BFloating).apply();
    }

    public static String getChapterShare() {
        return sp.getString("chapterShare", "");
    }

    public static boolean getBFloating() {
        return BFloating;
    }


    private static BaseApplication instance;

    /**
     * Every later step relies on what earlier ones set up. instance is assigned first because init
     * and initData call getInstance, and initData must create sp, editor and the socket service
     * before any setter or socket command runs. Glide's memory cache is cleared before anything
     * loads images.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (!isMainProcess()) return;
        instance = this;
        GlideApp.get(this).clearMemory();
        init();
        initData();
        registerReceiver();
        lifecycleCallbacks();
        initWallet();
        initWebView();
        KLog.init(false);



    }

    /**
     * Starts the wallet, light-app and RIM SDKs with the channel and id values given inline.
     */
    private void initWallet(){
        BaiduWallet.getInstance().initWallet(this, "YOUR_BAIDU_WALLET_CHANNEL");

        LightAppWrapper.getInstance().initLightApp(new BaseLightAppImpl());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("rimid", "YOUR_BAIDU_RIM_ID");
        BaiduRIM.getInstance().initRIM(this, params);

    }


    /**
     * Returns the CommonUtils built in initData, or builds a new one lazily if the field is still
     * null.
     */
    public CommonUtils getCommonUtils() {
        if(commonUtils==null){
            commonUtils = new CommonUtils(getInstance().getApplicationContext());
        }
        return commonUtils;
    }


    /**
     * Order matters here. The socket service is fetched before the final reconnect command, and
     * gson and sp exist before initLoginInfo reads and parses stored login data. bZiKao combines
     * the stored flag with the id check, so a stored id of "549" sets it even when the flag is
     * false. Tokens are read from their own keys first and may then be replaced by the values
     * inside the stored login JSON.
     */
    private void initData() {
        webSocketService = WebSocketService.getInstance();
        gson = new Gson();
        sp = getSharedPreferences("com.obvanix.app.account", MODE_PRIVATE);
        editor = sp.edit();
        bHardWare = sp.getBoolean("bHardWare", true);
        bNotify = sp.getBoolean("bNotify", true);
        BFloating = sp.getBoolean("BFloating_" + BaseUtil.getVersionCode(), false);
        subject_id = sp.getString("subject_id", "0");
        subject_name = sp.getString("subject_name", "全部");
        bZiKao = sp.getBoolean("bZiKao",false) || subject_id.equals("549");
        token = sp.getString("token", "");
        h5Token = sp.getString("h5Token", "");



        commonUtils=new CommonUtils(getInstance().getApplicationContext());
        commonUtils.init();

        chapterEventService = ChapterEventService.getInstance();
        audioEventService = AudioEventService.getInstance();
        pdfEventService = PdfEventService.getInstance();
        initGenVodDown();
        initLoginInfo();
        startWebSocketService("reconnect", "Application Create");
    }

    /**
     * With no context, the process name is read from /proc. Otherwise the running-process list is
     * searched for this pid, and null is returned when the list is unavailable or has no match.
     */
    private static String getProcessName(Context context) {
        if (context == null) return getCurProcessName();
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager.getRunningAppProcesses();
        if (procList == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim removes the trailing NUL and whitespace,
     * because String.trim strips every character up to U+0020. Any read error is logged, and the
     * method returns null.
     */
    private static String getCurProcessName() {
        File file;
        BufferedReader bufferedReader = null;
        try {
            file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            bufferedReader = new BufferedReader(new FileReader(file));
            String processName = bufferedReader.readLine().trim();
            bufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Rebuilds loginInfo from the stored JSON at startup. With no stored JSON, a guest is used and
     * loginStatus is left as it is. Stored tokens are written back through the setters only when
     * non-empty.
     */
    private void initLoginInfo() {
        String logininfo = sp.getString("logininfo", "");
        if (TextUtils.isEmpty(logininfo)) {
            loginInfo = new LoginInfo("游客" + Math.abs(new Random().nextInt(100000)));
        } else {
            loginInfo = gson.fromJson(logininfo, LoginInfo.class);
            if (loginInfo.token != null && !TextUtils.isEmpty(loginInfo.token)) {
                setToken(loginInfo.token);
            }
            if (loginInfo.h5_token != null && !TextUtils.isEmpty(loginInfo.h5_token)) {
                setH5Token(loginInfo.h5_token);
            }
        }
    }

    /**
     * Releases the floating player if one exists and tells the socket server the user left the
     * room; no activity is finished here.
     */
    public void finishActivitys() {
        if (mFloatingBean != null) {
            KsyUtils.releaseTopFloating();
        }
        sendObjectMessage(new RoomQuit());
    }

    /**
     * Same as finishActivitys, then opens MainActivity when a current activity is known.
     */
    public void finishNoMainActivitys() {
        if (mFloatingBean != null) {
            KsyUtils.releaseTopFloating();
        }
        sendObjectMessage(new RoomQuit());
        if (ActivitiesManager.getInstance().getCurrentActivity() != null) {
            startActivity(new Intent(ActivitiesManager.getInstance().getCurrentActivity(), MainActivity.class));
        }
    }


    /**
     * On API 21 and up, but not on releases reported as "6.0" or "6.0.1", registers a callback for
     * a default network request. A network becoming available triggers a socket reconnect and a
     * connected event on EventBus; a lost network only posts the disconnected event.
     */
    private void registerReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String androidVersion = Build.VERSION.RELEASE;
            if (!TextUtils.equals(androidVersion, "6.0") && !TextUtils.equals(androidVersion, "6.0.1")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest request = new NetworkRequest.Builder()
                        .build();

                connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                    @Override

                    public void onAvailable(Network network) {

                        startWebSocketService("reconnect", "网络连接来了");
                        EventBus.getDefault().post(new NetChangeStatus(true));

                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        EventBus.getDefault().post(new NetChangeStatus(false));
                    }
                });
            }
        }
    }

    /**
     * Sends a "cancel" command with an empty payload to the socket service.
     */
    public synchronized void cancelSocket() {
        startWebSocketService("cancel", "");
    }


    /**
     * Filled and drained only by the lifecycle callbacks below; removeAllActivitys reads it.
     */
    private List<Activity> listAllActivitys = new ArrayList<>();


    /**
     * Registers the callbacks that drive activity tracking, origin bookkeeping, the foreground
     * count and floating-window state. Origin example: with fromOrgin "A", creating X pushes "A";
     * after it is set to "B", creating Y pushes "B". Destroying Y pops "B" and peeks "A", so
     * fromOrgin returns to "A". Destroying X then empties the stack and resets it to "".
     */
    private void lifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                listAllActivitys.add(activity);

                // Push-notification activities are still added to the list, but they leave the
                // origin stack alone, so opening one does not shift fromOrgin.
                if (activity instanceof JNotifyActivity) {
                    return;
                }else if(activity instanceof WelcomeActivity){
                    fromOrgin = "";
                }else {
                    stack.push(fromOrgin);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                listAllActivitys.remove(activity);
                BaseUtil.fixInputMethodManagerLeak(activity);
                // WelcomeActivity and JNotifyActivity pushed nothing when created, so they must
                // not pop here either.
                if ((activity instanceof WelcomeActivity) ||(activity instanceof JNotifyActivity)) {
                    return;
                }
                if(!stack.empty()){
                    stack.pop();
                    if(!stack.empty()) {
                        fromOrgin = (String) stack.peek();
                    }else{
                        fromOrgin = "";
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Besides the count, when a floating player exists, playback screens lower its
                // volume, the live screen closes it, login screens leave it as it is, and any
                // other screen shows it.
                count++;
                if (mFloatingBean != null) {
                    if (activity instanceof ChapterLoadPlayActivity)
                        KsyUtils.volumeTopFloating();
                    else if (activity instanceof ChapterPlayActivity)
                        KsyUtils.volumeTopFloating();
                    else if (activity instanceof GenLiveActivity)
                        KsyUtils.closeTopFloating();
                    else if (activity instanceof GenBackActivity)
                        KsyUtils.volumeTopFloating();
                    else if (activity instanceof GenLocalActivity)
                        KsyUtils.volumeTopFloating();
                    else if ((activity instanceof LoginPageActivity) || (activity instanceof LoginPreActivity)) {
                    } else {
                        KsyUtils.showTopFloating();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Hides the floating window once the last started activity stops, that is, when
                // the app moves to the background.
                count--;
                if (count == 0 && mFloatingBean != null) {
                    KsyUtils.hideTopFloating();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume updates the current activity used by dialogs and logging, and asks
                // the socket service to reconnect.
                ActivitiesManager.getInstance().setCurrentActivity(activity);
                startWebSocketService("reconnect", "onActivityResume");


            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Allows one stream at a time on the music stream: from API 21 through the builder, below that
     * through the older constructor. The notification sound is then loaded with priority 10. The
     * returned sound id is not kept, and loading finishes asynchronously.
     */
    private void initSoundPool() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            builder.setMaxStreams(1);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 10);
        }

        // load the notification sound
        soundPool.load(getInstance(), R.raw.notify, 10);

    }
}
