/*
 * Lists an anchor's replay videos from the video-anchor endpoint, under a header that shows the
 * replay count and newest and hottest sort buttons. The param1 argument picks whose replays load:
 * "other" sends userId only once it is non-null, and any other value, null included, uses the
 * logged-in user's id. Tapping the inactive sort button switches sort_type, recolors both buttons
 * and reloads page 0. Success fills the list and writes the server's total into the header.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.MyLiveRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.PlayBack;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MyPlayBackFragment extends BaseRecyclerFragment<PlayBack<LiveInfo>> implements View.OnClickListener {


    /**
     * The mode from the param1 argument; only the exact value "other" selects another anchor's
     * replays.
     */
    private String mParams1;

    Button btnSelectHot;
    Button btnSelectNew;

    /**
     * Sort code sent to the server: 1 while newest is active and 2 for hottest. It is always
     * changed together with bCurrentNew.
     */
    private int sort_type = 1;
    /**
     * True while the newest button is active; it drives both sort_type and the button colors.
     */
    private boolean bCurrentNew = true;
    public int paddingTop;

    TextView tvRecallNumber;

    /**
     * The anchor id sent as anchor_id. In own mode it is refilled from login info on each request;
     * in other mode it is sent only when non-null.
     */
    private String userId;

    /**
     * The mode string is passed through fragment arguments so it survives re-creation of the
     * fragment.
     */
    public static MyPlayBackFragment newInstance(String params1) {
        MyPlayBackFragment fragment = new MyPlayBackFragment();
        Bundle args = new Bundle();
        args.putString("param1",params1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mParams1 = getArguments().getString("param1");
        }
    }

    public void setButtonColor(){
        // The active button is holo_red_light and the other is little_black; when bCurrentNew is
        // true, new is red and hot is black.
        btnSelectHot.setTextColor(ContextCompat.getColor(getActivity(),bCurrentNew?R.color.little_black:android.R.color.holo_red_light));
        btnSelectNew.setTextColor(ContextCompat.getColor(getActivity(),bCurrentNew?android.R.color.holo_red_light:R.color.little_black));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_select_new:{
                // Tapping the already active button returns early, so the same order is not loaded
                // again.
                if(bCurrentNew)
                    return;
                else {
                    sort_type = 1;
                    bCurrentNew = true;
                    setButtonColor();
                    // Reloads from page 0 so the list restarts in the new order.
                    getList(0);
                }
            }break;

            case R.id.btn_select_hot:{
                if(!bCurrentNew)
                    return;
                else {
                    sort_type = 2;
                    bCurrentNew = false;
                    setButtonColor();
                    getList(0);
                }
            }break;
        }
    }

    @Override
    protected void initData() {
        View mHeadView = getActivity().getLayoutInflater().inflate(R.layout.fragment_playback_head,null);
        tvRecallNumber=mHeadView.findViewById(R.id.tv_recall_number);
        btnSelectNew = mHeadView.findViewById(R.id.btn_select_new);
        btnSelectHot = mHeadView.findViewById(R.id.btn_select_hot);
        btnSelectHot.setOnClickListener(this);
        btnSelectNew.setOnClickListener(this);
        // The header is set as top content, not as an adapter header, and setButtonColor then
        // marks the default newest button.
        setTopContentView(mHeadView);
        setButtonColor();
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_getByVideoAnchor_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Only the adapter's third flag differs between the two modes.
                if("other".equals(mParams1)){
                    return new MyLiveRecyclerAdapter(getActivity(), false, false);
                } else{
                    return new MyLiveRecyclerAdapter(getActivity(), false, true);
                }
            }

            @Override
            public HashMap<String, String> setMap() {
               // In other mode with userId still null, no parameter map is returned.
               if(TextUtils.equals("other",mParams1)){
                   if(userId!=null) {
                       HashMap<String, String> otherParam = new HashMap<>();
                       otherParam.put("anchor_id", userId);
                       otherParam.put("sort_type", String.valueOf(sort_type));
                       return otherParam;
                   }else {
                       return null;
                   }
               }else{
                    // Own mode re-reads the logged-in user's id on every request, so a change of
                    // account is picked up.
                    userId = BaseApplication.getLoginInfo().user_id;
                    HashMap<String, String> otherParam = new HashMap<>();
                    otherParam.put("anchor_id",userId);
                    otherParam.put("sort_type", String.valueOf(sort_type));
                    return otherParam;
               }

            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public Type needType() {
                // The TypeToken keeps the nested generic type so Gson can parse PlayBack<LiveInfo>
                // from the wrapper.
                return new TypeToken<NetGsonBean<PlayBack<LiveInfo>>>(){}.getType();
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }
        }.builder();
    }

    @Override
    protected void Success(PlayBack<LiveInfo> data, int totalNumber) {
        onResponseSuccess(data,"没有回看数据");
        // The header shows the server's total; for example, a total of 12 gives 12个精彩回看.
        tvRecallNumber.setText(String.valueOf(data.total).concat("个精彩回看"));
    }
}
