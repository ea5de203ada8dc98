/*
 * Each call to getView fills one recycled row from the ChatItemInfo at that position, reading the
 * neighbouring message for the time line and the unread count for the new-message marker. The
 * sender's side comes from comparing fromId with the signed-in user's id, and msgType picks how
 * the bubble is filled and what a tap does. Rows that still need sending are passed to the
 * MessageListener from inside getView, so sending starts when the row is first drawn. The list is
 * shared by reference with the caller and with the gallery and voice taps.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.imagedemo.PicGalleryActivity;
import com.obvanix.app.account.audio.MediaManager;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.listener.MessageListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a private chat: the user's own messages on the right, the other side's on the left,
 * each with its avatar; a time line above a message sent five minutes or more after the one
 * before. Text shows as text, pictures (type 2) as a picture that opens the gallery, voice
 * (type 3) as its length and plays on a tap, and cards (courses, lives, notices) as their title
 * and text, opening their page. A file row added locally (isNeedUp) is handed to the
 * MessageListener to be sent, once.
 */
public class PrivateMessageAdapter extends BaseAdapter {
    /**
     * sendTime is in seconds (it is multiplied by 1000 for Date), so the gap is 300 seconds:
     * messages at 1000 and 1299 share one time line, while one at 1300 gets its own.
     */
    private static final long TIME_GAP_SECONDS = 5 * 60;

    private final Context context;
    private final MessageListener listener;
    private final int groupType;
    private final boolean inRoom;
    /**
     * Counts the messages at the end of the list that are unread; with 10 messages and unreadCnt 3
     * the marker sits on position 7.
     */
    private int unreadCnt;
    private List<ChatItemInfo> list;

    public PrivateMessageAdapter(Context context, int groupType, int unreadCnt, ArrayList<ChatItemInfo> list,
                                 MessageListener listener) {
        this(context, groupType, unreadCnt, list, listener, false);
    }

    /** inRoom: shown in a live room's panel, where the rows use the room's dark background. */
    public PrivateMessageAdapter(Context context, int groupType, int unreadCnt, ArrayList<ChatItemInfo> list,
                                 MessageListener listener, boolean inRoom) {
        this.context = context;
        this.groupType = groupType;
        this.unreadCnt = unreadCnt;
        // A null list becomes an empty one so that getCount and getView have a list to read.
        this.list = list == null ? new ArrayList<ChatItemInfo>() : list;
        this.listener = listener;
        this.inRoom = inRoom;
    }

    /** Shows list (kept by reference). */
    public void setData(ArrayList<ChatItemInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** Adds one message at the end. */
    public void setData(ChatItemInfo info) {
        // A message already in the list is not added twice, but one whose id is 0 is always
        // appended; the list is redrawn either way.
        if (!list.contains(info) || info.id == 0) {
            list.add(info);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when messages are inserted earlier in the list.
        return position;
    }

    private boolean isMine(ChatItemInfo info) {
        return info.fromId == BaseUtil.strToInt(BaseApplication.getUserId_2());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are recycled, which is why every view state set below is set on each call rather
        // than only when the row is made.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_private_message, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ChatItemInfo info = list.get(position);
        boolean mine = isMine(info);

        ChatItemInfo previous = position > 0 ? list.get(position - 1) : null;
        // The first row always shows its time; later rows show it only after a gap of
        // TIME_GAP_SECONDS or more.
        boolean showTime = previous == null || info.sendTime - previous.sendTime >= TIME_GAP_SECONDS;
        holder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden.
        holder.time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(info.sendTime * 1000)));
        // Unread messages are the last ones; the first of them carries the marker.
        if (unreadCnt > 0 && position == list.size() - unreadCnt) {
            // The marker replaces the time text and forces the line visible even when the gap rule
            // hid it.
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText("—— 以下为新消息 ——");
        }

        holder.row.setGravity(mine ? android.view.Gravity.END : android.view.Gravity.START);
        // Only the avatar on the sender's side is shown and loaded; the other one is hidden.
        CircleImageView head = mine ? holder.rightHead : holder.leftHead;
        holder.leftHead.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.rightHead.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Notices of a grouped box (group_type 2) come from the system: no avatar is shown.
        if (groupType == 2 && !mine) {
            holder.leftHead.setVisibility(View.GONE);
        }
        Glide.with(context).load(info.faceImg).placeholder(R.drawable.default_icon).into(head);
        holder.bubble.setBackgroundColor(Color.parseColor(mine ? "#C9E9FF" : (inRoom ? "#3A3A3A" : "#FFFFFF")));
        holder.content.setTextColor(Color.parseColor(inRoom && !mine ? "#FFFFFF" : "#333333"));
        // These resets undo what a recycled picture or voice row left behind: a hidden text, a
        // shown image or a click handler.
        holder.image.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);
        holder.bubble.setOnClickListener(null);

