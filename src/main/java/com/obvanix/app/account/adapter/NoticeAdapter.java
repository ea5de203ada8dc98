/*
 * Shows NoticeBean messages as RecyclerView rows with title, date and an unread marker, and
 * handles the row's gestures. executeHolder fills the texts and marker, and initDelete attaches
 * two listeners. A long press builds a DialogCenter asking to confirm deletion, and on confirm
 * hands the message id and bean to the NoticeAdapterListener. A tap on a type-1 message marks the
 * bean read in place, refreshes the whole list and opens NoticeDetailActivity.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.NoticeDetailActivity;
import com.obvanix.app.account.bean.NoticeBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.NoticeAdapterListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.DateUtilsKt;
import com.scwang.smartrefresh.RecyclerAdapter;

public class NoticeAdapter extends RecyclerAdapter {

    private Context context;
    /**
     * Set only by the two-argument constructor; the confirm path calls it without a null check, so
     * an adapter whose rows can be deleted must be built with a listener.
     */
    private NoticeAdapterListener mListener;

    public NoticeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new MessageViewHolder(view);
    }


    public NoticeAdapter(Context context, NoticeAdapterListener mListener) {
        super(context);
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        MessageViewHolder mHolder = (MessageViewHolder) holder;

        NoticeBean noticeBean = (NoticeBean) data;

        mHolder.mTvTitle.setText(noticeBean.title);
        // Creation date shown as year, month and day with Chinese unit characters.
        mHolder.mTvTime.setText(DateUtilsKt.getDateString(noticeBean.create_time, "y年M月d日"));
        initDelete(mHolder, noticeBean);
        // has_read 1 hides the marker with INVISIBLE, which keeps its space so the row layout does
        // not shift; any other value shows it.
        mHolder.mIvRead.setVisibility(noticeBean.has_read == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void initDelete(final MessageViewHolder holder, final NoticeBean noticeBean) {
        holder.mLinear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The dialog's buttons read 取消 and 确认; cancel only defers to the base listener,
                // while confirm passes the id as a string together with the bean.
                new DialogCenter(context, 2,
                        "确认删除本条消息？", new String[]{"取消", "确认"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        mListener.deleteMessageListener(String.valueOf(noticeBean.id), noticeBean);
                    }
                });
                // Returning true consumes the long press, so releasing does not also fire the
                // click listener below.
                return true;
            }
        });
        holder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only message_type 1 reacts to a tap; other messages stay unread and open
                // nothing.
                if (noticeBean.message_type != 1)
                    return;
                noticeBean.has_read = 1;
                // Rebinds every row so this row's marker hides right away, before the detail
                // screen starts.
                notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putString("title", noticeBean.title);
                bundle.putString("id", noticeBean.id);
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_notice_item;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notice_tv_title)
        TextView mTvTitle;
        @BindView(R.id.notice_tv_time)
        TextView mTvTime;
        @BindView(R.id.my_notice_iv_read)
        ImageView mIvRead;
        @BindView(R.id.ll_item)
        View mLinear;

        public MessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
