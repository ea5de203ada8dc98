/*
 * The text reaches the view through setText, which must be called before show. It survives
 * recreation because onSaveInstanceState writes it to the Bundle and onCreate reads it back before
 * onCreateView sets it on screen. A recreated instance gets its text only from that saved state,
 * since nothing calls setText on it again.
 */
package com.obvanix.app.account.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;

/**
 * Explains the "deposit doubles" offer of a VIP course: the server's text (setText) and a button
 * that closes it.
 */
public class DoubleInfoDialog extends BetterDialogFragment {
    private String text;

    /** The explanation; set before show. */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored instance has this key; on a first creation the value from setText is
        // kept.
        if (savedInstanceState != null && savedInstanceState.containsKey("text")) {
            text = savedInstanceState.getString("text");
        }
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; containsKey is then still true, so the restore yields null again.
        outState.putString("text", text);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows and
            // the window adds no frame of its own.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.dialog_double_info, container, false);
        ((TextView) view.findViewById(R.id.tv_double_info)).setText(text);
        view.findViewById(R.id.btn_double_info_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
