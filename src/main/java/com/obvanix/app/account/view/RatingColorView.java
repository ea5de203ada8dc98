/*
 * Shows a score as a horizontal row of five star images, one full star per two points and a half
 * star for an odd remainder. Only the two-argument constructor reads the view attributes (image
 * size, whether to use ColorImageView, and which image set). The other constructors keep the field
 * defaults: zero size, plain ImageView and the small image set. Every constructor calls init last,
 * which builds the five empty stars that setScore and clearScoreViews then redraw.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;

public class RatingColorView extends LinearLayout {

    private int picWidth;
    private int picHight;
    private final Context context;

    private boolean isNight;
    private boolean isLarge;

    public RatingColorView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RatingColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The attributes are read before init runs, because init uses the size and flags to build
        // the images.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatingColorView);
        // Attributes are read by position in the styleable array, and a missing size falls back to
        // 12 pixels.
        picWidth = array.getDimensionPixelSize(3, 12);
        picHight = array.getDimensionPixelSize(2, 12);

        isNight = array.getBoolean(1, true);
        isLarge = array.getBoolean(0, true);
        array.recycle();
        init();
    }

    public RatingColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RatingColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * The five star images, left to right, filled by init.
     */
    private ImageView[] mIvs;

    public void init() {
        setOrientation(HORIZONTAL);
        mIvs = new ImageView[5];
        for (int i = 0; i < mIvs.length; i++) {
            // isNight chooses a ColorImageView over a plain ImageView for every star.
            mIvs[i] = isNight ? new ColorImageView(context) : new ImageView(context);
            mIvs[i].setLayoutParams(new ViewGroup.LayoutParams(picWidth, picHight));
            mIvs[i].setImageBitmap(BitmapFactory.decodeResource(getResources(),isLarge? R.drawable.rating_normal : R.drawable.litter_rating_normal));
            addView(mIvs[i]);
        }
    }

    // Each star stands for two points; an odd score adds a half star.
    public void setScore(double doubleScore) {
        // For example, 7.4 rounds to 7, so stars 0 to 2 are full and star 3 is half.
        int score = (int) Math.round(doubleScore);
        int i;
        for (i = 0; i < score / 2; i++) {
            mIvs[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), isLarge? R.drawable.rating_select : R.drawable.litter_rating_select));
        }
        // After the loop, i equals score / 2, so the half star goes in the first slot after the
        // full ones.
        if (score % 2 == 1) {
            mIvs[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), isLarge? R.drawable.rating_big_half_normal : R.drawable.litter_rating_half_normal));
        }
    }

    /**
     * setScore changes only the slots it fills, so this resets all five to the empty image before
     * a lower score is shown.
     */
    public void clearScoreViews() {
        for (int i = 0; i < mIvs.length; i++) {
            mIvs[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), isLarge? R.drawable.rating_normal : R.drawable.litter_rating_normal));
        }
    }
}
