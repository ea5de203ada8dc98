/*
 * Floats tinted hearts through a RelativeLayout. addHeart builds an ImageView holding a heart of
 * the given colour and passes it, together with this layout, to a path animator configured from
 * the HeartLayout XML attributes. Each colour's bitmap is composed once and cached in drawableMap,
 * so repeated colours reuse one drawable. The Canvas and Paint are static and shared by every
 * instance, so createHeart must not run on two threads at once.
 */
package com.obvanix.app.account.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanix.app.account.R;

public class HeartLayout extends RelativeLayout {

    /**
     * This single Canvas is re-pointed at each new bitmap and detached again afterwards.
     */
    private static final Canvas sCanvas = new Canvas();
    private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private AbstractPathAnimator mAnimator;
    /**
     * The cache is keyed by the int passed to addHeart, which is the colour.
     */
    private SparseArray<Drawable> drawableMap = new SparseArray<Drawable>();

    public HeartLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @SuppressLint("ResourceType")
	private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.HeartLayout, defStyle, 0);

        // The config is read before recycle, because a recycled TypedArray can no longer be used.
        mAnimator = new PathAnimator(AbstractPathAnimator.Config.fromTypeArray(a));

        a.recycle();

    }

    /**
     * 获得动画的执行者 可以对它进行设置参数
     * @return
     */
    public AbstractPathAnimator getAnimator() {
        return mAnimator;
    }

    /**
     * 清除所有View
     */
    public void clearViews() {
        // Clearing the cache as well means the next hearts recompose their bitmaps.
        clearAnimation();
        drawableMap.clear();
    }

    /**
     * 清除动画并清除所有View
     */
    @Override
    public void clearAnimation() {
        // Each child's animation is cancelled before the children are removed.
        for (int i = 0, len = getChildCount(); i < len; i++)
            getChildAt(i).clearAnimation();
        removeAllViews();
    }


    /**
     * 添加一个Heart
     * @param color
     */
    public void addHeart(int color) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(initDrawable(color));
        // The animator places the view and drives its path, using this layout as the parent.
        mAnimator.start(imageView, this);//用设置好的属性开启动画
    }

    /**
     * 创建不同颜色的峰
     * @param resId
     * @return
     */
    private Drawable initDrawable(int resId) {
        Drawable drawable = drawableMap.get(resId, null);
        if (drawable == null) {
            Bitmap bitmap = createHeart(resId);
            drawable = new BitmapDrawable(getResources(), bitmap);
            drawableMap.put(resId, drawable);
        }
        return drawable;
    }

    /**
     * 创建一个峰的效果
     * @param color
     * @return
     */
    public Bitmap createHeart(int color) {
        final Resources res = getResources();
        final Bitmap heart = BitmapFactory.decodeResource(res, R.drawable.heart);
        final Bitmap mask = BitmapFactory.decodeResource(res, R.drawable.heart_border);

        // The output takes the border's size, and the heart is centred inside it. For example, a
        // 100x90 border and an 80x70 heart give an offset of (10, 10).
        final Bitmap result = createBitmapSafely(mask.getWidth(), mask.getHeight());
        if (result == null)
            return null;

        final Canvas canvas = sCanvas;
        canvas.setBitmap(result);

        final Paint paint = sPaint;
        // The border is drawn untinted first. The SRC_ATOP filter then paints the colour over the
        // heart's opaque pixels only, keeping their alpha.
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(heart, (mask.getWidth() - heart.getWidth()) / 2f, (mask.getHeight() - heart.getHeight()) / 2f, paint);

        // The filter is reset because the Paint is shared by every later draw.
        paint.setColorFilter(null);
        canvas.setBitmap(null);
        return result;
    }

    private static Bitmap createBitmapSafely(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

}
