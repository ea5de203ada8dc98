/*
 * Fills medal rows in a list. Each row shows the medal image, loaded with a default placeholder,
 * its name, its expiry date, a prize badge, and a marker for expired or in-use medals.
 * currentMedalId is the shared selection, read on every bind; it can be preset with
 * setCurrentMedalId. When canSelect is true, tapping an unexpired medal that is not current makes
 * it current, records its image URL, rebinds every row so the in-use marker moves, and notifies
 * the listener. Tapping an expired medal shows a WordsHintDialog instead.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.MedalInfo;
import com.obvanix.app.account.dialog.WordsHintDialog;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MedalAdapter extends BetterAdapter {


    private String currentMedalId;
    private String currentMedalUrl;
    private boolean canSelect;
    private Context context;
    /**
     * Null when the two-argument constructor is used, which is why it is checked before each call.
     */
    private ItemListener itemListener;

    public MedalAdapter(Context context, boolean canSelect) {
        super(context);
        this.context = context;
        this.canSelect = canSelect;
    }

    public MedalAdapter(Context context, boolean canSelect, ItemListener listener) {
        super(context);
        this.context = context;
        this.canSelect = canSelect;
        this.itemListener = listener;
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final MedalInfo medalInfo = (MedalInfo) data;
        HttpBetter.applyShowImage(context, medalInfo.medalImgUrl, R.drawable.img_medal_defaul, viewHolder.ivMedal);
        setContent(viewHolder, medalInfo);
        // A single item gets 10dp top and bottom. Otherwise the first item gets top padding and
        // the last gets bottom padding. With 3 items, item 0 gets the top, item 2 the bottom, and
        // item 1 gets neither.
        if (position == 0 && getCount() == 1) {
            viewHolder.itemView.setPadding(BaseUtil.dip2px(7), BaseUtil.dip2px(10), BaseUtil.dip2px(7), BaseUtil.dip2px(10));
        } else if (position == 0) {
            viewHolder.itemView.setPadding(BaseUtil.dip2px(7), BaseUtil.dip2px(10), BaseUtil.dip2px(7), 0);
        } else if (position == getCount() - 1) {
            viewHolder.itemView.setPadding(BaseUtil.dip2px(7), 0, BaseUtil.dip2px(7), BaseUtil.dip2px(10));

        } else {
            viewHolder.itemView.setPadding(BaseUtil.dip2px(7), 0, BaseUtil.dip2px(7), 0);
        }

    }

    private void setContent(ViewHolder holder, final MedalInfo medalInfo) {
        holder.mTvMedalName.setText(medalInfo.medalName);
        // Only ASCII letters are pattern letters in SimpleDateFormat, so the Chinese prefix is
        // printed as written. The default locale and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat("有效期至yyyy-MM-dd");
        String date = sdf.format(new Date(medalInfo.expireTime * 1000L));
        holder.mTvExpireTime.setText(date);
        // expireTime is in seconds. A medal counts as expired only once now is strictly past it.
        // The value is fixed at bind time and captured by the click listener below.
        final boolean isExprise = System.currentTimeMillis() > medalInfo.expireTime * 1000L ? true : false;

        // The expired marker takes precedence, even when this medal is the current selection.
        if (isExprise) {
            holder.imSelectBnt.setVisibility(View.VISIBLE);
            holder.expriseView.setVisibility(View.VISIBLE);
            holder.imSelectBnt.setImageDrawable(context.getResources().getDrawable(R.drawable.im_medal_exprise));
        } else {
            if (currentMedalId != null && currentMedalId.equals(medalInfo.medalId)) {
                holder.imSelectBnt.setVisibility(View.VISIBLE);
                holder.expriseView.setVisibility(View.GONE);
                holder.imSelectBnt.setImageDrawable(context.getResources().getDrawable(R.drawable.im_medal_useing));
            } else {
                holder.imSelectBnt.setVisibility(View.GONE);
                holder.expriseView.setVisibility(View.GONE);
            }
        }

        if (medalInfo.isPrize == 1) {
            holder.mIvLucky.setVisibility(View.VISIBLE);
        } else {
            holder.mIvLucky.setVisibility(View.GONE);
        }


        // canSelect is fixed per adapter, so either every row gets a listener or none does.
        if (canSelect) {
            holder.mLiContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExprise) {
                        new WordsHintDialog(context).show();
                    } else {
                        // isEmpty also covers a null selection. Tapping the already-current medal
                        // does nothing.
                        if (TextUtils.isEmpty(currentMedalId) || !currentMedalId.equals(medalInfo.medalId)) {
                            currentMedalId = medalInfo.medalId;
                            currentMedalUrl = medalInfo.medalImgUrl;
                            // Rebinds all rows so the old selection loses its in-use marker.
                            notifyDataSetChanged();
                            if (itemListener != null) {
                                // Always passes 0, not the tapped position.
                                itemListener.onSelectItems(0);
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public Object getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public String getCurrentMedalId() {
        return currentMedalId;
    }

    /**
     * Set only by a tap, not by setCurrentMedalId, so after a preset alone this returns whatever
     * URL was last tapped, or null if none was.
     */
    public String getCurrentMedalUrl() {
        return currentMedalUrl;
    }

    public void setCurrentMedalId(String currentMedalId) {
        this.currentMedalId = currentMedalId;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the
     * MedalAdapter$ViewHolder_ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_medal)
        ImageView ivMedal;
        @BindView(R.id.tv_expire_time)
        TextView mTvExpireTime;
        @BindView(R.id.tv_medal_name)
        TextView mTvMedalName;
        @BindView(R.id.im_lucky)
        ImageView mIvLucky;
        @BindView(R.id.im_select_bnt)
        ImageView imSelectBnt;
        @BindView(R.id.li_content)
        LinearLayout mLiContent;
        @BindView(R.id.tv_course_name)
        TextView mIvCourseName;
        @BindView(R.id.is_exprise_view)
        View expriseView;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    @Override
    public int getResId() {
        return R.layout.adapter_medal_item;
    }
}
