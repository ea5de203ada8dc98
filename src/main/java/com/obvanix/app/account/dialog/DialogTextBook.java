/*
 * A dialog fragment whose textbook list travels through its arguments Bundle. newInstance stores a
 * copy of the list, onCreate reads it back into courses, and onCreateView builds a header and rows
 * from courses. Because the list lives in the arguments, it comes back with them when the fragment
 * is recreated. onStart then stretches the window to full width, pins it to the bottom and applies
 * the slide-up animation.
 */
package com.obvanix.app.account.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CourseTextBookBean;
import com.obvanix.app.account.bean.TextBookBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the paper textbooks that come with each sub-course of a VIP package, under
 * the sub-course's name; sub-courses without textbooks are left out.
 */
public class DialogTextBook extends BetterDialogFragment {
    /**
     * Starts empty, so onCreateView still works and shows no rows when the arguments carry no
     * list.
     */
    private List<CourseTextBookBean> courses = new ArrayList<>();

    public static DialogTextBook newInstance(List<CourseTextBookBean> courses) {
        DialogTextBook dialog = new DialogTextBook();
        Bundle args = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable value and the
        // caller's List may not be one. A null courses argument throws NullPointerException here.
        args.putSerializable("courses", new ArrayList<>(courses));
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
        if (getArguments() != null && getArguments().getSerializable("courses") != null) {
            courses = (List<CourseTextBookBean>) getArguments().getSerializable("courses");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_list, container, false);
        ((TextView) view.findViewById(R.id.tv_bottom_list_title)).setText("配套教材");
        view.findViewById(R.id.btn_bottom_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout list = view.findViewById(R.id.ll_bottom_list);
        for (CourseTextBookBean course : courses) {
            // Skips a course unless has_textbook is exactly 1 and it has at least one textbook.
            // For example, has_textbook 1 with an empty list adds no header, and has_textbook 0
            // with books adds none either.
            if (course.has_textbook != 1 || course.textbooks == null || course.textbooks.isEmpty()) {
                continue;
            }
            TextView header = new TextView(getContext());
            // Uses the short title, falling back to the full title when short_title is null or
            // empty.
            header.setText(TextUtils.isEmpty(course.short_title) ? course.title : course.short_title);
            header.setTextColor(Color.parseColor("#333333"));
            // These padding values are raw pixels, so the gap looks smaller on denser screens.
            header.setPadding(0, 24, 0, 8);
            list.addView(header);
            for (TextBookBean book : course.textbooks) {
                // Inflated against list with attachToRoot false, so the row gets list's layout
                // params and is attached only once, by addView below.
                View row = inflater.inflate(R.layout.dialog_text_book_sub_item, list, false);
                ((TextView) row.findViewById(R.id.tv_label)).setText(book.type_name);
                ((TextView) row.findViewById(R.id.tv_name)).setText(book.title);
                list.addView(row);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Set in onStart, once the dialog and its window exist; the null checks cover a
            // fragment shown without a dialog.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setWindowAnimations(R.style.up_dialog);
        }
    }
}
