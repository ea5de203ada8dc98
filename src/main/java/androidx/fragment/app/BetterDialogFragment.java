package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

/**
 * The app's base dialog fragment. mActivity is the activity it is attached to (set in onAttach,
 * before onCreate). A DialogShowListener hears dialogShow when the dialog comes on screen (onStart)
 * and dialogDismiss when it goes away.
 */
public class BetterDialogFragment extends DialogFragment {

    /** Hears the dialog come on screen and go away. */
    public interface DialogShowListener {
        void dialogShow();

        void dialogDismiss();
    }

    protected Activity mActivity;
    private DialogShowListener dialogShowListener;

    public void setDialogShowListener(DialogShowListener dialogShowListener) {
        this.dialogShowListener = dialogShowListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialogShowListener != null) {
            dialogShowListener.dialogShow();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogShowListener != null) {
            dialogShowListener.dialogDismiss();
        }
    }
}
