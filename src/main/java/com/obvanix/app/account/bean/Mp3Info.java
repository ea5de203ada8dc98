package com.obvanix.app.account.bean;

/**
 * A song on the device for live background music; posted on the EventBus when it is picked.
 */
public class Mp3Info {

    private String title;
    private String artist;
    private String album;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /** The file path of the song. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
