/*
 * Shows a teacher's profile and contact card. onCreate inflates the layout, binds views, reads the
 * "id" extra and posts it to the teacher-info endpoint. It then builds the WxAddView helper and
 * wires the title's right-hand view to open private messages. On success the returned
 * TeacherInfoBean is stored in teacherInfo, drawn into the avatar, QR image and text fields, and
 * handed to wxAddView. The two bound buttons forward to wxAddView to share the card or open a
 * dialog with the stored teacher, and onResume refreshes the right-hand icon from the global
 * unread-message count.
 */
package com.obvanix.app.account.activity.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.WxAddView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 添加微信页面
 */
public class AddWeiXinActivity extends AppBaseActivity {

    @BindView(R.id.mine_iv_head)
    CircleImageView headImg;
    @BindView(R.id.mine_tv_name)
    TextView  tvName;
    @BindView(R.id.mine_tv_myuid)
    TextView  tvWxNo;
    @BindView(R.id.mine_tv_qianming)
    TextView  tvQQNo;
    @BindView(R.id.mine_tv_intro)
    TextView  tvIntro;
    @BindView(R.id.add_weixin_erwei)
    ImageView erWeiImg;
    WxAddView       wxAddView;
    /**
     * Set only in the request's success callback, so it stays null until the response arrives.
     */
    TeacherInfoBean teacherInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each required
        // view in the window and fails if it is absent.
        setContentView(R.layout.activity_add_weixin);
        ButterKnife.bind(this);
        setTitle("加微信");
        // The request goes out before initWxView creates wxAddView; initTeacherInfo dereferences
        // wxAddView, so the success callback depends on initWxView having run by then.
        getInfo();
        initWxView();
    }

    private void getInfo() {
        Intent intent = getIntent();
        // Stays an empty string only when there is no Intent; an Intent without the extra makes
        // getStringExtra return null, and that null is what gets sent.
        String id = "";
        if (intent != null) id = intent.getStringExtra("id");
        getTeacherInfo(id);
    }

    private void initWxView() {
        wxAddView = new WxAddView(this);
        // mTvRight is inherited from the base activity; it is made visible here and its icon is
        // chosen in showNewMessagePoint.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddWeiXinActivity.this, PrivateMessageActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from PrivateMessageActivity picks up a changed
        // unread count.
        showNewMessagePoint();
    }

    public void showNewMessagePoint() {
        // Any positive count shows the more_green icon at the left of the text; zero or below
        // shows nomore_green.
        if (BaseApplication.msgNewTotal > 0) {
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.more_green), null, null, null);
        } else {
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nomore_green), null, null, null);
        }
    }

    //获取老师信息
    private void getTeacherInfo(String id) {

        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The id goes under the "id" key, and needType gives the full NetGsonBean wrapper type, so
        // the response is parsed as a NetGsonBean of TeacherInfoBean.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_teacher_info,map, new NetListener<TeacherInfoBean>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<TeacherInfoBean>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return AddWeiXinActivity.this;
            }

            @Override
            public void onSuccess(TeacherInfoBean teacherInfoBean) {
                teacherInfo = teacherInfoBean;
                initTeacherInfo(teacherInfoBean);
            }
        });
    }

    private void initTeacherInfo(TeacherInfoBean bean) {
        // Appends a resize query asking for a 150 by 150 image; default_icon is the placeholder
        // given for both images.
        HttpBetter.applyShowImage(this, bean.avatar_url + "?x-oss-process=image/resize,m_mfit,h_150,w_150", R.drawable.default_icon, headImg);
        HttpBetter.applyShowImage(this, bean.wechat_qr_url + "?x-oss-process=image/resize,m_mfit,h_150,w_150", R.drawable.default_icon, erWeiImg);
        tvName.setText(bean.nickname);
        tvWxNo.setText(bean.wechat_no);
        tvQQNo.setText(bean.qq_no);
        tvIntro.setText(bean.intro);
        //显示或者隐藏 qq 微信
        tvQQNo.setVisibility(TextUtils.isEmpty(bean.qq_no) ? View.INVISIBLE : View.VISIBLE);
        tvWxNo.setVisibility(TextUtils.isEmpty(bean.wechat_no) ? View.INVISIBLE : View.VISIBLE);
        wxAddView.initWxCard(bean);
    }


    @OnClick({R.id.add_wx_btn_add, R.id.add_wx_btn_zhuan})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_wx_btn_zhuan://转发
                wxAddView.shareCard();
                break;
            case R.id.add_wx_btn_add:
                // teacherInfo is passed as it stands, so a tap before the request succeeds passes
                // null.
                wxAddView.openDialog(teacherInfo);
                break;
        }
    }
}
