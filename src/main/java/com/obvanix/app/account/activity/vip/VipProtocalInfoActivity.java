/*
 * Shows a single VIP protocol and lets the user sign it with a name and an ID card number. On
 * creation, the intent decides whether the protocol counts as signed and which of two info URLs to
 * query. The response fills the title and one of two web views, and when signed a right title
 * button links to the related course. Signing goes through a checkbox, the two fields, local
 * checks and a confirmation dialog before sign() sends the request. On success the screen switches
 * to its signed state, reloads the info and posts events for other screens.
 */
package com.obvanix.app.account.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.bean.VipProtocolInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenterNotice;
import com.obvanix.app.account.event.ProtocolListRefreshEvent;
import com.obvanix.app.account.event.ProtocolSignedEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;
import com.obvanix.app.account.net.ApiCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.X5WebView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VipProtocalInfoActivity extends AppBaseActivity {
    /**
     * Kept from onCreate and read again by loadProtocolInfo, sign and the course button for their
     * extras.
     */
    private Intent intent;

    /**
     * Starts from the bSign extra, defaulting to false, and becomes true after a successful
     * sign().
     */
    private boolean signed; // 是否签署了协议

    @BindView(R.id.tv_protocol_title)
    TextView mTvProtocolTitle;

    @BindView(R.id.x5_protocal_content)
    X5WebView x5WebView;

    @BindView(R.id.x5_protocal_content1)
    X5WebView x5WebView1;

    @BindView(R.id.ll_bottom)
    LinearLayout mLinearBottom;

    @BindView(R.id.ll_protocal)
    LinearLayout mLinearProtocal;

    /**
     * Starts false each time the screen opens; both the button colour and the sign click check
     * read it.
     */
    private boolean protocolChecked; // 同意协议

    @BindView(R.id.iv_protocal)
    ImageView mIvProtocal;

    @BindView(R.id.et_protocol_name)
    EditText mEditName; // 姓名

    @BindView(R.id.et_protocol_shenfen)
    EditText mEtShenFen; // 身份证号码

    @BindView(R.id.btn_protocol_sign)
    Button mBtnSign;

    /**
     * Set to 1 whenever the intent carries a before extra, whatever its value. It chooses the info
     * URL and whether course_id is sent.
     */
    private int beforeMode; // 0 代表已经签署 1 代表还未签署

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_info);
        ButterKnife.bind(this);

        intent = getIntent();
        setTitle("");
        signed = intent.getBooleanExtra("bSign", false);
        if (intent.hasExtra("before"))
            beforeMode = 1;
        // Listeners are bound before the request, so the bottom bar already reflects signed when
        // the info arrives.
        bindListeners();
        loadProtocolInfo();
    }

    private void loadProtocolInfo() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("", intent.getStringExtra(""));
        // Only the not-yet-signed mode sends a course_id.
        if (beforeMode == 1)
            paramsMap.put("course_id", intent.getStringExtra("course_id"));
        ApiClient.getInstance().request(beforeMode == 1 ? R.string.url_protocal_signinfo : R.string.url_protocal_signedinfo, paramsMap, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                VipProtocolInfo info = (VipProtocolInfo) response;
                showProtocolInfo(info);
            }

            @Override
            public void onError() {
                // Both an error and a failure close the screen, since there is nothing to show
                // without the protocol info.
                finish();
            }

            @Override
            public void onFail() {
                finish();
            }
        });
    }

    private void showProtocolInfo(final VipProtocolInfo info) {
        mTvProtocolTitle.setText(info.title);
        // Signed and unsigned content go to different web views, and only the chosen one is made
        // visible.
        if (signed) {
            x5WebView.setVisibility(View.GONE);
            x5WebView1.setVisibility(View.VISIBLE);
            x5WebView1.loadData(info.content, "text/html; charset=UTF-8", null);
        } else {
            x5WebView1.setVisibility(View.GONE);
            x5WebView.setVisibility(View.VISIBLE);
            x5WebView.loadData(info.content, "text/html; charset=UTF-8", null);
        }

        // A source_type of 0 gets no right title button.
        if (info.source_type == 0) {
            return;
        }
        // 已经签署才能跳转或者使用按钮
        if (signed) {
            // The button is added only when signed. After sign() succeeds, loadProtocolInfo runs
            // again with signed true, and that is when the button appears.
            showHideRight("", 0, new ItemListener() {
                @Override
                public void onSelectItems(int select) {
                    String vipId = intent.getStringExtra("vip_id");
                    // Types 3 and 4 open the course list. Type 2 opens MeitiIndexActivity with the
                    // intent's vip_id, or with info.source_id when vip_id is empty or absent. Any
                    // other type does nothing on tap.
                    if (info.source_type == 3 || info.source_type == 4) {
                        startActivity(new Intent(VipProtocalInfoActivity.this, MyVipCourseActivity.class));
                    } else if (info.source_type == 2) {
                        Intent intent = new Intent(VipProtocalInfoActivity.this, MeitiIndexActivity.class);
                        intent.putExtra("course_id", TextUtils.isEmpty(vipId) ? info.source_id : vipId);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // 签署成功的返回消息
        if (signed)
            setResult(Activity.RESULT_OK);
        // The screen finishes either way; RESULT_OK is set only when signed, so the caller can
        // tell whether the protocol is signed.
        finish();
    }

    private void bindListeners() {
        // The back icon mirrors onBackPressed, so both exits report the same result.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signed)
                    setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // The signing form is hidden for a protocol that is already signed.
        mLinearBottom.setVisibility(signed ? View.GONE : View.VISIBLE);
        // The checkbox image follows protocolChecked, which only the row's click handler changes.
        mIvProtocal.setBackgroundResource(protocolChecked ? R.drawable.course_check_duo_select : R.drawable.course_check_duo);
        mLinearProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                protocolChecked = !protocolChecked;
                refreshSignButton();
                mIvProtocal.setBackgroundResource(protocolChecked ? R.drawable.course_check_duo_select : R.drawable.course_check_duo);
            }
        });

        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-evaluates the button colour; the other two callbacks are left
                // empty.
                refreshSignButton();
            }
        });

        mEtShenFen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSignButton();
            }
        });

        mBtnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: agreement, then a
                // non-blank name, then a non-blank ID, then the ID length.
                if (!protocolChecked) {
                    ToastBetter.show("", Toast.LENGTH_SHORT);
                    return;
                }
                String name = mEditName.getText().toString().trim();
                if (name.equals("")) {
                    ToastBetter.show("姓名不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                String IDNO = mEtShenFen.getText().toString().trim();
                if (IDNO.equals("")) {
                    ToastBetter.show("身份证号不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // Only lengths 18, 15 and 8 pass, so a 17-character ID is rejected. The characters
                // themselves are not checked.
                if (!(IDNO.length() == 18 || IDNO.length() == 15 || IDNO.length() == 8)) {
                    ToastBetter.show("身份证号输入有误", Toast.LENGTH_SHORT);
                    return;
                }
                // A confirmation dialog shows the entered name and ID; only its right button goes
                // on to sign().
                new DialogCenterNotice(VipProtocalInfoActivity.this, 2, "" + mEditName.getText().toString().trim() + "" + mEtShenFen.getText().toString().trim(), "",
                        new String[]{"", ""}, false,
                        new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                            }

                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                sign();
                            }
                        });
            }
        });
    }

    public void sign() {
        // The progress dialog is dismissed in onOver, not in each separate outcome.
        final BetterDialog dialog = new BetterDialog(this);
        dialog.setTextTip("正在签署,请稍后");
        dialog.show();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sign_id", intent.getStringExtra(""));
        // The name and ID are read again from the fields when the request is sent, trimmed the
        // same way as in the checks.
        paramMap.put("name", mEditName.getText().toString().trim());
        paramMap.put("id_card_no", mEtShenFen.getText().toString().trim());
        ApiClient.getInstance().request(R.string.url_protocal_sign, paramMap, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // signed is set before loadProtocolInfo, so the reload shows the signed web view
                // and adds the right button.
                signed = true;
                mLinearBottom.setVisibility(View.GONE);
                loadProtocolInfo();
                // Three events follow. The first carries a VipProtocol built from an intent extra,
                // ProtocolListRefreshEvent makes VipProtocalActivity reload its list, and
                // ProtocolSignedEvent goes to any other subscriber.
                EventBus.getDefault().post(new VipProtocol(getIntent().getStringExtra("")));
                EventBus.getDefault().post(new ProtocolListRefreshEvent());
                EventBus.getDefault().post(new ProtocolSignedEvent());
                ToastBetter.show("签署成功，开启安心学习之旅", Toast.LENGTH_SHORT);
            }

            @Override
            public void onError() {
                super.onError();
                ToastBetter.show("", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void onOver() {
                super.onOver();
                // Dismissing here closes the progress dialog after whichever outcome ran.
                dialog.dismiss();
            }
        });
    }

    private void refreshSignButton() {
        // The button is reset to gray first, so every early return leaves it gray. It turns
        // head_bg only when the box is checked and both fields hold non-blank text. This changes
        // the colour only; the click handler repeats its own checks.
        mBtnSign.setBackgroundColor(getResources().getColor(R.color.litter_gray_color));
        if (!protocolChecked)
            return;
        if (mEditName.getText().toString().trim().equals(""))
            return;
        if (mEtShenFen.getText().toString().trim().equals(""))
            return;
        if (mEtShenFen.getText().toString().trim().length() == 0)
            return;
        mBtnSign.setBackgroundColor(getResources().getColor(R.color.head_bg));
    }
}
