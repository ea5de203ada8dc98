package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.MessageAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.send.UserGetMsgNewTotal;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class MessageFragment extends BetterDialogFragment implements View.OnClickListener{
    private static final String TAG = "MessageFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private ListView mRecycler;
    public List<Message> listMessages; // 消息数据源

    private OnFragmentInteractionListener mListener;
    private MessageAdapter adapter;
    private BetterRefreshLayout refreshLayout;
    private int currentPage = 0;
    private int loadedPage = 0;

    private Call listCall,deleteCall;

    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (deleteCall != null) deleteCall.cancel();
        if (listCall != null) listCall.cancel();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);//设置全屏属性
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.fragment_message);
        android.view.Window window = dialog.getWindow();
        //  显示在底部，宽度铺满
        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = initMsgeHeight();
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.up_dialog); // 动画
        initView(dialog);
        return dialog;
    }

    private int initMsgeHeight() {
        int screenHeight = BaseUtil.getScreenHeight(mActivity);
        int screenWidth = BaseUtil.getScreenWidth(mActivity);
        int videoHeight = screenWidth * 3/4 + BaseUtil.getStatusBarHeight() + BaseUtil.dip2px(32);
        int temp = screenHeight - videoHeight;
        int base = BaseUtil.dip2px(320);
        if(base > temp) return base;
        return temp;
    }

    /**
     *  init views of fg
     *
     * @param dialog
     */
    public void initView(Dialog dialog) {
        ImageView ivBack = (ImageView) dialog.findViewById(R.id.iv_back);
        TextView tvSave = (TextView) dialog.findViewById(R.id.tv_save);
        mRecycler = (ListView) dialog.findViewById(R.id.frgment_messgage_recycle);
        refreshLayout = (BetterRefreshLayout) dialog.findViewById(R.id.fragment_message_refreshlayout);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("我的消息");
        tvSave.setText("忽略未读");
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     *  init data of frag
     */
    private void initData() {
        adapter = new MessageAdapter(getActivity(),mListener,true);
        mRecycler.setDividerHeight(2);
        mRecycler.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPage = loadedPage + 1;
                getListBySubject(currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 0;
                getListBySubject(currentPage);
            }
        });
        listMessages = new ArrayList<>();
        currentPage = 0;
        getListBySubject(currentPage);
    }

    /**
     *  网络 --- 刷新消息列表
     */
    public void getListBySubject(int page) {
        Map<String,String> map = new HashMap<>();
        map.put("offset",page*20 + "");
        map.put("limit","20");
        listCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getImGroup_list, map, new NetListener<List<Message>>() {
            @NotNull @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<Message>>>(){}.getType();
            }

            @Override
            public void onSuccess(List<Message> result) {
                if(currentPage == 0)listMessages.clear();
                loadedPage = currentPage;
                listMessages.addAll(result);
                adapter.notifyDataSetChanged(listMessages);
                if (result.size() < 20){
                    refreshLayout.setLoadmoreFinished(true);
                }else {
                    refreshLayout.setLoadmoreFinished(false);
                }
            }

            @Override
            public void onOver() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                if(listMessages == null || listMessages.size() == 0){
                    ToastBetter.show("暂时没有消息",Toast.LENGTH_SHORT);
                    return;
                }
                ignoreRead();
                break;
            case R.id.iv_back:
                getDialog().dismiss();
                break;
        }
    }

    /**
     *  点击忽略未读--弹出Dialog
     */
    private void ignoreRead(){
        if(listMessages == null || listMessages.size() == 0){
            ToastBetter.show("暂时没有消息",Toast.LENGTH_SHORT);
            return;
        }
        new DialogCenter(getActivity(), 2, "您确定要忽略所有未读吗？", new String[]{"取消","确定"}, true, new OnDialogListener() {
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

    /**
     *   网络 --- 忽略未读消息
     */
    public void ignoreAllMessage(){
        if(listMessages == null || listMessages.size() == 0){
            return;
        }
        for(int i=0;i<listMessages.size();i++){
            listMessages.get(i).unread_cnt = 0;
        }
        adapter.notifyDataSetChanged(listMessages);
        deleteCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_ignore_unread, null, new NetListener<String>() {

            @NotNull @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>(){}.getType();
            }
        });
    }

    @Override
    public void onDestroy() {
        BaseApplication.getInstance().sendObjectMessage(new UserGetMsgNewTotal());
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        if(listMessages != null){
            listMessages.clear();
            listMessages = null;
        }
        super.dismiss();
    }

    /**
     *  网络 --- 删除会话
     */
    public void deleteMessageListener(String id,final Message message,final int group_type) {
        final String ids = id;
        new BetterDialog(getActivity()).setTextTip("正在删除");
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", ids);
        deleteCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_delete_private, params, new NetListener<String>() {

            @NotNull @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>(){}.getType();
            }

            @Override
            public void onError(int code, String msg) {
                ToastBetter.show(message == null ? "清空失败" : "删除失败",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFail() {
                ToastBetter.show(message == null ? "清空失败" : "删除失败",Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(String result) {
                if (group_type == 1) {// 刷新整个列表
                    refreshLayout.autoRefresh(1000);
                } else {
                    adapter.remove(new Message(ids));
                }
            }
        });

    }
}
