/*
 * A process-wide singleton over one private preferences file; getInstance builds it lazily from
 * the application object, and every getter and setter goes to that same SharedPreferences. Setters
 * end with apply, so the in-memory value changes at once and the disk write follows later. Objects
 * are kept as Base64 text of their Java serialization, so setObjectToShare and getObjectFromShare
 * share the string key space with putString and getString.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obvanix.app.account.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's settings and small saved states (theme, answer-screen options, last positions), kept
 * in one preferences file. Writes are applied asynchronously; reads see them at once.
 */
public class MySharedPreferences {

    private static final String FILE = "MySharedPreferences";
    private static MySharedPreferences sInstance;

    private final SharedPreferences mPrefs;

    private MySharedPreferences(Context context) {
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call cannot each build a wrapper; the
     * first call needs BaseApplication.getInstance() to already return the application.
     */
    public static synchronized MySharedPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new MySharedPreferences(BaseApplication.getInstance());
        }
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /** Removes the one key. */
    public void clear(String key) {
        mPrefs.edit().remove(key).apply();
    }

    /** Stores a Serializable object under key (Java serialization, Base64); null removes it. */
    public void setObjectToShare(Serializable object, String key) {
        // A null object removes the key instead of being serialized, so a later getObjectFromShare
        // on that key returns null.
        if (object == null) {
            clear(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // close flushes the object stream's internal buffer into bytes; reading bytes before
            // it could give a truncated stream.
            out.close();
            // NO_WRAP keeps the text on one line and must match the flag used when decoding in
            // getObjectFromShare.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // On a failure such as a non-serializable field in the object graph, nothing is
            // written and the earlier stored value stays.
            e.printStackTrace();
        }
    }

    /** The object stored by setObjectToShare, or null when there is none or it no longer reads. */
    public Object getObjectFromShare(String key) {
        String stored = mPrefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
