/*
 * Full-screen purchase-success dialog that shows itself as soon as it is constructed, with an
 * isZero mode that retitles it and hides the course and address buttons. Clicks arrive through the
 * ButterKnife binding at onClick, which dismisses first and then moves the user on to one of three
 * places: a course-detail request leading to the protocol signing screen, the course list, or the
 * address screen. The host activity is finished in both button cases, except when the course
 * button is pressed in a CourseDetailsActivity; the close icon finishes nothing.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.MAddressActivity;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

//购买成功界面
public class BuySuccessDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.btn_my_course)
    Button btnCourse;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_titile)
    TextView tvTitile;

    /**
     * The course button fetches course details only when this is set; otherwise it opens the
     * course list.
     */
    private VipProtocol vipProtocol;

    Activity activity;
    String medalUrl;
    boolean isZero;
    /**
     * isZero is stored before initView because initView reads it to choose the reduced layout.
     */
    public BuySuccessDialog(Activity activity, String msg, String medalUrl, boolean isZero) {
        super(activity, R.style.upgrade_dialog);
        this.activity = activity;
        this.medalUrl = medalUrl;
        this.isZero = isZero;
        initView(msg);
    }

    /**
     * Leaves isZero at its default false, so the course and address buttons stay visible.
     */
    public BuySuccessDialog(Activity activity, String msg, String medalUrl) {
        super(activity, R.style.upgrade_dialog);
        this.activity = activity;
        this.medalUrl = medalUrl;
        initView(msg);
    }

    private void initView(String msg) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_buy_success);
        setCanceledOnTouchOutside(true);
        // Binding must come before the isZero branch, which uses tvTitile, btnCourse and
        // tvAddress; until then they are null.
        ButterKnife.bind(this);
        if (isZero){
            tvTitile.setText("报名成功");
            btnCourse.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
        }
        ((TextView)findViewById(R.id.tv_message)).setText(msg);
        // Every way of closing leads here: the close icon, both buttons and an outside touch. A
        // non-empty medalUrl then opens the medal hint, unless the host activity is finishing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!TextUtils.isEmpty(medalUrl) && !activity.isFinishing()){
                    new MedalHintDialog(activity).showMedal(medalUrl);
                }
            }
        });
        // Shown from the constructor, so callers need not call show themselves.
        show();
    }

    @OnClick({R.id.img_btn_delect, R.id.btn_my_course,R.id.tv_address})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_delect:
                dismiss();
                break;
            case R.id.btn_my_course:
                // Dismissing first lets the medal hint show when this screen stays open.
                dismiss();
                if (vipProtocol != null){
                    getDetailsNet(vipProtocol.id);
                }else {
                    activity.startActivity(new Intent(activity, MyVipCourseActivity.class));
                }
                // A CourseDetailsActivity host stays open; any other host is finished right after
                // the next screen is started.
                if (!(activity instanceof CourseDetailsActivity)){
                    activity.finish();
                }
                break;
            case R.id.tv_address:
                dismiss();
                activity.startActivity(new Intent(activity, MAddressActivity.class));
                // Unlike the course button, the address button finishes every host.
                activity.finish();
                break;
        }
    }

    /**
     * Posts course_id to the my-vip-detail URL, and needType gives Gson the NetGsonBean<ClassBean>
     * wrapper to parse. On success the course's protocol sign id, sign_seq and title go to
     * ProtocolSetPersonInfo, which is started for a result with bSign false. On failure it does
     * only what the base listener does.
     */
    private void getDetailsNet(String id){
        HashMap<String,String> params = new HashMap<>();
        params.put("course_id",id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_my_vip_detail, params, new NetListener<ClassBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ClassBean>>(){}.getType();
            }

            @Override
            public void onSuccess(ClassBean data) {
                Intent intent = new Intent(activity, ProtocolSetPersonInfo.class);
                intent.putExtra("bSign", false);
                intent.putExtra("id", data.protocol_sign_id);//协议id
                intent.putExtra("sign_seq", data.sign_seq);//签名次数
                intent.putExtra("title",data.title);
                activity.startActivityForResult(intent, 0x111);
            }
            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    /**
     * Shows or hides both buttons together, which can undo the isZero hiding; binding happens in
     * the constructor, so any constructed instance can call it.
     */
    public void visableBtn(boolean isVisable){
        if (isVisable){
            btnCourse.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
        }else {
            btnCourse.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
        }
    }
}
