/*
 * Bottom-anchored dialog fragment with one switch for automatically removing error-book questions,
 * plus a close button. getInstance copies the current setting from the login info into a static
 * field, and iniData sets the switch from it. Each toggle posts the new value to the app-config
 * endpoint and copies it back into the login info on success. ButterKnife binds the views in
 * onCreateView and unbinds them in onDestroyView.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.colorUi.widget.ColorCheckedBox;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class DialogErrorBookSet extends BetterDialogFragment {
    boolean mDismissed;
    boolean mShownByMe;
    boolean mViewDestroyed;
    int mBackStackId = -1;
    @BindView(R.id.dialog_error_book_set_check_box)
    ColorCheckedBox mSetSwitch;
    Unbinder unbinder;
    /* 是否开启自动移除 */
    private static int isOpen;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        View mView = getLayoutInflater().inflate(R.layout.dialog_error_book_set, new LinearLayout(getContext()), false);
        // The Unbinder is kept for onDestroyView, which calls it unconditionally.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mSetSwitch is already bound here.
        iniData();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM); //可设置dialog的位置
            dialog.getWindow().setWindowAnimations(R.style.up_dialog); //添加动画
        }
    }

    /**
     *
     * 获取对象
     */
    public static DialogErrorBookSet getInstance() {
        DialogErrorBookSet dialog = new DialogErrorBookSet();
        // The setting is read when the instance is created, not when it is shown; later changes to
        // the login info reach isOpen only through another getInstance call.
        isOpen = BaseApplication.getLoginInfo().auto_remove_error_question;
        return dialog;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Uses commitAllowingStateLoss, so showing after the host has saved its state does not
        // throw. The fragment is added only if it is not already added.
        mDismissed = false;
        mShownByMe = true;
        if(!isAdded()) {
            transaction.add(this, tag);
            mBackStackId = transaction.commitAllowingStateLoss();
        } else {
            mBackStackId = transaction.commitAllowingStateLoss();
        }
        mViewDestroyed = false;
        return mBackStackId;
    }

    private void iniData() {
        // The initial state is applied before the listener is attached, so setting it does not
        // send a request.
        mSetSwitch.setChecked(isOpen == 1);
        mSetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isOpen takes the new value at once, even if the request later fails; the login
                // info changes only in onSuccess.
                isOpen = isChecked ? 1 : 0;
                updataSedData();
            }
        });
    }

    private void updataSedData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("auto_remove_error_question", String.valueOf(isOpen));
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_user_update_app_config, params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String data) {
                // For example, switching on sets isOpen to 1 at once, and
                // auto_remove_error_question becomes 1 only when the request succeeds.
                BaseApplication.getLoginInfo().auto_remove_error_question = isOpen;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws on a second call, so this relies on one onDestroyView for each bind made
        // in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.dialog_error_book_set_close)
    public void onViewClicked() {
        dismiss();
    }
}
