/*
 * Backs a list or grid of gifts, one cell per Gift, using convertView recycling with a ViewHolder.
 * getView inflates one of two layouts, caches the cell's views in a ViewHolder stored as the
 * view's tag, then fills image, experience text, price and repeat mark. A tap reads that tag back
 * and passes the whole holder, including the gift it currently shows, to the LivingListener if one
 * was given.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.LivingListener;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Gift> gifts;
    private LivingListener livingListener;
    /**
     * Read only when a cell is first inflated, so it must be set before the adapter produces
     * views; recycled cells keep whichever layout they were built with.
     */
    boolean isYuan;

    public void setYuan(boolean yuan) {
        isYuan = yuan;
    }

    public GiftAdapter(Context context, ArrayList<Gift> gifts) {
        this.gifts = gifts;
        this.context = context;
    }

    public GiftAdapter(Context context, ArrayList<Gift> gifts, LivingListener livingListener) {
        this.gifts = gifts;
        this.context = context;
        this.livingListener = livingListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView for a position.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts != null ? gifts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Gift gift = gifts.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (isYuan) {
                convertView = View.inflate(context, R.layout.gift_room_item, null);
            } else {
                convertView = View.inflate(context, R.layout.gift_item, null);
            }
            holder.ivGiftItem = (ImageView) convertView.findViewById(R.id.iv_gift_gift_item);
            holder.ivRepeatSign = (ImageView) convertView.findViewById(R.id.iv_repeat_sign_gift_item);
            holder.tvGiftDec = (TextView) convertView.findViewById(R.id.tv_dec_gift_item);
            holder.tvPriceGift = (TextView) convertView.findViewById(R.id.tv_price_gift_item);
            // One listener per cell, created once and reused across rebinds; it finds the current
            // gift through the view's tag, not through a captured variable.
            holder.listener = new OnClickListenerImpl();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HttpBetter.applyShowImage(context, BaseApplication.giftImagePrefix + gift.getImage(), holder.ivGiftItem);
        holder.tvGiftDec.setText("+" + gift.getExperience() + "经验值");
        holder.tvPriceGift.setText(gift.getPrice() + "");
        // INVISIBLE rather than GONE keeps the mark's space, so cells line up whether or not the
        // gift repeats.
        holder.ivRepeatSign.setVisibility(gift.isRepeat() ? View.VISIBLE : View.INVISIBLE);
        // Updated on every bind so that a recycled cell reports its new gift when tapped.
        holder.gift = gift;
        convertView.setOnClickListener(holder.listener);
        return convertView;
    }


    class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (livingListener != null) {
                livingListener.updateGiftBtn(holder);
            }
        }
    }

    public class ViewHolder {
        public ImageView ivGiftItem;
        public ImageView ivRepeatSign;
        public TextView tvGiftDec;
        public TextView tvPriceGift;
        public Gift gift;

        public OnClickListenerImpl listener;
    }
}
