package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.adapter.MessageRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.MyClassBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.RefreshRedPoint;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.send.UserGetMsgNewTotal;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PrivateMessageActivity extends BaseRecyclerActivity<List<Message>> implements OnFragmentInteractionListener{
    private RecyclerAdapter betterAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshRedPoint event) {
        loading();
    }

    private void addXiaoNeng(List<Message> list){
        if (list == null) {
            return;
        }
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getMyClassList, null, new NetListener<GsonObject<MyClassBean>>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<MyClassBean>>>() {}.getType();
            }

            @Override
            public void onSuccess(GsonObject<MyClassBean> success) {
                super.onSuccess(success);
                    for (int i = 0; i < success.list.size(); i++) {
                        MyClassBean myClassBean = success.list.get(i);
                        Message group = new Message();
                        group.type = -1;
                        group.name = myClassBean.name;
                        group.id = myClassBean.class_info_id;
                        group.avatar_url = myClassBean.avatar_url;
                        group.content="请尽快添加“老师服务微信”哦~";
                        group.unread_cnt = myClassBean.need_add_cnt;
                        list.add(0, group);
                    }
                    Message class_bean = new Message();
                    class_bean.type = 1;
                    class_bean.name="帮助中心";
                    class_bean.content="青禾学堂官方运营团队为您服务";
                    list.add(0, class_bean);
                PrivateMessageActivity.this.onResponseSuccess(list, "暂时没有消息");
            }

            @Override
            public void onError(int code, String ex) {
                super.onError(code, ex);
                PrivateMessageActivity.this.onResponseSuccess(list, "暂时没有消息");
            }

            @Override
            public void onFail() {
                PrivateMessageActivity.this.onResponseSuccess(list, "暂时没有消息");
            }
        });
    }

    private void ignoreRead(){
        if (betterAdapter == null || betterAdapter.getItemCount() == 0) {
            ToastBetter.show("暂时没有消息", Toast.LENGTH_SHORT);
            return;
        }
        new DialogCenter(this, 2, "您确定要忽略所有未读吗？", new String[]{"取消", "确定"}, true, new OnDialogListener(){
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                ignoreAllMessage();
            }
        });
    }

    public void ignoreAllMessage() {
        if (betterAdapter == null || betterAdapter.getItemCount() == 0) {
            return;
        }
        for(int i=0; i<betterAdapter.getItemCount(); i++) {
            Message group = (Message) betterAdapter.getItem(i);
            group.unread_cnt = 0;
        }
        betterAdapter.notifyDataSetChanged();
        mActivityCall=BetterHttpService.Companion.getInstance().postGetData(R.string.url_ignore_unread, null, new NetListener<String>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {}.getType();
            }
        });
    }

    @Override
    public void deleteMessageListener(String id, Message message, int type){
        deleteMessage(id, message, type);
    }

    public void deleteMessage(final String id, final Message message, final int type) {
        final BetterDialog dialog = new BetterDialog(PrivateMessageActivity.this);
        dialog.setTextTip("正在删除");
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", id);
        mActivityCall=BetterHttpService.Companion.getInstance().postGetData(R.string.url_delete_private, map, new NetListener<String>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {}.getType();
            }

            @Override
            public void onError(int code, String ex) {
                ToastBetter.show(message == null ? "清空失败" : "删除失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFail() {
                ToastBetter.show(message == null ? "清空失败" : "删除失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(String data) {
                if (type == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PrivateMessageActivity.this.getList(0);
                        }
                    }, 1000);
                } else {
                    PrivateMessageActivity.this.remove(new Message(id));
                }
            }
        }, dialog);
    }

    @Override
    public void intoMessageInfo(Bundle bundle){
        int type = bundle.getInt("type",0);
        if(type == 1){
            Intent intent = new Intent(this, WebViewActivity.class);
            Bundle help_bundle = new Bundle();
            help_bundle.putString("url", GsonUtil.initHelpUrl());
            help_bundle.putString("title", "青禾学堂-帮助中心");
            help_bundle.putBoolean("article", true);
            help_bundle.putString("intro", "使用时遇到问题，可以随时查询啦~");
            help_bundle.putString("share_url", "http://m.qinghe.example/support/support");
            help_bundle.putBoolean("isHelp",true);
            intent.putExtras(help_bundle);
            startActivity(intent);
        }else if(type == -1){
            Intent intent = new Intent(this,ClassInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Intent intent=new Intent(this,PrivateMessageInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().sendObjectMessage(new UserGetMsgNewTotal());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        setTitle("我的消息");
        UmengStatistic.onEventMap("message_list_page");
        EventBus.getDefault().register(this);
        showHideRight("忽略未读", 0, new ItemListener() {
            @Override
            public void onSelectItems(int arg) {
                super.onSelectItems(arg);
                ignoreRead();
            }
        });
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_getImGroup_list;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<Message>>>() {}.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                return new HashMap<>();
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return betterAdapter = new MessageRecyclerAdapter(PrivateMessageActivity.this,PrivateMessageActivity.this);
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }

            @Override
            public int setDividerHeight() {
                return 1;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }
        }.builder();
    }

    @Override
    protected void Success(List<Message> results, int isLoadMore) {
        if(isLoadMore == 0){
            if(!BaseApplication.isZiKaoApp()){
                addXiaoNeng(results);
            }else{
                onResponseSuccess(results, "暂时没有消息");
            }
        }else{
            onResponseSuccess(results, "暂时没有消息");
        }
    }
}
