/*
 * Drives a subject picker list with three kinds of rows: titles, selected subjects that can be
 * dragged, and unselected subjects. Tapping an unselected row removes its bean and inserts a
 * selected copy at the end of the selected block. Tapping a selected row's delete button removes
 * that row and reinserts an unselected copy near where it was last shown. Drag-and-drop through
 * the ItemTouchHelperAdapter methods only reorders selected rows, and ItemListener is told about
 * selection changes. List indexes and adapter positions differ by the header count.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.develop.rth.gragwithflowlayout.ItemTouchHelperAdapter;
import com.scwang.smartrefresh.RecyclerAdapter;

public class ExamineAdapter extends RecyclerAdapter implements ItemTouchHelperAdapter {

    /**
     * Holds the row view of the first unselected item bound while isShowFancyView is set. It is
     * null until then, and null again after setShowFancyView.
     */
    private View mCaseView;

    private boolean isShowFancyView = true;

    /**
     * These view types come from getItemViewType and are mapped to layouts in getResId; header
     * rows use their own keys instead.
     */
    public static final int ITEM_TYPE_TITLE = 0;
    public static final int ITEM_TYPE_NO_CHECK = 2;
    public static final int ITEM_TYPE_CHECK = 1;
    private final ItemListener listener;

    public ExamineAdapter(Activity activity, ItemListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        if (viewType == ITEM_TYPE_TITLE)
            return new TitleViewHolder(itemView);
        else if (viewType == ITEM_TYPE_CHECK)
            return new CheckViewHolder(itemView);
        else
            return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Header positions return the key stored for that header. For list rows the title flag is
        // checked before the draggable flag, so a draggable title still shows as a title.
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }
        SubjectBean subjectBean = (SubjectBean) list.get(getListItemPosition(position));
        if (subjectBean.isSujectTitle)
            return ITEM_TYPE_TITLE;
        else if (subjectBean.draggable)
            return ITEM_TYPE_CHECK;
        else
            return ITEM_TYPE_NO_CHECK;
    }

    public View getCaseView() {
        return mCaseView;
    }

    /**
     * Re-arms the capture, so the next unselected row that is bound becomes the case view.
     */
    public void setShowFancyView(boolean showFancyView) {
        isShowFancyView = showFancyView;
        mCaseView = null;
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        SubjectBean subjectBean = (SubjectBean) data;

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindData(subjectBean, position);
            // Clearing the flag right away means only one row is captured per arming.
            if (isShowFancyView) {
                mCaseView = viewHolder.getView();
                isShowFancyView = false;
            }
        }
        if (holder instanceof CheckViewHolder) {
            CheckViewHolder viewHolder = (CheckViewHolder) holder;
            viewHolder.bindData(subjectBean);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.bindData(subjectBean);
        }
    }

    /**
     * Returns the index of the first non-draggable item, which is the end of the selected block.
     * Returns -1 when the list is empty or every item is draggable; the select tap then appends at
     * the end.
     */
    private int addIndex() {
        for (int i = 0; i < list.size(); i++) {
            if (!((SubjectBean) list.get(i)).draggable)
                return i;
        }
        return -1;
    }

    /**
     * Finds the slot for an unselected copy: just before the first non-draggable item whose saved
     * position is greater than index, or else at the end of the list. For example, with saved
     * position 4 and unselected items saved at 2 and 6, the copy lands just before the item saved
     * at 6. An index of 0 also goes to the end.
     */
    private int restoreIndex(int index) {
        if (index == 0)
            return list.size();
        for (int i = 0; i < list.size(); i++) {
            SubjectBean subjectBean = (SubjectBean) list.get(i);
            if (!subjectBean.draggable && index < subjectBean.position)
                return i;
        }
        return list.size();
    }

    /**
     * Counts draggable items, which is the selected count passed to the listener after a select
     * tap.
     */
    private int checkNum() {
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            SubjectBean subjectBean = (SubjectBean) list.get(i);
            if (subjectBean.draggable)
                num++;
        }
        return num;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both ends must be draggable list rows, so a selected item cannot be dropped onto a
        // title, an unselected row or a header. The remove-then-add at list indexes matches
        // notifyItemMoved, which takes adapter positions. Here the listener receives the target
        // adapter position rather than a count.
        if (isDraggable(getListItemPosition(fromPosition)) && isDraggable(getListItemPosition(toPosition))) {
            SubjectBean subjectBean = (SubjectBean) list.remove(getListItemPosition(fromPosition));
            list.add(getListItemPosition(toPosition), subjectBean);
            notifyItemMoved(fromPosition, toPosition);
            listener.onSelectItems(toPosition);
        }
    }

    @Override
    public int movementFlags(int position) {
        // Titles and unselected rows return no flags, so ItemTouchHelper never starts a drag on
        // them.
        if (isDraggable(getListItemPosition(position))) {
            return ItemTouchHelper.LEFT
                    | ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN
                    | ItemTouchHelper.RIGHT;
        }
        return 0;
    }

    private boolean isDraggable(int position) {
        // A negative list index means a header row, and header rows never count as draggable.
        if (position < 0)
            return false;
        return ((SubjectBean) list.get(position)).draggable;
    }

    /**
     * Takes a list index and ignores values out of range; the notification uses the matching
     * adapter position.
     */
    public void removeItem(int position) {
        if (position >= list.size() || position < 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(getAllItemPosition(position));
    }

    /**
     * Only negative positions are rejected; a position equal to the list size appends the item.
     */
    public void addItem(int position, SubjectBean subjectBean) {
        if (position < 0) {
            return;
        }
        list.add(position, subjectBean);
        notifyItemInserted(getAllItemPosition(position));
    }

    /**
     * 获取普通list Item 的下标
     */
    private int getListItemPosition(int position) {
        return position - getHeadersCount();
    }

    /**
     * 获取当前Item的下标
     */
    private int getAllItemPosition(int position) {
        return position + getHeadersCount();
    }

    /**
     * 状态未选中
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_subject_text)
        TextView mTvSubName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(final SubjectBean subjectBean, int position) {
            // Saving the bound position on the bean lets restoreIndex later place a deselected
            // copy near this spot.
            subjectBean.setPosition(position);
            mTvSubName.setText(subjectBean.name);
            mTvSubName.setSelected(false);
            mTvSubName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTvSubName.setSelected(true);
                    //identity 未选中
                    int itemPosition = list.indexOf(subjectBean);
                    if (itemPosition < 0)
                        return;
                    removeItem(itemPosition);
                    //新建对象，选中状态
                    SubjectBean subjectBean2 = new SubjectBean(true);
                    subjectBean2.copyInfo(subjectBean);
                    //选中在前跟后
                    int index = addIndex();
                    // When no non-draggable item is left, the copy is appended, so it still lands
                    // after every selected item.
                    if (index < 0)
                        index = list.size();
                    addItem(index, subjectBean2);
                    listener.onSelectItems(checkNum());
                    // Example with a non-draggable title: tapping A in [title, A, B] leaves
                    // [title, B]. addIndex returns 0 and the copy goes in at 0, which moves the
                    // title to index 1. The title is then rebound so it adds its top line margin.
                    int pos = index + 1; //后刷新线
                    if (list.size() > pos) {
                        SubjectBean subjectBean1 = (SubjectBean) list.get(pos);
                        if (subjectBean1.isSujectTitle) {
                            notifyItemChanged(getAllItemPosition(pos));
                        }
                    }
                }
            });
        }

        public View getView() {
            return itemView;
        }
    }

    /**
     * 选中状态的checkbox
     */
    class CheckViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subject_text)
        TextView mTvSubName;
        @BindView(R.id.iv_subject_delect)
        ImageButton mIvDelect;

        public CheckViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final SubjectBean subjectBean) {
            mTvSubName.setText(subjectBean.name);
            mIvDelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemPosition = list.indexOf(subjectBean);
                    removeItem(itemPosition);
                    //新建对象，不选中
                    SubjectBean subjectBean2 = new SubjectBean(false);
                    subjectBean2.copyInfo(subjectBean);
                    //还原上一次位置
                    int index = restoreIndex(subjectBean.position);
                    addItem(index, subjectBean2);
                    // Unlike the select path, the listener is passed 0 here rather than the
                    // remaining selected count.
                    listener.onSelectItems(0);
                    // A title at the top is rebound so its line margin drops to zero when no
                    // selected item is left above it.
                    if (list.size() > 0) {
                        SubjectBean subjectBean1 = (SubjectBean) list.get(0);
                        if (subjectBean1.isSujectTitle)
                            notifyItemChanged(getAllItemPosition(0));
                    }
                }
            });
        }
    }

    /**
     * 标题
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_tv_subject_title)
        TextView mTvSubName;
        @BindView(R.id.item_subject_title_line)
        View mVLine;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The divider gets a 15 dp top margin when the first list item is draggable and no margin
         * otherwise. An empty list leaves the margins as they were. The cast requires the
         * divider's parent to be a LinearLayout.
         */
        public void bindData(SubjectBean subjectBean) {
            mTvSubName.setText(subjectBean.name);
            if (list.size() > 0) {
                SubjectBean subjectBean1 = (SubjectBean) list.get(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVLine.getLayoutParams();
                if (subjectBean1.draggable) {
                    layoutParams.setMargins(0, BaseUtil.dip2px(15.0F), 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public int getResId(int viewType) {
        // Any view type other than the three constants yields 0.
        int res = 0;
        switch (viewType) {
            case ITEM_TYPE_TITLE:
                res = R.layout.view_item_subject_title;
                break;
            case ITEM_TYPE_CHECK:
                res = R.layout.view_item_check_subject;
                break;
            case ITEM_TYPE_NO_CHECK:
                res = R.layout.view_item_no_subject;
                break;
        }
        return res;
    }
}
