/*
 * Shows a bottom-anchored action sheet for one study-plan node, offering slides, homework or
 * video, knowledge points, entering the class, and cancel. newInstance packs the node and a
 * display type into the arguments, and onCreate restores them. onCreateView inflates the layout
 * and makes Back dismiss the dialog. onActivityCreated decides which rows are visible from
 * node.extra_data and the type, then wires each row to launch an activity or a room-info request
 * and dismiss. onStart stretches the window to full width at the bottom of the screen.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.KnowLedge;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.ktlin.NodeBean;
import com.obvanix.app.account.dialog.DialogKnowledge;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.UmengStatistic;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//执行与控制
public class PlanStudyControlFragment extends BetterDialogFragment {

    /**
     * Display types passed to newInstance. They only control the homework row's label and
     * visibility, while the click handlers branch on node.getSource_type() instead.
     */
    public static final int LIVE = 100;
    public static final int RETRY = 101;
    public static final int RECORD = 102;
    public static final int HOMEWORK = 103;
    private View rootView;
    private NodeBean node;
    private int type;

    /**
     * The node goes in as a Serializable argument so it is restored when the fragment is
     * recreated, rather than being held only in a field set by the caller.
     */
    public static PlanStudyControlFragment newInstance(NodeBean node,int type){
        PlanStudyControlFragment fragment = new PlanStudyControlFragment();
        Bundle args = new Bundle();
        args.putSerializable("node",node);
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it runs here in
        // onCreate rather than later.
        setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        if (getArguments() != null) {
            // node is read only here, and onActivityCreated dereferences it, so callers are
            // expected to go through newInstance.
            node = (NodeBean)getArguments().getSerializable("node");
            type= getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestWindowFeature has to happen before the dialog's content is set, and onCreateView
        // runs before that point; ColorDrawable(0) is fully transparent, so only the layout's own
        // background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of Back dismisses and returns true, so a single press closes
                // the dialog once; the matching ACTION_UP and all other keys return false and fall
                // through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // To dismiss the fragment when the back-button is pressed.
                    dismiss();
                    return true;
                }
                // Otherwise, do nothing else
                else return false;

            }
        });

        rootView = inflater.inflate(R.layout.fragment_play_control, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果知识点为空不显示知识点，如果课件为空，不显示ppt，如果作业为空不显示作业
        rootView.findViewById(R.id.tv_planc_class).setVisibility(View.VISIBLE);
        // The slides row and its divider are hidden only when both the lecture URL and the PDF URL
        // are empty, so either one alone is enough to show it.
        if(node.extra_data.getLecture_url().isEmpty() && node.extra_data.getLecture_pdf_url().isEmpty()){
            rootView.findViewById(R.id.tv_planc_ppt).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line_ppt).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.tv_planc_ppt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_line_ppt).setVisibility(View.VISIBLE);
        }
        if(node.extra_data.getKnowledge_list().isEmpty()){
            rootView.findViewById(R.id.tv_planc_knowledge).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line_knowledge).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.tv_planc_knowledge).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_line_knowledge).setVisibility(View.VISIBLE);
        }
        // LIVE hides the homework row; RECORD and RETRY show it only when the homework question
        // count is above zero; HOMEWORK relabels it as a video entry. Any other type leaves the
        // row at its layout default.
        if (type==LIVE){//直播
            ((TextView)rootView.findViewById(R.id.tv_planc_homework)).setText("做作业");
            rootView.findViewById(R.id.tv_planc_homework).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line_homework).setVisibility(View.GONE);
        }else if (type==RECORD || type==RETRY ){//回放
            ((TextView)rootView.findViewById(R.id.tv_planc_homework)).setText("做作业");
            if(node.extra_data.getHomework_question_cnt()>0){
                rootView.findViewById(R.id.tv_planc_homework).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.view_line_homework).setVisibility(View.VISIBLE);
            }else {
                rootView.findViewById(R.id.tv_planc_homework).setVisibility(View.GONE);
                rootView.findViewById(R.id.view_line_homework).setVisibility(View.GONE);
            }
        }else if(type==HOMEWORK){//视频作业
            ((TextView)rootView.findViewById(R.id.tv_planc_homework)).setText("看视频");
            // This branch changes only the row, not view_line_homework, so that divider keeps its
            // layout default.
            rootView.findViewById(R.id.tv_planc_homework).setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.tv_planc_ppt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistic.subjectOnEvent("plan_more_ppt_btn");
                // Maps the node's source type to the viewer's course type and mode: 10, 20 and 40
                // give "2"/"living", 30 and 45 give "3"/"recording", and anything else keeps
                // "0"/"living". This local type shadows the fragment's type field inside this
                // listener.
                String mcourse_type="0";
                String type="living";
                if(node.getSource_type()==10){
                    mcourse_type="2";
                    type="living";
                }else if(node.getSource_type()==20){
                    mcourse_type="2";
                    type="living";
                }else if(node.getSource_type()==30){
                    mcourse_type="3";
                    type="recording";
                }else if(node.getSource_type()==40){
                    mcourse_type="2";
                    type="living";
                }else if(node.getSource_type()==45){
                    mcourse_type="3";
                    type="recording";
                }
                Intent it = new Intent(getActivity(), SinglePPTViewActivity.class);
                Bundle bd = new Bundle();
                String url;
                // The PDF URL wins whenever it is non-empty; otherwise the lecture URL is used.
                // The visibility check earlier ensures at least one of them is non-empty.
                if(node.extra_data.getLecture_pdf_url().isEmpty()){
                    url = node.extra_data.getLecture_url();
                }else {
                    url = node.extra_data.getLecture_pdf_url();
                }
                bd.putString("url",url );
                String file_type="2";//1:pdF,2:IMG
                // The test is a substring match, so a URL such as "a.pdf?v=2" is also marked as
                // file type 1 (PDF); everything else stays 2 (image).
                if(url.contains(".pdf")){
                    file_type="1";
                }
                bd.putString("title",node.extra_data.getRoom_name());
                bd.putBoolean("isEBook",false);
                // The same source id is sent as both collect_id and course_id.
                bd.putString("collect_id",node.getSource_id());
                bd.putString("collect_file_type",file_type);
                bd.putString("course_type",mcourse_type);
                bd.putString("type",type);
                bd.putString("course_id",node.getSource_id());
                bd.putString("file_type",file_type);
                it.putExtras(bd);
                getActivity().startActivity(it);
                dismissAllowingStateLoss();

            }
        });
        rootView.findViewById(R.id.tv_planc_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch by source type: 40 looks up the room before choosing live or playback,
                // 45 opens the chapter player, and 10, 20 or 30 open the question page. Any other
                // source type does nothing, and the dialog stays open.
                if(node.getSource_type()==40){//直播
                    UmengStatistic.subjectOnEvent("plan_more_video_btn");
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("room_id", node.getSource_id());
                    // needType gives Gson the NetGsonBean<LiveInfo> wrapper type, and onSuccess
                    // receives the LiveInfo already taken out of it.
                    BetterHttpService.Companion.getInstance().postGetData(R.string.url_getroominfo, hashMap, new NetListener<LiveInfo>() {

                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<LiveInfo>>() {
                            }.getType();
                        }

                        @Override
                        public void onSuccess(LiveInfo info) {
                            // The response can arrive after the fragment has left its activity;
                            // without this check the Intent constructor would get a null context.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent;
                            // is_vod 1 means a recorded room, so playback opens with living=false;
                            // any other value opens the live screen with living=true. Both pass
                            // the node's source id as room_id.
                            if(info.is_vod==1){//回放1直播0
                                intent = new Intent(getActivity(), GenBackActivity.class);
                                intent.putExtra("living",false);
                                intent.putExtra("room_id", node.getSource_id());
                                getActivity().startActivity(intent);
                                dismissAllowingStateLoss();
                            }else {
                                intent = new Intent(getActivity(), GenLiveActivity.class);
                                intent.putExtra("living",true);
                                intent.putExtra("room_id", node.getSource_id());
                                getActivity().startActivity(intent);
                                dismissAllowingStateLoss();
                            }

                        }

                        @Override
                        public void onError(int code, @Nullable String msg) {
                            super.onError(code, msg);
                            // On failure, the base handling runs first and the sheet is then
                            // closed, so no screen opens.
                            dismissAllowingStateLoss();
                        }
                    });

                } else if (node.getSource_type()== 45) {//视频作业
                    UmengStatistic.onEvent("plan_more_video_btn");
                    Bundle bd = new Bundle();
                    // The vip id fills both id and vip_course_id, and the node's source id becomes
                    // the chapter id.
                    bd.putString("id", node.getVip_id());
                    bd.putString("vip_course_id", node.getVip_id());
                    bd.putString("chapter_id", node.getSource_id());
                    bd.putString("teacher_name",node.extra_data.getTeacher_user_nickname());
                    bd.putString("room_name",node.extra_data.getName());
                    bd.putInt("definition",10);
                    bd.putBoolean("isRecording", true);
                    bd.putBoolean("isVip", true);
                    Intent intent = new Intent(getActivity(), ChapterPlayActivity.class);
                    intent.putExtras(bd);
                    getActivity().startActivity(intent);
                    dismissAllowingStateLoss();
                }else if(node.getSource_type()==10 || node.getSource_type()==20 || node.getSource_type()==30){//跳转到新答题页面

                    UmengStatistic.subjectOnEvent("plan_more_homework_btn");
                    Intent intent = new Intent(getActivity(), QuestionActivity.class);
                    // With no unfinished submission, a new paper opens from the source id, with
                    // type 24 for source type 30 and 23 otherwise; for example, source type 20
                    // gives 23. When an unfinished submission exists, its id is passed as paperId
                    // with type 1 so that attempt is resumed.
                    if(node.extra_data.getHomework_unfinish_submit_id().isEmpty()){//带入没有submitid的接口
                        intent.putExtra("paperId", node.getSource_id());
                        intent.putExtra("type", node.getSource_type() == 30 ? 24 : 23);
                    }else {
                        intent.putExtra("paperId", node.extra_data.getHomework_unfinish_submit_id());
                        intent.putExtra("type", 1);
                    }
                    getActivity().startActivity(intent);
                    dismissAllowingStateLoss();
                }
            }
        });
        //知识点（有知识点再显示，跳转到弹窗）
        rootView.findViewById(R.id.tv_planc_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistic.subjectOnEvent("plan_more_point_btn");
                dismissAllowingStateLoss();
                // Serialising the knowledge list and parsing it back with an explicit TypeToken
                // produces a List<List<KnowLedge>> of real KnowLedge objects, whatever element
                // type the getter exposes.
                String listJSON =  BaseApplication.gson.toJson(node.extra_data.getKnowledge_list());
                Type type = new TypeToken<List<List<KnowLedge>>>(){}.getType();
                List<List<KnowLedge>> itemList = BaseApplication.gson.fromJson(listJSON,type);
                // The DialogKnowledge instance is not kept or shown by this code.
                DialogKnowledge dialogKnowledge = new DialogKnowledge(getActivity(),itemList);
            }
        });

        //进入班级
        rootView.findViewById(R.id.tv_planc_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistic.subjectOnEvent("plan_more_class_btn");
                // The entry-point label is stored in a static application field before navigating.
                // The fragment's type field, not a shadowed local, is passed to the class screen.
                BaseApplication.fromOrgin = "40#&&#学习规划页-学习点卡片-其他-进入班级按钮";
                dismissAllowingStateLoss();
                MeitiIndexActivity.toMeitiIndexActivity(getActivity(),node.getVip_id(),type);
            }
        });
        //取消
        rootView.findViewById(R.id.tv_planc_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is used without a dialog, so the window settings
        // are applied only when one exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
            int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A full-width, wrap-content window with bottom gravity and the up_dialog animation
            // makes the dialog behave as a bottom sheet; both Back and tapping outside close it.
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.up_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
