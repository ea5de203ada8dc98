/*
 * Shows a live-room chat feed in a RecyclerView, backed by a shared list of LiveTranMessage
 * objects that holds at most 100 entries. Messages whose msg_type_room is 16 go to a rich-text
 * row. Every other type is built as a SpannableString with a level icon, an optional medal icon, a
 * gray nickname and text colored by type. When a medal URL is present, the row is finished later
 * in an image-load callback. So each bind tags the row view with its message, and the last step
 * checks that tag before applying text. Clicks, links, long presses and scroll requests go to the
 * LivingListener.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.animation.AnimBitmapLoader;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.emoji.EmojiParser;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan1;
import com.obvanix.app.account.view.MyTextViewEx;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class RoomLiveMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for the emoji parser and to find which hosting activity owns the room, so it can read
     * the follow state and call followAnchor.
     */
    private Context context;
    /**
     * Receives every user action from the rows (sender clicks, level and medal icon clicks,
     * long-press mentions) and is asked to scroll after each insert and each applied bind.
     */
    private LivingListener listener;

    public RoomLiveMessageAdapter(Context context, LivingListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * View type 0 inflates the ordinary span-built row with ViewHolder, and type 1 inflates the
     * rich-text row with MyViewHolder. These are the only two values getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 根据 viewType 创建不同的布局
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_room_live_msg_item, parent, false);
            return new ViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_room_live_gensee_msg_item, parent, false);
            return new MyViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides which bindData runs. If the position is past the end of the
        // list, the row shows a fixed parse-failure text instead of throwing.
        if (holder instanceof ViewHolder) {
            if (playMessages != null && playMessages.size() > position) {
                ((ViewHolder) holder).bindData(playMessages.get(position));
            } else {
                ((ViewHolder) holder).tvInfo.setText("消息解析失败");
            }
        } else if (holder instanceof MyViewHolder) {
            if (playMessages != null && playMessages.size() > position) {
                ((MyViewHolder) holder).bindData(playMessages.get(position));
            } else {
                ((MyViewHolder) holder).tvInfo.setText("消息解析失败");
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Type 16 messages use the rich-text layout (view type 1), and every other msg_type_room
        // uses the span layout (view type 0).
        return playMessages.get(position).msg_type_room == 16 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return playMessages != null ? playMessages.size() : 0;
    }

    /**
     * Single backing list for all message kinds, in display order. addItem appends to it,
     * removeItem and clearMsg shrink it, and each change is followed by the matching notify call.
     */
    public ArrayList<LiveTranMessage> playMessages = new ArrayList<>();//所有消息统一

    /**
     * Row for span-built messages. bindData builds the text either right away or in an image
     * callback, and every path ends in initTvInfo.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvInfo;
        private View itemView;

        public ViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvInfo = itemView.findViewById(R.id.tv_info_play_message);
        }

        /**
         * A null info is replaced by an empty string so that contains and replace are safe. The
         * tag set here is what initTvInfo later compares against, so it must be set before any
         * asynchronous work starts. Example: info "{nickname} sent a rose" with nickname "Ann"
         * gives message "Ann sent a rose".
         */
        public void bindData(final LiveTranMessage liveTranMessage) {
            if (liveTranMessage.info == null) {
                liveTranMessage.info = "";
            }
            itemView.setTag(liveTranMessage);
            // Clears the previous message's text while a medal image may still be loading for this
            // one.
            tvInfo.setText("");
            String message;
            if (liveTranMessage.info.contains("{nickname}")) {
                message = liveTranMessage.info.replace("{nickname}", liveTranMessage.nickname);
            } else {
                message = liveTranMessage.info;
            }

            // Supported types are 6, 8, 9, 10 and 11; any other value reaching this holder throws.
            switch (liveTranMessage.msg_type_room) {
                case 6:// 文本消息

                    // Nickname has two leading spaces and a full-width colon. Example: "Ann"
                    // becomes "  Ann：", length 6, so the gray span below covers offsets 5 to 11,
                    // right after the five-character "level" placeholder.
                    String nicknameText = "  " + liveTranMessage.nickname.trim() + "：";
                    String textMessage = message;

                    // With a medal URL, the text is built only after the image arrives, and
                    // initMessageMedal puts the medal in front of the level icon. Without one, the
                    // row is built at once with only the level icon.
                    if (!TextUtils.isEmpty(liveTranMessage.medal_url)) {
                        HttpBetter.applyShowImage(BaseApplication.getInstance(), liveTranMessage.medal_url, new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable medalDrawable, @Nullable Transition<? super Drawable> transition) {
                                initMessageMedal(medalDrawable, liveTranMessage, textMessage);
                            }
                        });
                    } else {
                        String content = EmojiParser.getInstance(context).parseEmoji(message);
                        Spanned htmlMessage = Html.fromHtml(content);
                        // The span offsets below assume the returned text starts with the "level"
                        // + nickname prefix, with the parsed message after it.
                        SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, "level" + nicknameText, htmlMessage, BaseUtil.dip2px(20));
                        // The level icon bitmap is picked by level number, for example level 3
                        // loads "level_icon3.png". It is drawn at 28x13 dp over the five
                        // placeholder characters.
                        Drawable drawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1f));
                        drawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));//设置边界
                        VerticalImageSpan1 span = new VerticalImageSpan1(drawable);
                        span.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                            }
                        });
                        // Offsets 0 to 5 are exactly the characters of "level", which the image
                        // span replaces on screen.
                        spannableString.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //span为要显示的图片
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, nicknameText.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        initTvInfo(liveTranMessage, spannableString);
                    }
                    break;
                // Gift-style message: gray nickname followed by the message text in orange. No
                // emoji or HTML parsing happens here, so offsets come straight from the
                // concatenated parts.
                case 9:
                    String nicknameText9 = "  " + liveTranMessage.nickname.trim() + "：";
                    String textMessage9 = message;
                    if (!TextUtils.isEmpty(liveTranMessage.medal_url)) {
                        HttpBetter.applyShowImage(BaseApplication.getInstance(), liveTranMessage.medal_url, new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable medalDrawable, @Nullable Transition<? super Drawable> transition) {
                                initGiftMedal(medalDrawable, liveTranMessage, nicknameText9, textMessage9);
                            }
                        });
                    } else {
                        SpannableString spannableString = new SpannableString("level" + nicknameText9 + textMessage9);
                        Drawable drawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1f));
                        drawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));//设置边界
                        VerticalImageSpan1 span = new VerticalImageSpan1(drawable);
                        span.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                            }
                        });
                        spannableString.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //span为要显示的图片
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, 5 + nicknameText9.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Example: nickname "  Bo：" (length 5) and message "sent 1 gift" (length
                        // 11) make the orange span run from 10 to 21. The message length is used
                        // because textMessage9 is the same string.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5300")), 5 + nicknameText9.length(), 5 + nicknameText9.length()+ message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        initTvInfo(liveTranMessage, spannableString);
                    }
                    break;
                case 10:
                    // No colon here; the nickname runs straight into the message.
                    String nicknameText10 = "  " + liveTranMessage.nickname.trim();
                    final String msg;
                    // The placeholder is dropped instead of filled in, because the nickname is
                    // already shown in gray ahead of it. Example: "{nickname} joined" becomes "
                    // joined" (the added space plus the one left over).
                    if (liveTranMessage.info.contains("{nickname}")) {
                        msg = " " + liveTranMessage.info.replace("{nickname}", "");
                    } else {
                        msg = " " + liveTranMessage.info;
                    }

                    if (!TextUtils.isEmpty(liveTranMessage.medal_url)) {
                        HttpBetter.applyShowImage(BaseApplication.getInstance(), liveTranMessage.medal_url,
                                new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable medalDrawable, @Nullable Transition<? super Drawable> transition) {
                                        initMessageMedal(medalDrawable, liveTranMessage, msg);
                                    }
                                });
                    } else {

                        // Layout: "level" at 0 to 5, nickname from 5, then the message, which the
                        // next span colors green to the end.
                        SpannableString spannableString = new SpannableString("level" + nicknameText10 + msg);
                        Drawable drawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1f));
                        drawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));//设置边界
                        VerticalImageSpan1 span = new VerticalImageSpan1(drawable);
                        span.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                            }
                        });
                        spannableString.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //span为要显示的图片
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, 5 + nicknameText10.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00b861")), 5 + nicknameText10.length(), 5 + nicknameText10.length() + msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        initTvInfo(liveTranMessage, spannableString);
                    }
                    break;
                // System-style line: the whole message in green, with no level icon, nickname or
                // medal.
                case 8:
                    SpannableString spannableString1 = new SpannableString(message);
                    spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#00b861")), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    initTvInfo(liveTranMessage, spannableString1);
                    break;
                // Subscription notice. The follow link is added only for other users' messages,
                // and only when the current user does not already follow the anchor.
                case 11://公开课订阅信息
                    String nicknameText11 = "  " + liveTranMessage.nickname.trim();
                    int is_followed = 0;
                    // Follow state comes from whichever live or playback activity hosts the list.
                    // Any other context keeps the default of 0, meaning not followed, so the link
                    // is shown.
                    if (context instanceof GenLiveActivity) {
                        is_followed = ((GenLiveActivity) context).anchorInfo.is_followed;
                    } else if (context instanceof GenBackActivity) {
                        if (((GenBackActivity) context).getAnchorInfo() != null) {
                            is_followed = ((GenBackActivity) context).getAnchorInfo().is_followed;
                        }
                    }

                    // An empty msgLink means there is no link. Both the span code and
                    // initMessageMedal test isEmpty to skip the ClickableSpan.
                    String msgLink = liveTranMessage.sender_id.equals(BaseApplication.getUserId_2()) || is_followed == 1 ? "" : "我也要订阅老师的公开课";
                    String msg1 = "订阅了" + liveTranMessage.info + "老师的公开直播课，开课前会收到直播提醒。";

                    if (!TextUtils.isEmpty(liveTranMessage.medal_url)) {
                        // Copied into an effectively final local so the anonymous callback can
                        // capture it.
                        String finalMsgLink = msgLink;
                        HttpBetter.applyShowImage(BaseApplication.getInstance(), liveTranMessage.medal_url,
                                new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable medalDrawable, @Nullable Transition<? super Drawable> transition) {
                                        initMessageMedal(medalDrawable, liveTranMessage, msg1, finalMsgLink);

                                    }
                                });
                    } else {

                        // Built by plain concatenation, so the link starts at 5 + nickname length
                        // + msg1 length. Example: nickname "  Ann" (5) and msg1 of length 30 put
                        // the link at 40.
                        SpannableString spannableString = new SpannableString("level" + nicknameText11 + msg1 + msgLink);
                        Drawable drawable2 = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1f));
                        drawable2.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));//设置边界
                        VerticalImageSpan1 span2 = new VerticalImageSpan1(drawable2);
                        span2.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                            }
                        });
                        spannableString.setSpan(span2, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //span为要显示的图片
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, 5 + nicknameText11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (!msgLink.isEmpty()) {
                            // Tapping the link asks the hosting activity to follow the anchor. It
                            // works only because initTvInfo installs LinkMovementMethod.
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (context instanceof GenLiveActivity) {
                                        ((GenLiveActivity) context).followAnchor();
                                    } else if (context instanceof GenBackActivity) {
                                        ((GenBackActivity) context).followAnchor();
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Draws the link green and underlined, over whatever the
                                    // default link style set in super.
                                    ds.setColor(Color.parseColor("#00b861"));
                                    ds.setUnderlineText(true);
                                }
                            }, 5 + nicknameText11.length() + msg1.length(), 5 + nicknameText11.length() + msg1.length() + msgLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        initTvInfo(liveTranMessage, spannableString);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + liveTranMessage.msg_type_room);
            }
        }


        /**
         * Applies the built text and the shared row handlers if the holder still shows this
         * message. Every applied bind ends with scrollMessage.
         */
        private void initTvInfo(LiveTranMessage liveTranMessage, SpannableString spannableString) {
            // An image callback can arrive after the holder was rebound to a different message.
            // The identity check drops that stale text so it does not overwrite the newer row.
            if (itemView.getTag() != liveTranMessage) {
                return;
            }
            tvInfo.setText(spannableString);
            tvInfo.setGravity(Gravity.CENTER_VERTICAL);
            // Needed so the ClickableSpan in subscription rows receives taps.
            tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
            // Installed on each applied bind. The touch listener catches taps on the icon spans
            // before the TextView's own click handling.
            initTextClick(tvInfo);
            // Row taps report the sender, except for subscription rows (type 11), where only the
            // embedded link acts.
            tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveTranMessage.msg_type_room != 11)
                        listener.onClickPlayMessageListener(liveTranMessage.sender_id);
                }
            });
            tvInfo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Long-pressing someone else's message prefills "@nickname"; own messages are
                    // ignored. Only a handled long press is consumed.
                    if (!TextUtils.equals(liveTranMessage.sender_id, BaseApplication.getUserId_2())) {
                        listener.beditMessage("@" + liveTranMessage.nickname);
                        return true;
                    }
                    return false;
                }
            });

            // Called after the text is applied, including text that arrives late from a medal
            // callback, so the list can follow the newest content.
            listener.scrollMessage();
        }

        /**
         * Converts a touch point into a character offset and checks for a VerticalImageSpan1
         * there. Both DOWN and UP are consumed when they land on an icon, so the row click, long
         * press and LinkMovementMethod do not also fire. The icon's click runs only on UP. Touches
         * elsewhere return false and fall through to normal handling.
         */
        private void initTextClick(final TextView tv) {
            tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView tv1 = (TextView) v;

                    CharSequence text = tv1.getText();
                    Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                    TextView widget = (TextView) v;
                    int action = event.getAction();

                    if (action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Subtracting padding and adding scroll turns view coordinates into layout
                        // coordinates before the line and offset lookup.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        // A zero-width range at the touched offset returns any image span that
                        // covers that character.
                        VerticalImageSpan1[] link = stext.getSpans(off, off,
                                VerticalImageSpan1.class);

                        if (link.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                link[0].onClick(widget);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * 添加勋章信息
         * from msg_type 6、10
         */
        private void initMessageMedal(Drawable drawable, final LiveTranMessage liveTranMessage, String msg) {
            String nickName;
            if (liveTranMessage.msg_type_room != 10) {
                nickName = "  " + liveTranMessage.nickname + ": ";
            } else {
                nickName = "  " + liveTranMessage.nickname;
            }

            // Scales the medal to a 13-unit height while keeping its aspect ratio, using integer
            // division. Example: a 60x26 image gives 60*13/26 = 30, so it is drawn 30x13 dp.
            int imgWidth = drawable.getIntrinsicWidth() * 13 / drawable.getIntrinsicHeight();
            Spanned htmlMessage = Html.fromHtml(
                    EmojiParser.getInstance(context).parseEmoji(
                            msg
                    )
            );
            SpannableString spannableString1 = new SpannableString(ParseEmojiMsgUtil.getExpressionString(context, "medal level" + nickName,
                    htmlMessage, BaseUtil.dip2px(20)));
            drawable.setBounds(0, 0, BaseUtil.dip2px(imgWidth), BaseUtil.dip2px(13));//设置边界
            VerticalImageSpan1 span1 = new VerticalImageSpan1(drawable);
            span1.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last argument tells the listener which icon was tapped: 1 for the medal,
                    // 0 for the level icon.
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 1);
                }
            });
            spannableString1.setSpan(span1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //span为要显示的图片

            // 等级
            Drawable levelDrawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1f));
            levelDrawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));//设置边界
            VerticalImageSpan1 span0 = new VerticalImageSpan1(levelDrawable);
            span0.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                }
            });
            spannableString1.setSpan(span0, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 昵称
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 11, nickName.length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (liveTranMessage.msg_type_room == 10) {
                // Uses the parsed message length, because the emoji and HTML parsing can make it
                // differ from the raw msg.
                spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#00b861")), nickName.length() + 11, nickName.length() + 11 + htmlMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            initTvInfo(liveTranMessage, spannableString1);
        }

        /**
         * 添加勋章信息
         * from msg_type 11(公开课订阅信息)
         */
        private void initMessageMedal(Drawable drawable, final LiveTranMessage liveTranMessage, String msg, String msgLink) {
            String nickName = "  " + liveTranMessage.nickname;

            int imgWidth = drawable.getIntrinsicWidth() * 13 / drawable.getIntrinsicHeight();
            // The link text is parsed together with the sentence, so msgLink is located in the
            // parsed text.
            Spanned htmlMessage = Html.fromHtml(
                    EmojiParser.getInstance(context).parseEmoji(
                            msg + msgLink
                    )
            );
            SpannableString spannableString1 = new SpannableString(ParseEmojiMsgUtil.getExpressionString(context, "medal level" + nickName,
                    htmlMessage, BaseUtil.dip2px(20)));
            drawable.setBounds(0, 0, BaseUtil.dip2px(imgWidth), BaseUtil.dip2px(13));//设置边界
            VerticalImageSpan1 span1 = new VerticalImageSpan1(drawable);
            span1.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 1);
                }
            });
            spannableString1.setSpan(span1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //span为要显示的图片

            // 等级
            Drawable levelDrawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1f));
            levelDrawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));//设置边界
            VerticalImageSpan1 span0 = new VerticalImageSpan1(levelDrawable);
            span0.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                }
            });
            spannableString1.setSpan(span0, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 昵称
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 11, nickName.length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The link is skipped when msgLink is empty, that is, for the user's own message or
            // when the user already follows the anchor.
            if (!msgLink.isEmpty()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (context instanceof GenLiveActivity) {
                            ((GenLiveActivity) context).followAnchor();
                        } else if (context instanceof GenBackActivity) {
                            ((GenBackActivity) context).followAnchor();
                        }
                    }


                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#00b861"));
                        ds.setUnderlineText(true);
                    }
                };
                // Searches from the end, so the appended link is found even if the same words
                // occur earlier in the row. If the text is not found, no link is attached.
                int linkStart = spannableString1.toString().lastIndexOf(msgLink);
                if (linkStart >= 0) {
                    spannableString1.setSpan(clickableSpan, linkStart, linkStart + msgLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            initTvInfo(liveTranMessage, spannableString1);
        }

        /**
         * 添加勋章信息
         * from msg_type 9
         */
        private void initGiftMedal(Drawable drawable, final LiveTranMessage liveTranMessage, String nickName, String msg) {

            // Same aspect-preserving width as the other medal builders, for example a 48x24 image
            // gives 26 dp.
            int imgWidth = drawable.getIntrinsicWidth() * 13 / drawable.getIntrinsicHeight();
            SpannableString spannableString1 = new SpannableString("medal level" + nickName + msg);
            drawable.setBounds(0, 0, BaseUtil.dip2px(imgWidth), BaseUtil.dip2px(13));//设置边界
            VerticalImageSpan1 span1 = new VerticalImageSpan1(drawable);
            span1.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 1);
                }
            });
            spannableString1.setSpan(span1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //span为要显示的图片

            // 等级

            Drawable levelDrawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1f));
            levelDrawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));//设置边界
            VerticalImageSpan1 span0 = new VerticalImageSpan1(levelDrawable);
            span0.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openMedalLever(itemView.getContext(), liveTranMessage.sender_id, 0);
                }
            });
            spannableString1.setSpan(span0, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 昵称
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 11, nickName.length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 信息
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5300")), nickName.length() + 11, nickName.length() + 11 + msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            initTvInfo(liveTranMessage, spannableString1);
        }
    }

    /**
     * Positions outside 0 to size-1 are ignored, so calling it on an empty list does nothing.
     */
    public void removeItem(int position) {
        if (position < playMessages.size() && position >= 0) {
            playMessages.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Keeps the feed at 100 entries. When it is full, the oldest message is removed (with its own
     * remove notification) before the new one is appended at the end.
     */
    public void addItem(LiveTranMessage liveTranMessage) {
        if (playMessages.size() >= 100) {
            removeItem(0);
        }

        playMessages.add(liveTranMessage);
        // The new message was just appended, so the position notified is normally the last index.
        // indexOf matches by equals, which is identity unless LiveTranMessage overrides it.
        notifyItemInserted(playMessages.indexOf(liveTranMessage));

        // Scrolls right after insertion; the row's own bind may call scrollMessage again once its
        // text is applied.
        listener.scrollMessage();
    }

    /**
     * Empties the feed and redraws every row, since no item-level positions apply after a full
     * clear.
     */
    public void clearMsg() {
        playMessages.clear();
        notifyDataSetChanged();
    }

    /**
     * Row for type 16 messages, where the text is already rich text and is shown without the span
     * building used by ViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private MyTextViewEx tvInfo;
        private View itemView;

        public MyViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvInfo = itemView.findViewById(R.id.tv_info_play_message);
        }

        public void bindData(final LiveTranMessage liveTranMessage) {
            // The tag is set here as in ViewHolder, although this holder has no asynchronous path
            // that checks it.
            itemView.setTag(liveTranMessage);

            // The nickname is wrapped in an HTML font tag in gray with a full-width colon, then
            // the message's richText is appended as-is.
            String rich_text = "<font color='#999999'>" + liveTranMessage.nickname + "：</font>";
            String text = rich_text + liveTranMessage.richText;

            tvInfo.setRichText(text);

        }

    }


}
