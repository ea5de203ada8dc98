/*
 * Shows live-room chat messages in a RecyclerView, using one of two row layouts depending on each
 * message's room type. New messages arrive through addItem, which keeps at most 100 entries by
 * dropping the oldest, announces the insert and asks the listener to scroll. Plain rows build a
 * SpannableString: short placeholder words at its start are covered by clickable icon spans, and
 * the name and body get colour spans. When a medal URL is present, the row is blanked and filled
 * later by an image-load callback that checks the row's tag first. Rows of type 16 pass HTML to a
 * custom text view, and every click or long press is reported back through the LivingListener.
 */
package com.obvanix.app.account.adapter;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.animation.AnimBitmapLoader;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.MyTextViewEx;
import com.obvanix.app.account.view.SingleLineImageSpan;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class RvLiveMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row, read by position in getItemViewType and onBindViewHolder;
     * addItem keeps its size at 100 or below.
     */
    public ArrayList<LiveTranMessage> playMessages = new ArrayList<>();
    private LivingListener listener;

    /**
     * The listener is called without a null check from addItem and from every click handler, so it
     * must not be null.
     */
    public RvLiveMessageAdapter(LivingListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view types come from getItemViewType: 0 is the span-built row and 1 is the rich-text
        // row for type 16.
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_tran_message_item, parent, false);
            return new ViewHolder(view);
        } else if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_gensee_message_item, parent, false);
            return new MyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position beyond the end of the list shows a fixed failure text instead of reading past
        // the list.
        if(holder instanceof ViewHolder) {
            if(playMessages != null && playMessages.size() > position){
                ((ViewHolder) holder).bindData(playMessages.get(position));
            } else {
                ((ViewHolder) holder).tvInfo.setText("消息解析失败");
            }
        } else if(holder instanceof MyViewHolder) {
            if(playMessages != null && playMessages.size() > position){
                ((MyViewHolder) holder).bindData(playMessages.get(position));
            } else {
                ((MyViewHolder) holder).tvInfo.setText("消息解析失败");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only room type 16 gets the rich-text row; bindData draws content only for types 6, 8, 9
        // and 10 and leaves the text as it was for any other type.
        if(playMessages.get(position).msg_type_room == 16) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return playMessages != null ? playMessages.size() : 0;
    }

    public void removeItem(int position) {
        // Positions outside the list are ignored, so calling removeItem(0) on an empty list does
        // nothing.
        if(position >= playMessages.size() || position < 0){
            return;
        }
        playMessages.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(LiveTranMessage message){
        // At the cap the oldest message goes first: with 100 entries, removing index 0 leaves 99,
        // and the append brings the count back to 100.
        if(playMessages.size() >= 100){
            removeItem(0);
        }
        playMessages.add(message);
        notifyItemInserted(playMessages.indexOf(message));
        // Runs after the insert notification so the listener can scroll to the row that was just
        // added.
        listener.scrollMessage();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvInfo = itemView.findViewById(R.id.tv_info_play_message);
        }

        public void bindData(LiveTranMessage liveTranMessage){
            // Writes an empty string back into the message so the contains and replace calls below
            // cannot meet a null.
            if(liveTranMessage.info == null){
                liveTranMessage.info = "";
            }
            // The tag records which message this row shows now; each image-load callback compares
            // against it before touching the row.
            itemView.setTag(liveTranMessage);
            String info;
            // Replaces the {nickname} placeholder in the body with the sender's nickname before
            // the body is styled.
            if (liveTranMessage.info.contains("{nickname}")) {
                info = liveTranMessage.info.replace("{nickname}", liveTranMessage.nickname);
            } else {
                info = liveTranMessage.info;
            }
            switch (liveTranMessage.msg_type_room) {
                case 6:
                    // Example: nickname "Amy" gives "  Amy：", 6 characters, so after the
                    // 5-character "level" placeholder the name spans offsets 5 to 11 and the body
                    // starts at 11.
                    String nameText = "  " + liveTranMessage.nickname + "：";
                    if(!TextUtils.isEmpty(liveTranMessage.medal_url)){
                        String messageInfo = info;
                        // Clears the text a recycled row may still show while the medal image
                        // loads.
                        tvInfo.setText("");
                        HttpBetter.applyShowImage(BaseApplication.getInstance(), liveTranMessage.medal_url, new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // If the row was rebound to another message before the image
                                // arrived, the result is dropped so the wrong message is not
                                // drawn.
                                if (itemView.getTag() != liveTranMessage) {
                                    return;
                                }
                                initMessagMedal(resource, liveTranMessage, messageInfo);
                            }
                        });
                    } else {
                        // The first five characters, "level", are only a placeholder for the level
                        // icon span placed over offsets 0 to 5.
                        SpannableString spannable = new SpannableString("level" + nameText + info);
                        // The icon is looked up by level number, so level 3 loads
                        // "level_icon3.png", and it is drawn at a fixed 28 by 13 dp.
                        Drawable drawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1.0f));
                        drawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
                        SingleLineImageSpan span = new SingleLineImageSpan(drawable);
                        // The level icon passes 0 to openMedalLever, while the medal icon in the
                        // medal-builder methods passes 1.
                        span.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                            }
                        });
                        spannable.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, nameText.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        initTvInfo(liveTranMessage, spannable);
                    }

                    break;
                case 8:
                    // The notice prefix is five characters, so it gets one colour over 0 to 5 and
                    // the body a second colour from 5 to 5 plus the body length.
                    SpannableString spannableString8 = new SpannableString("直播通知:" + info);
                    spannableString8.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString8.setSpan(new ForegroundColorSpan(Color.parseColor("#B092FE")), 5, 5 + info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    initTvInfo(liveTranMessage, spannableString8);
                    break;
                case 9:
                    // Same layout as type 6, but here the body gets its own colour as well, and
                    // the medal path goes through initGifMedal.
                    String name9 = "  " + liveTranMessage.nickname + "：";
                    if(!TextUtils.isEmpty(liveTranMessage.medal_url)){
                        String messageInfo = info;
                        tvInfo.setText("");
                        HttpBetter.applyShowImage(BaseApplication.getInstance(), liveTranMessage.medal_url, new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (itemView.getTag() != liveTranMessage) {
                                    return;
                                }
                                initGifMedal(resource, liveTranMessage, messageInfo);
                            }
                        });
                    } else {
                        SpannableString spannable9 = new SpannableString("level" + name9 + info);
                        Drawable drawable9 = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1.0f));
                        drawable9.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
                        SingleLineImageSpan span9 = new SingleLineImageSpan(drawable9);
                        span9.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                            }
                        });
                        spannable9.setSpan(span9, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable9.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, name9.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The body range starts where the name ends: with the 6-character "  Amy："
                        // it runs from 11 to 11 plus the body length.
                        spannable9.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), 5 + name9.length(), 5 + name9.length() + info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        initTvInfo(liveTranMessage, spannable9);
                    }
                    break;
                case 10:
                    // For type 10 the placeholder is removed rather than filled, because the
                    // nickname is drawn as its own span; "{nickname} joined" becomes "  joined".
                    if (liveTranMessage.info.contains("{nickname}")) {
                        info = " " + liveTranMessage.info.replace("{nickname}", "");
                    } else {
                        info = " " + liveTranMessage.info;
                    }
                    // Unlike types 6 and 9, no colon follows the name, because the body reads
                    // straight on from it.
                    String nameText1 = "  " + liveTranMessage.nickname;
                    if(!TextUtils.isEmpty(liveTranMessage.medal_url)){
                        String messageInfo = info;
                        tvInfo.setText("");
                        HttpBetter.applyShowImage(BaseApplication.getInstance(), liveTranMessage.medal_url, new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (itemView.getTag() != liveTranMessage) {
                                    return;
                                }
                                initMessagMedal(resource, liveTranMessage, messageInfo);
                            }
                        });
                    } else {
                        SpannableString spannable10 = new SpannableString("level" + nameText1 + info);
                        Drawable drawable10 = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1.0f));
                        drawable10.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
                        SingleLineImageSpan span10 = new SingleLineImageSpan(drawable10);
                        span10.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                            }
                        });
                        spannable10.setSpan(span10, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable10.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, nameText1.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable10.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, nameText1.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The body range starts right after the name: with nameText1 "  Amy", it
                        // runs from 10 to 10 plus the body length.
                        spannable10.setSpan(new ForegroundColorSpan(Color.parseColor("#00b861")), 5 + nameText1.length(), 5 + nameText1.length() + info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        initTvInfo(liveTranMessage, spannable10);
                    }
                    break;
            }
        }

        /**
         * Every span-built row ends here: it sets the text, applies LinkMovementMethod, adds the
         * touch handler that fires icon clicks, and adds click and long-press handlers for the
         * sender.
         */
        private void initTvInfo(LiveTranMessage liveTranMessage, SpannableString spannable) {
            tvInfo.setText(spannable);
            tvInfo.setGravity(Gravity.CENTER_VERTICAL);
            tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
            initTextClick(tvInfo);
            tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickPlayMessageListener(liveTranMessage.sender_id);
                }
            });
            tvInfo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on the user's own message returns false and is not consumed; on
                    // anyone else's it passes an @mention of the sender's nickname to the
                    // listener.
                    if (!TextUtils.equals(liveTranMessage.sender_id, BaseApplication.getUserId_2())) {
                        listener.beditMessage("@" + liveTranMessage.nickname);
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Turns a touch point into a character offset; on ACTION_DOWN over an icon span it returns
         * true to claim the gesture, and on ACTION_UP it fires that span's onClick.
         */
        private void initTextClick(TextView textView){
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView widget = (TextView) v;
                    CharSequence text = widget.getText();
                    // Wrapping the text as a Spannable makes getSpans available whatever
                    // CharSequence type getText returns.
                    Spannable stext = Spannable.Factory.getInstance().newSpannable(text);

                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Removes padding and adds scroll so the point is in the Layout's own
                        // coordinates before line and offset are looked up.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        // A zero-width range at off finds every icon span that covers or touches
                        // that character; the first one found gets the click.
                        SingleLineImageSpan[] link = stext.getSpans(off, off,
                                SingleLineImageSpan.class);
                        if (link.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                link[0].onClick(widget);
                            }
                            return true;
                        }
                    }
                    // Touches that miss the icon spans return false, so the TextView's own click
                    // and long-press listeners still run.
                    return false;
                }
            });
        }

        /**
         * Used for types 6 and 10. The text is "medal  level" plus name plus body: the medal icon
         * covers 0 to 5, two spaces follow, the level icon covers 7 to 12, and the name starts at
         * 12.
         */
        private void initMessagMedal(Drawable resource, LiveTranMessage liveTranMessage, String finalInfo){
            String medalName;
            if (liveTranMessage.msg_type_room != 10) {
                medalName = "  " + liveTranMessage.nickname + "：";
            } else {
                medalName = "  " + liveTranMessage.nickname;
            }
            // Scales the width to keep the medal's aspect ratio at height 23: a 60 by 30 image
            // gives 60 * 23 / 30 = 46, and both values are then converted from dp.
            int width = resource.getIntrinsicWidth() * 23 / resource.getIntrinsicHeight();
            SpannableString spannable = new SpannableString("medal  level" + medalName + finalInfo);
            resource.setBounds(0, 0, BaseUtil.dip2px(width), BaseUtil.dip2px(23));
            SingleLineImageSpan span = new SingleLineImageSpan(resource);
            span.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 1);
                }
            });
            spannable.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The variable is reused for the level icon; the medal drawable is already held by the
            // first span.
            resource = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1.0f));
            resource.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
            SingleLineImageSpan span1 = new SingleLineImageSpan(resource);
            span1.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                }
            });
            spannable.setSpan(span1, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 12, medalName.length() + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only type 10 colours the body here; for type 6 the body keeps the view's default
            // colour.
            if (liveTranMessage.msg_type_room == 10) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00b861")), 12 + medalName.length(), 12 + medalName.length() + finalInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            initTvInfo(liveTranMessage, spannable);
        }

        /**
         * Used for type 9: same layout as initMessagMedal, but the name always ends in a colon and
         * the body always gets its colour.
         */
        private void initGifMedal(Drawable resource, LiveTranMessage liveTranMessage, String finalInfo){
            int width = resource.getIntrinsicWidth() * 23 / resource.getIntrinsicHeight();
            String medalName = "  " + liveTranMessage.nickname + "：";
            SpannableString spannable = new SpannableString("medal  level" + medalName + finalInfo);
            resource.setBounds(0, 0, BaseUtil.dip2px(width), BaseUtil.dip2px(23));
            SingleLineImageSpan span = new SingleLineImageSpan(resource);
            span.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 1);
                }
            });
            spannable.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resource = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1.0f));
            resource.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
            SingleLineImageSpan span1 = new SingleLineImageSpan(resource);
            span1.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                }
            });
            spannable.setSpan(span1, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 12, medalName.length() + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), 12 + medalName.length(), 12 + medalName.length() + finalInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            initTvInfo(liveTranMessage, spannable);
        }
    }

    /**
     * Holder for rich-text rows (room type 16), which are drawn through MyTextViewEx.setRichText
     * rather than spans.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private MyTextViewEx tvInfo;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvInfo = itemView.findViewById(R.id.tv_info_play_message);
        }

        public void bindData(LiveTranMessage liveTranMessage){
            itemView.setTag(liveTranMessage);
            // Only the nickname is HTML-escaped, and String.valueOf turns a null nickname into
            // "null"; richText is appended as HTML without escaping.
            String name = "<font color='#FFC565'>" + TextUtils.htmlEncode(String.valueOf(liveTranMessage.nickname)) + ":</font>";
            name = name + liveTranMessage.richText;
            tvInfo.setRichText(name);
        }
    }
}
