/*
 * Offers a choice among the current year and the next two years as three buttons, and highlights
 * the one that matches choose. The constructor sets up the window, inflates the layout, wires the
 * buttons and shows the dialog itself, so callers only construct it. A click dismisses the dialog
 * and reports the button's position (0, 1 or 2) to the ItemListener, not the year.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;

import java.util.Calendar;

public class DialogYear extends Dialog implements View.OnClickListener {

    Activity content;
    private ItemListener listener;

    public DialogYear(Context context, ItemListener listener, int choose) {
        super(context, R.style.upgrade_dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.dialog_year);
        this.setCanceledOnTouchOutside(true);
        this.listener = listener;
        findView(choose);
        this.show();
    }

    private void findView(int choose) {
        Button btn1 = findViewById(R.id.btn1);
        Button btn2 = findViewById(R.id.btn2);
        Button btn3 = findViewById(R.id.btn3);
        // Labels are computed from Calendar when the view is bound; for example, in a year Y the
        // buttons read Y, Y+1 and Y+2, each followed by the 年 suffix.
        btn1.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        btn2.setText(Calendar.getInstance().get(Calendar.YEAR) + 1 + "年");
        btn3.setText(Calendar.getInstance().get(Calendar.YEAR) + 2 + "年");
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        // All three buttons start gray and at most one turns green: with choose equal to Y+1 only
        // btn2 does, and a choose outside Y..Y+2 leaves all three gray.
        btn1.setBackgroundResource(R.drawable.gray_big_round);
        btn2.setBackgroundResource(R.drawable.gray_big_round);
        btn3.setBackgroundResource(R.drawable.gray_big_round);
        if (Calendar.getInstance().get(Calendar.YEAR) == choose) {
            btn1.setBackgroundResource(R.drawable.green_big_round);
        } else if (Calendar.getInstance().get(Calendar.YEAR) + 1 == choose) {
            btn2.setBackgroundResource(R.drawable.green_big_round);
        } else if (Calendar.getInstance().get(Calendar.YEAR) + 2 == choose) {
            btn3.setBackgroundResource(R.drawable.green_big_round);
        }
    }

    @Override
    public void onClick(View view) {
        // The reported index counts from the current year, so index 2 matches the label Y+2; btn3
        // calls the listener before dismiss, while the other two call it after.
        switch (view.getId()) {
            case R.id.btn1:
                this.dismiss();
                listener.onSelectItems(0);
                break;
            case R.id.btn2:
                this.dismiss();
                listener.onSelectItems(1);
                break;
            case R.id.btn3:
                listener.onSelectItems(2);
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
