/*
 * A dialog fragment with three buttons, each bound to a fixed number. A tap closes the dialog
 * first and then passes that number to the listener set by setListener. The window style is chosen
 * in onCreate, and the window background is cleared in onCreateView before the layout is inflated.
 */
package com.obvanix.app.account.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;

/**
 * Asked when a recorded lesson ends: play on in order (1, the next lesson), in reverse (-1, the
 * previous one) or stop (0). The choice goes to the ItemListener and the dialog closes.
 */
public class PlayOrderDialogFragment extends BetterDialogFragment {
    /**
     * A plain field, not kept in the arguments. After the fragment is recreated it stays null
     * until setListener is called again, and taps then only close the dialog.
     */
    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which happens after
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window background is made transparent so only the layout's own drawing shows.
            // getDialog is null when the fragment is shown as a plain view, hence the check.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.dialog_play_order, container, false);
        bind(view, R.id.btn_play_next, 1);
        bind(view, R.id.btn_play_previous, -1);
        bind(view, R.id.btn_play_exit, 0);
        return view;
    }

    private void bind(View root, int id, final int choice) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed means a tap that comes after the host saved
                // its state does not throw.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onSelectItems(choice);
                }
            }
        });
    }
}
