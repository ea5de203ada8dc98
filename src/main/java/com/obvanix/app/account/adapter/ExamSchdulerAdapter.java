/*
 * Lists exam schedules in a RecyclerView, one card per Schedule, with a separate layout for
 * expired entries. Binding formats the schedule's second-based timestamps as dates, hides time
 * rows whose value is zero, fills an inner list of subject exam times, and sets a reminder line
 * whose text and colour depend on expiry and on whether notifications are enabled. Row actions
 * open the edit screen for a result, open system settings, or confirm and send a delete request.
 * After a delete, the entry is removed from the shared list, and an event is posted once the list
 * becomes empty.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.exam.AddExamScheduleActivity;
import com.obvanix.app.account.activity.exam.ExamScheduleActivity;
import com.obvanix.app.account.bean.ExamTime;
import com.obvanix.app.account.bean.Schedule;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.EventScheduleChange;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.PushUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ExamSchdulerAdapter extends RecyclerAdapter
{
    private Context context;
    /**
     * One shared formatter field, replaced on every parseTime call.
     */
    private SimpleDateFormat sdf;

    public ExamSchdulerAdapter(Context con)
    {
        super(con);
        context=con;
    }


    @Override
    protected RecyclerView.ViewHolder createHolder(View v, int viewType)
    {
        return new SchdulerHolder(v);
    }


    /**
     * Timestamps are seconds since the epoch, multiplied by 1000 for Date. Example: 86400 becomes
     * 86400000 ms, which formats as 1970.01.02 in a UTC zone.
     */
    public String parseTime(long time)
    {
        sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date(time * 1000));
    }


    /**
     * isb is never read; choosing this overload is what adds hours and minutes to the pattern.
     */
    public String parseTime(long time,boolean isb)
    {
        sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(new Date(time * 1000));
    }

    /**
     * Rebuilds the inner list from scratch on each bind, so a recycled holder drops the previous
     * schedule's rows. Each ExamTime becomes one row reading "subject：date time" with its
     * separator hidden, and expired == 1 turns the text grey.
     */
    public void changeView(LinearLayout linearExam,List<ExamTime> examTimeList,int expired){
        linearExam.removeAllViews();
        for(ExamTime examTime:examTimeList){
            // The row is inflated with attachToRoot false, so the addView below does the
            // attaching.
            View view = LayoutInflater.from(context).inflate(R.layout.item_exam1,linearExam,false);
            if(expired==1){
                ((TextView)view.findViewById(R.id.tv_name)).setTextColor(Color.parseColor("#CCCCCC"));
            }
            ((TextView)view.findViewById(R.id.tv_name)).setText(examTime.subject_name+"："+new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(examTime.exam_begin*1000)));
            (view.findViewById(R.id.v_line)).setVisibility(View.GONE);
            linearExam.addView(view);
        }
    }

    @Override
    protected void executeHolder(Object obj, Object obd, int position)
    {
        SchdulerHolder schdulerHolder = (SchdulerHolder) obj;
        final Schedule schedule = (Schedule) obd;
        // Sets only the name text, adding the expired suffix when expired is non-zero.
        changeViewColor(schdulerHolder, schedule.expired,schedule);
        schdulerHolder.mTvKaoqu.setText(schedule.province_name+"考区");
        schdulerHolder.mTvBmTime.setText(parseTime(schedule.apply_begin) + " - " + parseTime(schedule.apply_end));
        schdulerHolder.mTvPrintTime.setText(parseTime(schedule.print_begin) + " - " + parseTime(schedule.print_end));
        schdulerHolder.mTvQueryTime.setText(parseTime(schedule.query_time,true));

        // A zero timestamp means the time is unset, and its whole row is hidden.
        isTimeVisable(schdulerHolder.rlKaoTime ,schedule.apply_begin );
        isTimeVisable(schdulerHolder.rlZkztime,schedule.print_begin);
        isTimeVisable(schdulerHolder.rlGbtime , schedule.query_time);

        // Expired rows get grey reminder text either way. Active rows are grey when notifications
        // are on, and green with the prompt to enable them when off.
        if(schedule.expired!=0){
            if(  PushUtil.isNotificationEnabled(context)){
                schdulerHolder.mTvNoticeTime.setText("日程开始前7天，3天，1天及当天提醒您");
                schdulerHolder.mTvNoticeTime.setClickable(false);
                schdulerHolder.mTvNoticeTime.setTextColor(Color.parseColor("#CCCCCC"));
            }else{
                schdulerHolder.mTvNoticeTime.setClickable(true);
                schdulerHolder.mTvNoticeTime.setText("推送权限未开启，点击开启权限");
                schdulerHolder.mTvNoticeTime.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }else{
            if(  PushUtil.isNotificationEnabled(context)){
                schdulerHolder.mTvNoticeTime.setText("日程开始前7天，3天，1天及当天提醒您");
                schdulerHolder.mTvNoticeTime.setClickable(false);
                schdulerHolder.mTvNoticeTime.setTextColor(Color.parseColor("#888888"));
            }else{
                schdulerHolder.mTvNoticeTime.setClickable(true);
                schdulerHolder.mTvNoticeTime.setText("推送权限未开启，点击开启权限");
                schdulerHolder.mTvNoticeTime.setTextColor(Color.parseColor("#00b861"));
            }
        }
        schdulerHolder.mTvNoticeTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the general system settings screen; requestPermission does not use the
                // request code.
                requestPermission(context,4369);
            }
        });
        schdulerHolder.mTvModifySchduler.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent it=new Intent(context, AddExamScheduleActivity.class);
                // The Schedule is passed under the "schduler" key. The cast below requires context
                // to be an ExamScheduleActivity, or the click throws ClassCastException.
                it.putExtra("schduler",schedule);
                ((ExamScheduleActivity)context).startActivityForResult(it,273);
            }
        });

        // With no exam times the section is hidden; otherwise its rows are rebuilt and shown.
        if(schedule==null ||schedule.exam_time_list==null ||schedule.exam_time_list.isEmpty()){
            schdulerHolder.mRlExamTime.setVisibility(View.GONE);
        }else{
            changeView(schdulerHolder.mLinearExam,schedule.exam_time_list,schedule.expired);
            schdulerHolder.mRlExamTime.setVisibility(View.VISIBLE);
        }

        schdulerHolder.mTvDeleteSchduler.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                // Only the right-hand confirm button sends the delete request, passing the
                // schedule id as the "id" parameter.
                new DialogCenter(context, 2, "确定要删除该考试日程吗？", new String[]{"取消", "确定"}, true, new OnDialogListener()
                {
                    @Override
                    public void onLeftButton()
                    {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton()
                    {
                        super.onRightButton();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", "" + schedule.id);

                        BetterHttpService.Companion.getInstance().postGetData(R.string.url_delete_reminder, params, new NetListener<String>()
                        {
                            @Override
                            public void onSuccess(String content)
                            {
                                super.onSuccess(content);
                                ToastBetter.show("删除成功", Toast.LENGTH_SHORT);
                                // The index is looked up again when the response arrives instead
                                // of using position, because the list may change while the request
                                // is pending. If the schedule is gone, nothing is removed.
                                int index = list.indexOf(schedule);
                                if(index>=0){
                                    list.remove(index);
                                    notifyItemRemoved(index);
                                }
                                // Once the list is empty, an EventScheduleChange goes to the
                                // default EventBus so subscribers can react.
                                if(list.size()==0){
                                    EventBus.getDefault().post(new EventScheduleChange());
                                }
                                notifyDataSetChanged();
                            }

                            @NotNull
                            @Override
                            public Type needType() {
                                // Returns the Gson type NetGsonBean<String>, built with an
                                // anonymous TypeToken subclass so the generic argument survives
                                // erasure.
                                return new TypeToken<NetGsonBean<String>>(){}.getType();
                            }
                        });
                    }
                });

            }
        });
    }

    private void isTimeVisable(View view, long time ){
        // Zero marks an unset time.
        view.setVisibility( time==0?View.GONE:View.VISIBLE);
    }

    protected void requestPermission(Context con, int requestCode)
    {
        Intent intent;
        intent = new Intent(Settings.ACTION_SETTINGS);
        con.startActivity(intent);
    }

    /**
     * The view type is the schedule's expired value. getResId maps 0 to the normal layout and any
     * other value to the expired one, and createHolder builds the same holder for both.
     */
    @Override
    public int getItemViewType(int position)
    {
        Schedule schedule=(Schedule) list.get(position);
        return schedule.expired;
    }

    public void changeViewColor(SchdulerHolder schdulerHolder, int expired, Schedule schedule)
    {
        if (expired == 0)
        {
          schdulerHolder.mTvExamName.setText(schedule.subject_name);

        }else{
          schdulerHolder.mTvExamName.setText(schedule.subject_name+" (已过期)");

        }
    }


    @Override
    protected int getResId(int viewType)
    {
        if (viewType == 0)
        {
            return R.layout.adapter_exam_schduler;
        }
        return R.layout.adapter_exam_schduler_expired;
    }


    /**
     * A non-static inner class whose fields ButterKnife.bind fills in the constructor.
     */
    class SchdulerHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_exam_name)
        TextView mTvExamName;
        @BindView(R.id.tv_modify_schduler)
        TextView mTvModifySchduler;
        @BindView(R.id.tv_delete_schduler)
        TextView mTvDeleteSchduler;
        @BindView(R.id.linear_exam)
        LinearLayout mLinearExam;
        @BindView(R.id.tv_bmtime)
        TextView mTvBmTime;
        @BindView(R.id.tv_zkztime)
        TextView mTvPrintTime;
        @BindView(R.id.tv_querytime)
        TextView mTvQueryTime;
        @BindView(R.id.tv_kaoqu)
        TextView mTvKaoqu;
        @BindView(R.id.tv_noticetime)
        TextView mTvNoticeTime;
        @BindView(R.id.rl_bmtime)
        LinearLayout rlKaoTime;
        @BindView(R.id.rl_zkztime)
        LinearLayout rlZkztime;
        @BindView(R.id.rl_gbtime)
        LinearLayout rlGbtime;
        @BindView(R.id.rl_examtime)
        RelativeLayout mRlExamTime;

        public SchdulerHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
