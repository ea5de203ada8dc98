/*
 * Runs the classroom group-chat panel of a lesson: a RecyclerView of chat messages that the host
 * feeds through addItemMsg, a heart layout for sending and showing likes, a homework button and a
 * tips bar. The host must call setListener before the fragment first becomes visible, because
 * initData hands that listener to the adapter and the homework button calls it later. Scroll state
 * lives in canScrollUp. The scroll listener sets it from whether the list can still move down. New
 * messages use it to choose between jumping to the bottom and showing the new-message button, and
 * a delayed handler message returns the list to the bottom after a pause.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.adapter.RoomLiveMessageAdapter;
import com.obvanix.app.account.animation.HeartLayout;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.socket.bean.Light;
import com.obvanix.app.account.socket.send.RoomLight;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;

import java.util.HashMap;

/**
 * 课堂群聊消息
 * A simple {@link Fragment} subclass.
 */
public class RoomMessageFragment extends AppBaseFragment {

    @BindView(R.id.rv_message_live_tran)
    RecyclerView rvPlayMessage;
    @BindView(R.id.btn_has_newmessage)
    LinearLayout mBtnHasNewMessage;
    @BindView(R.id.btn_dohomework)
    ColorButton mBtnDoHomeWork;
    @BindView(R.id.heart_layout)
    HeartLayout mHeartLayout;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Set by setListener; it is passed to the adapter in initData and notified in trunQuestion
     * after the question screen starts, so it must be non-null by both points.
     */
    LivingListener livingListener;

    private final static String UMENG = "UMENG";
    /**
     * A nonzero value shows the homework button; showDoHomeWork forces it to 0 when its submit
     * flag is false.
     */
    private int has_homework;
    /**
     * True while the list is not at its bottom, as reported by canScrollVertically(1); callers
     * clear it before scrollMessage, which moves the list only when it is false.
     */
    private boolean canScrollUp;//能否向上滑动，向上滑动就不往底部滚动了
    private RoomLiveMessageAdapter rvLiveMessageAdapter;
    private LinearLayoutManagerWrapper linearLayoutManager;
    /**
     * Gate for broadcasting a heart: a tap sends a RoomLight only while this is true and then
     * clears it, so one send happens each time the flag is set back to true from outside.
     */
    public boolean isClickLightSend;
    /**
     * -1 means no colour has been chosen yet; initLightColor picks a random index once and keeps
     * it for later taps.
     */
    public int heartIndex=-1;
    private String homework_submit_id;
    private String room_id;
    private String umeng;
    /**
     * Created in onActivityCreated; the scroll listener posts message 0 on it, and handling that
     * message clears canScrollUp and scrolls to the bottom.
     */
    private WeakHandler weakHandler = null;

