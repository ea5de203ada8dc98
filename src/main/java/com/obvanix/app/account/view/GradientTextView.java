/*
 * Draws its text with a top-to-bottom gradient between two colour resources, sized to one line of
 * the declared text size.
 */
package com.obvanix.app.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;

@SuppressLint("AppCompatCustomView")
public class GradientTextView extends TextView {

    private LinearGradient linearGradient;

    public GradientTextView(Context context) {
        super(context);
        init(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // With no attributes the height stays 0.
        float height = 0;

        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
            int textSize = ta.getDimensionPixelSize(0, -1);

            Paint paint = new Paint();
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Height of one text line, rounded up. The gradient spans only this much from the top,
            // and CLAMP paints text below it in the end colour.
            height = (float) Math.ceil(fm.descent - fm.ascent);
            ta.recycle();
        }

        linearGradient = new LinearGradient(0, 0, 0, height,
                ContextCompat.getColor(getContext(), R.color.vip_share_grad1), ContextCompat.getColor(getContext(), R.color.vip_share_grad2), Shader.TileMode.CLAMP);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Applies the shader only when the layout changed, reusing the one gradient built in init.
        if (changed) {
            getPaint().setShader(linearGradient);
        }
    }
}
