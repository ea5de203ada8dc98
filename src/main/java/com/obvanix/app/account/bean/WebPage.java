package com.obvanix.app.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lecture page to save for offline reading: its URL, title and the chapter id when known. Handed to
 * SaveService in an Intent (putParcelableArrayListExtra).
 */
public class WebPage implements Parcelable {
    public String url;
    public String title;
    public String id;

    public WebPage(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public WebPage(String url, String title, String id) {
        this(url, title);
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(id);
    }

    public static final Creator<WebPage> CREATOR = new Creator<WebPage>() {
        @Override
        public WebPage createFromParcel(Parcel in) {
            return new WebPage(in.readString(), in.readString(), in.readString());
        }

        @Override
        public WebPage[] newArray(int size) {
            return new WebPage[size];
        }
    };
}
