/*
 * Fills the rows of a watch-history list. Each row shows the course name, with a VIP badge drawn
 * over its first characters when is_vip is 1, the watch duration and subject, and a tag and icon
 * for the course type. Month and day headers come from enter_time compared with the previous item.
 * Tapping a row posts an access check for the course. Only a non-empty can_access other than "0"
 * leads to opening it through TurnUtil with the origin string given at construction. Live courses
 * whose is_valid is 0 are greyed out, and opening them is refused with a toast.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.AccessBean;
import com.obvanix.app.account.bean.LastTodayLearn;
import com.obvanix.app.account.bean.LookHistroy;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class LookHistroyAdapter extends RecyclerAdapter {
    /**
     * Passed unchanged to TurnUtil.turnActivity for every course opened from this list.
     */
    private final String originString;

    public LookHistroyAdapter(Context context, String origin) {

        super(context);
        originString = origin;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {

        return new HistroyHolder(itemView);
    }

    @Override
    protected void executeHolder(Object holder, Object data, final int position) {
        // The holder must come from createHolder and the data must be a LookHistroy, otherwise
        // these casts throw ClassCastException.
        HistroyHolder histroyHolder = (HistroyHolder) holder;
        final LookHistroy liveInfo = (LookHistroy) data;


        if (liveInfo.is_vip == 1) {
            String vip = "level ";
            vip += liveInfo.course_name;
            SpannableString spannableString = new SpannableString(vip);

            Drawable drawable = context.getResources().getDrawable(R.drawable.histroy_vip_icon);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, BaseUtil.dip2px(21), BaseUtil.dip2px(11));
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            // The text is "level " plus the name, and the span covers characters 0 to 4, so the
            // badge replaces the word and the space stays as a gap. For example, "Math" becomes
            // "level Math", drawn as the icon followed by " Math".
            spannableString.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            histroyHolder.mTvHistroyName.setText(spannableString);

        } else {
            histroyHolder.mTvHistroyName.setText(liveInfo.course_name);
        }

        // The watch duration is formatted by BaseUtil.getDuration and followed by a run of spaces
        // as a fixed gap before the subject name.
        String histroyDec = "观看" + BaseUtil.getDuration(liveInfo.learn_duration) + "       " + liveInfo.subject_name;
        histroyHolder.mTvHistroyInfo.setText(histroyDec);

        // Only course_type 1 to 4 set the tag. Any other value leaves the tag's text and icon
        // exactly as they were before this bind.
        switch (liveInfo.course_type) {
            case 1:
                histroyHolder.mTvHistroyTag.setText("章节课");
                histroyHolder.mTvHistroyTag.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_video_icon), null, null, null);
                break;
            case 2:
                histroyHolder.mTvHistroyTag.setText("直播");
                histroyHolder.mTvHistroyTag.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_live_icon), null, null, null);
                break;
            case 3:
                histroyHolder.mTvHistroyTag.setText("回看");
                histroyHolder.mTvHistroyTag.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vod_icon), null, null, null);
                break;
            case 4:
                histroyHolder.mTvHistroyTag.setText("录播");
                histroyHolder.mTvHistroyTag.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.histroy_vip_look_icon), null, null, null);
                break;
        }
        parseTimerTag(histroyHolder, liveInfo, position);
        initContentListener(histroyHolder, liveInfo);

        // Runs after the switch because, for a finished live course, it replaces the live icon the
        // switch just set with the grey one.
        isLiveEnd(histroyHolder, liveInfo);
    }

    /**
     * Colours are reset to the normal greys on every bind, because holders are reused. Only
     * course_type 2 with is_valid 0 then gets the lighter colours and the grey live icon.
     */
    private void isLiveEnd(HistroyHolder histroyHolder, LookHistroy liveInfo) {
        histroyHolder.mTvHistroyTag.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
        histroyHolder.mTvHistroyInfo.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
        histroyHolder.mTvHistroyName.setTextColor(ContextCompat.getColor(context, R.color.more_gray_color));
        if (liveInfo.course_type != 2) {
            return;
        }
        if (liveInfo.is_valid == 0) {
            histroyHolder.mTvHistroyTag.setTextColor(ContextCompat.getColor(context, R.color.litter_gray_color));
            histroyHolder.mTvHistroyInfo.setTextColor(ContextCompat.getColor(context, R.color.litter_gray_color));
            histroyHolder.mTvHistroyName.setTextColor(ContextCompat.getColor(context, R.color.histroy_gray_color));
            histroyHolder.mTvHistroyTag.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.history_icon_live_gray), null, null, null);

        }

    }

    private void initContentListener(HistroyHolder histroyHolder, final LookHistroy liveInfo) {
        // Replaces any earlier listener on a reused holder, so the click always uses the item
        // bound last.
        histroyHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAccesNet(liveInfo);
            }
        });
    }

    private void trunActivity(LookHistroy liveInfo) {
        // The same finished-live rule as isLiveEnd. It is checked only after the server has
        // allowed access.
        if (liveInfo.course_type == 2 && liveInfo.is_valid == 0) {
            ToastBetter.show("直播已结束", Toast.LENGTH_SHORT);
            return;
        }
        // Only name, type, top_id and course_id are copied into the object handed to TurnUtil.
        LastTodayLearn cource = new LastTodayLearn();
        cource.course_name = liveInfo.course_name;
        cource.course_type = liveInfo.course_type;
        cource.top_id = liveInfo.top_id;
        cource.course_id = liveInfo.course_id;

        TurnUtil.turnActivity(context, cource, originString);
    }


    private void isAccesNet(final LookHistroy liveInfo) {

        // course_id is sent as source_id and course_type as a decimal string, so a type of 2 is
        // sent as "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", liveInfo.course_id);
        params.put("source_type", liveInfo.course_type + "");

        BetterHttpService.Companion.getInstance().postGetData(R.string.url_check_userLearn_access, params, new NetListener<AccessBean>() {

            @NotNull
            @Override
            public Type needType() {
                // Tells the service to parse the response as a NetGsonBean wrapping an AccessBean.
                return new TypeToken<NetGsonBean<AccessBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(AccessBean data) {
                // A null, empty or "0" value counts as no access. Any other value, such as "1",
                // goes on to trunActivity.
                if (TextUtils.isEmpty(data.can_access) || data.can_access.equals("0")) {
                    ToastBetter.show("课程已过期", Toast.LENGTH_SHORT);
                    return;
                }
                trunActivity(liveInfo);
            }
        });
    }


    // Month and day headers are only shown when they differ from the previous item.
    private void parseTimerTag(HistroyHolder histroyHolder, LookHistroy liveInfo, int position) {
        Calendar currentCalendar = Calendar.getInstance();
        // enter_time is in seconds and is turned into milliseconds here. The long literal keeps
        // the multiplication in long arithmetic. Calendar uses the device's default time zone.
        currentCalendar.setTimeInMillis(liveInfo.enter_time * 1000L);

        // The first row has no previous item, so it always shows both headers.
        if (position == 0) {
            histroyHolder.mTvTag.setVisibility(View.VISIBLE);
            // Calendar.MONTH counts from 0, and the addition runs before the string join. A MONTH
            // of 2 gives 2 + 1 = 3 and shows "3月".
            histroyHolder.mTvTag.setText((currentCalendar.get(Calendar.MONTH) + 1 + "月"));
            histroyHolder.mTvTagTime.setVisibility(View.VISIBLE);
            histroyHolder.mTvTagTime.setText(currentCalendar.get(Calendar.DAY_OF_MONTH) + "日");
        } else {
            // Assumes the item before this one in the adapter is the row displayed above it.
            LookHistroy lastLiveInfo = (LookHistroy) getItem(position - 1);
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastLiveInfo.enter_time * 1000L);
            // Year is compared too, so the same month in a different year still shows a month
            // header.
            if (currentCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)
                    && currentCalendar.get(Calendar.MONTH) == lastCalendar.get(Calendar.MONTH)) {
                histroyHolder.mTvTag.setVisibility(View.GONE);
                // Within the same month, the day header is shown only when the day changes. If the
                // previous item is day 5 and this one is day 4, "4日" is shown with no month
                // header.
                if (currentCalendar.get(Calendar.DAY_OF_MONTH) == lastCalendar.get(Calendar.DAY_OF_MONTH)) {
                    histroyHolder.mTvTagTime.setVisibility(View.GONE);
                } else {
                    histroyHolder.mTvTagTime.setVisibility(View.VISIBLE);
                    histroyHolder.mTvTagTime.setText(currentCalendar.get(Calendar.DAY_OF_MONTH) + "日");
                }
            } else {
                histroyHolder.mTvTag.setVisibility(View.VISIBLE);
                histroyHolder.mTvTag.setText((currentCalendar.get(Calendar.MONTH) + 1 + "月"));
                histroyHolder.mTvTagTime.setVisibility(View.VISIBLE);
                histroyHolder.mTvTagTime.setText(currentCalendar.get(Calendar.DAY_OF_MONTH) + "日");
            }
        }

    }


    /**
     * Inner class, so each holder keeps a reference to its adapter. Its fields are filled by
     * ButterKnife.bind in the constructor before executeHolder reads them.
     */
    public  class HistroyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_histroy_info)
        TextView mTvHistroyInfo;
        @BindView(R.id.tv_histroy_name)
        TextView mTvHistroyName;
        @BindView(R.id.tv_histroy_tag)
        TextView mTvHistroyTag;
        @BindView(R.id.tv_tag_time)
        TextView mTvTagTime;
        @BindView(R.id.tv_histroy_time)
        TextView mTvTag;
        @BindView(R.id.rl_content)
        RelativeLayout mRlContent;


        public HistroyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


    @Override
    public int getResId(int viewType) {

        // The same row layout is used for every view type.
        return R.layout.item_look_histroy;
    }
}
