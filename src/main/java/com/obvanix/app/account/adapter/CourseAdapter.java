/*
 * Renders each YxCourse as a subject row: the subject name, a "more" link that reports the subject
 * through OnSubjectSelect, and one tile per course in a LinearLayout. Tapping a tile calls
 * enterCourse, which picks a screen by course type. Type 1 opens ChapterContentActivity and type 2
 * opens CourseDetailsActivity. Type 5 shows a loading dialog and asks the server for room info,
 * then TurnUtil launches replay or live. BetterAdapter gets the row layout and holder through
 * getResId and getViewHolder.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.obvanix.app.account.bean.CourseBean;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.YxCourse;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.fragment.HomeFragment;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.TurnUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class CourseAdapter extends BetterAdapter {
    /**
     * Null when the one-argument constructor is used; "more" taps then do nothing.
     */
    private HomeFragment.OnSubjectSelect subjectSelect;
    /**
     * Created anew on each type-5 tap and closed by the listener in getLiveInfo.
     */
    private BetterDialog betterDialog;

    public CourseAdapter(Context context) {
        super(context);
    }

    public CourseAdapter(Context context, HomeFragment.OnSubjectSelect subjectSelect) {
        super(context);
        this.subjectSelect = subjectSelect;
    }

    @Override
    protected void executeHolder(Object holder, final Object o, int position) {
        CourseHolder courseHolder = (CourseHolder) holder;
        final YxCourse yxCourse = (YxCourse) o;
        courseHolder.mTvSubjectName.setText(yxCourse.subject.name);
        // The holder can show a different item than before, so old tiles are cleared first;
        // otherwise they would pile up.
        courseHolder.mLinearList.removeAllViews();
        courseHolder.mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectSelect != null)
                    subjectSelect.onSubjectSelect(yxCourse.subject.id, yxCourse.subject.name);
            }
        });
        for (final CourseBean courseBean : yxCourse.courses) {
            // Inflating with a null parent drops the layout params of the item's root view, so
            // they are set explicitly next.
            View view = LayoutInflater.from(context).inflate(R.layout.item_live, null);
            // Two tiles share the screen width less 14dp. On a 1080px screen at 3x density: (1080
            // - 42) / 2 = 519px.
            ViewGroup.LayoutParams paramsView = new ViewGroup.LayoutParams((BaseUtil.getScreenWidth() - BaseUtil.dip2px(14)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(paramsView);
            view.setPadding(BaseUtil.dip2px(5), 0, BaseUtil.dip2px(5), 0);
            ImageView liveUrl = (ImageView) view.findViewById(R.id.live_url);
            TextView liveName = (TextView) view.findViewById(R.id.live_name);
            TextView liveTeacherName = (TextView) view.findViewById(R.id.live_teachername);
            TextView liveTag = (TextView) view.findViewById(R.id.live_tag);
            ViewGroup.LayoutParams params = liveUrl.getLayoutParams();
            // The cover is half of the screen width less 30dp, at a 5:8 height ratio. For 1080px
            // at 3x density: (1080 - 90) / 2 = 495px wide and 495 * 5 / 8 = 309px high, with
            // integer division.
            params.width = (BaseUtil.getScreenWidth() - BaseUtil.dip2px(30)) / 2;
            params.height = params.width * 5 / 8;
            liveUrl.setLayoutParams(params);
            liveName.setText(courseBean.title);
            liveTeacherName.setText(courseBean.intro);
            // The tag is hidden when tag_name is null or empty, so no blank badge shows.
            if (courseBean.tag_name != null && !courseBean.tag_name.isEmpty()) {
                liveTag.setVisibility(View.VISIBLE);
                liveTag.setText(courseBean.tag_name);
            } else {
                liveTag.setVisibility(View.GONE);
            }
            String imageUrl = BaseUtil.getUrl(courseBean.cover_url, BaseUtil.getHalfWidth());
            HttpBetter.applyShowImage(context, imageUrl, R.drawable.default_chapter, liveUrl);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener captures its own courseBean, so every tile opens its own
                    // course.
                    enterCourse(courseBean);
                }
            });
            courseHolder.mLinearList.addView(view);
        }
    }

    /**
     * Types other than 1, 2 and 5 do nothing.
     */
    public void enterCourse(CourseBean courseBean) {
        if (courseBean.type == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("intro", courseBean.title);
            bundle.putString("id", courseBean.id);
            bundle.putString("bStart", "false");
            bundle.putString("chapterShare", "");
            Intent intent = new Intent(context, ChapterContentActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (courseBean.type == 2) {
            Intent intent = new Intent(context, CourseDetailsActivity.class);
            intent.putExtra("vip_id", courseBean.id);
            context.startActivity(intent);
        } else if (courseBean.type == 5) {
            // The field is replaced on each call, so onOver closes the most recent dialog.
            betterDialog = new BetterDialog(context);
            betterDialog.setTextTip("正在加载");
            betterDialog.show();
            getLiveInfo(courseBean.id);
        }
    }

    /**
     * Posts room_id to R.string.url_getroominfo and passes the parsed LiveInfo to TurnUtil.
     */
    public void getLiveInfo(String room_id) {
        // A previous call is cancelled only if it has already been executed, before roomInfoCall is
        // replaced.
        if (roomInfoCall != null)
            if (roomInfoCall.isExecuted())
                roomInfoCall.cancel();
        Map<String, String> map = new HashMap<>();
        map.put("room_id", room_id);
        // Kept in roomInfoCall so that the next call can cancel it.
        roomInfoCall = BetterHttpService.Companion.getInstance().post(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                // The TypeToken keeps the generic type NetGsonBean<LiveInfo>, which erasure would
                // lose, so the service knows how to parse the reply.
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo liveInfo) {
                // An is_vod of 1 opens replay; any other value opens live.
                if (liveInfo.is_vod == 1) {
                    TurnUtil.turnRetry(context, liveInfo);
                } else {
                    TurnUtil.turnLive(context, liveInfo);
                }
            }

            @Override
            public void onOver() {
                // Closes the loading dialog that enterCourse showed before calling getLiveInfo.
                betterDialog.dismiss();
            }
        });
    }

    private Call roomInfoCall;

    /**
     * An inner class, so each holder keeps a reference to its adapter. Its fields are filled by
     * the binding class when the holder is built.
     */
    class CourseHolder {
        @BindView(R.id.tv_subjectname)
        TextView mTvSubjectName;
        @BindView(R.id.tv_more)
        TextView mTvMore;
        @BindView(R.id.linear_list)
        LinearLayout mLinearList;

        public CourseHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Object getViewHolder(View view) {
        // Called with a row inflated from getResId; the holder looks up its three views at once.
        return new CourseHolder(view);
    }

    @Override
    public int getResId() {
        return R.layout.item_double_live;
    }

}
