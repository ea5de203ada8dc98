/*
 * An ImageSpan holding an optional click listener; onClick forwards the view to it, or does
 * nothing when none is set, and runs only when other code calls it.
 */
package com.obvanix.app.account.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public class SingleLineImageSpan extends ImageSpan {
    private View.OnClickListener clickListener ;
    public SingleLineImageSpan(Drawable d) {
        super(d);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(View view) {
        if(clickListener != null){
            clickListener.onClick(view);
        }
    }
}
