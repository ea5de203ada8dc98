/*
 * Builds the whole section in code in the constructor and keeps three pieces of state: the star
 * count, the chosen tags and the editable flag. Star taps, tag taps and text edits update that
 * state, rebuild the tag chips through showTags and report to the optional callback.
 * invalidateMyView and shownAllContent let the host open, close or refill the section from
 * outside. Tag lists come from the app-wide BaseApplication.commTags, picked by the section's type
 * and its current star count.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CommTagDetail;
import com.obvanix.app.account.bean.CommentTags;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the rating form (teacher, course, app or class service, told apart by the
 * layout id): a title, five stars and, once rated and opened, the tags for that many stars
 * (BaseApplication.commTags) and a text box. The score is two points a star (0 to 10); a section
 * is finished when rated with a tag chosen or some text written. Each change is reported to the
 * ScoreLeverCallBack with the section's type: 1 teacher, 2 course, 3 app, 4 class service.
 */
public class MyRatingBarLayout extends LinearLayout {
    /**
     * Indexed by star count; slot 0 is the empty word shown before any rating.
     */
    private static final String[] LEVELS = {"", "很差", "一般", "还行", "满意", "超赞"};
    private static final int STAR_ON = Color.parseColor("#FFB400");
    private static final int STAR_OFF = Color.parseColor("#DDDDDD");

    private final TextView titleView;
    private final TextView levelView;
    private final TextView[] stars = new TextView[5];
    private final LinearLayout detailLayout;
    private final FlowLayout tagsLayout;
    private final EditText contentView;
    /**
     * Kept in tap order; showTags lists these first, so a chosen tag stays visible even if the
     * current star list lacks it.
     */
    private final List<String> selectedTags = new ArrayList<>();
    /**
     * Optional: each report is skipped while it is null.
     */
    private ScoreLeverCallBack callBack;
    /**
     * 0 means not rated; setStars keeps it within 0 to 5.
     */
    private int starCount;
    /**
     * Read by the star taps and by showTags when it builds chips; changeStatue sets it.
     */
    private boolean editable = true;

    public MyRatingBarLayout(Context context) {
        this(context, null);
    }

