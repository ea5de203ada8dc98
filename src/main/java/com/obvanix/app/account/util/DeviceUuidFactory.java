package com.obvanix.app.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable id of this install: made once from ANDROID_ID (or at random without one) and kept in
 * the app's preferences, so it stays the same until the app data is cleared.
 */
public class DeviceUuidFactory {

    private static final String PREFS = "device_id.xml";
    private static final String KEY = "device_id";
    private static volatile UUID sUuid;

    public DeviceUuidFactory(Context context) {
        if (sUuid != null) return;
        synchronized (DeviceUuidFactory.class) {
            if (sUuid != null) return;
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY, null);
            if (stored != null) {
                sUuid = UUID.fromString(stored);
            } else {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                sUuid = androidId != null && !androidId.isEmpty()
                        ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                        : UUID.randomUUID();
                prefs.edit().putString(KEY, sUuid.toString()).apply();
            }
        }
    }

    public UUID getDeviceUuid() {
        return sUuid;
    }
}