        switch (info.msgType) {
            case 1:
                // Text messages have their emoji codes turned into images 20dp high.
                holder.content.setText(ParseEmojiMsgUtil.getExpressionString(context, null, new SpannableString(info.chatInfo), BaseUtil.dip2px(20)));
                break;
            case 2:
                holder.content.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                // The local file is preferred, so a picture just taken shows before its server
                // address is known.
                Object picture = !TextUtils.isEmpty(info.localFilePath) ? info.localFilePath : info.chatInfo;
                Glide.with(context).load(picture).into(holder.image);
                holder.bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PicGalleryActivity.class);
                        // The gallery gets a snapshot of the whole conversation, and the row's
                        // index within it, which also counts rows that are not pictures.
                        intent.putExtra("chatItemInfoes", new ArrayList<>(list));
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
                break;
            case 3:
                // An unplayed voice starts with a dot; voiceTime 5, unplayed, shows "● ▶ 5\"".
                holder.content.setText((info.voicered ? "" : "● ") + "▶ " + info.voiceTime + "\"");
                holder.bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message is marked played and redrawn before playback, so the dot
                        // goes at once.
                        info.voicered = true;
                        notifyDataSetChanged();
                        String source = !TextUtils.isEmpty(info.localFilePath) ? info.localFilePath : info.chatInfo;
                        MediaManager.playSound(source, null);
                    }
                });
                break;
            default:
                // A card shows its title, or chatInfo when it has none, with intro on a second
                // line.
                String card = TextUtils.isEmpty(info.title) ? info.chatInfo : info.title;
                if (!TextUtils.isEmpty(info.intro)) {
                    card = card + "\n" + info.intro;
                }
                holder.content.setText(card);
                // Cards without a biz_type cannot be tapped; a null biz_id is passed on as "".
                if (!TextUtils.isEmpty(info.biz_type)) {
                    holder.bubble.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpActivityUtils.Companion.jumpToPage(info.biz_type,
                                    info.biz_id == null ? "" : info.biz_id, context, "");
                        }
                    });
                }
                break;
        }

        // A local picture or voice row still has to be sent; it is handed over once.
        if (info.isNeedUp) {
            // The flag is cleared before the hand-off so that redraws and scrolling never send the
            // same message again.
            info.isNeedUp = false;
            if (listener != null) {
                // voiceTime is cut to an int for the listener.
                listener.sendChatListener(info.msgType, info.chatInfo, (int) info.voiceTime, info.width, info.height);
            }
        }
        return convertView;
    }

    /**
     * Kept in the row's tag so that a recycled row skips the findViewById lookups.
     */
    private static class Holder {
        final TextView time;
        final LinearLayout row;
        final CircleImageView leftHead;
        final CircleImageView rightHead;
        final LinearLayout bubble;
        final TextView content;
        final ImageView image;

        Holder(View view) {
            time = view.findViewById(R.id.tv_chat_time);
            row = view.findViewById(R.id.ll_chat_row);
            leftHead = view.findViewById(R.id.iv_chat_left_head);
            rightHead = view.findViewById(R.id.iv_chat_right_head);
            bubble = view.findViewById(R.id.ll_chat_bubble);
            content = view.findViewById(R.id.tv_chat_content);
            image = view.findViewById(R.id.iv_chat_image);
        }
    }
}
