// Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions2; no registry serves it): runtime permissions as an Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Asks the activity's runtime permissions. requestEach emits one Permission per name, in order,
 * then completes: those already granted at once, the others when the user has answered the system
 * dialog (through a headless fragment that receives the result).
 */
@SuppressWarnings("deprecation")
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> ask = new ArrayList<>();
            for (String name : permissions) {
                if (mActivity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                    ask.add(name);
                }
            }
            if (ask.isEmpty()) {
                for (String name : permissions) {
                    emitter.onNext(new Permission(name, true, false));
                }
                emitter.onComplete();
                return;
            }
            FragmentManager fm = mActivity.getFragmentManager();
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            fragment.request(permissions, emitter);
        });
    }

    /** Receives the system dialog's answers and emits them. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private String[] mPermissions;
        private ObservableEmitter<Permission> mEmitter;

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            mPermissions = permissions;
            mEmitter = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mEmitter == null) {
                return;
            }
            for (String name : mPermissions) {
                boolean granted = getActivity().checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
                mEmitter.onNext(new Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)));
            }
            mEmitter.onComplete();
            mEmitter = null;
        }
    }
}
