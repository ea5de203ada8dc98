/*
 * CheckBox that keeps a background id and a text color id, -1 meaning unset, and reapplies them
 * through ViewAttributeUtil in setTheme. The XML constructors read both from the layout
 * attributes. Only the text color can be changed later, through setColorResource, which reapplies
 * at once with the context's theme.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

public class ColorCheckedBox extends CheckBox implements ColorUiInterface {
	
	private int attr_background = -1;
	private int attr_textColor = -1;
	
    /**
     * Both ids stay -1, so setTheme does nothing until setColorResource is called.
     */
    public ColorCheckedBox(Context context) {
        super(context);
    }

    public ColorCheckedBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
    }

    public ColorCheckedBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
    }

    public void setColorResource(int resid){
    	this.attr_textColor = resid;
    	setTheme(getContext().getTheme());
    }
    /**
     * Unlike ColorButton there is no try block, so an exception while applying the background
     * skips the text color and reaches the caller.
     */
    @Override
    public void setTheme(Resources.Theme theme) {
    	if(attr_background != -1){
    		ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_background);
    	}
    	if(attr_textColor != -1){
    		ViewAttributeUtil.applyTextColor(this, theme, attr_textColor);
    	}
    	
    }
    
	@Override
	public View getView() {
		return this;
	}

}
