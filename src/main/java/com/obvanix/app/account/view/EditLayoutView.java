/*
 * Builds a horizontal row in code: an EditText that takes the width left over and a 24dp clear
 * icon. A TextWatcher on the field shows the icon whenever the text is non-empty and hides it
 * otherwise. Tapping the icon goes through clearText, and the empty text it sets makes that same
 * watcher hide the icon again; the other public methods pass straight through to the field.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One input row of a form: a borderless text field and, while it holds text, a clear button
 * that empties it.
 */
public class EditLayoutView extends LinearLayout {
    private final EditText editText;
    private final ImageView clearView;

    public EditLayoutView(Context context) {
        this(context, null);
    }

    public EditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // Dropping the default EditText background leaves the field without its own frame or
        // underline.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setHintTextColor(Color.parseColor("#BBBBBB"));
        // Width 0 with weight 1 makes the field fill whatever the clear icon does not use.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // GONE rather than INVISIBLE gives the icon's 24dp back to the field while the text is
        // empty.
        clearView.setVisibility(GONE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(clearView, new LayoutParams(size, size));
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    /** The text typed so far (never null). */
    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Puts the cursor after the new text, e.g. at 5 for a five-letter word, so typing
        // continues at the end.
        editText.setSelection(editText.getText().length());
    }

    public void clearText() {
        editText.setText("");
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }
}
