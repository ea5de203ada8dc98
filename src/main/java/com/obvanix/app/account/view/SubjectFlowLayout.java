package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The subject chips row of the postal-service screen: a {@link FlowLayout} under the name its
 * layout uses.
 */
public class SubjectFlowLayout extends FlowLayout {

    public SubjectFlowLayout(Context context) {
        super(context);
    }

    public SubjectFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
