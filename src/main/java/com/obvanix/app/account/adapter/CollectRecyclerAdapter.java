/*
 * Fills a list of favourite courses, one CollectBean per row, with the titles, a type icon and
 * label chosen by source_type, and month and day headers shown only where they differ from the row
 * above. A tap first asks the server whether the item may still be accessed. If it may, in edit
 * mode the tap toggles the item in the shared ids selection, and otherwise it opens
 * ChapterPlayActivity or fetches live room info. A long press confirms and sends a delete request,
 * then removes the item. The ids list is handed out by getListTags, reset by
 * notifyDataSetChanged(boolean) and replaced by select.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AccessBean;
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
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectRecyclerAdapter extends RecyclerAdapter {

    /**
     * Ids of the selected rows in edit mode. getListTags returns this list object, but
     * notifyDataSetChanged(boolean) and select swap in another list, so a caller holding the old
     * reference stops seeing later changes.
     */
    private List<String> ids;
    private ItemListener itemListener;
    /**
     * Edit-mode flag, set only by notifyDataSetChanged(boolean). When true, rows show the
     * selection image and a permitted tap toggles selection instead of opening the item.
     */
    private boolean bBianji;
    private Activity context;
    /**
     * Origin tag passed on to BaseApplication.fromOrgin and TurnUtil.turnRetry. It may be null.
     */
    private final String orginString;

    public CollectRecyclerAdapter(Activity context, ItemListener itemListener, String orgin) {
        super(context);
        this.context = context;
        this.itemListener = itemListener;
        this.orginString = orgin;
        ids = new ArrayList<>();

    }

    /**
     * Returns the live list, not a copy, so caller edits change which rows are drawn as selected.
     */
    public List<String> getListTags() {
        return ids;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View v, int viewType) {
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    protected void executeHolder(Object holder, Object data, final int position) {
        // These casts assume the base adapter passes only ViewHolder rows and CollectBean data,
        // and any other type throws ClassCastException.
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CollectBean mInfo = (CollectBean) data;
        viewHolder.tvChapterName.setText(mInfo.source_title);
        viewHolder.tvQuantity.setText(mInfo.second_title);

        // source_type "5" gets the VIP icon and label, and "2" the chapter icon and label. Any
        // other value, null included, falls through to the third icon and label.
        if(TextUtils.equals("5", mInfo.source_type)){
            viewHolder.tvQuantityIcon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon), null, null, null);
        }  else  {
            viewHolder.tvQuantityIcon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable( TextUtils.equals("2",mInfo.source_type)?R.drawable.histroy_video_icon:R.drawable.histroy_vod_icon), null, null, null);
        }
        if(TextUtils.equals("5", mInfo.source_type)){
            viewHolder.tvQuantityIcon.setText("录播");
        } else  {
            viewHolder.tvQuantityIcon.setText(TextUtils.equals("2",mInfo.source_type)?"章节课":"回看");
        }

        // The listener captures this bind's bean and holder, and it is set again on every bind
        // because holders are reused for other items.
        viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAccesNet(mInfo, viewHolder);

            }
        });

        // Visibility and image are both reset on each bind, since a reused holder may still show
        // another item's state.
        if (bBianji) {
            viewHolder.mIvSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvSelect.setVisibility(View.GONE);
        }
        viewHolder.mIvSelect.setImageResource(ids.contains(mInfo.id) ? R.drawable.matrix_select : R.drawable.matrix_normal);

        viewHolder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Delete confirmation: only the right button sends the cancel request, and the
                // left one does no more than the base listener.
                DialogCenter dialogCenter = new DialogCenter(context, 2, "是否删除该收藏？", new String[]{"取消", "删除"}, true
                        , new OnDialogListener() {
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
                            public void onSuccess(String s) {
                                // On success the item leaves both the selection and the data list,
                                // the host gets the new selected count, and the whole list redraws
                                // so neighbouring rows recompute their date headers.
                                ids.remove(mInfo.id);
                                list.remove(mInfo);
                                itemListener.onSelectItems(ids.size());
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // On failure only a toast appears, and the item stays in the list.
                                ToastBetter.show("取消收藏失败",Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
                return true;
            }
        });
        // Runs after the rest of the bind and reads the previous item from the adapter data, so
        // the headers depend on list order.
        parseTimerTag(viewHolder, mInfo, position);
    }


    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_collect_item;
    }

    /**
     * Its fields are filled in the constructor by ButterKnife.bind through the matching binding
     * class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    private void trunActivity(CollectBean mInfo, ViewHolder viewHolder) {
        if (bBianji) {
            // In edit mode a click toggles the item's selection
            if (ids.contains(mInfo.id)) {
                ids.remove(mInfo.id);
            } else {
                ids.add(mInfo.id);
            }
            // Only this row's image is updated directly, and the new count goes to itemListener so
            // the host can update its own selection display.
            viewHolder.mIvSelect.setImageResource(ids.contains(mInfo.id) ? R.drawable.matrix_select : R.drawable.matrix_normal);
            itemListener.onSelectItems(ids.size());
        }
        else {
            // Types "2" and "5" open ChapterPlayActivity, with "5" also setting isRecording and
            // isVip. Every other type is treated as a live room, using source_id as the room id.
            if (TextUtils.equals(mInfo.source_type, "2") || TextUtils.equals(mInfo.source_type, "5")) {
                // fromOrgin is overwritten only with a non-empty origin, so a null or empty one
                // keeps the earlier value.
                if (orginString != null && !orginString.isEmpty())
                    BaseApplication.fromOrgin = orginString;
                Intent intent = new Intent(context, ChapterPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("coursename", mInfo.second_title);
                bundle.putString("chapter_id", mInfo.source_id);
                bundle.putString("id", mInfo.top_id);
                bundle.putInt("definition", 10);
                bundle.putBoolean("isRecording", TextUtils.equals(mInfo.source_type, "5"));
                bundle.putBoolean("isVip", TextUtils.equals(mInfo.source_type, "5"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                getLiveInfo(mInfo.source_id);
            }
        }


    }

    /**
     * Every tap goes through this server check first, edit mode included, so a selection toggle
     * waits for the network reply.
     */
    private void isAccesNet(CollectBean mInfo, ViewHolder viewHolder) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("source_id", mInfo.source_id);
        map.put("source_type", mInfo.source_type);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_check_favorite_access, map, new NetListener<AccessBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<AccessBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(AccessBean s) {
                // Any non-empty can_access other than "0" opens the item. For example, "1"
                // proceeds, while "0" or an empty value shows the expired toast.
                if (!TextUtils.isEmpty(s.can_access) && !s.can_access.equals("0")) {
                    trunActivity(mInfo, viewHolder);
                } else {
                    ToastBetter.show("课程已过期",Toast.LENGTH_SHORT);
                }
            }
        });
    }


    // Shows the month/day headers only where they differ from the previous item
    private void parseTimerTag(ViewHolder viewHolder, CollectBean wrapper, int position) {
        Calendar calendar = Calendar.getInstance();
        // create_time is in seconds, so it is scaled to milliseconds, and multiplying by the long
        // 1000L keeps the product in long arithmetic.
        calendar.setTimeInMillis(wrapper.create_time * 1000L);
        // The first row always shows both month and day.
        if (position == 0) {
            viewHolder.mTvTag.setVisibility(View.VISIBLE);
            // Calendar.MONTH counts from 0, hence the +1, so a March time shows 3月.
            viewHolder.mTvTag.setText((calendar.get(Calendar.MONTH) + 1) + "月");
            viewHolder.mTvTagTime.setVisibility(View.VISIBLE);
            viewHolder.mTvTagTime.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");

        } else {
            CollectBean wrapperPre = (CollectBean) getItem(position - 1);
            Calendar calendarPre = Calendar.getInstance();
            calendarPre.setTimeInMillis(wrapperPre.create_time * 1000L);
            // Only month and day of month are compared, not the year. Example: after March 5,
            // another March 5 hides both headers, March 7 shows only 7日, and April 1 shows 4月 and
            // 1日.
            if (calendar.get(Calendar.MONTH) == calendarPre.get(Calendar.MONTH)) {
                viewHolder.mTvTag.setVisibility(View.GONE);
                if (calendar.get(Calendar.DAY_OF_MONTH) == calendarPre.get(Calendar.DAY_OF_MONTH)) {
                    viewHolder.mTvTagTime.setVisibility(View.GONE);
                } else {
                    viewHolder.mTvTagTime.setVisibility(View.VISIBLE);
                    viewHolder.mTvTagTime.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
                }
            } else {
                viewHolder.mTvTag.setVisibility(View.VISIBLE);
                viewHolder.mTvTag.setText((calendar.get(Calendar.MONTH) + 1) + "月");
                viewHolder.mTvTagTime.setVisibility(View.VISIBLE);
                viewHolder.mTvTagTime.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
            }
        }

    }

    public void getLiveInfo(String id) {
        // The waiting dialog stays up until onOver, which dismisses it if it is still showing.
        final BetterDialog dialog = new BetterDialog(context);
        dialog.setTextTip("请稍后");
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        // The collected item's source_id is sent as the room id.
        map.put("room_id", id);

        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo s) {
                // Hands the room info and the origin tag to TurnUtil.turnRetry.
                TurnUtil.turnRetry(context, s, orginString);
            }

            @Override
            public void onOver() {
                super.onOver();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Switching edit mode either way always starts an empty selection in a new list, then redraws
     * every row so the select images appear or hide. itemListener is not told about the cleared
     * count here.
     */
    public void notifyDataSetChanged(boolean bianji) {
        this.bBianji = bianji;
        ids = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself as the selection, not a copy, and redraws. Later edits to
     * that list show on the next bind, and itemListener is not called.
     */
    public void select(List<String> ids) {
        this.ids = ids;
        notifyDataSetChanged();
    }


}
