/*
 * Shows course outline entries as rows that expand and collapse. executeHolder reads the entry's
 * isTeam flag and fills the row one of two ways. Non-team entries get one inflated line per child
 * item, formatted by the entry's type. Team entries get a single intro block. The open or closed
 * state lives on the bean itself, and every draw and every header click re-applies it through
 * initOpenState, so the content layout is shown or hidden to match.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ChaptersBean;
import com.obvanix.app.account.bean.CourseLiveBean;
import com.obvanix.app.account.bean.OutlineBean;
import com.obvanix.app.account.bean.OutlineRecordBean;
import com.obvanix.app.account.bean.OutlineType1Bean;
import com.obvanix.app.account.bean.OutlineType2Bean;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class CourseOutlineAdapter extends BetterAdapter
{

    public CourseOutlineAdapter(Context context, boolean isTeam)
    {
        super(context);
    }

    @Override
    protected void executeHolder(Object holde, Object result, int position)
    {
        // result must be an OutlineType2Bean when isTeam is false and an OutlineType1Bean when it
        // is true. Any other pairing fails with ClassCastException.
        final ViewHolder holder = (ViewHolder) holde;
        final OutlineBean outlineBean = (OutlineBean) result;
        if (!outlineBean.isTeam)
        {
            OutlineType2Bean bean = (OutlineType2Bean) result;
            holder.textName.setText(bean.title);
            initNoTeamContent(holder, bean.litItems, bean.type);
        }
        else
        {
            OutlineType1Bean bean = (OutlineType1Bean) result;
            holder.textName.setText(bean.name);
            initTeamContent(holder.llContent, bean.intro);
        }
        // A new listener is set on every bind, replacing the previous one. A reused row therefore
        // toggles the bean it currently shows, not an earlier one.
        holder.llContentItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is flipped on the bean rather than on the holder, so the state is still
                // there when the row is drawn again.
                outlineBean.isOpen = !outlineBean.isOpen;
                initOpenState(holder, outlineBean.isOpen);
            }
        });
        // Applying the state at bind time undoes whatever open or closed look a reused row still
        // carries from its last entry.
        initOpenState(holder, outlineBean.isOpen);
    }

    private void initContentTop(int position, ViewHolder holder){
        int dimen = BaseUtil.dip2px(10);
        if (position == 0){
            ((LinearLayout.LayoutParams) holder.llContentMain.getLayoutParams()).topMargin = dimen;
        }else {
            ((LinearLayout.LayoutParams) holder.llContentMain.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * The content, the line above it and the line below it are all visible only while open. The
     * icon background switches between level1_open and level1_close.
     */
    private void initOpenState(ViewHolder holder, boolean isOpen)
    {
        holder.llContent.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        holder.viewLine.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        holder.ivOpen.setBackgroundResource(isOpen ? R.drawable.level1_open : R.drawable.level1_close);
        if (isOpen)
        {
            holder.viewLineDown.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.viewLineDown.setVisibility(View.GONE);
        }
    }

    private void initTeamContent(LinearLayout layout, String intro)
    {
        // Clearing first matters because the layout belongs to a reused row. Without it, content
        // from earlier binds would pile up.
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_outline_content1, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_content1);
        textView.setText(intro);
        layout.addView(view);
    }

    /**
     * Builds one adapter_outline_content2 line per item in litems, casting each item by type. Type
     * 1 is ChaptersBean, 2 is OutlineRecordBean, and 0 and 3 are CourseLiveBean. Any other type
     * keeps the inflated layout's own text. An empty list leaves llContent empty.
     */
    private void initNoTeamContent(ViewHolder holder, List litems, int type)
    {
        holder.llContent.removeAllViews();
        for (int i = 0; i < litems.size(); i++)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.adapter_outline_content2, null, false);
            TextView tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
            TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
            View view_course_item_line2 = view.findViewById(R.id.view_course_item_line2);
            switch (type)
            {
                case 1:
                    ChaptersBean chaptersBean = (ChaptersBean) litems.get(i);
                    tv_content1.setText(chaptersBean.name);
                    tv_content2.setText(BaseUtil.formatTime2(chaptersBean.video_duration) + "   " +
                                                chaptersBean.teacher_user_nickname + "老师");
                    break;
                case 0:
                    CourseLiveBean courseLiveBean = (CourseLiveBean) litems.get(i);
                    tv_content1.setText(courseLiveBean.room_name);
                    // begin_time is a string of seconds, and Long.valueOf throws if it is not
                    // numeric. Multiplying by 1000 gives milliseconds, so "1000" becomes 1000000.
                    tv_content2.setText(BaseUtil.getRelativeToTime(Long.valueOf(courseLiveBean.begin_time) * 1000l) + "   " + courseLiveBean.anchor_name + "老师");
                    break;
                case 2:
                    OutlineRecordBean outlineBean = (OutlineRecordBean) litems.get(i);
                    tv_content1.setText(outlineBean.name);
                    tv_content2.setText(BaseUtil.formatTime2(outlineBean.video_duration) + "   " + outlineBean.teacher_user_nickname + "老师");
                    break;
                case 3:
                    CourseLiveBean liveBean = (CourseLiveBean) litems.get(i);
                    tv_content1.setText(liveBean.room_name);
                    tv_content2.setText(BaseUtil.getRelativeToTime(Long.valueOf(liveBean.begin_time) * 1000l) + "   " + liveBean.anchor_name + "老师");
                    break;
            }
            // Only the last line hides its bottom separator. With 3 items, i = 0 and 1 stay
            // VISIBLE and i = 2 becomes GONE.
            view_course_item_line2.setVisibility(i == litems.size() - 1 ? View.GONE : View.VISIBLE);
            holder.llContent.addView(view);
        }
    }

    @Override
    public Object getViewHolder(View v)
    {
        // Wraps a row view so that its fields are bound once, when the holder is created.
        return new ViewHolder(v);
    }

    @Override
    public int getResId()
    {
        // Row layout; it must contain every id that ViewHolder binds.
        return R.layout.adapter_course_outline;
    }

    /**
     * Inner class, so it can be created only inside an adapter instance.
     */
    class ViewHolder
    {
        @BindView(R.id.rl_course_check) RelativeLayout llItem;
        @BindView(R.id.ll_course_item) LinearLayout llContentItem;
        @BindView(R.id.ll_course_item_main) LinearLayout llContentMain;
        @BindView(R.id.ll_content) LinearLayout llContent;
        @BindView(R.id.tv_course_check) ImageView ivOpen;
        @BindView(R.id.tv_course_name) TextView textName;
        @BindView(R.id.view_course_line2) View viewLineDown;
        @BindView(R.id.ll_course_line) View viewLine;

        public ViewHolder(View view)
        {
            // ButterKnife.bind fills the annotated fields through
            // CourseOutlineAdapter$ViewHolder_ViewBinding and throws if any id is missing from
            // view.
            ButterKnife.bind(this, view);
        }
    }

}
