/*
 * Shows the user's closed subjects as a list loaded from the stat-list endpoint, with a header
 * button that opens private messages and whose icon reflects the unread count. JWCSubjectAdapter
 * in closed mode lets the user reopen a subject, and on success it posts a StatSubjectBean on
 * EventBus, which this screen receives to reload the list. Unread totals arrive as MsgNewTotal
 * events and are kept in BaseApplication.msgNewTotal. Registration happens in initData and is
 * undone in onDestroy, so both subscribers fire only while the screen exists.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.JWClosedSubjectActivity;
import com.obvanix.app.account.adapter.JWCSubjectAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.StatSubject;
import com.obvanix.app.account.bean.StatSubjectBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.socket.bean.MsgNewTotal;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClosedSubjectActivity extends JWClosedSubjectActivity<List<StatSubject>>{


    @Override
    protected RecyclerBuilder getRecyclerBuilder(){
        return new RecyclerBuilder(){

            @Override
            public Type needType(){
                // Full Gson type of the response envelope, so the base class can parse the body
                // into a list of StatSubject.
                return new TypeToken<NetGsonBean<List<StatSubject>>>(){}.getType();
            }

            @Override
            public RecyclerAdapter setAdapter(){
                // Closed mode (false): the adapter calls onSubjectSelect only when its open flag
                // is true, so the null listener passed here is never dereferenced.
                return new JWCSubjectAdapter(ClosedSubjectActivity.this,false, null);
            }

            @Override
            public int setDividerHeight(){
                return 0;
            }

            @Override
            protected boolean setFirstSpace(){
                return false;
            }

            @Override
            public boolean setFixedSize(){
                return true;
            }

            @Override
            public int setNullBg(){
                return R.drawable.empty_course_icon;
            }

            @Override
            public int setUrl(){
                return R.string.url_get_statlist;
            }


            @Override
            public HashMap<String,String> setMap(){
                HashMap<String,String> map = new HashMap<String, String>();
                // The subject id is read from the application singleton each time this map is
                // built, and it is sent together with a fixed type value.
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                map.put("type","2");
                return map;
            }
        }.builder();
    }

    public void showNewMessagePoint() {
        // Any positive unread count picks the dotted icon, and zero or a negative count shows the
        // plain one; the drawable is placed left of the header text.
        if (BaseApplication.msgNewTotal > 0) {
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.more_green), null, null, null);
        } else {
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nomore_green), null, null, null);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgNewTotal event) {
        // Stores the total globally before redrawing, so showNewMessagePoint reads the value this
        // event carried.
        BaseApplication.msgNewTotal = event.total;
        showNewMessagePoint();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatSubjectBean event){
        // The adapter posts this after a subject is reopened or closed; the list reloads by
        // calling getList with 0.
        getList(0);
    }

    @Override
    protected void initData(){
        setTitle("已关闭课程");
        EventBus.getDefault().register(this);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ClosedSubjectActivity.this, PrivateMessageActivity.class));
            }
        });
        // Draws the icon once from the count already stored, because no event may arrive before
        // the header is shown.
        showNewMessagePoint();
    }

    @Override
    protected void Success(List<StatSubject> list, int page){
        onResponseSuccess(list,"暂时没有关闭的课程");
    }



    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
