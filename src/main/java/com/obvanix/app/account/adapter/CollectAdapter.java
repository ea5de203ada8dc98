/*
 * Shows a list of favourited course items with a month/day date header, a type icon and label, and
 * an edit mode for multi-select. executeHolder fills each row from a CollectBean. A tap either
 * toggles the item's id in the shared ids list in edit mode, or opens a player or fetches live
 * room info. A long press confirms and then posts a cancel request. The ids list and the bBianji
 * flag are shared by all rows: notifyDataSetChanged(boolean) resets the list when switching modes,
 * and select replaces it. Each date header depends on the previous item, so list order decides
 * which headers appear.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.bean.CollectBean;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectAdapter extends BetterAdapter {
    private Activity context;
    /**
     * Edit-mode flag. When true, rows show the select icon and taps toggle selection instead of
     * opening content.
     */
    private boolean bBianji;
    /**
     * Ids of the selected items. notifyDataSetChanged(boolean) and select replace this list rather
     * than clearing it, so a caller still holding the list from getListTags keeps the old one.
     */
    private List<String> ids;
    private ItemListener itemListener;

    public CollectAdapter(Activity context, ItemListener itemListener) {
        super(context);
        this.context = context;
        this.itemListener = itemListener;
        ids = new ArrayList<>();
    }

    /**
     * Returns the live list itself, so changes made through it change the selection state
     * directly.
     */
    public List<String> getListTags() {
        return ids;
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CollectBean mInfo = (CollectBean) item;
        viewHolder.tvChapterName.setText(mInfo.source_title);
        viewHolder.tvQuantity.setText(mInfo.second_title);

        // source_type 5 gets the VIP icon and label, 2 gets the chapter-lesson ones, and every
        // other value gets the replay ones. The icon block and the label block below make the same
        // three-way choice.
        if (TextUtils.equals("5",mInfo.source_type)){
            viewHolder.tvQuantityIcon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon),null,null,null);
        }else {
            viewHolder.tvQuantityIcon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(TextUtils.equals("2",mInfo.source_type)? R.drawable.histroy_video_icon :R.drawable.histroy_vod_icon),null,null,null);
        }

        if (TextUtils.equals("5",mInfo.source_type)){
            viewHolder.tvQuantityIcon.setText("vip视频");
        }else {
            viewHolder.tvQuantityIcon.setText(TextUtils.equals("2",mInfo.source_type) ? "章节课" : "回看");
        }
        viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a tap toggles this item's id, refreshes only this row's icon and
                // reports the new count. For example, with two items selected, tapping an
                // unselected row reports 3.
                if (bBianji) {
                    if (ids.contains(mInfo.id)) {
                        ids.remove(mInfo.id);
                    } else {
                        ids.add(mInfo.id);
                    }
                    viewHolder.mIvSelect.setImageResource(ids.contains(mInfo.id) ? R.drawable.matrix_select : R.drawable.matrix_normal);
                    itemListener.onSelectItems(ids.size());
                } else {
                    // Types 2 and 5 open ChapterPlayActivity directly. Any other type needs room
                    // info from the server first.
                    if (TextUtils.equals(mInfo.source_type, "2") || TextUtils.equals(mInfo.source_type, "5")) {
                        //章节课点播
                        Intent intent = new Intent(context, ChapterPlayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("coursename", mInfo.second_title);
                        bundle.putString("chapter_id", mInfo.source_id);
                        bundle.putString("id", mInfo.top_id);
                        bundle.putInt("definition", 10);
                        // isRecording and isVip are both true only for type 5.
                        bundle.putBoolean("isRecording", TextUtils.equals(mInfo.source_type, "5"));
                        bundle.putBoolean("isVip",TextUtils.equals(mInfo.source_type,"5"));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        getLiveInfo(mInfo.source_id);
                    }
                }
            }
        });

        // Views are reused across items, so the select icon's visibility and image are set on
        // every bind.
        if (bBianji) {
            viewHolder.mIvSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvSelect.setVisibility(View.GONE);
        }
        viewHolder.mIvSelect.setImageResource(ids.contains(mInfo.id) ? R.drawable.matrix_select : R.drawable.matrix_normal);
        viewHolder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only the right-hand button sends the cancel request. Returning true consumes the
                // long press, so the click listener does not also fire.
                new DialogCenter(context, 2, "是否删除该收藏？", new String[]{"取消", "删除"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", mInfo.id + "");
                        BetterHttpService.Companion.getInstance().postGetData(R.string.url_cancel_coursefavorite, params, new NetListener<String>() {
                            @NotNull
                            @Override
                            public Type needType() {
                                return new TypeToken<NetGsonBean<String>>() {
                                }.getType();
                            }

                            @Override
                            public void onSuccess(String data) {
                                // On success the item leaves both the selection and the data list
                                // and the count is reported again. The whole list then redraws,
                                // which also recomputes the date headers of the rows that follow.
                                ids.remove(mInfo.id);
                                list.remove(mInfo);
                                itemListener.onSelectItems(ids.size());
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int code, String info) {
                                // On failure only a toast is shown, and the item stays in the
                                // list.
                                ToastBetter.show("取消收藏失败", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
                return true;
            }
        });
        parseTimerTag(viewHolder, mInfo, position);
    }

    /**
     * Shows the month header when this row's month or year differs from the previous row, and the day
     * header when either month or day differs. Example: previous row 30 April, this row 3 May
     * gives "5月" and "3日". Previous row 3 May, this row 3 May hides both.
     */
    private void parseTimerTag(ViewHolder holder, CollectBean data, int position) {
        Calendar calendar = Calendar.getInstance();
        // create_time is treated as seconds and scaled to milliseconds with a long multiply.
        calendar.setTimeInMillis(data.create_time * 1000L);
        // The first row has no predecessor, so it shows both headers.
        if (position == 0) {
            holder.mTvTag.setVisibility(View.VISIBLE);
            // Calendar.MONTH is zero-based, so a stored month of 4 yields "5月". The two ints are
            // added before the string is appended because + evaluates left to right.
            holder.mTvTag.setText(calendar.get(Calendar.MONTH) + 1 + "月");
            holder.mTvTagTime.setVisibility(View.VISIBLE);
            holder.mTvTagTime.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
        } else {
            // The comparison uses the previous item's date, so same-day items only share one
            // header when they are adjacent in the list.
            CollectBean lastData = (CollectBean) getItem(position - 1);
            Calendar calendarlast = Calendar.getInstance();
            calendarlast.setTimeInMillis(lastData.create_time * 1000L);
            if (calendar.get(Calendar.YEAR) == calendarlast.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == calendarlast.get(Calendar.MONTH)) {
                holder.mTvTag.setVisibility(View.GONE);
                if (calendar.get(Calendar.DAY_OF_MONTH) == calendarlast.get(Calendar.DAY_OF_MONTH)) {
                    holder.mTvTagTime.setVisibility(View.GONE);
                } else {
                    holder.mTvTagTime.setVisibility(View.VISIBLE);
                    holder.mTvTagTime.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
                }
            } else {
                holder.mTvTag.setVisibility(View.VISIBLE);
                holder.mTvTag.setText(calendar.get(Calendar.MONTH) + 1 + "月");
                holder.mTvTagTime.setVisibility(View.VISIBLE);
                holder.mTvTagTime.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
            }
        }
    }

    /**
     * Shows a wait dialog, requests room info by room_id and passes the result to
     * TurnUtil.turnRetry. The dialog is dismissed in onOver, and the isShowing check skips dismiss
     * if it is already closed.
     */
    public void getLiveInfo(String roomId) {
        final BetterDialog betterDialog = new BetterDialog(context);
        betterDialog.setTextTip("请稍后");
        betterDialog.show();

        HashMap<String, String> maps = new HashMap<>();
        maps.put("room_id", roomId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getroominfo, maps, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo data) {
                TurnUtil.turnRetry(context, data);
            }

            @Override
            public void onOver() {
                super.onOver();
                if (betterDialog.isShowing())
                    betterDialog.dismiss();
            }
        });
    }


    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields from the given row view.
     */
    class ViewHolder {
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;

        @BindView(R.id.tv_quantity_icon)
        TextView tvQuantityIcon;
        @BindView(R.id.rl_content)
        RelativeLayout mContent;
        @BindView(R.id.iv_select)
        ImageView mIvSelect;
        @BindView(R.id.tv_tag_time)
        TextView mTvTagTime;
        @BindView(R.id.tv_histroy_time)
        TextView mTvTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_collect_item;
    }

    /**
     * Sets the mode and starts a new empty selection, so entering or leaving edit mode drops
     * earlier picks. All rows are then redrawn.
     */
    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        ids = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list as the selection without copying it, so later changes made by
     * either side are shared.
     */
    public void select(List<String> ids) {
        this.ids = ids;
        notifyDataSetChanged();
    }

}
