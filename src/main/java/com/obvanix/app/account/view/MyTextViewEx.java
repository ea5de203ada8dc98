package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * TextView for live chat lines: setRichText shows HTML (coloured names in font tags, gift and
 * emoji pictures in img tags). Pictures load in the background at the height of the text and
 * appear when they arrive.
 */
public class MyTextViewEx extends AppCompatTextView {

    public MyTextViewEx(Context context) {
        super(context);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichText(CharSequence html) {
        final String source = html == null ? "" : html.toString();
        setText(Html.fromHtml(source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                final LevelListDrawable holder = new LevelListDrawable();
                final int size = (int) (getTextSize() * 1.3f);
                holder.setBounds(0, 0, size, size);
                Glide.with(getContext()).load(src).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        int w = resource.getIntrinsicHeight() > 0
                                ? size * resource.getIntrinsicWidth() / resource.getIntrinsicHeight() : size;
                        resource.setBounds(0, 0, w, size);
                        holder.addLevel(1, 1, resource);
                        holder.setBounds(0, 0, w, size);
                        holder.setLevel(1);
                        // The text is laid out again so the picture takes its width.
                        setText(getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                return holder;
            }
        }, null));
    }
}
