/*
 * Captures Android views as bitmaps, stacks them vertically with header and footer images, and
 * saves the result as a JPEG file. Each capture method adds up its children's heights, draws the
 * container into an RGB_565 bitmap of that size, decodes a footer drawable, scales it with zoomImg
 * and passes the pieces to an addBitmap overload. savePic writes any bitmap through FloderUtils
 * and ImageUtil and returns the absolute path. The class holds no state, but the capture methods
 * read view widths and heights, so they give useful sizes only after layout.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenUtils {



    /**
     * Builds one image: the scaled top bitmap, the full scroll content, then the zx_bottom
     * drawable, all at the scroll view's width. The height comes from the children rather than the
     * viewport, so content scrolled out of view is included.
     */
    public static Bitmap getBitmapByView(Bitmap bitmapTop,ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Gives each child an opaque white fill, because an RGB_565 bitmap has no alpha and
            // transparent areas would otherwise show the new bitmap's empty pixels.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        } // 获取真实的图片
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        Bitmap bitmapbottom = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.zx_bottom);
        bitmapbottom = zoomImg(bitmapbottom, scrollView.getWidth());

        // Both outer images must match the capture width, because the three-bitmap addBitmap takes
        // its width from the center and draws the others without scaling.
        bitmapTop = zoomImg(bitmapTop, scrollView.getWidth());
        return addBitmap( bitmapTop,bitmap,bitmapbottom) ;
    }

    /**
     * 截取布局，上下拼接顶部图片和底部资源图片
     */
    public static Bitmap getBitmapByView(Bitmap bitmapTop, LinearLayout currentlayout, int resbottom) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < currentlayout.getChildCount(); i++) {
            h += currentlayout.getChildAt(i).getHeight();
        } // 获取真实的图片
        bitmap = Bitmap.createBitmap(currentlayout.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        currentlayout.draw(canvas);
        Bitmap bitmapbottom = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resbottom);
        bitmapbottom = zoomImg(bitmapbottom, currentlayout.getWidth());

        bitmapTop = zoomImg(bitmapTop, currentlayout.getWidth());
        return addBitmap(bitmapTop, bitmap, bitmapbottom);
    }

    /**
     * 截取布局（去掉底部64dp），并拼接底部图片
     */
    public static Bitmap getBitmapByView(LinearLayout currentlayout) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < currentlayout.getChildCount(); i++) {
            h += currentlayout.getChildAt(i).getHeight();
        } // 获取真实的图片
        // Leaves the bottom 64dp out of the capture. Drawing the layout onto the shorter canvas
        // clips that strip away.
        h = h - BaseUtil.dip2px(64.0F);
        // Bitmap.createBitmap throws for a zero or negative height, so a layout shorter than 64dp
        // yields a 1-pixel strip instead.
        if(h<=0){
            h = 1 ;
        }
        bitmap = Bitmap.createBitmap(currentlayout.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        currentlayout.draw(canvas);
        Bitmap bitmapbottom = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.query_share_bgbottom);
        bitmapbottom = zoomImg(bitmapbottom, currentlayout.getWidth());
        return addBitmap(bitmap, bitmapbottom);

    }


    /**
     * 截取布局，并拼接底部资源图片
     */

    public static Bitmap getOnlyBitmapByView(LinearLayout currentlayout, int resbottom) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < currentlayout.getChildCount(); i++) {
            h += currentlayout.getChildAt(i).getHeight();

        } // 获取真实的图片
        bitmap = Bitmap.createBitmap(currentlayout.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        currentlayout.draw(canvas);
        Bitmap bitmapbottom = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resbottom);
        bitmapbottom = zoomImg(bitmapbottom, currentlayout.getWidth());
        return addBitmap(bitmap, bitmapbottom);

    }

    /**
     * 按指定高度截取布局
     */

    public static Bitmap getOnlyView(LinearLayout currentlayout, int height) {
        // The caller picks the height, and the layout is drawn from its top edge, so anything
        // below that height is cut off.
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(currentlayout.getWidth(), height,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        currentlayout.draw(canvas);
        return bitmap;

    }

    /**
     * 学习周报，只传一个view就好
     */

    public static Bitmap getStudyWeekReportView(NestedScrollView nestedScrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < nestedScrollView.getChildCount(); i++) {
            h += nestedScrollView.getChildAt(i).getHeight();
        } // 获取真实的图片
        bitmap = Bitmap.createBitmap(nestedScrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        nestedScrollView.draw(canvas);
        Bitmap bitmapbottom = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.study_week_sharebottom);
        bitmapbottom = zoomImg(bitmapbottom, nestedScrollView.getWidth());
        return addBitmap(bitmap, bitmapbottom);

    }

    //拉伸图片
    public static Bitmap zoomImg(Bitmap bm, float newWidth) {
        // 得到图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Uniform scale factor: for a 540x300 bitmap and newWidth 1080, scale is 2.0 and the
        // result is about 1080x600, which keeps the aspect ratio.
        float scale = newWidth / width;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scale, scale);
        // The true argument turns on bilinear filtering, which smooths the pixels when the image
        // is enlarged.
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * 矩阵拉伸
     */
    public static Bitmap zoomImgMatrix(Bitmap bm, float newWidth) {
        // Crops the region fixed by the constants below and halves both of its sides.
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 65, 0, 950, 760, matrix, true);
    }

    /**
     * 合并两个bitmap，按较小宽度缩放后上下拼接
     */
    public static Bitmap addBitmap(Bitmap first, Bitmap second) {
        // Both images are brought to the narrower width, so the result is never upscaled past
        // either input.
        int width = Math.min(first.getWidth(), second.getWidth());
        // Each height is scaled with integer division. Example: a 1080x2000 first and a 720x300
        // second give width 720 and height 2000*720/1080 = 1333, plus 300, for a total of 1633.
        int height = first.getHeight() * width / first.getWidth() + second.getHeight() * width / second.getWidth();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(zoomImg(first, width), 0, 0, null);
        // The second image starts at the first image's scaled height, so the two meet with no gap
        // or overlap.
        canvas.drawBitmap(zoomImg(second, width), 0, first.getHeight() * width / first.getWidth(), null);
        return result;
    }

    /**
     * 上下拼接三个bitmap，宽度取中间图片的宽度
     */
    public static Bitmap addBitmap(Bitmap first, Bitmap center, Bitmap last) {
        // Width comes only from center, so a wider first or last image is clipped on the right and
        // a narrower one leaves a strip.
        Bitmap result = Bitmap.createBitmap(center.getWidth(), first.getHeight() + center.getHeight() + last.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(center, 0, first.getHeight(), null);
        canvas.drawBitmap(last, 0, center.getHeight() + first.getHeight(), null);
        return result;
    }

    /**
     * 以JPEG格式压缩后重新解码为bitmap
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // BitmapFactory returns null if the bytes cannot be decoded, so callers should be ready
        // for a null result.
        Bitmap bitmapAfter = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmapAfter;
    }

    public static String savePic(Context context, Bitmap bitmap) {
        return savePic(context, bitmap, null);
    }

    /**
     * 保存图片  核心方法
     */
    public static String savePic(Context context, Bitmap bitmap, String filename) {
        // Without a name, the file is named after the current time in milliseconds. With a name
        // such as report, the file becomes report.jpg.
        if (filename == null) {
            filename = System.currentTimeMillis() + ".jpg";
        } else {
            filename = filename + ".jpg";
        }
        File file = FloderUtils.getImageFile(filename);
        String filename1 = file.getAbsolutePath();
        File file1 = new File(filename1);
        // Deleting first means a file with the same name is replaced rather than partly
        // overwritten.
        if (file1.exists()) {
            file1.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file1);
            // Quality 90 trades a little detail for a smaller file than the quality-100 round trip
            // in compressImage.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) {
                fileOutputStream.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null return tells the caller that no file was written; the finally block still
            // closes the stream.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs only after the stream is closed, so the file is complete when ImageUtil receives
        // it.
        ImageUtil.updatePictures(file1, context);
        return filename1;
    }
}
