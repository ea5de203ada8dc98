package com.obvanix.app.account.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obvanix.app.account.bean.Mp3Info;

import java.util.ArrayList;
import java.util.List;

/**
 * The music on the device, for the live room's background music.
 */
public class FindSongs {

    /** Every song the media store knows, by title; empty when it cannot be read. */
    public List<Mp3Info> getMp3Infos(ContentResolver resolver) {
        List<Mp3Info> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                Mp3Info info = new Mp3Info();
                info.setTitle(cursor.getString(0));
                info.setArtist(cursor.getString(1));
                info.setAlbum(cursor.getString(2));
                info.setUrl(cursor.getString(3));
                songs.add(info);
            }
        } catch (SecurityException e) {
            // without the storage permission the list stays empty
        }
        return songs;
    }
}
