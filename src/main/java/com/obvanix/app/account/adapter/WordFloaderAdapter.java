/*
 * Shows one row per FloderSubjectDown folder and decides both how the row looks and what a tap
 * does. The row with courseId "-1" is styled as the entry for downloads still running; every other
 * row is a finished course marked as VIP or chapter course. In edit mode a tap toggles the course
 * id in selectItem. Otherwise the tap opens a management screen chosen by floadType and isVip.
 * Entering edit mode, select-all and removal all replace selectItem with a new set, and select-all
 * and removal then call listener.onSelectItems so the host can update its selection count.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.downmanage.DownPPTActivity;
import com.obvanix.app.account.activity.downmanage.DownVideoManageActivity;
import com.obvanix.app.account.activity.downmanage.DownVipManageActivity;
import com.obvanix.app.account.activity.downmanage.DownWordManageActivity;
import com.obvanix.app.account.bean.FloderSubjectDown;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 下载课件和录播 放在一个适配器里了
 */
public class WordFloaderAdapter extends BetterAdapter {


    /**
     * Edit mode: when true, each row shows its checkbox and a tap changes the selection instead of
     * opening a screen.
     */
    private boolean bBianji;
    private Context context;
    /**
     * Zero means handout folders, which use the handout screens and the "个讲义" label; any other
     * value means file folders, and only the value 1 sends isAudio as true.
     */
    private int floadType;
    private ItemListener listener;
    /**
     * Course ids of the selected rows. Because the key is the id, rows that share an id are always
     * selected or cleared together.
     */
    HashSet<String> selectItem;

    public WordFloaderAdapter(Context context, int floadType, ItemListener listener) {
        super(context);
        this.context = context;
        this.floadType = floadType;
        this.listener = listener;
        selectItem = new HashSet<>();
    }

    @Override
    protected void executeHolder(Object viewHolder, Object itemData, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final FloderSubjectDown subjectDown = (FloderSubjectDown) itemData;
        // Checkbox state is rebuilt from selectItem on every bind, so a recycled row never keeps a
        // stale tick.
        holder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        holder.mIvCb.setSelected(selectItem.contains(subjectDown.courseId));
        // Running-downloads row: highlight colour, animated gif from the assets, divider shown and
        // course-type badge hidden.
        if (subjectDown.courseId.equals("-1")) {
            holder.mTvName.setTextColor(ContextCompat.getColor(context, R.color.main_bg));
            holder.mIvFloder.setImageResource(R.drawable.img_downloading_bg);
            Glide.with(context).asGif().load("file:///android_asset/img_download_row.gif").into(holder.mIvDownloading);
            holder.mIvDownloading.setVisibility(View.VISIBLE);
            holder.llDownType.setVisibility(View.GONE);
            holder.diviView.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets every view the other branch changes, so a recycled row from the
            // other kind is fully restyled.
            holder.diviView.setVisibility(View.GONE);
            holder.mTvName.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            holder.mIvFloder.setImageResource(R.drawable.img_downloaded_bg);
            holder.mIvDownloading.setVisibility(View.GONE);

            holder.llDownType.setVisibility(View.VISIBLE);
            if (subjectDown.isVip) {
                holder.mIvcourseType.setBackground(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon));
                holder.mTvTypeName.setText("VIP课");
            } else {
                holder.mIvcourseType.setBackground(context.getResources().getDrawable(R.drawable.histroy_video_icon));
                holder.mTvTypeName.setText("章节课");
            }

        }
        holder.mTvName.setText(subjectDown.courseName);
        // Total size is shown only for file folders; handout rows write just the count to the
        // state label.
        if (floadType != 0) {
            holder.mTvStateName.setText(subjectDown.downloadSize + "个文件");
            holder.mTvSize.setText(BaseUtil.parseSize(subjectDown.allDown));
        } else {
            holder.mTvStateName.setText(subjectDown.downloadSize + "个讲义");
        }

