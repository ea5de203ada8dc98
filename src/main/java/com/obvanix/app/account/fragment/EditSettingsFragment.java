package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

/**
 * The chat input of the Gensee live and replay rooms: EditTencentFragment's input, with the
 * listener those rooms take (the text twice: for the room socket and for the Gensee chat), the
 * height the room measures over the keyboard, and the focus let go once it is closed.
 */
public class EditSettingsFragment extends EditTencentFragment {
    private int height;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (height > 0) applyHeight(dialog);
        return dialog;
    }

    public void init(String reply, final EditListener editListener) {
        super.init(reply, new EditTencentFragment.EditListener() {
            @Override
            public void sendText(boolean isBarrage, String text) {
                editListener.sendText(isBarrage, text, text);
            }
        });
    }

    public void setHeight(int height) {
        this.height = height;
        if (getDialog() != null) applyHeight(getDialog());
    }

    private void applyHeight(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);
    }

    public void changeFocus() {
        if (getDialog() == null || mActivity == null) return;
        View edit = getDialog().findViewById(com.obvanix.app.account.R.id.et_edit_send_message);
        if (edit == null) return;
        edit.clearFocus();
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public interface EditListener {
        void sendText(boolean isBarrage, String text, String imageText);
    }
}
