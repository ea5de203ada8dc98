/*
 * A full-screen dialog with one layout and three constructors: a bare one, one listing ongoing
 * group purchases, and one listing knowledge-point paths. Each constructor sets up the window and
 * content, calls findView to bind the close icon, title and two containers, fills its container
 * with one inflated row per list item, and shows itself. Each poll row runs its own countdown
 * timer kept in countDownCounters. Its join button posts a CoursePollingEvent on the default
 * EventBus, so subscribers elsewhere handle joining.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CoursePollingEvent;
import com.obvanix.app.account.bean.KnowLedge;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.view.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogKnowledge extends Dialog implements View.OnClickListener {
    ImageView imClose;

    Context context;

    private LinearLayout                mLinearKnowledge;

    private LinearLayout                mLinearPoll;

    private TextView                mTitle;

    public DialogKnowledge(Context context) {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_knowledge);
        setCanceledOnTouchOutside(true);
        findView();
        show();
    }

    /**
     * 正在进行的拼课
     * @param context
     * @param list
     */
    public DialogKnowledge(Context context, List<VipDetailBean.PollingPeople> list,
                           int type) {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        // Requesting the window feature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_knowledge);
        setCanceledOnTouchOutside(true);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#F73733"));
        findView();
        // Poll mode hides the knowledge container and shows the poll container; the title is set
        // to the ongoing-group-purchase heading.
        mLinearKnowledge.setVisibility(View.GONE);
        mLinearPoll.setVisibility(View.VISIBLE);
        mTitle.setText("正在进行的拼课");
        for (int i = 0; i < list.size(); i++) {
            VipDetailBean.PollingPeople data = list.get(i);
            // Each row is a fresh view inflated without a parent and then appended to mLinearPoll.
            View v = getLayoutInflater().inflate(R.layout.dialog_item_buy_for_group, null);
            CircleImageView headerImg = v.findViewById(R.id.dialog_item_buy_for_group_img);
            TextView userNames = v.findViewById(R.id.dialog_item_buy_for_group_names);
            TextView surplusPeople = v.findViewById(R.id.dialog_item_buy_for_group_num);
            TextView countTime = v.findViewById(R.id.dialog_item_buy_for_group_time);
            TextView joinBtn = v.findViewById(R.id.dialog_item_buy_for_group_join);
            HttpBetter.applyShowImage(context, data.avatar_url,
                    R.drawable.default_icon, headerImg);//设置头像
            userNames.setText(data.nickname);//设置昵称
            Spannable string =new SpannableString("只需" + data.user_remain_cnt + "人");
            // Covers the count after "只需": "3" in "只需3人", "12" in "只需12人".
            string.setSpan(fcs,2,2 + ("" + data.user_remain_cnt).length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            surplusPeople.setText(string);//设置剩余人数
            // Timers are keyed by the countdown TextView's hashCode. Any timer already stored
            // under that key is cancelled before a new one starts.
            CountDownTimer countDownTimer = countDownCounters.get(countTime.hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (data.end_remain > 0) {
                // end_remain is in seconds and is converted to milliseconds, ticking every second.
                // For example, end_remain 90 gives a 90000 ms countdown.
                countDownTimer = new CountDownTimer(data.end_remain * 1000, 1000) {
                    @Override
                    public void onTick(long l) {//倒计时
                        countTime.setText("距结束：" + DateUtilsKt.getCountTimeByLong(l));
                    }

                    @Override
                    public void onFinish() {//倒计时结束
                        countTime.setText("距结束：00:00:00");
                    }
                }.start();
                // The running timer is stored so a later lookup under the same key can cancel it.
                countDownCounters.put(countTime.hashCode(), countDownTimer);
            } else {//拼课已结束
                // With no time remaining, no timer starts and the row shows the ended label.
                countTime.setText("已结束");
            }
            joinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog does not join itself; it posts the entry's id, user id and
                    // nickname for subscribers to act on.
                    EventBus.getDefault().post(new CoursePollingEvent(data.id,
                            data.user_id, data.nickname));
                }
            });
            mLinearPoll.addView(v);
        }
        show();
    }

    /**
     * Field initializers run before the constructor bodies, so this map already exists when the
     * poll constructor uses it, even though it is declared below it.
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray<>();

    /**
     * 知识点
     * @param context
     * @param list
     */
    public DialogKnowledge(Context context, List<List<KnowLedge>> list) {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_knowledge);
        setCanceledOnTouchOutside(true);
        findView();
        for (int i = 0; i < list.size(); i++) {
            // Each inner list is one path of knowledge points. Its last element is the point shown
            // as the name, and the whole path is shown as the tag line.
            List<KnowLedge> gs = list.get(i);
            View v = getLayoutInflater().inflate(R.layout.item_knowledge, null);
            TextView mName = v.findViewById(R.id.tv_name);
            TextView mTag = v.findViewById(R.id.tv_tag_name);
            mName.setText(gs.get(gs.size() - 1).name);
            String tags = "";
            for (int j = 0; j < gs.size(); j++) {
                // Joins every name with a trailing " > ". Names "A" and "B" give "A > B > ", which
                // is 8 characters.
                tags = tags + gs.get(j).name + " > ";
            }
            // Trims the last two characters, turning "A > B > " into "A > B ". The length check
            // leaves an empty string unchanged.
            if (tags.length() > 1) tags = tags.substring(0, tags.length() - 2);
            mTag.setText(tags);
            mLinearKnowledge.addView(v);
        }
        show();

    }

    private void findView() {
        imClose = findViewById(R.id.im_close);
        // The dialog is its own click listener. onClick dismisses it when the close icon is
        // tapped.
        imClose.setOnClickListener(this);
        mTitle = findViewById(R.id.tv_title);
        mLinearKnowledge = findViewById(R.id.ll_knowledges);
        mLinearPoll = findViewById(R.id.ll_poll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_close:
                dismiss();
                break;
        }
    }
}
