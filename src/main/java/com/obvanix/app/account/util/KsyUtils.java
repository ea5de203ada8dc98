package com.obvanix.app.account.util;

import android.content.Intent;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.service.TopWindowService;

/**
 * Drives the floating live window (TopWindowService) as the app moves between screens.
 */
public class KsyUtils {

    private static void operate(int operation) {
        BaseApplication app = BaseApplication.getInstance();
        Intent intent = new Intent(app, TopWindowService.class);
        intent.putExtra(TopWindowService.OPERATION, operation);
        app.startService(intent);
    }

    /** Shows the window with the room in BaseApplication.mFloatingBean, sound on. */
    public static void showTopFloating() {
        operate(TopWindowService.OPERATION_SHOW);
    }

    public static void hideTopFloating() {
        operate(TopWindowService.OPERATION_HIDE);
    }

    /** Hides the window and mutes it while another player has the screen. */
    public static void volumeTopFloating() {
        operate(TopWindowService.OPERATION_VOLUME);
    }

    /** Hides the window and stops the service; the room stays joined. */
    public static void closeTopFloating() {
        operate(TopWindowService.OPERATION_CLOSE);
    }

    /** Leaves the room, removes the window and stops the service. */
    public static void releaseTopFloating() {
        operate(TopWindowService.OPERATION_RELEASE);
    }
}
