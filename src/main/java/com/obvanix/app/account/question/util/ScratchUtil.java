/*
 * Static bitmap helpers that capture a view's drawing, read a bitmap from a file path, and write a
 * bitmap to a path as JPEG. The methods share no state. The file helpers catch their IO
 * exceptions, print them, and report failure through a null bitmap or a false result.
 */
package com.obvanix.app.account.question.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScratchUtil {
    /**
     * View 转bitmap
     * @param view
     * @return
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        } else {
            // ARGB_4444 uses two bytes per pixel, so a 1080 by 1920 view needs about 4 MB;
            // createBitmap throws IllegalArgumentException when the view's width or height is 0.
            Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(screenshot);
            // Shifting by the negative scroll offset puts the visible area at the bitmap origin:
            // with scrollY 300, content at y 300 is drawn at row 0.
            canvas.translate((float) (-view.getScrollX()), (float) (-view.getScrollY()));
            view.draw(canvas);
            return screenshot;
        }
    }
    
    
    public static Bitmap loadFromSdCard(String path) {
        File file = new File(path);
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Returns null when the file is missing or BitmapFactory cannot decode its contents.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG with the given quality; returns whether it was written.
     */
    public static boolean savePicToFile(Bitmap bitmap, String path, int quality) {
        boolean bool = false;
        File file = new File(path);
        // Parent directories are made only for a missing file; an existing file is overwritten by
        // the stream below.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }

        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // quality is the JPEG quality, 0 to 100. A true result means no exception was thrown
            // while writing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            bool = true;
        } catch (FileNotFoundException e) {
            bool = false;
            e.printStackTrace();
        } catch (IOException e) {
            bool = false;
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bool;
    }

}
