/*
 * Adds one centred white tip line to the layout that the HintWrapDialog constructor builds. All of
 * the work happens at construction time.
 */
package com.obvanix.app.account.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;

/**
 * First-visit tip over the medal list (a {@link HintWrapDialog}): tells how a medal is worn; a tap
 * anywhere closes it.
 */
public class MedalGuidHintDialog extends HintWrapDialog {

    public MedalGuidHintDialog(Context context, int theme, int gravity, boolean ratioMode, boolean land) {
        super(context, theme, gravity, ratioMode, land);
        // This view comes from the content the superclass constructor has already set, so the
        // lookup only works after super returns.
        LinearLayout layout = findViewById(R.id.display_papers_lin);
        TextView tip = new TextView(context);
        tip.setText("点击已获得的勋章，即可佩戴展示");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tip.setGravity(Gravity.CENTER);
        // This is 24dp in pixels for this screen, e.g. 48px at density 2. The top gets four times
        // that (192px there), so the text sits lower than its side and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        tip.setPadding(padding, padding * 4, padding, padding);
        layout.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
