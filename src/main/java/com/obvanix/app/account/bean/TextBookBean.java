package com.obvanix.app.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A textbook that comes with a course; Parcelable so the order manual can hand a list of them to its pages.
 */
public class TextBookBean implements Serializable, Parcelable {
    public String id;
    public String title;
    public String type_name;

    public TextBookBean() {
    }

    protected TextBookBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        type_name = in.readString();
    }

    /** Writes in the order the Parcel constructor reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextBookBean> CREATOR = new Creator<TextBookBean>() {
        @Override
        public TextBookBean createFromParcel(Parcel in) {
            return new TextBookBean(in);
        }

        @Override
        public TextBookBean[] newArray(int size) {
            return new TextBookBean[size];
        }
    };
}
