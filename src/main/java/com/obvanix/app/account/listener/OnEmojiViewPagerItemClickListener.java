package com.obvanix.app.account.listener;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.emoji.EmojiParser;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.emoji.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a chat screen's emoji panel with pages of emoji (3 rows; 7 columns upright, 10 on its side) in
 * EmojiParser's order, the last cell of each page deleting. A tapped emoji reaches the listener as text ready
 * to insert; the panel is built once and keeps the orientation it was built in.
 */
public class OnEmojiViewPagerItemClickListener {

    /** What the panel reports: an emoji to insert, or a tap on delete. */
    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString emoji);

        void onFaceDeleted();
    }

    private static final int ROWS = 3;
    private static final String DELETE = "\u232B";

    private final Context context;
    private final int cellPx;
    private OnFaceOprateListener faceListener;

    public OnEmojiViewPagerItemClickListener(Context context, LinearLayout panel, int orientation) {
        this.context = context;
        cellPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        int columns = orientation == Configuration.ORIENTATION_LANDSCAPE ? 10 : 7;
        int perPage = ROWS * columns - 1;
        List<String> codes = new ArrayList<>(EmojiParser.EMOJIS.keySet());
        List<View> pages = new ArrayList<>();
        for (int start = 0; start < codes.size(); start += perPage) {
            pages.add(page(codes.subList(start, Math.min(start + perPage, codes.size())), columns));
        }
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new ViewPagerAdapter(pages));
        panel.removeAllViews();
        panel.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROWS * cellPx));
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        this.faceListener = listener;
    }

    /** One page: its emoji, then the delete cell. */
    private View page(final List<String> codes, int columns) {
        List<String> cells = new ArrayList<>();
        for (String code : codes) {
            cells.add(EmojiParser.EMOJIS.get(code));
        }
        cells.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight(cellPx);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (faceListener == null) {
                return;
            }
            if (position == codes.size()) {
                faceListener.onFaceDeleted();
            } else {
                faceListener.onFaceSelected(ParseEmojiMsgUtil.getExpressionString(context, null,
                        new SpannableString(codes.get(position)), cellPx / 2));
            }
        });
        return grid;
    }
}
