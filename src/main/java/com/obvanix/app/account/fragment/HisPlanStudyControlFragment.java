/*
 * Bottom action sheet for one study-plan history node, opened through newInstance with the
 * serialized node and one of the LIVE, RETRY, RECORD or HOMEWORK type codes. onCreate restores
 * both from the arguments, and onCreateView inflates the sheet and wires the back key.
 * onActivityCreated then shows or hides each action from the node's extra_data and the type, and
 * attaches the click handlers. Most handlers pick a target screen from the node's source_type,
 * pack ids from the node into the intent and dismiss the sheet; onStart sizes the window to full
 * width at the bottom. The node must be present in the arguments, since onActivityCreated and the
 * handlers read it without a null check.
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
import com.obvanix.app.account.bean.ktlin.HisNodeBean;
import com.obvanix.app.account.dialog.DialogKnowledge;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 控制主界面弹窗
 */
public class HisPlanStudyControlFragment extends BetterDialogFragment {
    /**
     * Type codes passed to newInstance. They decide how the homework action is labelled and
     * whether it is shown, and the int is also forwarded to MeitiIndexActivity.
     */
    public static final int LIVE = 100;
    public static final int RETRY = 101;
    public static final int RECORD = 102;
    public static final int HOMEWORK = 103;
    private View rootView;
    private int type;
    private HisNodeBean node;

    public HisPlanStudyControlFragment() {
    }


