/*
 * Shows a tree of exam points, up to three levels deep, as a flat expandable list with a progress
 * line per row. The constructor links each node to its parent so rows can ask about their
 * ancestors. executeHolder fills a row's text and picks a styling routine from pointLevel, and
 * each row's container click toggles its node. Expanding inserts a node's children into the shared
 * list right after it, collapsing removes them again, and both end with a full refresh so
 * connector lines and backgrounds are drawn again.
 */
package com.obvanix.app.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.question.bean.ExamPointDetail;
import com.obvanix.app.account.question.bean.ExamPointState;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class ExamPointAdapter extends BetterAdapter
{


    public ExamPointAdapter(Context con, List<ExamPointDetail> list)
    {
        super(con);
        // The list returned here is the caller's own object, so later expand and collapse edits
        // change the caller's list too.
        this.list = iniExampointParen(list);
    }

    /**
     * Walks three levels: top-level nodes get a null parent, their children point to them, and
     * grandchildren point to that child. Deeper levels are not touched. The children of the first
     * two levels must be non-null, since size() is called on them directly.
     */
    private List<ExamPointDetail> iniExampointParen(List<ExamPointDetail> lis)
    {
        for (int i1 = 0; i1 < lis.size(); i1++)
        {
            lis.get(i1).parent = null;
            for (int i2 = 0; i2 < lis.get(i1).children.size(); i2++)
            {
                lis.get(i1).children.get(i2).parent = lis.get(i1);

                for (int i3 = 0; i3 < lis.get(i1).children.get(i2).children.size(); i3++)
                {
                    lis.get(i1).children.get(i2).children.get(i3).parent = lis.get(i1).children.get(i2);
                }
            }
        }
        return lis;
    }

    @Override
    public Object getViewHolder(View v)
    {
        return new ViewHolder(v);
    }

    @Override
    protected void executeHolder(Object obj, Object obd, int position)
    {
        ViewHolder myHolder = (ViewHolder)obj;
        final ExamPointDetail examPointDetail = (ExamPointDetail)obd;

        setContent(myHolder, examPointDetail);
        // Only the first row shows the top line here, but the level routines set it again: level 1
        // always shows it, and levels 2 and 3 hide it.
        myHolder.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // pointLevel picks the styling; any value other than 1, 2 or 3 skips it.
        if (examPointDetail.pointLevel == 1)
        {
            initLevel1(myHolder, examPointDetail);
        }
        else if (examPointDetail.pointLevel == 2)
        {
            initLevel2(myHolder, examPointDetail);
        }
        else if (examPointDetail.pointLevel == 3)
        {
            initLevel3(myHolder, examPointDetail);
        }
        // A fresh listener is set on each bind so the click captures this row's current node and
        // position.
        setListener(myHolder, examPointDetail, position);
    }


    private void setListener(final ViewHolder myHolder, final ExamPointDetail examPointDetail, final int position)
    {
        myHolder.nodeContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controlOpenClose(myHolder, examPointDetail, position);
            }
        });
    }

    /**
     * 控制子节的展开和隐藏
     *
     * @param examPointDetail
     * @param itemPos
     */
    private void controlOpenClose(ViewHolder myHolder, ExamPointDetail examPointDetail, int itemPos)
    {
        // Leaf nodes ignore the click.
        if (examPointDetail.children.size() == 0)
        {
            return;
        }
        if (examPointDetail.bExpand)
        {
            examPointDetail.bExpand = false;
            // Collapsing also removes grandchildren and clears each child's bExpand, so a later
            // expand shows only the direct children, all closed. Example: A is open with child B
            // open over C1 and C2; clicking A removes B, C1 and C2 and marks B closed.
            list.removeAll(examPointDetail.children);
            for (ExamPointDetail child : examPointDetail.children)
            {
                child.bExpand = false;
                list.removeAll(child.children);
            }
        }
        else
        {
            examPointDetail.bExpand = true;
            // Inserting at itemPos + 1 puts the children directly under the clicked row, so
            // itemPos must still equal the clicked node's index in list when the click happens.
            list.addAll(itemPos + 1, examPointDetail.children);
        }
        // A full refresh is used because the clicked row's own arrow, lines and background depend
        // on bExpand, not only the inserted or removed rows.
        notifyDataSetChanged();
    }

    @Override
    public int getResId()
    {
        return R.layout.adapter_exam_point;
    }

    @SuppressLint("ResourceType")
    private void initLevel3(ViewHolder myHolder, ExamPointDetail examPointDetail)
    {
        myHolder.mViewTop.setVisibility(View.GONE);
        // Level-3 rows use the leaf arrow drawable, with the selected state mirroring bExpand.
        myHolder.arrowImg.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.que_level3_nor));
        myHolder.arrowImg.setSelected(examPointDetail.bExpand);
        myHolder.imLine1.setVisibility(View.VISIBLE);
        myHolder.imLine2.setVisibility(examPointDetail.isLastChild() ? View.INVISIBLE : View.VISIBLE);


        // Relies on the parent links set in the constructor. A level-3 node closes its group only
        // when both it and its level-2 parent are last children; then it gets the rounded-bottom
        // background and no lower line.
        if (examPointDetail.parent.isLastChild() && examPointDetail.isLastChild())
        {
            myHolder.nodeContainer.setBackgroundResource(R.attr.theme_ques_bottom_cri_shape);
            myHolder.imLine2.setVisibility(View.INVISIBLE);
        }
        else
        {
            myHolder.nodeContainer.setBackgroundResource(R.attr.theme_head_bg);
            myHolder.imLine2.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ResourceType")
    private void initLevel2(ViewHolder myHolder, ExamPointDetail examPointDetail)
    {
        myHolder.mViewTop.setVisibility(View.GONE);
        myHolder.imLine1.setVisibility(View.VISIBLE);
        // A level-2 node without children uses the leaf arrow drawable.
        if (!examPointDetail.hasChild())
        {
            myHolder.arrowImg.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.que_level3_nor));

        }
        else
        {
            myHolder.arrowImg.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.ques_level2_bg));
        }
        myHolder.arrowImg.setSelected(examPointDetail.bExpand);
        // A last child closes the group only when nothing shows beneath it, meaning it has no
        // children or is collapsed. If it is open with children, its grandchildren follow and the
        // last of them takes the rounded bottom.
        if (examPointDetail.isLastChild())
        {
            if (!examPointDetail.hasChild() || !examPointDetail.bExpand)
            {
                myHolder.nodeContainer.setBackgroundResource(R.attr.theme_ques_bottom_cri_shape);
                myHolder.imLine2.setVisibility(View.INVISIBLE);
            }
            else
            {
                myHolder.nodeContainer.setBackgroundResource(R.attr.theme_head_bg);
                myHolder.imLine2.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            myHolder.nodeContainer.setBackgroundResource(R.attr.theme_head_bg);
            myHolder.imLine2.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ResourceType")
    private void initLevel1(ViewHolder myHolder, ExamPointDetail examPointDetail)
    {
        myHolder.mViewTop.setVisibility(View.VISIBLE);
        // The lower line shows only when the node is open and has children to connect to; a
        // top-level row never shows the line above its node.
        myHolder.imLine2.setVisibility(examPointDetail.bExpand && examPointDetail.hasChild() ? View.VISIBLE : View.INVISIBLE);
        myHolder.imLine1.setVisibility(View.INVISIBLE);
        myHolder.arrowImg.setSelected(examPointDetail.bExpand);
        if (!examPointDetail.hasChild())
        {
            myHolder.arrowImg.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.que_level3_nor));

        }
        else
        {
            myHolder.arrowImg.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.ques_level1_bg));
        }
        // Closed top-level rows get the outline background and open ones with children get the
        // rounded-top shape. A click never opens a leaf, since controlOpenClose returns early for
        // nodes without children.
        if (!examPointDetail.bExpand)
        {
            myHolder.nodeContainer.setBackgroundResource(R.attr.theme_course_outline_bg);
        }
        else if (examPointDetail.bExpand && examPointDetail.hasChild())
        {
            myHolder.nodeContainer.setBackgroundResource(R.attr.theme_ques_top_cri_shape);
        }
    }

    private void setContent(ViewHolder myHolder, ExamPointDetail examPointDetail)
    {
        myHolder.tvPointTitle.setText(examPointDetail.pointDicrible);

        // Builds "N in total, M correct", adding the elapsed time only when durationSum is
        // positive. Example: totalCnt 20, rightCnt 15 and durationSum 0 give 共20道，答对15道 with no
        // time part.
        ExamPointState st = examPointDetail.examPointState;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("共");
        stringBuffer.append(st.totalCnt);
        stringBuffer.append("道，答对");
        stringBuffer.append(st.rightCnt);
        stringBuffer.append("道");
        if (st.durationSum > 0)
        {
            stringBuffer.append("，用时");
            // durationSum is cast to int before formatting.
            stringBuffer.append(BaseUtil.formatTime3((int)st.durationSum));
        }
        myHolder.tvPointState.setText(stringBuffer);
    }


    /**
     * Built once per row view by getViewHolder; ButterKnife.bind fills the annotated fields from
     * that view.
     */
    static class ViewHolder
    {

        @BindView(R.id.tv_point_title)
        TextView tvPointTitle;
        @BindView(R.id.tv_point_state)
        TextView tvPointState;
        @BindView(R.id.top_line)
        View mViewTop;
        @BindView(R.id.arrow_img)
        ImageView arrowImg;
        @BindView(R.id.line1)
        View imLine1;
        @BindView(R.id.line2)
        View imLine2;
        @BindView(R.id.node_container)
        ColorLinearLayout nodeContainer;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

}
