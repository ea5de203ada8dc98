/*
 * Keeps a named SharedPreferences file alongside a second copy opened through a store built on a
 * directory under external storage, and exposes string reads and writes over both. The constructor
 * uses the external storage state to decide whether the copy can be read (d) and written (e),
 * opens both sides, and copies whichever side has the newer timestamp over the other. Writes are
 * staged on a lazily made editor for each side and take effect on commit(), which stamps the time,
 * commits both editors and reopens the copies. getString reads the local value first and falls
 * back to the external copy. The f_2 flag switches the compared timestamp from "t" to "t2" and
 * sets which way data flows when the external copy is first created in commit().
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Map;

public class c {

    /**
     * External copy opened by name from a_9. It stays null unless external storage is usable, a
     * context is given and dirName is non-empty, and it is reopened after each sync.
     */
    private b a_6;

    /**
     * Local preferences opened with mode 0; null when no context was given.
     */
    private SharedPreferences a_5 = null;

    /**
     * Editors are created on first write by b_4 and reused across commits; a_8 is made only when
     * external storage is writable.
     */
    private SharedPreferences.Editor a_7 = null;

    private b.a_2 a_8 = null;

    /**
     * Store built from the external directory path, kept so that a_6 can be reopened after writes.
     */
    private d a_9 = null;
    /**
     * Directory name under the external storage root; a holds the preferences name used for both
     * sides.
     */
    private String b;
    private Context mContext;
    private String a;
    private boolean f_2 = false;
    /**
     * d is true for any mounted state and e only when writable; "mounted_ro" gives d true and e
     * false.
     */
    private boolean d = false;
    private boolean e = false;
    private boolean c = false;

    public c(Context context, String dirName, String name, boolean flag, boolean secondary) {
        this.a = "";
        this.b = "";
        this.mContext = null;
        this.a_9 = null;
        this.c = flag;
        this.f_2 = secondary;
        this.a = name;
        this.b = dirName;
        this.mContext = context;
        long localTime = 0;
        long externalTime = 0;
        if (context != null) {
            this.a_5 = context.getSharedPreferences(name, 0);
            // localTime starts as the local "t" stamp, which is 0 when it is missing or when there
            // is no context.
            localTime = 0 + this.a_5.getLong("t", 0L);
        }
        String storageState = null;
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any state other than "mounted" or "mounted_ro", including an unreadable one, leaves both
        // flags false, and the external copy is never opened.
        if (f.isEmpty(storageState)) {
            this.d = false;
            this.e = false;
        } else if (storageState.equals("mounted")) {
            this.d = true;
            this.e = true;
        } else if (storageState.equals("mounted_ro")) {
            this.d = true;
            this.e = false;
        } else {
            this.d = false;
            this.e = false;
        }
        // bring local and external preferences in line, the newer copy wins
        if ((this.d || this.e) && context != null && !f.isEmpty(dirName)) {
            this.a_9 = a(dirName);
            d store = this.a_9;
            if (store != null) {
                try {
                    this.a_6 = store.a(name, 0);
                    // Outside f_2 mode the "t" stamps decide, and the newer side is copied over
                    // the other; equal stamps copy local outward. For example, local 500 and
                    // external 300 overwrite the external copy, which is then reopened.
                    externalTime = 0 + this.a_6.getLong("t", 0L);
                    // In f_2 mode the "t2" stamps are compared instead. For example, local 0 and
                    // external 700 rewrite the local file from the external entries, and 400
                    // against 400 copies local outward.
                    if (this.f_2) {
                        localTime = this.a_5.getLong("t2", 0L);
                        try {
                            externalTime = this.a_6.getLong("t2", 0L);
                            if (localTime < externalTime && localTime > 0) {
                                a(this.a_5, this.a_6);
                                this.a_6 = this.a_9.a(name, 0);
                            } else if (localTime > externalTime && externalTime > 0) {
                                a(this.a_6, this.a_5);
                                this.a_5 = context.getSharedPreferences(name, 0);
                            } else if (localTime == 0 && externalTime > 0) {
                                a(this.a_6, this.a_5);
                                this.a_5 = context.getSharedPreferences(name, 0);
                            } else if (externalTime == 0 && localTime > 0) {
                                a(this.a_5, this.a_6);
                                this.a_6 = this.a_9.a(name, 0);
                            } else if (localTime == externalTime) {
                                a(this.a_5, this.a_6);
                                this.a_6 = this.a_9.a(name, 0);
                            }
                        } catch (Exception e) {
                        }
                    } else if (localTime > externalTime) {
                        a(this.a_5, this.a_6);
                        this.a_6 = this.a_9.a(name, 0);
                    } else if (localTime < externalTime) {
                        a(this.a_6, this.a_5);
                        this.a_5 = context.getSharedPreferences(name, 0);
                    } else if (localTime == externalTime) {
                        a(this.a_5, this.a_6);
                        this.a_6 = this.a_9.a(name, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
        // The stamps compared here are the values read before syncing. If they differed, or both
        // were 0 on a first run, a fresh "t2" is written to both sides, except in f_2 mode when
        // either stamp was set.
        if (localTime != externalTime || (localTime == 0 && externalTime == 0)) {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.f_2 && (localTime != 0 || externalTime != 0)) {
                return;
            }
            if (this.a_5 != null) {
                SharedPreferences.Editor edit = this.a_5.edit();
                edit.putLong("t2", currentTimeMillis);
                edit.commit();
            }
            try {
                // With no external copy the method ends here, after the local stamp has already
                // been committed.
                if (this.a_6 == null) {
                    return;
                }
                b.a_2 externalEditor = this.a_6.a();
                externalEditor.a("t2", currentTimeMillis);
                externalEditor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the store for dirName under external storage and caches it in a_9; returns null when
     * the external storage root is null.
     */
    private d a(String dirName) {
        File externalDir = a_5(dirName);
        if (externalDir != null) {
            this.a_9 = new d(externalDir.getAbsolutePath());
            return this.a_9;
        }
        return null;
    }

    /**
     * Joins the external storage root, the path separator and dirName, for example root + "/" +
     * dirName, and creates the directory when it does not exist.
     */
    private File a_5(String dirName) {
        File file;
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory == null || (file = new File(String.format("%s%s%s", externalStorageDirectory.getAbsolutePath(), File.separator, dirName))) == null) {
            return null;
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Copies every local entry into the external copy through one editor, after calling that
     * editor's b(). Only String, Integer, Long, Float and Boolean values are written, so string
     * sets are skipped.
     */
    private void a(SharedPreferences sharedPreferences, b externalPrefs) {
        b.a_2 externalEditor;
        if (sharedPreferences == null || externalPrefs == null || (externalEditor = externalPrefs.a()) == null) {
            return;
        }
        externalEditor.b();
        Map<String, ?> all = sharedPreferences.getAll();
        for (String key : all.keySet()) {
            Object value = all.get(key);
            if (value instanceof String) {
                externalEditor.a(key, (String) value);
            } else if (value instanceof Integer) {
                externalEditor.a(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                externalEditor.a(key, ((Long) value).longValue());
            } else if (value instanceof Float) {
                externalEditor.a(key, ((Float) value).floatValue());
            } else if (value instanceof Boolean) {
                externalEditor.a(key, ((Boolean) value).booleanValue());
            }
        }
        externalEditor.commit();
    }

    /**
     * Reverse copy: clears the local file, rewrites it from the external entries with the same
     * five value types, and commits synchronously.
     */
    private void a(b externalPrefs, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit;
        if (externalPrefs == null || sharedPreferences == null || (edit = sharedPreferences.edit()) == null) {
            return;
        }
        edit.clear();
        Map<String, ?> all = externalPrefs.getAll();
        for (String key : all.keySet()) {
            Object value = all.get(key);
            if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Integer) {
                edit.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                edit.putLong(key, ((Long) value).longValue());
            } else if (value instanceof Float) {
                edit.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) value).booleanValue());
            }
        }
        edit.commit();
    }

    /**
     * Returns a_6.a_5(), and runs a full commit() when that is false, so reads and the first write
     * can push staged edits to both sides. Returns false when there is no external copy.
     */
    private boolean b() {
        if (this.a_6 == null) {
            return false;
        }
        boolean synced = this.a_6.a_5();
        if (!synced) {
            commit();
        }
        return synced;
    }

    /**
     * Creates each editor once, the external one only when storage is writable (e), and then runs
     * b(), which may commit.
     */
    private void b_4() {
        if (this.a_7 == null && this.a_5 != null) {
            this.a_7 = this.a_5.edit();
        }
        if (this.e && this.a_8 == null && this.a_6 != null) {
            this.a_8 = this.a_6.a();
        }
        b();
    }

    /**
     * Empty keys and "t" are ignored, so callers cannot overwrite the timestamp. The value is
     * staged on both editors and is not saved until commit().
     */
    public void putString(String key, String value) {
        if (f.isEmpty(key) || key.equals("t")) {
            return;
        }
        b_4();
        if (this.a_7 != null) {
            this.a_7.putString(key, value);
        }
        if (this.a_8 != null) {
            this.a_8.a(key, value);
        }
    }

    /**
     * Uses the same guards as putString, and the removal is staged on both editors.
     */
    public void remove(String key) {
        if (f.isEmpty(key) || key.equals("t")) {
            return;
        }
        b_4();
        if (this.a_7 != null) {
            this.a_7.remove(key);
        }
        if (this.a_8 != null) {
            this.a_8.a(key);
        }
    }

    /**
     * Stamps "t" with the current time outside f_2 mode and commits the local editor, then handles
     * the external side according to storage state. Returns true when no editor's commit returned
     * false; creating the external copy here does not count as a failure.
     */
    public boolean commit() {
        boolean failed;
        long currentTimeMillis = System.currentTimeMillis();
        if (this.a_7 != null) {
            if (!this.f_2 && this.a_5 != null) {
                this.a_7.putLong("t", currentTimeMillis);
            }
            failed = this.a_7.commit() ? false : true;
        } else {
            failed = false;
        }
        if (this.a_5 != null && this.mContext != null) {
            // Reopens the local preferences so that later reads go through a fresh handle after
            // the commit.
            this.a_5 = this.mContext.getSharedPreferences(this.a, 0);
        }
        String storageState = null;
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!f.isEmpty(storageState)) {
            if (storageState.equals("mounted")) {
                // If storage became writable after construction, the copy is created now and
                // filled from local, or local is filled from it in f_2 mode, and its editor is
                // created for later writes.
                if (this.a_6 == null) {
                    d externalStore = a(this.b);
                    if (externalStore != null) {
                        this.a_6 = externalStore.a(this.a, 0);
                        if (!this.f_2) {
                            a(this.a_5, this.a_6);
                        } else {
                            a(this.a_6, this.a_5);
                        }
                        this.a_8 = this.a_6.a();
                    }
                } else if (this.a_8 != null && !this.a_8.commit()) {
                    failed = true;
                }
            }
            // The external copy is reopened from a_9 so later reads see committed data; on
            // read-only storage this happens only when a copy already exists.
            if (storageState.equals("mounted") || (storageState.equals("mounted_ro") && this.a_6 != null)) {
                try {
                    if (this.a_9 != null) {
                        this.a_6 = this.a_9.a(this.a, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
        return !failed;
    }

    /**
     * Runs b() first, then returns the local value unless it is empty, otherwise the external one,
     * and "" when neither side is non-empty. For example, local "" and external "x" gives "x".
     */
    public String getString(String key) {
        b();
        String string = this.a_5 != null ? this.a_5.getString(key, "") : "";
        return !f.isEmpty(string) ? string : this.a_6 != null ? this.a_6.getString(key, "") : "";
    }
}
