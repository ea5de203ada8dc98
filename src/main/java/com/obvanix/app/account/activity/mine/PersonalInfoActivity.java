/*
 * Shows the signed-in user's profile, read from the LoginInfo held by BaseApplication, and lets
 * each row open an editor or a picker. An avatar change runs from the picture selector through
 * onActivityResult to a file upload, and a birthday change runs from a date wheel dialog to an
 * edit request. A successful upload updates the cached LoginInfo and posts it on EventBus. This
 * activity is registered between onCreate and onDestroy, so that post also reaches
 * onEventMainThread and runs initData, which refreshes every field.
 */
package com.obvanix.app.account.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Avatar;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DateWheelDialog;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GlideEngine;
import com.obvanix.app.account.view.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.socks.library.KLog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PersonalInfoActivity extends AppBaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    /**
     * Holds the nickname row (rl_nickname), which opens the text editor for the nickname.
     */
    @BindView(R.id.rl_nickname)
    RelativeLayout mModifyPwd;
    @BindView(R.id.tv_nickname)
    TextView mTvNickName;
    @BindView(R.id.image_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.rl_qianming)
    RelativeLayout rlQianming;

    @BindView(R.id.rl_tv_qianming)
    TextView tvQianming;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.rl_nianling)
    RelativeLayout rlNianling;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_azhiye)
    TextView tvAzhiye;
    @BindView(R.id.rl_zhiye)
    RelativeLayout rlZhiye;
    /**
     * Progress dialog passed to the avatar upload request; its tip text is set just before the
     * upload starts.
     */
    private BetterDialog betterDialog;
    /**
     * Kept across calls so openDialogAge can tell whether a date dialog is already on screen and
     * reuse it.
     */
    private DateWheelDialog alarmWheelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Binding must follow setContentView, because the views are looked up in the window's
        // tree; it also installs debounced listeners for every row in the @OnClick list.
        ButterKnife.bind(this);
        // The activity receives its own LoginInfo posts through this registration, which is how
        // initData reruns after an upload.
        EventBus.getDefault().register(this);
        setTitle("我的资料");
        betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        // These calls replace the listeners that binding installed on the head and nickname rows,
        // so clicks on those two rows reach onClick without debouncing.
        mRlHead.setOnClickListener(this);
        mModifyPwd.setOnClickListener(this);
        initData();

    }

    /**
     * Fills every profile view from the current LoginInfo; it runs on create and again on each
     * LoginInfo event, and it only sets values, so repeated calls are harmless.
     */
    private void initData() {
        mTvNickName.setText(BaseApplication.getLoginInfo().nickname);
        String phoneNum = BaseApplication.getLoginInfo().mobile;
        // A number that passes the phone check is masked to its first three and last four
        // characters, e.g. 13812345678 becomes 138****5678; substring(7, 11) needs at least 11
        // characters.
        if (BaseUtil.isPhoneNO(phoneNum)) {
            phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
        } else if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = BaseApplication.getLoginInfo().username;
            if (BaseUtil.isPhoneNO(phoneNum)) {
                phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
            }
        }
        mTvAccount.setText(phoneNum);
        ivSex.setImageResource(BaseApplication.getLoginInfo().gender == 2 ? R.drawable.mine_female_icon : R.drawable.mine_male_icon);
        // The URL carries a resize query asking the image service for a copy fitted within 80 by
        // 80, and default_icon is passed to HttpBetter with it.
        HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, mIvHead);
        // brithday is in seconds and 0 means unset, which shows a fixed phrase; otherwise it is
        // multiplied by 1000 into the milliseconds Date expects, e.g. 946684800 becomes
        // 946684800000, and shown as age, a comma, then constellation.
        if (BaseApplication.getLoginInfo().brithday == 0) {
            tvAge.setText("你猜");
        } else {
            tvAge.setText(BaseUtil.getAge(new Date(BaseApplication.getLoginInfo().brithday * 1000)) + "," + BaseUtil.getConstellation(new Date(BaseApplication.getLoginInfo().brithday * 1000)));
        }
        tvAddress.setText(BaseApplication.getLoginInfo().city_name);
        tvAzhiye.setText(BaseApplication.getLoginInfo().profession);
        // The signature is shortened by BaseUtil.subStr with a limit of 26 for display only;
        // LoginInfo keeps the full text.
        tvQianming.setText(BaseUtil.subStr(BaseApplication.getLoginInfo().personal_sign, 26));
    }


    @Override
    @OnClick({R.id.rl_head, R.id.rl_nickname, R.id.rl_sex, R.id.rl_qianming, R.id.rl_nianling, R.id.rl_address, R.id.rl_zhiye, R.id.rl_youjidizhi})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sex:
                Intent intent = new Intent(this, ChangeSexActivity.class);
                intent.putExtra("type", "sex");
                startActivity(intent);
                break;
            case R.id.rl_head:
                openDialogPhoto();
                break;
            case R.id.rl_nickname:
                TurnChangeInfo("nickname", mTvNickName.getText().toString());
                break;
            case R.id.rl_zhiye:
                TurnChangeInfo("zhiye", tvAzhiye.getText().toString());
                break;
            case R.id.rl_qianming:
                // The signature editor receives the full stored text rather than the shortened
                // label shown in tvQianming.
                TurnChangeInfo("qianming", BaseApplication.getLoginInfo().personal_sign);
                break;
            case R.id.rl_nianling:
                openDialogAge();
                break;
            case R.id.rl_youjidizhi:
                startActivity(new Intent(this, MAddressActivity.class));
                break;
            case R.id.rl_address:
                startActivity(new Intent(this, MyAddressActivity.class));
                break;
        }
    }

    /**
     * Opens the shared editor screen; the type extra names the field being edited and data carries
     * its current value.
     */
    private void TurnChangeInfo(String type, String data) {
        Intent intent = new Intent(this, ChangeInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * 打开图库
     */
    private void openDialogPhoto() {
        // Configures a single-image pick with a camera option, a 1:1 circular crop and
        // compression, and returns through onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横屏 竖屏模式
                .isOriginalImageControl(false)// 是否开启原图功能，与压缩、裁剪功能互斥，开启后可在预览界面选择是否原图
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isAndroidQTransform(false)//是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && .isEnableCrop(false);有效,默认处理
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isNotPreviewDownload(false)//预览图片长按是否提示下载
                .queryMaxFileSize(10)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)//PictureConfig.SINGLE模式下是否直接返回
                .previewImage(true)//是否可预览图片
                .previewVideo(false)//是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(true)//图片列表点击缩放效果 默认true
                .enableCrop(true)//是否裁剪
                .compress(true)//是否压缩
                .withAspectRatio(1, 1)//裁剪比例
                .isGif(false)//是否显示gif图片
                .freeStyleCropEnabled(true)//裁剪是否可拖动选框
                .circleDimmedLayer(true)//是否圆形裁剪
                .showCropFrame(false)//是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)//是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)//是否开启点击声音
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cutOutQuality(90)//裁剪输出质量
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)//是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; any other result code goes straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The selector is opened with both minimum and maximum set to one, and index 0
                    // is read without a size check.
                    LocalMedia media = selectList.get(0);
                    String path = "";
                    // Path priority: a crop without compression gives the cropped file, any
                    // compression gives the compressed file, and otherwise the original path is
                    // used.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                        // 压缩过,或者裁剪同时压缩过
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    // uploadPhoto does nothing if the chosen path is not an existing file.
                    uploadPhoto(path);
                    break;
            }
        }
        // Runs for every result so the base class still sees requests this screen does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A dialog already on screen is dismissed, which runs its current dismiss listener, and is
     * then reused; otherwise a new dialog is built on each call.
     */
    private void openDialogAge() {
        if (alarmWheelDialog != null && alarmWheelDialog.isShowing()) {
            alarmWheelDialog.dismiss();
        } else {
            alarmWheelDialog = new DateWheelDialog(this, R.style.upgrade_dialog);
        }
        // Every dismissal, whatever closes the dialog, writes the dialog's display string into
        // tvAge and sends its chosen time to the server.
        alarmWheelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tvAge.setText(alarmWheelDialog.getShowString());
                uploadBirthday(alarmWheelDialog.getBirthdayTime());
            }
        });
        // Seeds the wheel with the stored birthday converted from seconds to milliseconds; an
        // unset 0 is passed as 0.
        alarmWheelDialog.setBirthday(BaseApplication.getLoginInfo().brithday * 1000);
        alarmWheelDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed activity stops receiving
        // LoginInfo events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because initData touches views; it fires for a LoginInfo posted from
     * anywhere, including this screen's own uploads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginInfo loginInfo) {
        initData();
    }

    /**
     * 上传生日
     *
     * @param birthdayTime
     */
    private void uploadBirthday(long birthdayTime) {
        HashMap<String, String> map = new HashMap<>();
        // The time is sent as a decimal string under the key brithday, and on success it is stored
        // unchanged in the cached brithday field, which holds seconds.
        map.put("brithday", String.valueOf(birthdayTime));
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_edituserinfo, map, new NetListener<String>() {

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String s) {
                // The cached LoginInfo changes only after the server accepts the edit, and is then
                // written back through setLoginInfo.
                LoginInfo loginInfo = BaseApplication.getLoginInfo();
                loginInfo.brithday = birthdayTime;
                BaseApplication.setLoginInfo(loginInfo);
                // Repeats initData's age rendering for tvAge; the post below runs initData again,
                // which refreshes the other views as well.
                if (BaseApplication.getLoginInfo().brithday == 0) {
                    tvAge.setText("你猜");
                } else {
                    tvAge.setText(BaseUtil.getAge(new Date(BaseApplication.getLoginInfo().brithday * 1000)) + "," + BaseUtil.getConstellation(new Date(BaseApplication.getLoginInfo().brithday * 1000)));
                }
                EventBus.getDefault().post(loginInfo);
            }
        });
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadPhoto(String path) {
        // A missing path or a directory skips the upload without any message.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            betterDialog.setTextTip("正在上传");
            // The whole file becomes the request body with a multipart/form-data media type, and
            // the parameter map is null.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            KLog.json("PictureShow", "requestBody1 = " + requestBody);

            mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_post_avatal, null, new NetListener<Avatar>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<Avatar>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(Avatar o) {
                    LoginInfo loginInfo = BaseApplication.getLoginInfo();
                    // Only the avatar URL returned by the server replaces the cached one, and the
                    // view is reloaded at the same 80 by 80 size that initData requests.
                    loginInfo.avatar_url = o.avatar_url;
                    BaseApplication.setLoginInfo(loginInfo);
                    HttpBetter.applyShowImage(PersonalInfoActivity.this, loginInfo.avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, mIvHead);
                    EventBus.getDefault().post(loginInfo);
                }
            }, betterDialog, requestBody);

        }
    }
}