    public static HisPlanStudyControlFragment newInstance(HisNodeBean node, int type) {
        HisPlanStudyControlFragment fragment = new HisPlanStudyControlFragment();
        Bundle args = new Bundle();
        args.putSerializable("node", node);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        if (getArguments() != null) {
            // Cast back to HisNodeBean because newInstance stored the node as a Serializable.
            node =(HisNodeBean) getArguments().getSerializable("node");
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        // A fully transparent background, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of the back key is consumed and dismisses the sheet. The
                // matching ACTION_UP and every other key return false and fall through to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回按钮
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        rootView = inflater.inflate(R.layout.fragment_play_control, container, false);

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The knowledge and class actions start visible; the knowledge action is re-evaluated just
        // below from the knowledge list.
        rootView.findViewById(R.id.tv_planc_knowledge).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_planc_class).setVisibility(View.VISIBLE);
        // The lecture action is hidden only when both the lecture URL and the PDF URL are empty;
        // either one is enough to show it.
        if (node.extra_data.getLecture_url().isEmpty()&&node.extra_data.getLecture_pdf_url().isEmpty()) {
            rootView.findViewById(R.id.tv_planc_ppt).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line_ppt).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tv_planc_ppt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_line_ppt).setVisibility(View.VISIBLE);
        }
        if (node.extra_data.getKnowledge_list().isEmpty()) {
            rootView.findViewById(R.id.tv_planc_knowledge).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line_knowledge).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tv_planc_knowledge).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_line_knowledge).setVisibility(View.VISIBLE);
        }
        // LIVE hides the homework action. RECORD and RETRY show it as homework only when the node
        // has at least one homework question. HOMEWORK relabels it as a video action and shows it,
        // leaving its divider as laid out. Any other type keeps the layout's own label and
        // visibility.
        if (type == LIVE) {
            ((TextView) rootView.findViewById(R.id.tv_planc_homework)).setText("做作业");
            rootView.findViewById(R.id.tv_planc_homework).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line_homework).setVisibility(View.GONE);
        } else if (type == RECORD || type == RETRY) {
            ((TextView) rootView.findViewById(R.id.tv_planc_homework)).setText("做作业");
            if (node.extra_data.getHomework_question_cnt() > 0) {
                rootView.findViewById(R.id.tv_planc_homework).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.view_line_homework).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.tv_planc_homework).setVisibility(View.GONE);
                rootView.findViewById(R.id.view_line_homework).setVisibility(View.GONE);
            }
        } else if (type == HOMEWORK) {
            ((TextView) rootView.findViewById(R.id.tv_planc_homework)).setText("看视频");
            rootView.findViewById(R.id.tv_planc_homework).setVisibility(View.VISIBLE);

        }
        rootView.findViewById(R.id.tv_planc_ppt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Defaults for source types not listed below are course_type 0 with type living.
                // This local type shadows the int field, so the bundle receives the string.
                String course_type = "0";
                String type = "living";
                // Source types 10, 20 and 40 map to course_type 2 with living; 30 and 45 map to
                // course_type 3 with recording.
                if (node.getSource_type() == 10) {//直播课
                    course_type = "2";
                    type = "living";
                } else if (node.getSource_type() == 20) {//直播保利课
                    course_type = "2";
                    type = "living";
                } else if (node.getSource_type() == 30) {//录播课
                    course_type = "3";
                    type = "recording";
                } else if (node.getSource_type() == 40) {
                    course_type = "2";
                    type = "living";
                } else if (node.getSource_type() == 45) {//录播课
                    course_type = "3";
                    type = "recording";
                }

                Intent intent_file = new Intent(getActivity(), SinglePPTViewActivity.class);
                Bundle bundle = new Bundle();
                // The PDF URL is used when present; otherwise the plain lecture URL is used.
                String  url=node.extra_data.getLecture_pdf_url().isEmpty()?node.extra_data.getLecture_url():node.extra_data.getLecture_pdf_url();

                // The format flag is derived from the URL text: 1 when it contains .pdf, otherwise
                // 2. A lecture_url containing .pdf therefore still gets 1 even when the PDF field
                // is empty.
                String isPdf="2";
                if(url.contains(".pdf")){
                    isPdf="1";
                }
                bundle.putString("url", url);

                bundle.putString("title",node.extra_data.getRoom_name());
                bundle.putBoolean("isEBook", false);
                // The source id is sent both as collect_id and as course_id, and the format flag
                // both as collect_file_type and as file_type.
                bundle.putString("collect_id", node.getSource_id());
                bundle.putString("collect_file_type", isPdf);
                bundle.putString("course_type", course_type);
                bundle.putString("type", type);
                bundle.putString("course_id", node.getSource_id());
                bundle.putString("file_type", isPdf);
                intent_file.putExtras(bundle);
                getActivity().startActivity(intent_file);
                dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.tv_planc_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For source type 40 the room info is fetched first, and the screen opened depends
                // on its is_vod flag. The sheet stays open until the request returns.
                if (node.getSource_type() == 40) {//直播课
                    //通过房间号，请求回放
                    HashMap<String, String> map = new HashMap<>();
                    map.put("room_id", node.getSource_id());
                    BetterHttpService.Companion.getInstance().postGetData(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {

                        @Override
                        public void onSuccess(LiveInfo liveInfo) {
                            // The response may arrive after the fragment is detached. With no
                            // activity there is nothing to start, so the result is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            // is_vod 1 opens the replay screen with living=false. Any other value
                            // opens the live room with living=true. Both are keyed by the same
                            // room_id.
                            if (liveInfo.is_vod == 1) {
                                Intent intent = new Intent(getActivity(), GenBackActivity.class);
                                intent.putExtra("living", false);
                                intent.putExtra("room_id", node.getSource_id());
                                getActivity().startActivity(intent);
                                dismissAllowingStateLoss();
                            } else {
                                Intent intent = new Intent(getActivity(), GenLiveActivity.class);
                                intent.putExtra("living", true);
                                intent.putExtra("room_id", node.getSource_id());
                                getActivity().startActivity(intent);
                                dismissAllowingStateLoss();

                            }

                        }

                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<LiveInfo>>() {
                            }.getType();
                        }

                        @Override
                        public void onError(int code, @Nullable String error) {
                            // On failure the sheet is closed after the base listener's own error
                            // handling runs.
                            super.onError(code, error);
                            dismissAllowingStateLoss();
                        }
                    });
                } else if (node.getSource_type() == 45) {//保利录播
                    // Source type 45 opens the chapter player as a VIP recorded course. The vip id
                    // goes in as both vip_course_id and id, the source id as chapter_id, and
                    // definition is fixed at 10.
                    Bundle bundle = new Bundle();
                    bundle.putString("vip_course_id", node.getVip_id());
                    bundle.putString("id", node.getVip_id());
                    bundle.putString("chapter_id", node.getSource_id());
                    bundle.putString("teacher_name", node.extra_data.getTeacher_user_nickname());
                    bundle.putString("room_name", node.extra_data.getName());
                    bundle.putInt("definition", 10);
                    //课程属性
                    bundle.putBoolean("isRecording", true);
                    bundle.putBoolean("isVip", true);
                    Intent intent = new Intent(getActivity(), ChapterPlayActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    dismissAllowingStateLoss();
                } else if (node.getSource_type() == 10 || node.getSource_type() == 20 || node.getSource_type() == 30) {
                    Intent intent = new Intent(getActivity(), QuestionActivity.class);
                    // An empty unfinished-submission id starts a new paper from the source id,
                    // with type 24 for source 30 and 23 for 10 or 20. Otherwise the unfinished
                    // submission is reopened with type 1. Source types other than 10, 20, 30, 40
                    // and 45 do nothing and leave the sheet open.
                    if (node.extra_data.getHomework_unfinish_submit_id().isEmpty()) {
                        intent.putExtra("paperId", node.getSource_id());
                        intent.putExtra("type", node.getSource_type() == 30 ? 24 : 23);
                    } else {
                        intent.putExtra("paperId", node.extra_data.getHomework_unfinish_submit_id());
                        intent.putExtra("type", 1);
                    }
                    getActivity().startActivity(intent);
                    dismissAllowingStateLoss();
                }
            }
        });
        rootView.findViewById(R.id.tv_planc_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the knowledge dialog is built.
                dismissAllowingStateLoss();
                // The knowledge list is serialized and parsed again with Gson, so it comes back
                // typed as a list of KnowLedge lists for DialogKnowledge.
                String json =BaseApplication.gson.toJson(node.extra_data.getKnowledge_list());
                List<List<KnowLedge>> knowledge_List = BaseApplication.gson.fromJson(json, new TypeToken<List<List<KnowLedge>>>() {}.getType());
                DialogKnowledge mDialog = new DialogKnowledge(getActivity(),knowledge_List);
            }
        });
        rootView.findViewById(R.id.tv_planc_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry-source string is written to a static on BaseApplication before
                // navigating, so it is already set when the class screen opens.
                BaseApplication.fromOrgin = "41#&&#学习规划历史页-学习点卡片-其他-进入班级按钮";
                dismissAllowingStateLoss();
                // type here is the int field, passed through unchanged.
                MeitiIndexActivity.toMeitiIndexActivity(getActivity(), node.getVip_id(), type);
            }
        });
        rootView.findViewById(R.id.tv_planc_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    //此方法用来设置Fragment宽高。
    @Override
    public void onStart() {
        super.onStart();
        // Window layout is applied here, once the dialog exists: full width, height wrapping the
        // content, anchored at the bottom with the up_dialog animation. The sheet is cancelable by
        // back or by a touch outside.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.up_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

        }

    }
}