    /**
     * The tag is stored in the arguments under UMENG so it survives recreation; onCreate reads it
     * back, and the homework button reports it as video_type.
     */
    public static RoomMessageFragment newInstance(String umeng) {
        RoomMessageFragment fragment = new RoomMessageFragment();
        Bundle args = new Bundle();
        args.putString(UMENG,umeng);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            umeng = getArguments().getString(UMENG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_message, container,false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handles the delayed message from the scroll listener, snapping the list back to the
        // newest message. The scroll listener is attached later, in initData, so this handler
        // already exists when the first scroll event uses it.
        weakHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                canScrollUp=false;
                scrollMessage();
                return false;
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Views and the adapter are set up lazily on first visibility, which is why the
        // adapter-dependent methods below check rvLiveMessageAdapter for null.
        initData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @TargetApi(23)
    private void initData() {

        rvLiveMessageAdapter = new RoomLiveMessageAdapter(getContext(),livingListener);

        linearLayoutManager = new LinearLayoutManagerWrapper(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPlayMessage.setLayoutManager(linearLayoutManager);
        mBtnHasNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canScrollUp=false;
                scrollMessage();
            }
        });
        rvPlayMessage.addOnScrollListener(new scrollListener());
        rvPlayMessage.setAdapter(rvLiveMessageAdapter);
        rvPlayMessage.setItemAnimator(null);
        mBtnDoHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> map  = new HashMap<>();
                map.put("video_type", umeng);
                UmengStatistic.onEventMap("play_chat_homework_btn", map);
                trunQuestion();
            }
        });
        mHeartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user whose id converts to a nonzero integer can send hearts; for any
                // other user the tap does nothing.
                if( BaseUtil.strToInt(BaseApplication.getUserId_2())!=0){
                    int color=initLightColor();
                    mHeartLayout.addHeart(color);
                    if(isClickLightSend){
                        isClickLightSend=false;
                        RoomLight roomLight=new RoomLight();
                        // Sent as '#' plus the hex of the packed int; for example, opaque red
                        // 0xFFFF0000 gives '#ffff0000'.
                        roomLight.color= "#"+Integer.toHexString(color);
                        BaseApplication.getInstance().sendObjectMessage(roomLight);
                    }
                }
            }
        });

        rlTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof GenLiveActivity){
                    ((GenLiveActivity)getActivity()).addWx();
                }
                if(getActivity() instanceof GenBackActivity){
                    ((GenBackActivity)getActivity()).addWx();
                }
            }
        });
    }

    /**
     * Opens the question screen. A non-empty homework_submit_id is sent as paperId with type 1;
     * otherwise room_id is sent with type 23. Both values come from showDoHomeWork.
     */
    private void trunQuestion() {
        Intent intent = new Intent(getContext(), QuestionActivity.class);
        if(!TextUtils.isEmpty(homework_submit_id)) {
            intent.putExtra("paperId", homework_submit_id);
            intent.putExtra("type", 1);
        }else {
            //视频作业
            intent.putExtra("paperId", room_id);
            intent.putExtra("type", 23);
        }
        getContext().startActivity(intent);
        livingListener.jumpQuestionActivity();

    }


    private class scrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scrolling up hides the homework button; scrolling down, or an update with zero
            // distance, shows it only when has_homework is exactly 1.
            if(dy<0){
                mBtnDoHomeWork.setVisibility(View.GONE);
            }else{
                mBtnDoHomeWork.setVisibility(has_homework == 1 ? View.VISIBLE : View.GONE);
            }
            // True means there is more content below, so the user is not at the newest message; at
            // the bottom the new-message button is no longer needed.
            canScrollUp=rvPlayMessage.canScrollVertically(1);
            if(!canScrollUp){
                mBtnHasNewMessage.setVisibility(View.GONE);
            }
            // Each scroll cancels the pending return-to-bottom and, if the list is still above the
            // bottom, restarts the 8000 ms countdown, so the jump comes 8 seconds after the last
            // scroll.
            if(weakHandler.hasMessages(0)){
                weakHandler.removeMessages(0);
            }
            if(canScrollUp){
                weakHandler.sendEmptyMessageDelayed(0,8000);
            }
        }
    }


    public void addHeart(Light light, long index) {
        mHeartLayout.addHeart(userLightColor(light.sender_info.id,light.color,index));
    }

    /**
     * Without a colour, the integer value of the sender id is split into its low three bytes as
     * red, green and blue, each shifted by index and kept within 0..255 by the mask. Example: id
     * "258" (0x102) with index 0 gives rgb(2,1,0), and with index 3 gives rgb(5,4,3). A non-empty
     * colour string goes to Color.parseColor, which throws IllegalArgumentException on an unknown
     * format.
     */
    public int userLightColor(String id,String color,long index){
        //发动方id参与code计算颜色
        int code;
        int red,green,blue;
        if(TextUtils.isEmpty(color)){
            code=BaseUtil.strToInt(id);
            if(index==0){
                red=code&0xFF;
                green=code>>>8&0xFF;
                blue=code>>>16&0xFF;
                code=Color.rgb(red,green,blue);
            }else{
                red=(int)((code+index)&0xFF);
                green=(int)(((code>>>8)+index)&0xFF);
                blue=(int)(((code>>>16)+index)&0xFF);
                code=Color.rgb(red,green,blue);
            }
        }else{
            code=Color.parseColor(color);
        }
        return code;
    }

    /**
     * Picks the palette index once per fragment and returns its colour from
     * BaseUtil.initHeartColor, so every tap by this user gets the same colour.
     */
    public int initLightColor(){
        if(heartIndex==-1){
            heartIndex= BaseUtil.randomIndex();
        }
       return BaseUtil.initHeartColor(getContext(),heartIndex);
    }


    public void clearMsg() {
        // The adapter exists only after first visibility, so any call made before then is dropped.
        if (isAdded() && rvLiveMessageAdapter != null) {
            rvLiveMessageAdapter.clearMsg();
        }
    }

    /**
     * A message from the current user always jumps to the bottom. A message from anyone else only
     * shows the new-message button while the user is scrolled up, and this method does not move
     * the list.
     */
    public void addItemMsg(LiveTranMessage liveTranMessagemsg) {
        if (isAdded()) {
            if(rvLiveMessageAdapter!=null){
                rvLiveMessageAdapter.addItem(liveTranMessagemsg);
                if(TextUtils.equals(liveTranMessagemsg.sender_id,BaseApplication.getUserId_2())){
                    canScrollUp=false;
                    scrollMessage();
                }else{
                    if(canScrollUp)
                        mBtnHasNewMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing before initData or while canScrollUp is true, so callers that want to force the
     * jump clear canScrollUp first.
     */
    public void scrollMessage() {
        if (linearLayoutManager != null&&!canScrollUp)//当前处于底部才免打扰
            linearLayoutManager.scrollToPositionWithOffset(rvLiveMessageAdapter.getItemCount()-1,0);// 滑到底部
    }

    public void setListener(LivingListener listener) {
        this.livingListener = listener;
    }

    @SuppressLint("ResourceType")
    public void showDoHomeWork(int has_homework, boolean uesr_homewrod_has_submit, String room_id, String homework_submit_id) {
       this.has_homework=has_homework;
       this.room_id=room_id;
       this.homework_submit_id=homework_submit_id;
       if(!uesr_homewrod_has_submit){
           this.has_homework=0;
       }
       if(!BaseUtil.isDestroyed(getActivity())&&mBtnDoHomeWork!=null){
           mBtnDoHomeWork.setVisibility(this.has_homework > 0 ? View.VISIBLE : View.GONE);
       }
    }
    @OnClick(R.id.rl_tips)
    public void onViewClicked() {
        rlTips.setVisibility(View.GONE);
    }

    /**
     * Both tip setters touch bound views directly, so onCreateView must have run first.
     */
    public void setTipVisable(boolean isVisable){
        rlTips.setVisibility(isVisable?View.VISIBLE:View.GONE);
    }

    public void setTipText(String tip){
        tvTips.setText(tip);
    }

    /**
     * Refreshes all rows; skipped before the adapter exists or while the fragment is not added.
     */
    public void updateView(){
        if (isAdded() && rvLiveMessageAdapter != null) {
            rvLiveMessageAdapter.notifyDataSetChanged();
        }
    }



}
