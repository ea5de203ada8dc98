/*
 * A dialog fragment anchored at the bottom that collects a name, email and mobile number and
 * passes them to a FinishInputContent callback. The static sSour, set by getInstance, chooses the
 * mode. In mode 0 all three fields are shown, prefilled from JSON kept in the "bdfq"
 * SharedPreferences under the current user id, and saved back on confirm. In mode 1 the name and
 * email fields are hidden, and only the mobile number is validated. A TextWatcher on all three
 * fields re-runs checkBdfqOk after each edit to enable or disable the confirm button.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.PersonBaidu;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.Gson;

public class DialogBaiduFenqi extends BetterDialogFragment implements TextWatcher {


    /**
     * This field is static, so every instance shares it and the most recent getInstance call
     * decides the mode for all of them; its default is 0.
     */
    public static int sSour = 0;
    ImageView imgClose;
    EditText etUserName;
    EditText etUserMail;
    EditText etUserMobile;
    Button btnFQComfirm;
    FinishInputContent finishInputContent;
    /**
     * These fields follow DialogFragment's show bookkeeping and are set only by the show override
     * below. mBackStackId stays -1 until a commit happens.
     */
    int mBackStackId = -1;
    boolean mShownByMe;
    boolean mDismissed;
    boolean mViewDestroyed;
    PersonBaidu personBaidu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // remove dialog title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // transparent window background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // make sure backPressed event can be listen
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A back press delivers both ACTION_DOWN and ACTION_UP, so matching only DOWN
                // makes dismiss run once per press. Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogBaiduFenqi.this.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Inflating against a throwaway LinearLayout with attachToRoot false lets the root's XML
        // layout params be honoured without attaching the view anywhere.
        View mRootView = getLayoutInflater().inflate(R.layout.dialog_baidu_fenqi, new LinearLayout(getContext()), false);
        imgClose = mRootView.findViewById(R.id.iv_bd_fq_close);
        TextView title = mRootView.findViewById(R.id.tv_fq_title);
        title.setText("请填写用户信息");
        etUserName = mRootView.findViewById(R.id.et_bd_user_name);
        etUserMail = mRootView.findViewById(R.id.et_user_email);
        etUserMobile = mRootView.findViewById(R.id.et_user_mobile);
        btnFQComfirm = mRootView.findViewById(R.id.btn_fq_comfirm);

        if (sSour == 0) {
            SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("bdfq", Context.MODE_PRIVATE);
            // The stored record is keyed by the user id and defaults to null. TextUtils.isEmpty
            // treats null and "" alike, so nothing is parsed when no record exists.
            String json = sp.getString(BaseApplication.getUserId_2(), null);
            if (!TextUtils.isEmpty(json))
                personBaidu = new Gson().fromJson(json, PersonBaidu.class);
            if (personBaidu != null) {
                etUserName.setText(personBaidu.mUserName);
                etUserMail.setText(personBaidu.mEmail);
                etUserMobile.setText(personBaidu.mMobile);
            }
        } else if (sSour == 1) {
            etUserName.setVisibility(View.GONE);
            etUserMail.setVisibility(View.GONE);
        }

        btnFQComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs again here so that a failure shows a toast naming the field at
                // fault.
                if (checkBdfqOkAndToast()) {
                    String name = etUserName.getText().toString().trim();
                    String email = etUserMail.getText().toString().trim();
                    String mobile = etUserMobile.getText().toString().trim();
                    // Only mode 0 saves the input. The stored JSON holds the user id together with
                    // the three trimmed values.
                    if (sSour == 0) {
                        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("bdfq", Context.MODE_PRIVATE);
                        sp.edit().putString(BaseApplication.getUserId_2(), new Gson().toJson(new PersonBaidu(BaseApplication.getUserId_2(), name, email, mobile))).apply();
                    }
                    // finishInputContent is used directly here, so initCallback must be called
                    // before the user can press confirm.
                    finishInputContent.finishCallBack(name, email, mobile);
                    dismiss();
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        etUserName.addTextChangedListener(this);
        etUserMail.addTextChangedListener(this);
        etUserMobile.addTextChangedListener(this);
        // Sets the button's starting state, so prefilled valid data enables it before any typing.
        btnFQComfirm.setEnabled(checkBdfqOk());
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window is sized full width and wrap height, anchored at the bottom and given the
            // same slide style as the other bottom dialogs.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.up_dialog);
        }
    }

    /**
     * The mode is written to the static field, so it also changes the mode of any instance that is
     * already alive.
     */
    public static DialogBaiduFenqi getInstance(int source) {
        DialogBaiduFenqi dialogBaiduFenqi = new DialogBaiduFenqi();
        sSour = source;
        return dialogBaiduFenqi;
    }

    public void initCallback(FinishInputContent finishInputContent) {
        this.finishInputContent = finishInputContent;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mDismissed = false;
        mShownByMe = true;
        if (!isAdded()) {
            transaction.add(this, tag);
            mBackStackId = transaction.commitAllowingStateLoss();
        } else {
            mBackStackId = transaction.commitAllowingStateLoss();
        }
        mViewDestroyed = false;
        return mBackStackId;
    }

    public interface FinishInputContent {
        void finishCallBack(String name, String email, String mobile);
    }

    /**
     * Mode 0 needs a non-empty name, a non-empty email that passes isEmail and a valid mobile;
     * other modes need only the mobile. For example, with sSour 0, name "A" and an email that
     * fails isEmail, the result is false whatever the mobile is.
     */
    private boolean checkBdfqOk() {
        String name = etUserName.getText().toString().trim();
        String email = etUserMail.getText().toString().trim();
        String mobile = etUserMobile.getText().toString().trim();
        return !(sSour == 0 &&
                (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || !GsonUtil.isEmail(email)))
                && !TextUtils.isEmpty(mobile) && BaseUtil.isPhoneNO(mobile);
    }

    /**
     * The checks run in the order name, email, mobile, and the first failure shows its own toast
     * and returns false.
     */
    private boolean checkBdfqOkAndToast() {
        String name = etUserName.getText().toString().trim();
        String email = etUserMail.getText().toString().trim();
        String mobile = etUserMobile.getText().toString().trim();
        if (sSour == 0) {
            if (TextUtils.isEmpty(name)) {
                ToastBetter.show("请确认用户姓名是否填写正确~", Toast.LENGTH_SHORT);
                return false;
            }
            if (TextUtils.isEmpty(email) || !GsonUtil.isEmail(email)) {
                ToastBetter.show("请确认邮箱是否填写正确~", Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (TextUtils.isEmpty(mobile) || !BaseUtil.isPhoneNO(mobile)) {
            ToastBetter.show("请确认手机号码是否填写正确~", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the final text matters, so only this callback does work, re-evaluating the button after
     * each edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        btnFQComfirm.setEnabled(checkBdfqOk());
    }
}
