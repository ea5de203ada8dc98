package com.obvanix.app.account.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.view.CircleImageView;
import com.scwang.smartrefresh.RecyclerAdapter;

/**
 * The message box: one row a conversation with its avatar, name, last message, time and unread
 * count. A tap opens the conversation through the host (intoMessageInfo); a long press asks, then
 * has the host delete it (deleteMessageListener).
 */
public class MessageRecyclerAdapter extends RecyclerAdapter {
    private final OnFragmentInteractionListener listener;

    public MessageRecyclerAdapter(Context context, OnFragmentInteractionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.item_message_group;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        bind(context, listener, ((RecyclerView.ViewHolder) holder).itemView, (Message) data);
    }

    /** Fills a row of item_message_group; shared with {@link MessageAdapter}. */
    static void bind(final Context context, final OnFragmentInteractionListener listener, View row,
                     final Message message) {
        Glide.with(context).load(message.avatar_url).placeholder(R.drawable.default_icon)
                .into((CircleImageView) row.findViewById(R.id.iv_message_head));
        ((TextView) row.findViewById(R.id.tv_message_name)).setText(message.name);
        ((TextView) row.findViewById(R.id.tv_message_last)).setText(preview(message));
        ((TextView) row.findViewById(R.id.tv_message_time)).setText(message.last_message_time > 0
                ? DateUtils.getRelativeTimeSpanString(message.last_message_time * 1000) : "");
        TextView unread = row.findViewById(R.id.tv_message_unread);
        unread.setVisibility(message.unread_cnt > 0 ? View.VISIBLE : View.GONE);
        unread.setText(message.unread_cnt > 99 ? "99+" : String.valueOf(message.unread_cnt));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.unread_cnt = 0;
                if (listener != null) {
                    listener.intoMessageInfo(conversation(message));
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DialogCenter(context, 2, "删除后将清空该会话的聊天记录", "删除会话", new String[]{"取消", "删除"}, true,
                        new OnDialogListener() {
                            @Override
                            public void onRightButton() {
                                if (listener != null) {
                                    listener.deleteMessageListener(message.id, message, message.group_type);
                                }
                            }
                        });
                return true;
            }
        });
    }

    private static String preview(Message message) {
        switch (message.last_message_type) {
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 4:
                return "[视频]";
            case 5:
                return "[红包]";
            case 6:
                return "[作业]";
            default:
                return TextUtils.isEmpty(message.last_message) ? message.content : message.last_message;
        }
    }

    /** What the chat screen reads: the conversation, its kind and who talks in it. */
    private static Bundle conversation(Message message) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", message.type);
        bundle.putInt("group_type", message.group_type);
        bundle.putInt("unread_cnt", message.unread_cnt);
        bundle.putString("group_id", message.id);
        bundle.putString("id", message.id);
        bundle.putString("service_name", message.name);
        String myId = BaseApplication.getUserId_2();
        if (message.users != null) {
            for (UserInfo user : message.users) {
                bundle.putSerializable(TextUtils.equals(user.id, myId) ? "sender" : "receiver", user);
            }
        }
        return bundle;
    }
}