        // A new listener is set on each bind, capturing this row's item and position.
        holder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode: toggles the id and updates only this checkbox instead of rebinding.
                // It then reports the tapped position to the listener.
                if (bBianji) {
                    if (selectItem.contains(subjectDown.courseId)) {
                        selectItem.remove(subjectDown.courseId);
                    } else {
                        selectItem.add(subjectDown.courseId);
                    }
                    holder.mIvCb.setSelected(selectItem.contains(subjectDown.courseId));
                    listener.onSelectItems(position);
                } else {
                    if (floadType != 0) {//进入课件或者录播管理
                        // File folders: the running-downloads row and non-VIP courses open
                        // DownVideoManageActivity. Only real courses also get downType
                        // "downchapter". The remaining case, a VIP course with a real id, opens
                        // DownVipManageActivity.
                        if (subjectDown.courseId.equals("-1") || !subjectDown.isVip) {
                            Intent intent = new Intent(WordFloaderAdapter.this.context, DownVideoManageActivity.class);
                            intent.putExtra("subjectId", subjectDown.courseId);
                            intent.putExtra("title", subjectDown.courseName);
                            intent.putExtra("isDownloading", subjectDown.courseId.equals("-1"));
                            intent.putExtra("isAudio", floadType == 1);
                            intent.putExtra("isVip", subjectDown.isVip);
                            if (!subjectDown.courseId.equals("-1")) {
                                intent.putExtra("downType", "downchapter");
                            }

                            WordFloaderAdapter.this.context.startActivity(intent);
                        } else {
                            if (subjectDown.isVip) {
                                Intent intent = new Intent(WordFloaderAdapter.this.context, DownVipManageActivity.class);
                                intent.putExtra("courseId", subjectDown.courseId);
                                intent.putExtra("courseName", subjectDown.courseName);
                                intent.putExtra("isAudio", floadType == 1);
                                WordFloaderAdapter.this.context.startActivity(intent);
                            }
                        }
                    } else {
                        // Handout folders use the same split: the running-downloads row and
                        // non-VIP courses open DownWordManageActivity, and VIP courses open
                        // DownPPTActivity.
                        if (subjectDown.courseId.equals("-1") || !subjectDown.isVip) {
                            Intent intent = new Intent(WordFloaderAdapter.this.context, DownWordManageActivity.class);
                            intent.putExtra("isDownloading", subjectDown.courseId.equals("-1"));
                            intent.putExtra("subjectId", subjectDown.courseId);
                            intent.putExtra("title", subjectDown.courseName);
                            intent.putExtra("isVip", subjectDown.isVip);
                            WordFloaderAdapter.this.context.startActivity(intent);
                        } else {
                            if (subjectDown.isVip) {
                                Intent intent = new Intent(WordFloaderAdapter.this.context, DownPPTActivity.class);
                                intent.putExtra("courseId", subjectDown.courseId);
                                intent.putExtra("courseName", subjectDown.courseName);
                                intent.putExtra("isVip", subjectDown.isVip);
                                WordFloaderAdapter.this.context.startActivity(intent);
                            }
                            //课件管理
                        }

                    }
                }
            }
        });
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getResId() {
        return R.layout.live_floder_item;
    }

    class ViewHolder {
        @BindView(R.id.live_name)
        TextView mTvName;
        @BindView(R.id.live_size)
        TextView mTvSize;
        @BindView(R.id.live_progress)
        ProgressBar mProgress;
        @BindView(R.id.live_state)
        TextView mTvStateName;
        @BindView(R.id.fram_control)
        LinearLayout mLinear;
        @BindView(R.id.iv_floder)
        ImageView mIvFloder;
        @BindView(R.id.iv_downing)
        ImageView mIvDownloading;
        @BindView(R.id.ll_down_type)
        LinearLayout llDownType;
        @BindView(R.id.course_type_bg)
        ImageView mIvcourseType;
        @BindView(R.id.course_type_name)
        TextView mTvTypeName;
        @BindView(R.id.cb)
        ImageView mIvCb;
        @BindView(R.id.divi_view)
        View diviView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Entering or leaving edit mode always starts from an empty selection. This method does not
     * call notifyDataSetChanged itself.
     */
    public void setbBianji(boolean bBianji) {
        this.bBianji = bBianji;
        selectItem = new HashSet<>();
    }

    /**
     * Returns true only if every row's id is in selectItem, so an empty list counts as all
     * selected. Example: three rows with two selected gives false.
     */
    public boolean isAllSelect() {
        boolean bSelect = true;
        for (int i = 0; i < list.size(); i++) {
            if (!selectItem.contains(((FloderSubjectDown) getItem(i)).courseId)) {
                bSelect = false;
            }
        }
        return bSelect;
    }

    /**
     * Counts distinct selected ids, not rows; two rows sharing an id count once.
     */
    public int getSelectItem() {
        if (selectItem != null)
            return selectItem.size();
        return 0;
    }

    /**
     * Works as a toggle: if any row is unselected, every id is selected; otherwise the selection
     * is cleared. On an empty list, isAllSelect is true, so this clears. It then rebinds all rows
     * and reports position 0.
     */
    public void setAllSelect() {

        if (!isAllSelect()) {
            selectItem = new HashSet<>();
            for (int i = 0; i < list.size(); i++) {
                selectItem.add(((FloderSubjectDown) getItem(i)).courseId);
            }
        } else {
            selectItem = new HashSet<>();

        }
        notifyDataSetChanged();
        listener.onSelectItems(0);
    }


    /**
     * Returns the selected rows in list order; every row whose id is selected is included, even
     * when ids repeat.
     */
    public List<FloderSubjectDown> getSelect() {
        List<FloderSubjectDown> list = new ArrayList<>();
        for (int i = 0; i < this.list.size(); i++) {
            if (selectItem.contains(((FloderSubjectDown) getItem(i)).courseId))
                list.add(((FloderSubjectDown) getItem(i)));
        }
        return list;
    }

    /**
     * Removes the given rows from the adapter's list using removeAll and clears the selection. It
     * then rebinds and reports position 0 so the host's count resets.
     */
    public void removeList(List<FloderSubjectDown> list) {
        this.list.removeAll(list);
        selectItem = new HashSet<>();
        notifyDataSetChanged();
        listener.onSelectItems(0);
    }
}
