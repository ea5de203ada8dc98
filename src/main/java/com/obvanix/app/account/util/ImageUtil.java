package com.obvanix.app.account.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures: to the system gallery, or scaled down to a file before upload.
 */
public class ImageUtil {

    /** Downloads the picture at url and adds it to the gallery, with a toast either way. */
    public static void saveToSystemGallery(final Context context, String url) {
        final Context app = context.getApplicationContext();
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                String uri = MediaStore.Images.Media.insertImage(app.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), null);
                Toast.makeText(app, uri != null ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(app, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** The external storage root, or "" when it is not mounted. */
    public static String getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The picture at path decoded at a power-of-two scale so that neither side exceeds maxSide. */
    public static Bitmap compressBySize(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        if (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes bitmap as JPEG to dir/name (dir is made when missing) and returns its path. */
    public static String saveFile(Bitmap bitmap, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getPath();
    }

    /** Deletes the file or folder at path with everything in it. */
    public static void delectFile(String path) {
        FileUtils.deleteDir(new File(path));
    }

    /** Tells the media scanner about file so the gallery shows it. */
    public static void updatePictures(File file, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