    public MyRatingBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = text(15, "#333333");
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        for (int i = 0; i < 5; i++) {
            // Captured per star, so tapping the third star rates 3 whatever the current count.
            final int count = i + 1;
            stars[i] = text(24, "#DDDDDD");
            stars[i].setText("★");
            stars[i].setPadding(dp(2), 0, dp(2), 0);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editable) {
                        // setStars runs before showTags so a changed count has already dropped the
                        // old tags when the chips are rebuilt.
                        setStars(count);
                        showTags();
                        detailLayout.setVisibility(VISIBLE);
                        if (callBack != null) {
                            // Reports the star count itself, 1 to 5, not the doubled score.
                            callBack.OnChangLeverListener(getType(), count);
                        }
                    }
                }
            });
            header.addView(stars[i]);
        }
        levelView = text(13, "#999999");
        // A minimum width holds space for the level word even while it is empty, so the first
        // rating does not squeeze the title.
        levelView.setMinWidth(dp(36));
        levelView.setGravity(Gravity.END);
        header.addView(levelView);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        detailLayout = new LinearLayout(context);
        detailLayout.setOrientation(VERTICAL);
        // Hidden until a star is tapped or the host opens it.
        detailLayout.setVisibility(GONE);
        tagsLayout = new FlowLayout(context);
        detailLayout.addView(tagsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = new EditText(context);
        contentView.setHint("说说你的感受吧");
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setMinLines(2);
        contentView.setGravity(Gravity.TOP);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callBack != null) {
                    // Every edit re-reports completeness, e.g. typing into a 3-star section with
                    // no tags turns it true.
                    callBack.OnChangTextListener(getType(), checkCommIsFininsh());
                }
            }
        });
        detailLayout.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(detailLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // getId() already returns the layout id here because View's constructor reads it from the
        // attributes; a section made in code has no id and so gets the class service title.
        titleView.setText(defaultTitle());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(int sp, String color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    /** 1 teacher, 2 course, 3 app, 4 class service, from the section's layout id. */
    private int getType() {
        // Any id but the first three, including none, counts as class service.
        int id = getId();
        if (id == R.id.rb_tea_comment) {
            return 1;
        } else if (id == R.id.rb_course_comment) {
            return 2;
        } else if (id == R.id.rb_feel_comment) {
            return 3;
        }
        return 4;
    }

    private String defaultTitle() {
        switch (getType()) {
            case 1:
                return "授课老师";
            case 2:
                return "课程内容";
            case 3:
                return "APP体验";
            default:
                return "班级服务";
        }
    }

    public void setOnSelectListener(ScoreLeverCallBack callBack) {
        this.callBack = callBack;
    }

    public void setTeacherName(String name) {
        titleView.setText(name);
    }

    /** Two points a star: 0 (not rated) to 10. */
    public int getScore() {
        // E.g. four stars give 8.
        return starCount * 2;
    }

    public String getContent() {
        // Trimmed, so text of only spaces counts as empty for completeness.
        return contentView.getText().toString().trim();
    }

    /** The chosen tags joined by commas. */
    public String getTags() {
        // Gives an empty string when no tag is chosen.
        return TextUtils.join(",", selectedTags);
    }

    public boolean checkCommIsFininsh() {
        // E.g. 3 stars with no tag and only spaces typed is not finished; 0 stars never is.
        return starCount > 0 && (!selectedTags.isEmpty() || !TextUtils.isEmpty(getContent()));
    }

    /** false makes the section read-only (after it was sent). */
    public void changeStatue(boolean editable) {
        this.editable = editable;
        // Star taps check the editable field instead of being disabled, so they stay clickable but
        // do nothing.
        contentView.setEnabled(editable);
        // Only the chips present now are changed; chips that showTags builds later take the flag
        // themselves.
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            tagsLayout.getChildAt(i).setEnabled(editable);
        }
    }

    /**
     * Opens this section when it is of the given type and rated, and closes it otherwise; the
     * tags shown are those for starCount stars.
     */
    public void invalidateMyView(int type, float starCount) {
        // Whether to open depends on the section's own star count, so an unrated section stays
        // closed even for its own type.
        boolean open = type == getType() && this.starCount > 0;
        boolean wasOpen = detailLayout.getVisibility() == VISIBLE;
        if (open) {
            showTags();
        }
        detailLayout.setVisibility(open ? VISIBLE : GONE);
        // Reports only real changes and only for the named type, so closing other sections through
        // this call stays silent.
        if (open != wasOpen && callBack != null && type == getType()) {
            callBack.OnChangOpenListener(open);
        }
    }

    /** Shows a comment already given: its tags, text and score (0 to 10). */
    public void shownAllContent(List<String> tags, String content, float score, boolean editable) {
        // The stars first: a changed count clears the chosen tags.
        setStars(Math.round(score / 2));
        // Cleared again because setStars keeps the tags when the count is unchanged, and a
        // previous comment's tags must not mix in.
        selectedTags.clear();
        if (tags != null) {
            for (String tag : tags) {
                // Empty entries are dropped so they don't become blank chips.
                if (!TextUtils.isEmpty(tag)) {
                    selectedTags.add(tag);
                }
            }
        }
        // setText fires the text watcher, so the callback hears this section's completeness here
        // too.
        contentView.setText(content);
        showTags();
        // Scores round to stars: 7 gives 3.5 and thus 4 stars; 0 gives none and keeps the section
        // closed.
        detailLayout.setVisibility(starCount > 0 ? VISIBLE : GONE);
        // Runs after showTags so the new chips also take the new flag, since showTags still saw
        // the old one.
        changeStatue(editable);
    }

    private void setStars(int count) {
        // Tapping the star already lit keeps the tags; only a different count clears them.
        if (count != starCount) {
            // Tags belong to a star count; another count offers other tags.
            selectedTags.clear();
        }
        // The clamp keeps LEVELS[starCount] in range, e.g. a score of 12 rounds to 6 stars and is
        // held at 5.
        starCount = Math.max(0, Math.min(5, count));
        for (int i = 0; i < 5; i++) {
            stars[i].setTextColor(i < starCount ? STAR_ON : STAR_OFF);
        }
        levelView.setText(LEVELS[starCount]);
    }

    private List<String> tagsFor(int count) {
        CommentTags all = BaseApplication.commTags;
        // Without the global tag set only already chosen tags are shown.
        if (all == null) {
            return null;
        }
        CommTagDetail detail;
        switch (getType()) {
            case 1:
                detail = all.teacherTags;
                break;
            case 2:
                detail = all.courseTags;
                break;
            case 3:
                detail = all.experienceTags;
                break;
            default:
                detail = all.classTeacherTags;
                break;
        }
        if (detail == null) {
            return null;
        }
        // Any count outside 1 to 4, 0 included, takes the five-star list.
        switch (count) {
            case 1:
                return detail.oneStar;
            case 2:
                return detail.twoStar;
            case 3:
                return detail.threeStar;
            case 4:
                return detail.fourStar;
            default:
                return detail.fiveStar;
        }
    }

    private void showTags() {
        tagsLayout.removeAllViews();
        // Chosen tags first, then offered ones not already present, so no offered tag appears
        // twice.
        List<String> tags = new ArrayList<>(selectedTags);
        List<String> offered = tagsFor(starCount);
        if (offered != null) {
            for (String tag : offered) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        for (final String tag : tags) {
            final TextView view = text(12, "#666666");
            view.setText(tag);
            view.setPadding(dp(10), dp(4), dp(10), dp(4));
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(12));
            // Half a dp but at least one pixel: at density 3 dp(1) is 3 and the stroke 1; at
            // density 1 it is 0 and raised to 1.
            shape.setStroke(Math.max(1, dp(1) / 2), Color.parseColor("#DDDDDD"));
            view.setBackground(shape);
            view.setSelected(selectedTags.contains(tag));
            view.setTextColor(view.isSelected() ? STAR_ON : Color.parseColor("#666666"));
            view.setEnabled(editable);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTags.contains(tag)) {
                        // Toggles the tag in selectedTags; only this chip is restyled, the list is
                        // not rebuilt.
                        selectedTags.remove(tag);
                    } else {
                        selectedTags.add(tag);
                    }
                    view.setSelected(selectedTags.contains(tag));
                    view.setTextColor(view.isSelected() ? STAR_ON : Color.parseColor("#666666"));
                    if (callBack != null) {
                        // Reports completeness after each tag tap, like a text edit.
                        callBack.OnChangTextListener(getType(), checkCommIsFininsh());
                    }
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(0, dp(4), dp(8), dp(4));
            tagsLayout.addView(view, lp);
        }
    }

    /** Told of each change of a section, with the section's type. */
    public interface ScoreLeverCallBack {
        /** The stars changed to lever. */
        void OnChangLeverListener(int type, float lever);

        /** The tags or text changed; isFinished tells whether the section is now complete. */
        void OnChangTextListener(int type, boolean isFinished);

        /**
         * Called from invalidateMyView when this section opens or closes through it.
         */
        void OnChangOpenListener(boolean isOpen);
    }
}
