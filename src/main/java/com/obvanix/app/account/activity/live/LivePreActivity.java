/*
 * Prepares a live class before it starts. The host picks a subject from a list fetched at
 * creation, can attach a city from Baidu location and one share target, then either goes live at
 * once or books a time. Going live builds a RoomCreateLive and hands it to
 * TenLiveShowPublishActivity. Booking sends a RoomCreate over the app's socket and waits for a
 * RoomInfo event on EventBus. When a share target is chosen, the share app opens first, and
 * onRestart resumes the flow through the isBegin and isYueYue flags once the user comes back. The
 * chosen subject and share target are kept in a per-user SharedPreferences file, so the next visit
 * starts with them.
 */
package com.obvanix.app.account.activity.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.show.tencent.TenLiveShowPublishActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.AppointWheelDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.SubjectWheelDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.send.RoomCreate;
import com.obvanix.app.account.socket.send.RoomCreateLive;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 直播预览页
 */

public class LivePreActivity extends Activity {

    public static final String TAG = "LivePreActivity";
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_qqzone)
    ImageView ivQqzone;
    @BindView(R.id.btn_yuyue_live)
    Button btnYuyueLive;
    @BindView(R.id.btn_begin_live)
    Button btnBeginLive;
    @BindView(R.id.tv_add_subject)
    TextView tvAddSubject;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.live_info)
    LinearLayout liveInfo;
    @BindView(R.id.et_subjectname)
    EditText etSubjectname;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * Selected share target: -1 none, 0 the iv_sina icon, 1 WeChat moments, 2 WeChat, 3 QQ, 4
     * Qzone. The same numbers are used by the setBgColor switch and by the share switches in begin
     * and onEventMainThread.
     */
    private int currentShareZone = -1;
    /**
     * True while location is switched on. The listener drops fixes that arrive after it turns
     * false, and tv_location clicks toggle it.
     */
    private boolean bLocation = false;

    private SharedPreferences sp;
    /**
     * City sent with room requests; null makes RoomCreate and RoomCreateLive carry a fixed
     * fallback text instead.
     */
    private String strLocation;
    /**
     * Restored from preferences in initData or set by the subject dialog; begin, booking and share
     * all need it non-null.
     */
    private Subject currentSubject = null;

    /**
     * Tells onEventMainThread whether a RoomInfo answers an immediate live, which opens the
     * publisher, or a booking, which shares and then closes.
     */
    public boolean isNowLive = false;
    private RxPermissions rxPermissions;
    private String currentName;
    private String currentId;
    /**
     * Null until the subject request succeeds; openSubjectDialog refuses to open while it is null.
     */
    private List<com.obvanix.app.account.bean.AllSubjectsBean> listSubjects;
    /**
     * Kept so onDestroy can cancel the request if it is still pending.
     */
    private Call subjectCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_live_pre);
        // Views must be bound before initData, which sets text and color filters on them.
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        initData();
        // The client must exist before initLocationTv, whose granted branch starts it.
        initBaiduLocation();
        EventBus.getDefault().register(this);
        // Subjects are fetched up front so the subject dialog has data by the time the user opens
        // it.
        applyNetWork();
        initLocationTv();
    }

    /**
     * Creates the Baidu client with address lookup enabled so BDLocation.getCity can return a
     * city; the client only starts later, through startLocation.
     */
    private void initBaiduLocation() {
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    private void initLocationTv() {
        // Needs coarse location permission. If it is missing, RxPermissions asks; a grant
        // re-enters this method to take the granted branch, a plain denial shows a dialog whose
        // right button asks again, and a permanent denial offers the app settings page while
        // leaving location off.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        @SuppressLint("MissingPermission")
                        public void accept(Permission permission) {
                            if (permission.granted) {//权限获取成功
                                initLocationTv();
                            } else if (permission.shouldShowRequestPermissionRationale) {//被拒绝,但未勾选不再提醒
                                new DialogCenter(LivePreActivity.this, 2,
                                        "开启定位权限,以获取实时位置", "权限申请", new String[]{"取消", "开启"}, false, new OnDialogListener() {
                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        initLocationTv();
                                    }

                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();
                                        bLocation = false;
                                        tvLocation.setText("定位关");
                                    }
                                });
                            } else {//被拒绝并且禁止再次提醒
                                new DialogCenter(LivePreActivity.this, 2,
                                        "在设置-应用-美好明天-权限管理 中开启定位权限,以正常使用定位功能", "权限申请", new String[]{"取消", "去设置"}, false, new OnDialogListener() {
                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();
                                        bLocation = false;
                                        tvLocation.setText("定位关");
                                    }

                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        bLocation = false;
                                        tvLocation.setText("定位关");
                                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null)));
                                    }
                                });
                            }
                        }
                    });
        } else {//权限获取成功
            bLocation = true;
            // Shows the city cached from an earlier fix right away; a fresh fix from the listener
            // replaces it.
            LoginInfo loginInfo = BaseApplication.getLoginInfo();
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.locationCity)) {
                strLocation = loginInfo.locationCity;
                locationTvState(true, strLocation);
            } else {
                tvLocation.setText("定位开");
            }
            // Starts the Baidu client; the result arrives in MyLocationListener.
            initLocation();
        }
    }

    private void initData() {
        // The preferences file name is the user id plus a fixed suffix, so each account keeps its
        // own subject and share choice; getLoginInfo must return non-null here.
        sp = getSharedPreferences(BaseApplication.getLoginInfo().user_id + "livepre", Context.MODE_PRIVATE);
        if (sp != null) {
            currentName = sp.getString("name", "");
            currentId = sp.getString("id", "");
            // A subject is restored only when both its name and id were saved.
            if (!TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(currentId)) {
                tvAddSubject.setText(currentName);
                currentSubject = new Subject(currentName, currentId);
            }
        }
        // currentShareZone is still -1 at this point, so a saved zone from 0 to 4 is selected
        // again and a saved -1 leaves nothing selected.
        setBgColor(sp.getInt("sharezone", -1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onSuccess from writing listSubjects after the activity is gone.
        if (subjectCall != null && !subjectCall.isCanceled()) {
            subjectCall.cancel();
        }
        // Detaches the listener and stops the client so location work ends with the activity.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initLocation() {
        startLocation();
    }

    // 百度定位
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();

    public void stopLocation() {
        // 停止定位
        mLocationClient.stop();
    }

    public void startLocation() {
        // 开始定位
        mLocationClient.start();
    }

    /**
     * Dims all five share icons with a translucent black filter, then undims only the selected
     * one, and saves the result to preferences on every call.
     */
    private void setBgColor(int zone) {
        ivCircle.setColorFilter(Color.parseColor("#4D000000"));
        ivQq.setColorFilter(Color.parseColor("#4D000000"));
        ivQqzone.setColorFilter(Color.parseColor("#4D000000"));
        ivSina.setColorFilter(Color.parseColor("#4D000000"));
        ivWx.setColorFilter(Color.parseColor("#4D000000"));

        // Toggle rule: -1 or a repeat of the current zone clears the choice. Example: with 2
        // selected, setBgColor(2) gives -1 and all icons stay dimmed, while setBgColor(3) gives 3
        // and only iv_qq is undimmed.
        if (zone == -1 || currentShareZone == zone) {
            currentShareZone = -1;
        } else {
            currentShareZone = zone;
            switch (currentShareZone) {
                case 0:
                    ivSina.clearColorFilter();
                    break;
                case 1:
                    ivCircle.clearColorFilter();
                    break;
                case 2:
                    ivWx.clearColorFilter();
                    break;
                case 3:
                    ivQq.clearColorFilter();
                    break;
                case 4:
                    ivQqzone.clearColorFilter();
                    break;
            }
        }
        sp.edit().putInt("sharezone", currentShareZone).apply();
    }

    @OnClick({R.id.iv_qq, R.id.iv_circle, R.id.iv_sina, R.id.iv_qqzone, R.id.iv_wx,
            R.id.tv_add_subject, R.id.iv_close, R.id.btn_begin_live, R.id.btn_yuyue_live, R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                // Turning location off also clears strLocation so later rooms carry the fallback
                // city; turning it on runs the whole permission check again.
                if (bLocation) {
                    bLocation = false;
                    strLocation = null;
                    tvLocation.setText("定位关");
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.location_close), null, null, null);
                } else {
                    initLocationTv();
                }
                break;
            case R.id.btn_begin_live:
                begin();
                break;
            case R.id.btn_yuyue_live:
                // Booking needs a subject; the dialog opens so the user can pick one, and the
                // button must then be tapped again.
                if (currentSubject == null) {
                    ToastBetter.show("请先选择科目", Toast.LENGTH_SHORT);
                    openSubjectDialog();
                    return;
                }
                // Marks the RoomInfo reply to this booking as an appointment rather than a live
                // start.
                isNowLive = false;
                openDialogAppointment();
                break;
            case R.id.iv_qq:
                // A share icon can be selected only when its client app is installed; iv_sina has
                // no such check.
                if (!BaseUtil.isQQClientAvailable(this)) {
                    ToastBetter.show("请安装QQ客户端", Toast.LENGTH_SHORT);
                    return;
                }
                setBgColor(3);
                break;
            case R.id.iv_qqzone:
                if (!BaseUtil.isQQClientAvailable(this)) {
                    ToastBetter.show("请安装QQ客户端", Toast.LENGTH_SHORT);
                    return;
                }
                setBgColor(4);
                break;
            case R.id.iv_sina:
                setBgColor(0);
                break;
            case R.id.iv_wx:
                if (!BaseUtil.isWeixinAvilible(this)) {
                    ToastBetter.show("请安装微信客户端", Toast.LENGTH_SHORT);
                    return;
                }
                setBgColor(2);
                break;
            case R.id.iv_circle:
                if (!BaseUtil.isWeixinAvilible(this)) {
                    ToastBetter.show("请安装微信客户端", Toast.LENGTH_SHORT);
                    return;
                }
                setBgColor(1);
                break;
            case R.id.iv_close:
                // isYueYue means a booking was created, so the caller receives RESULT_OK even when
                // the user closes here.
                if (isYueYue) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_add_subject:
                openSubjectDialog();
                break;
        }
    }

    private void begin() {
        // Going live needs a subject; without one the picker opens instead and the live does not
        // start.
        if (currentSubject == null) {
            ToastBetter.show("请先选择科目", Toast.LENGTH_SHORT);
            openSubjectDialog();
            return;
        }
        // Zone 0 and -1 both skip sharing and go straight to the camera.
        if (currentShareZone <= 0) {
            beginCamera();
        } else {
            // The client app may have been removed since the icon was chosen, so it is checked
            // again; without it the choice is cleared and the live starts unshared.
            if ((currentShareZone == 1 || currentShareZone == 2) && !BaseUtil.isWeixinAvilible(this)) {
                currentShareZone = -1;
                beginCamera();
                return;
            }
            if ((currentShareZone == 3 || currentShareZone == 4) && !BaseUtil.isQQClientAvailable(this)) {
                currentShareZone = -1;
                beginCamera();
                return;
            }

            // Sharing opens another app; onRestart sees isBegin when the user comes back and only
            // then starts the camera.
            isBegin = true;
            switch (currentShareZone) {
                case 1:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                    break;
                case 2:
                    share(SHARE_MEDIA.WEIXIN, false);
                    break;
                case 3:
                    share(SHARE_MEDIA.QQ, false);
                    break;
                case 4:
                    share(SHARE_MEDIA.QZONE, false);
                    break;
            }
        }
    }

    public void applyNetWork() {
        // Posts to the subjects URL with no body. needType tells the service to parse the
        // NetGsonBean envelope so onSuccess receives the inner list. Only success is handled, so
        // if it never arrives listSubjects stays null.
        subjectCall = BetterHttpService.Companion.getInstance().post(R.string.url_get_subjects, null, new NetListener<List<AllSubjectsBean>>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<AllSubjectsBean>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<AllSubjectsBean> response) {
                listSubjects = response;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as the close icon: a completed booking reports RESULT_OK to the caller.
        if (isYueYue) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    private AppointWheelDialog alarmWheelDialog;

    /**
     * Works as a toggle: a showing dialog is dismissed, otherwise a new one is created and shown.
     * Picking a time sends a RoomCreate over the app's socket, and the server's reply comes back
     * as the RoomInfo event handled in onEventMainThread.
     */
    private void openDialogAppointment() {
        if (alarmWheelDialog != null && alarmWheelDialog.isShowing()) {
            alarmWheelDialog.dismiss();
        } else {
            alarmWheelDialog = new AppointWheelDialog(this, R.style.upgrade_dialog);
            alarmWheelDialog.setTimerListener(new ItemListener() {
                @Override
                public void onSelectItems(int i) {
                    super.onSelectItems(i);
                    String beginTime = alarmWheelDialog.getTimeStr();
                    RoomCreate roomCreate = new RoomCreate();
                    roomCreate.city = strLocation == null ? "难道在火儿星？" : strLocation;
                    roomCreate.title = etSubjectname.getText().toString();
                    // The subject id must be numeric, or Integer.parseInt throws here.
                    roomCreate.subject_id = Integer.parseInt(currentSubject.id);
                    roomCreate.topic_name = currentSubject.name;
                    // A random UUID with its dashes removed, 32 hex characters, names the video
                    // and is also kept in the video_id field.
                    video_id = UUID.randomUUID().toString().replaceAll("-", "");
                    roomCreate.video_id = video_id;
                    roomCreate.begin_time = beginTime;
                    BaseApplication.getInstance().sendObjectMessage(roomCreate);
                }
            });
            alarmWheelDialog.show();
        }
    }

    private SubjectWheelDialog subjectDialog;

    private void openSubjectDialog() {
        // Until the subject request has succeeded, only a waiting toast is shown.
        if (listSubjects == null) {
            ToastBetter.show("请稍后，正在获取科目", Toast.LENGTH_SHORT);
            return;
        }
        // A dialog that is showing is dismissed, then refilled and shown again; otherwise a new
        // one is created.
        if (subjectDialog != null && subjectDialog.isShowing()) {
            subjectDialog.dismiss();
        } else {
            subjectDialog = new SubjectWheelDialog(this, R.style.upgrade_dialog);
        }
        subjectDialog.inittimeWheelDialog(listSubjects, new ItemListener() {
            @Override
            public void onSelectItems(String selectStr) {

                // selectStr carries "parent#&&#child" indexes. Example: "2#&&#5" picks child 5 of
                // subject group 2. The choice is saved in the per-user preferences that initData
                // reads.
                currentSubject = listSubjects.get(Integer.parseInt(selectStr.split("#&&#")[0]))
                        .child.get(Integer.parseInt(selectStr.split("#&&#")[1]));
                currentName = currentSubject.name;
                currentId = currentSubject.id;

                tvAddSubject.setText(currentName);
                getSharedPreferences(BaseApplication.getLoginInfo().user_id + "livepre", Context.MODE_PRIVATE)
                        .edit().putString("name", currentSubject.name)
                        .putString("id", currentSubject.id).apply();

            }
        });

        // Preselects the wheel on the saved subject: the loops search every group's children for
        // currentId, and the last match wins. With no saved id both indexes stay 0.
        int selectParent = 0;
        int selectChild = 0;

        if (currentId != null && !TextUtils.isEmpty(currentId)) {
            for (int m = 0; m < listSubjects.size(); m++)
                for (int s = 0; s < listSubjects.get(m).child.size(); s++) {
                    if (TextUtils.equals(currentId, listSubjects.get(m).child.get(s).id)) {
                        selectParent = m;
                        selectChild = s;
                    }
                }
        } else {
            subjectDialog.show(0, 0);
        }
        subjectDialog.show(selectParent, selectChild);

    }

    /**
     * isBegin marks a live start waiting for the share app to return; isYueYue marks a booking
     * that was created and shared, so closing reports RESULT_OK.
     */
    private boolean isBegin = false;
    private boolean isYueYue = false;

    /**
     * @param share_media 分享方式
     * @param bGroup      是否分享到朋友圈
     */
    public void share(SHARE_MEDIA share_media, boolean bGroup) {
        // The user's avatar URL becomes the shared image.
        UMImage image = new UMImage(this, BaseApplication.getLoginInfo().avatar_url);

        // Uses the typed title, or the subject name when the title box is empty. Example: an empty
        // box with subject name X puts 【X】 in the text.
        String subExModel = etSubjectname.getText().toString().equals("") ? currentSubject.name : etSubjectname.getText().toString();
        String shareText = "您关注的" + getString(R.string.app_name) + "【" + subExModel + "】课程正在直播>>>";

        if (bGroup) {
            shareText = BaseApplication.getLoginInfo().nickname + "在" + getString(R.string.app_name) + "的【" + subExModel + "】课程直播已经开始，一起来嗨吧!";
        }
        shareText = BaseApplication.getLoginInfo().nickname + "在" + getString(R.string.app_name) + "的【" + subExModel + "】课程直播已经开始，一起来嗨吧!";
        new ShareAction(this).setPlatform(share_media)
                .withText(shareText).withMedia(image)
                .share();
    }

    /**
     * @param share_media 分享方式
     * @param bGroup      是否分享到朋友圈
     * @param title       直播分享的时间
     */
    public void share(SHARE_MEDIA share_media, boolean bGroup, String title) {
        UMImage image = new UMImage(this, BaseApplication.getLoginInfo().avatar_url);
        // title is the start time that onEventMainThread formats as month-day hour:minute; the
        // typed live title is appended to the text.
        String apptitle = title + " " + getString(R.string.app_name) + "直播课";
        String shareText = "我预约了" + title + "的直播" + etSubjectname.getText().toString() + "，记得来学习哈";
        if (bGroup) {
            shareText = "我预约了" + title + "的直播" + etSubjectname.getText().toString() + "，记得来学习哈";
        }
        shareText = "我预约了" + title + "的直播" + etSubjectname.getText().toString() + "，记得来学习哈";
        new ShareAction(this).setPlatform(share_media)
                .withText(shareText).withMedia(image)
                .share();
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 城市不为空则表示定位成功
            String city = bdLocation.getCity();
            // A non-empty city counts as a successful fix, and an empty one as a failure that
            // turns location off and shows the off state.
            if (!TextUtils.isEmpty(city)) {
                // If the user switched location off while the fix was pending, the result is
                // dropped.
                if (!bLocation) return;
                strLocation = city;
                bLocation = true;
                // Caches the city in LoginInfo so the next initLocationTv can show it before a new
                // fix arrives; the client is stopped after one successful fix.
                BaseApplication.getLoginInfo().locationCity = strLocation;
                stopLocation();
                locationTvState(true, strLocation);
            } else {
                ToastBetter.show("定位失败", Toast.LENGTH_SHORT);
                bLocation = false;
                locationTvState(false, "定位关");
            }
        }
    }

    /**
     * Picks the on or off icon by b, then sets the text; callers pass either the city or the off
     * label.
     */
    private void locationTvState(boolean b, String city) {
        if (b) {
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.location_icon), null, null, null);
        } else {
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.location_close), null, null, null);
        }
        tvLocation.setText(city);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs half a second after the activity comes back into view, posted from the main thread.
        // isBegin completes a live start that waited for sharing; isYueYue closes with RESULT_OK
        // after a booking was shared. Each flag is reset once used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBegin) {
                    beginCamera();
                    isBegin = false;
                }
                if (isYueYue) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    isYueYue = false;
                }
            }
        }, 500);
    }

    private String video_id;

    /**
     * Starts the live now. Both buttons stop taking clicks so a second tap does nothing. A
     * RoomCreateLive with a fresh video id goes to TenLiveShowPublishActivity, and this screen
     * finishes. A null strLocation sends a fixed fallback city, and the subject id must be
     * numeric.
     */
    private void beginCamera() {
        isNowLive = true;
        btnBeginLive.setClickable(false);
        btnYuyueLive.setClickable(false);
        RoomCreateLive roomCreate = new RoomCreateLive();
        roomCreate.city = strLocation == null ? "难道在火星？" : strLocation;
        roomCreate.title = etSubjectname.getText().toString();
        roomCreate.subject_id = Integer.parseInt(currentSubject.id);
        roomCreate.topic_name = currentSubject.name;
        video_id = UUID.randomUUID().toString().replaceAll("-", "").replaceAll("\n", "");
        roomCreate.video_id = video_id;
        Intent intent = new Intent(LivePreActivity.this, TenLiveShowPublishActivity.class);
        intent.putExtra("video_id", video_id);
        intent.putExtra("roomCreateLive", roomCreate);
        startActivity(intent);
        finish();
        UmengStatistic.onEvent("ME_LIVE_START_BTN");
    }

    /**
     * Receives the server's reply to a room request on the main thread. For a live start it opens
     * the publisher with the room and video ids. For a booking with no share target, or whose
     * client app is missing, it returns RESULT_OK and closes. Otherwise it sets isYueYue and
     * shares, leaving onRestart to close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomInfo roomInfo) {
        if (isNowLive) {
            Intent intent = new Intent(LivePreActivity.this, TenLiveShowPublishActivity.class);
            intent.putExtra("room_id", roomInfo.room_id);
            intent.putExtra("video_id", roomInfo.video_id);
            startActivity(intent);
            finish();
        } else {
            if (currentShareZone == 0 || currentShareZone == -1) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            if ((currentShareZone == 1 || currentShareZone == 2) && !BaseUtil.isWeixinAvilible(this)) {
                currentShareZone = -1;
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            if ((currentShareZone == 3 || currentShareZone == 4) && !BaseUtil.isQQClientAvailable(this)) {
                currentShareZone = -1;
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            isYueYue = true;

            switch (currentShareZone) {
                case 1:
                    // begin_time is in seconds and Date takes milliseconds, hence the factor 1000;
                    // for example 60 seconds becomes 60000 ms.
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, true, new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time * 1000L)));
                    break;
                case 2:
                    share(SHARE_MEDIA.WEIXIN, false, new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time * 1000L)));
                    break;
                case 3:
                    share(SHARE_MEDIA.QQ, false, new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time * 1000L)));
                    break;
                case 4:
                    share(SHARE_MEDIA.QZONE, false, new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time * 1000L)));
                    break;
            }
        }
    }
}
