/*
 * Lets the user pick an exam region, an exam year and month, and an ordered set of subjects for
 * each exam period, then posts every period that has subjects back to the server. onCreate binds
 * views and calls initDate, which builds the draggable subject list and its header and requests
 * the region list. That callback resolves the current province in initData, then getExam fetches
 * the exam data, which arrangeExam normalizes and initView renders. Chosen subjects per period
 * live in mapCheckList under createKey(year, month[, province]); switching year or month stores
 * the adapter's checked items under the old key and rebuilds the list from the new key. isSave
 * compares the current state with the loaded snapshot to enable the submit button and to decide
 * whether leaving asks to save.
 */
package com.obvanix.app.account.activity.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.exam.SelectKaoQuActivity;
import com.obvanix.app.account.adapter.ExamineAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.ProviceInfo;
import com.obvanix.app.account.bean.SaveExamBean;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.bean.VipExaBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.bean.VipExaDateBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnYearListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.ExamYearPop;
import com.obvanix.app.account.view.FancyCaseView;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.OnRecyclerItemClickListener;
import com.develop.rth.gragwithflowlayout.DragItemTouchCallBack;
import com.develop.rth.gragwithflowlayout.FlowDragLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.listener.OnCompleteListener;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class VipExamineActivity extends BetterActivity {
    @BindView(R.id.check_subject_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.check_subject_submit)
    TextView mSubmit;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    /**
     * Header inflated in initDate and added to the adapter; it holds the region picker, the year
     * text and the month radio group.
     */
    View mHeadView;
    /**
     * List shown by the adapter: checked subjects first with draggable true, then the "add
     * subject" placeholder, then unchecked subjects. isSave and saveInfo read item 0's draggable
     * flag as "at least one subject is checked".
     */
    List<SubjectBean> adapterList;
    private ExamineAdapter adpterRecycler;
    private List<ProviceInfo> list;
    private ProviceInfo mProvince;
    private String courseId;
    /**
     * Read from the "examBean" intent extra; only its exam_province_id is used, to preselect the
     * region in initData.
     */
    private VipExaBean vipExam;
    private BetterDialog betterDialog;
    /**
     * Latest server response after arrangeExam; it is replaced on every successful getExam and is
     * null until the first one arrives.
     */
    private VipExaBean examData;
    /**
     * Current selection. initYearText and initRadioGroup set it, and the year popup and radio
     * listener update it.
     */
    private String checkYear, checkMonth;
    /**
     * Selection as loaded from the server. initView falls back to checkYear/checkMonth when it is
     * empty, so a default pick is not counted as a change.
     */
    private String oldYear, oldMonth;
    private TextView tvYear1;
    private LinearLayout mHeaderDateLayout;
    private TextView tvKaoqu;
    private RadioGroup radioGroup;
   // 保存的所有考期里面的科目数据
    HashMap<String, List<SubjectBean>> mapCheckList = new HashMap<>();
    /**
     * Snapshot of the server's per-period subject lists under the same keys as mapCheckList. The
     * map holds its own list objects, but the SubjectBean elements are shared, so isSave can
     * detect edits by list contents and order.
     */
    HashMap<String, List<SubjectBean>> oldMapList = new HashMap<>();
    private Vibrator mVibrator;
    private View tvTitle;
    ExamYearPop examYearPop;
    private OnYearListener examYearListener;
    /**
     * When 1, a month change hides the visible hint. It is set after the radio group is built and
     * when the region dialog is cancelled, and reset to 0 after a new region is chosen.
     */
    private int isHideFancyView = 0;
    /**
     * Set once the user skips the hint queue, so the third hint on the subject list is not shown.
     * hideFancyView clears it when it closes a visible hint.
     */
    private boolean isJumpFancyView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initDate, because initDate uses the bound recyclerView and
        // the bound loading view.
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_vip_examine_view);
        ButterKnife.bind(this);
        initDate();
    }

    /**
     * Renders examData, and the order matters. The period map is filled before anything reads it.
     * initHeadView sets checkYear/checkMonth, which the fallbacks below need. For example, with no
     * saved exam_date, oldYear is "" and then takes the first year the header selected.
     */
    private void initView() {
        initMapCheckList(examData.exam_dates);
        initYearOrMonth();
        adapterList = initSubjectList(examData.subject_list, examData.choice_info.subject_list);
        initRecyclerView(adapterList);
        initHeadView(examData.date_list, examData.choice_info.exam_date);
        if (TextUtils.isEmpty(oldYear)) {
            oldYear = checkYear;
        }
        if (TextUtils.isEmpty(oldMonth)) {
            oldMonth = checkMonth;
        }

        // Queues the region hint and then the date hint. When either callback reports position 0,
        // the rest of the queue is cancelled and isJumpFancyView is set.
        FancyShowCaseQueue queue = new FancyShowCaseQueue();
        queue.add(FancyCaseView.INSTANCE.VipExamineManager(VipExamineActivity.this, tvKaoqu, 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                if (position == 0){
                    queue.cancel(true);
                    isJumpFancyView = true;
                }
            }
        }));
        queue.add(FancyCaseView.INSTANCE.VipExamineManager(VipExamineActivity.this, mHeaderDateLayout, 1, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                if (position == 0){
                    queue.cancel(true);
                    isJumpFancyView = true;
                }
            }
        }));
        queue.show();

        // After the queue ends, a third hint points at the adapter's case view, but only if such a
        // view exists and the queue was not skipped.
        queue.setCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                if (adpterRecycler.getCaseView() != null && !isJumpFancyView) {
                    FancyCaseView.INSTANCE.VipExamineManager(VipExamineActivity.this, adpterRecycler.getCaseView(), 2, new ItemListener() {
                        @Override
                        public void onSelectItems(int position) {
                            super.onSelectItems(position);


                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Keys are built with createKey, which includes mProvince.province_id once a region is known.
     * They therefore match the keys that switchGroup and saveInfo build only while mProvince stays
     * the same.
     */
    private void initMapCheckList(List<SaveExamBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (SaveExamBean existExam : list) {
            String key = createKey(existExam.year, existExam.month);
            // A copy goes into mapCheckList so that clearing and refilling it in
            // saveCurrentCheckList leaves oldMapList's list untouched for comparison.
            ArrayList<SubjectBean> subjectList = new ArrayList<>(existExam.subject_list);
            mapCheckList.put(key, subjectList);
            oldMapList.put(key , existExam.subject_list);
        }
    }

    /**
     * Normalizes oldYear and oldMonth to "" when missing, because isSave calls oldYear.equals(...)
     * and oldMonth.equals(...) directly.
     */
    private void initYearOrMonth() {
        if (examData.choice_info != null && examData.choice_info.exam_date != null) {
            oldYear = examData.choice_info.exam_date.year;
            oldMonth = examData.choice_info.exam_date.month;
        }
        if (TextUtils.isEmpty(oldYear)) {
            oldYear = "";
        }
        if (TextUtils.isEmpty(oldMonth)) {
            oldMonth = "";
        }
    }

    /**
     * Wires the list, the drag helper, the header and the region request. The exam data itself is
     * only loaded after the region list returns.
     */
    private void initDate() {
        setTitle("考期管理");
        vipExam = (VipExaBean) getIntent().getSerializableExtra("examBean");
        MySharedPreferences.getInstance().putBoolean("IS_EXAM", true);
        courseId = getIntent().getStringExtra("course_id");
        mVibrator = (Vibrator) getApplication().getSystemService(
                Service.VIBRATOR_SERVICE);
        FlowDragLayoutManager layoutManager = new FlowDragLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // Each item selection reported by the adapter hides any hint and recomputes whether the
        // submit button is enabled.
        adpterRecycler = new ExamineAdapter(this, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                hideFancyView();
                updateSaveState();
            }
        });
        // Dragging is handled by DragItemTouchCallBack on the adapter, which lets the user reorder
        // items in the flow layout.
        DragItemTouchCallBack helper = new DragItemTouchCallBack(adpterRecycler);
        ItemTouchHelper itemHelper = new ItemTouchHelper(helper);
        itemHelper.attachToRecyclerView(recyclerView);
        layoutManager.setAlignMode(1);
        recyclerView.setAdapter(adpterRecycler);
        // Plain clicks do nothing here. A long press vibrates for 200 ms only on items whose view
        // type is 1.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh) {
                if (vh.getItemViewType() == 1) {
                    mVibrator.vibrate(200);
                }
            }
        });
        mHeadView = getLayoutInflater().inflate(R.layout.view_vip_examine_top, null);
        mHeadView.findViewById(R.id.tv_select_examaddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFancyView();
                // With no region, or a province_id of 0, the picker opens directly. Otherwise the
                // user confirms first, because switching regions clears every period's subjects in
                // onActivityResult.
                if (mProvince == null || mProvince.province_id == 0) {
                    openKaoqu();
                } else {
                    // 展示切换的dialog
                    DialogCenter dialog = new DialogCenter(VipExamineActivity.this, 2, "切换考区会导致当前考区已填写的信息被重置，是否继续切换考区？", new String[]{"取消", "切换考区"}, true, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                            isHideFancyView = 1;
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();

                            openKaoqu();
                        }
                    }, R.color.vip_color1);
                }
            }
        });
        tvTitle = mHeadView.findViewById(R.id.top_tv_check_title);
        tvYear1 = (TextView) mHeadView.findViewById(R.id.tv_examine_year1);
        mHeaderDateLayout = mHeadView.findViewById(R.id.vip_examine_date_layout);
        radioGroup = (RadioGroup) mHeadView.findViewById(R.id.radio_group_examine_moon);
        tvKaoqu = mHeadView.findViewById(R.id.tv_select_examaddress);

        adpterRecycler.addHeaderView(mHeadView);

        // Region list request. On success the list is stored and initData resolves the province
        // and starts getExam.
        BetterHttpService.Companion.getInstance().postGetData(R.string.get_area, null, new NetListener<List<ProviceInfo>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<ProviceInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<ProviceInfo> object) {
                super.onSuccess(object);
                list = object;
                initData();
            }
        });
    }

    /**
     * Closes the visible showcase hint, if there is one. It also clears isJumpFancyView so a later
     * queue completion can show the list hint.
     */
    private void hideFancyView() {
        // 关闭FancyCaseView
        if (FancyShowCaseView.isVisible(VipExamineActivity.this)) {
            FancyShowCaseView.hideCurrent(VipExamineActivity.this);
            isJumpFancyView = false;
        }

    }

    /**
     * Finds the intent's province by ProviceInfo.equals against an instance built from its id. If
     * the list is null or has no match, mProvince stays null and getExam runs without province_id.
     */
    public void initData() {
        int id = vipExam.exam_province_id;
        if (list != null) {
            int log = list.indexOf(new ProviceInfo(id));
            if (log >= 0) {
                mProvince = list.get(log);
                tvKaoqu.setText(mProvince.province);
            }
        }
        getExam();
    }

    /**
     * Joins subject ids with commas and drops the trailing one. Ids 3, 7, 9 give "3,7,9", and an
     * empty list gives "".
     */
    private String initChechSubject(List<SubjectBean> list) {
        StringBuilder sbChecked = new StringBuilder();
        for (SubjectBean subject : list) {
            sbChecked.append(subject.id).append(",");
        }
        if (sbChecked.length() == 0) {
            return "";
        } else {
            return sbChecked.substring(0, sbChecked.length() - 1);
        }
    }

    /**
     * 是否有需要保存的修改
     */
    private boolean isSave(List<SubjectBean> logSubList, boolean isSaveSuccess) {
        // The button stays dark while nothing is loaded, while the first item is not a checked
        // subject, or while no region is chosen.
        if (adapterList == null) {
            return false;
        } else if (adapterList.size() > 0 && adapterList.get(0).draggable == false) {
            // 如果第一项都没有选中
            return false;
        } else if (mProvince == null) {
            return false;
        }

        // A different year or month, or a forced flag (passed as true after a region change),
        // enables saving at once.
        if (!oldYear.equals(checkYear) || !oldMonth.equals(checkMonth) || isSaveSuccess) {
            //现在选择的年月日期与原来的不同，按钮亮
            return true;
        }
        //初始化现在选中的列表数目
        int nowChecked = 0;
        for (SubjectBean subjectBean : adapterList) {
            if (subjectBean.draggable) {
                nowChecked++;
            }
        }
        if (logSubList == null) {
            if (nowChecked > 0) {
                //如果原始无已选中列表，现在有列表，按钮亮
                return true;
            }
            //按钮暗
            return false;
        }
        if (logSubList.size() != nowChecked) {
            //如果两个已选中列表的数目不符合，按钮亮
            return true;
        }
        // Checked subjects sit at the front of adapterList, so this index-by-index compare also
        // catches reordering. For example, a loaded [A, B] against a current [B, A] returns true.
        for (int i = 0; i < logSubList.size(); i++) {
            if (!logSubList.get(i).equals(adapterList.get(i))) {
                //如果两个已选中列表不一样，按钮亮
                return true;
            }
        }
        // Compares the remaining periods: a key that was added or lost, a different count, or a
        // different element at the same position all count as a change.
        if (oldMapList.size() !=mapCheckList.size()){
            return true;
        }
        for (String oldCheck : oldMapList.keySet()) {
            // 如果其他考期空了。或者其他中考期中所选科目的长度不一样，都属于发生改变
            if (!mapCheckList.containsKey(oldCheck)) {
                return true;
            }
            List<SubjectBean> oldAll = oldMapList.get(oldCheck);
            List<SubjectBean> newAll = mapCheckList.get(oldCheck);
            if (oldAll.size() != newAll.size()) {
                return true;
            }
            for (SubjectBean subjectBean : oldAll) {
                int oldAllPos = oldAll.indexOf(subjectBean);
                if (!subjectBean.equals(newAll.get(oldAllPos))) {
                    return true;
                }
            }
        }
        //按钮暗
        return false;
    }


    //退出是否保存的弹窗
    private void isSaveDialog() {
        DialogCenter dialog = new DialogCenter(VipExamineActivity.this, 2, "您的设置已修改，请点击保存按钮", new String[]{"取消", "保存"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                finish();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                saveInfo(checkYear, checkMonth);
            }
        }, R.color.vip_color1);
    }

    private void initHeadView(List<VipExaDateBean> date_list, VipExaDateBean exam_date) {
        initHeadData(date_list, exam_date);
    }

    /**
     * Stretches the title to the screen width. When no period is selected, the first date_list
     * entry is used, so date_list must not be empty then. Missing months are taken from the
     * date_list entry with the same year.
     */
    private void initHeadData(List<VipExaDateBean> date_list, VipExaDateBean exam_date) {
        // 如果没有被选中的考期时间,exam_date默认为第一年的第一个月
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        lp.width = BaseUtil.getScreenWidth(this);
        if (exam_date == null) {
            exam_date = new VipExaDateBean();
            exam_date.year = date_list.get(0).year;
            exam_date.month = date_list.get(0).month;
        }
        // 如果exam_date中的月份列表为空，取对应年份的月份列表
        if (exam_date.months == null) {
            for (VipExaDateBean datesBean : date_list) {
                if (datesBean.year.equals(exam_date.year)) {
                    exam_date.months = datesBean.months;
                    break;
                }
            }
        }
        initYearText(tvYear1, date_list, exam_date);
        initRadioGroup(radioGroup, exam_date.months, exam_date);
    }

    private void openKaoqu() {
        // Request code 546 is the one onActivityResult checks for.
        startActivityForResult(new Intent(VipExamineActivity.this,
                SelectKaoQuActivity.class), 546);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picking the same region changes nothing. A new region forces the submit button on and
        // clears both maps, because their keys carry the old province id. getExam then reloads
        // data for the new region and rebuilds the view.
        if (requestCode == 546 && resultCode == Activity.RESULT_OK) {
            ProviceInfo newProvice = (ProviceInfo) data.getSerializableExtra("province");
            if (mProvince != null && newProvice.equals(mProvince)) {
                //如果选择的考区和原来一样，直接返回
                return;
            }
            mProvince = newProvice;
            updateSaveState(true);
            tvKaoqu.setText(mProvince.province);
            examData.exam_province_id = mProvince.province_id;
            // 先清空一下原来的mapCheckList和oldMapList
            mapCheckList.clear();
            oldMapList.clear();
            getExam();
            isHideFancyView = 0;
        }
    }

    /**
     * Shows the selected year (or the first one) and collects the other years for the popup.
     * initHeadData calls this again after each pick, so that list is rebuilt for the new year.
     */
    private void initYearText(TextView tvYear1, List<VipExaDateBean> date_list, VipExaDateBean exam_date) {
        String yearData = exam_date.year;
        if (TextUtils.isEmpty(yearData)) {
            yearData = date_list.get(0).year;
        }
        checkYear = yearData;
        tvYear1.setText(yearData);
        final ArrayList list = new ArrayList();
        for (VipExaDateBean datesBean : date_list) {
            if (!datesBean.year.equals(yearData)) {
                list.add(datesBean.year);
            }
        }
        tvYear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initYearPop(tvYear1, checkYear, list, new OnYearListener() {
                    @Override
                    public void onListener(String year) {
                        // switchGroup runs before checkYear changes, so the current subjects are
                        // stored under the old key. For example, "Y1|4|12" is saved and "Y2|4|12"
                        // is loaded.
                        switchGroup(createKey(checkYear, checkMonth), createKey(year, checkMonth));
                        checkYear = year;
                        exam_date.year = year;
                        for (VipExaDateBean datesBean : date_list) {
                            if (datesBean.year.equals(year)) {
                                exam_date.months = datesBean.months;
                                break;
                            }
                        }
                        updateSaveState();
                        // Rebuilds the month radio group for the new year's months, which may also
                        // move checkMonth.
                        initHeadData(examData.date_list, exam_date);
                    }
                });
            }
        });
    }

    /**
     * Builds "year|month|provinceId", or "year|month" with no region. For example, year Y, month 4
     * and province 12 give "Y|4|12".
     */
    private String createKey(String year, String month) {
        if (mProvince != null) {
            return year + "|" + month + "|" + mProvince.province_id;
        } else {
            return year + "|" + month;
        }
    }

    private String[] praseKey(String key) {
        // The pipe is escaped because split takes a regex. parseSaveList reads part 0 as the year,
        // part 1 as the month and an optional part 2 as the province.
        return key.split("\\|");
    }

    private void initYearPop(View v, String text, ArrayList<String> list, OnYearListener listener) {
        hideFancyView();
        // The popup is rebuilt whenever the listener changes, so it always uses the current one.
        if (examYearPop == null || examYearListener != listener) {
            examYearPop = new ExamYearPop(this, listener);
            examYearListener = listener;
        }
        examYearPop.showPopWindow(v, text, list);
    }

    private void initRadioGroup(RadioGroup group, final List<String> months, VipExaDateBean exam_date) {
        // Detaching the listener first keeps removeAllViews, clearCheck and check from firing
        // onCheckedChanged, which would call switchGroup with half-built state.
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        group.clearCheck();
        // 默认checkMonth的值为后台给的exam_date中的mouth，如果exam_date中的mouth为null，则选取list的第一个月份
        String checkedMonth = exam_date.month;
        if (TextUtils.isEmpty(checkedMonth)) {
            // An empty month list fails here, because months.get(0) needs at least one entry.
            checkedMonth = months.get(0);
        }
        checkMonth = checkedMonth;
        //初始化默认被选中的radiobutton的position为-1
        int checkPosition = -1;
        int length = months.size();
        int screenWidth = BaseUtil.getScreenWidth(this);
        int singleWidth = -1;
        // Sizes square buttons to share the screen. For example, if dip2px(20) is 60, the screen
        // is 1080 and there are 4 months, the size is (1080 - 40 * 4) / 4 = 230. That exceeds a
        // maxWidth of 165, so the size becomes 165 and the edge becomes (1080 - 660) / 8 = 52.
        singleWidth = (screenWidth - BaseUtil.dip2px(20) * 2 / 3 * length) / length;

        int edge = BaseUtil.dip2px(20);
        final int maxWidth = BaseUtil.dip2px(55);
        if (singleWidth > maxWidth) {
            edge = (screenWidth - length * maxWidth) / (length * 2);
            singleWidth = maxWidth;
        }

        // 第一个可选的按钮
        int defValue = -1;
        for (int i = 0; i < length; i++) {
            RadioButton radioButton = new RadioButton(this);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(singleWidth, singleWidth);
            params.setMargins(edge, 0, edge / 2, 0);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setBackgroundResource(R.drawable.radio_examine_moon);
            radioButton.setTextColor(ContextCompat.getColorStateList(this, R.color.radio_tv_examine_moon));
            radioButton.setLayoutParams(params);
            radioButton.setText(months.get(i) + "月");
            radioButton.setGravity(Gravity.CENTER);
            // Each button's id is its index, so onCheckedChanged receives an index into months,
            // and the range check there guards it.
            radioButton.setId(i);
            boolean isEnable = isCheckEnd(exam_date.year, months.get(i));
            radioButton.setEnabled(isEnable);
            if (!TextUtils.isEmpty(checkedMonth)) {
                if (months.get(i).equals(checkedMonth) && isEnable) {
                    checkPosition = i;
                }
            }
            if (defValue == -1 && isEnable) {
                defValue = i;
            }
            group.addView(radioButton);
        }
        //选择默认回显的按钮
        group.check(checkPosition == -1 ? defValue : checkPosition);
        isHideFancyView = 1;
        checkMonth = months.get(checkPosition == -1 ? defValue : checkPosition);
        // 如果没有checkPosition ，检测是否需要更新保存状态
        if (checkPosition == -1) {
            updateSaveState();
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            public void onCheckedChanged(RadioGroup group, int which) {
                if (which >= length || which < 0) {
                    //溢出、下标错误的范围
                    return;
                }
                if (isHideFancyView == 1) {
                    hideFancyView();
                }

                // Runs before checkMonth changes, so the old month's checked subjects are saved
                // under their own key before the new month's are loaded.
                switchGroup(createKey(checkYear, checkMonth), createKey(checkYear, months.get(which)));
                checkMonth = months.get(which);
                exam_date.month = checkMonth;
                updateSaveState();
            }

        });
    }

    /**
     * 取消这个月份，即开启另外一个月份
     */
    private void switchGroup(String lastCheckMonthKey, String currentCheckMonthKey) {
        //更新原勾选月份
        saveCurrentCheckList(lastCheckMonthKey);
        // Gets the target period's list, or registers an empty one, so every visited period has an
        // entry. parseSaveList skips the empty ones.
        List<SubjectBean> newKeyList;
        if (mapCheckList.containsKey(currentCheckMonthKey)) {
            newKeyList = mapCheckList.get(currentCheckMonthKey);
        } else {
            newKeyList = new ArrayList<>();
            mapCheckList.put(currentCheckMonthKey, newKeyList);
        }
        SubjectBean insertSubject = null;
        if (examData.subject_list == null) {
            return;
        }
        KLog.json("examData", BaseApplication.gson.toJson(examData.subject_list));
        // 所有科目先设为不可拖动
        for (SubjectBean subjectBean : examData.subject_list) {
            if (subjectBean.isSujectTitle) {
                insertSubject = subjectBean;
            }
            subjectBean.draggable = false;
        }
        KLog.json("examData subjectTitle", BaseApplication.gson.toJson(insertSubject));
        // 1. 在后台subject_list中，需要先将subjectSujectTitle踢除
        if (insertSubject != null) {
            examData.subject_list.remove(insertSubject);
        }
        // Rebuilds the list in place on examData.subject_list, then hands the result to the
        // adapter.
        List<SubjectBean> arrList = initSubjectList(examData.subject_list, newKeyList);
        updateRecycler(arrList);
    }

    /**
     * Reuses the list object already in the map, clearing and refilling it with the adapter's
     * checked items in display order, so the drag order is what gets saved.
     */
    private void saveCurrentCheckList(String key) {
        List<SubjectBean> keyList;
        if (mapCheckList.containsKey(key)) {
            keyList = mapCheckList.get(key);
        } else {
            keyList = new ArrayList<>();
            mapCheckList.put(key, keyList);
        }
        keyList.clear();
        for (SubjectBean subjectBean : adapterList) {
            if (subjectBean.draggable) {
                keyList.add(subjectBean);
            }
        }
    }

    /**
     * Works in place on subject_list. Subjects [A, B, C] with choices [C, A] become [C, A,
     * placeholder, B]. With null choices the result is [placeholder, A, B, C]. removeAll matches
     * items by SubjectBean.equals.
     */
    private List<SubjectBean> initSubjectList(List<SubjectBean> subject_list, List<SubjectBean> choice_info) {
        //如果subject_list为空，则新建一个列表
        List<SubjectBean> arrList = subject_list;
        if (arrList == null) {
            arrList = new ArrayList<>();
        }
        if (choice_info == null) {
            //如果选中的科目为空，即choice_info为空，
            // 则直接在subject_list的基础上添加“点击添加考试科目”项，并将其作为第一个数据返回
            arrList.add(0, new SubjectBean(-1, "点击添加考试科目", true));
            return arrList;
        }
        //如果已经勾选着选择科目，则将勾选过的科目先移除
        arrList.removeAll(choice_info);
        //并将所有勾选的科目权限设为允许拖动
        for (SubjectBean subjectBean : choice_info) {
            subjectBean.draggable = true;
        }
        //将所有勾选的科目作为首部项目
        arrList.addAll(0, choice_info);
        //将“点击添加考试科目”放在勾选的科目之后
        arrList.add(choice_info.size(), new SubjectBean(-1, "点击添加考试科目", true));

        return arrList;
    }

    private void initRecyclerView(List<SubjectBean> arrList) {
        adapterList = arrList;
        //设置当前显示FancyView
        adpterRecycler.setShowFancyView(true);
        // Used for the first render from initView. updateRecycler does the same for later rebuilds
        // but returns early if the adapter is null.
        adpterRecycler.notifyDataSetChanged(adapterList);
    }

    private void updateRecycler(List<SubjectBean> arrList) {
        if (adpterRecycler == null) {
            return;
        }
        adapterList = arrList;
        adpterRecycler.setShowFancyView(true);
        adpterRecycler.notifyDataSetChanged(adapterList);
    }

    private void updateSaveState(boolean isSaveSuccess) {
        //根据isSave()方法，更新保存按钮的状态
        if (isSave(examData.choice_info.subject_list, isSaveSuccess)) {
            mSubmit.setEnabled(true);
            mSubmit.setTextColor(ContextCompat.getColor(VipExamineActivity.this, R.color.vip_color1));
        } else {
            mSubmit.setEnabled(false);
            mSubmit.setTextColor(ContextCompat.getColor(VipExamineActivity.this, R.color.center_gray_color));
        }
    }

    private void updateSaveState() {
        updateSaveState(false);
    }

    /**
     * Does nothing without a course id. province_id is sent only for a known nonzero province. A
     * failure shows a retry page whose button calls getExam again.
     */
    public void getExam() {
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        if (mProvince != null && mProvince.province_id != 0) {
            params.put("province_id", mProvince.province_id + "");
        }

        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_exa_vip_date, params, new NetListener<VipExaBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipExaBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(VipExaBean vipExaBean) {
                mEmptyLoading.setVisibility(View.GONE);
                // arrangeExam runs before examData is assigned and initView reads it, so
                // choice_info is set up before the view is built.
                arrangeExam(vipExaBean);
                examData = vipExaBean;
                initView();
            }

            @Override
            public void onFail() {
                super.onFail();
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        mEmptyLoading.showLoading();
                        getExam();
                    }
                });
            }
        });
    }

    /**
     * Always replaces choice_info with a new object. The first period with is_select equal to 1
     * supplies the chosen subjects and date. If no period has it, both fields stay null, which
     * leads initSubjectList and initHeadData to their defaults.
     */
    private void arrangeExam(VipExaBean bean) {
        bean.choice_info = new VipExaChoiceBean();
        List<SaveExamBean> exam_dates = bean.exam_dates;
        if (exam_dates == null || exam_dates.size() == 0) {
            return;
        }

        for (SaveExamBean save : exam_dates) {
            if (save.is_select == 1) {
                bean.choice_info.subject_list = save.subject_list;
                bean.choice_info.exam_date = new VipExaDateBean();
                bean.choice_info.exam_date.year = save.year;
                bean.choice_info.exam_date.month = save.month;
                break;
            }
        }
    }

    /**
     * Checks the region and at least one checked subject. The adapter's current choices are stored
     * under the current key first, so the latest edits and drag order are sent.
     */
    private void saveInfo(String checkYear, String checkMonth) {
        if (mProvince == null) {
            ToastBetter.show("请选择考区", Toast.LENGTH_SHORT);
            return;
        }
        if (!adapterList.get(0).draggable) {
            //判断是否至少选择了一个科目
            ToastBetter.show("请至少选择一个科目", Toast.LENGTH_SHORT);
            return;
        }
        //更新原勾选月份
        saveCurrentCheckList(createKey(checkYear, checkMonth));
        List<SaveExamBean> saveExamList = parseSaveList(checkYear, checkMonth, mProvince.province_id);
        postInfoNet(saveExamList);
    }

    /**
     * Only periods with subjects are sent. A key without a province part gives province 0, so it
     * never counts as selected while a nonzero province is chosen. For example, "Y|4|12" is marked
     * selected only when year Y, month 4 and province 12 are current.
     */
    private List<SaveExamBean> parseSaveList(String year, String month, int provinceId) {
        List<SaveExamBean> saveExamList = new ArrayList<>();
        //遍历整个列表，如果条目的对应科目列表非空且长度大于0，即是被选中需要被保存的
        for (String key : mapCheckList.keySet()) {
            List<SubjectBean> keyList = mapCheckList.get(key);
            if (keyList != null && keyList.size() > 0) {
                String[] praseKey = praseKey(key);
                String keyYear = praseKey[0];
                String keyMonth = praseKey[1];
                int keyProvince = 0;
                if (praseKey.length > 2) {
                    keyProvince = Integer.parseInt(praseKey[2]);
                }
                SaveExamBean save = new SaveExamBean();
                save.year = keyYear;
                save.month = keyMonth;
                save.province_id = keyProvince;
                if (keyYear.equals(year) && keyMonth.equals(month) && keyProvince == provinceId) {
                    //现在选择的时间必定被保存为所选，即is_select为1
                    save.is_select = 1;
                } else {
                    save.is_select = 0;
                }
                save.subject_ids = initChechSubject(keyList);
                saveExamList.add(save);
            }
        }
        return saveExamList;
    }

    private void postInfoNet(List<SaveExamBean> saveExamList) {
        if (TextUtils.isEmpty(courseId)) {
            return;
        } else if (mProvince == null) {
            return;
        }
        // Sends the period list as a JSON array in the exam_dates parameter, alongside the course
        // and province. The reused dialog is shown as "saving" while the request runs.
        String exam_dates = new Gson().toJson(saveExamList);

        if (betterDialog == null) {
            betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        }
        betterDialog.setTextTip("正在保存...");
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("exam_dates", exam_dates);
        params.put("province_id", mProvince.province_id + "");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_choice_exa_vip_date, params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String result) {
                ToastBetter.show("考期设置成功！", Toast.LENGTH_SHORT);
                // Posts the saved periods with their subject lists attached and the current
                // examData as two events, then closes the screen.
                EventBus.getDefault().post(updateExamInfo(saveExamList));
                EventBus.getDefault().post(examData);
                finish();
            }
        }, betterDialog);
    }

    /**
     * 保存新的考试信息，包含科目的列表
     */
    private List<SaveExamBean> updateExamInfo(List<SaveExamBean> saveExamList) {
        for (SaveExamBean subjectBean : saveExamList) {
            String createKey = createKey(subjectBean.year, subjectBean.month);
            if (mapCheckList.containsKey(createKey)) {
                subjectBean.subject_list = mapCheckList.get(createKey);
            }
        }
        return saveExamList;
    }


    @Override
    public void onBackPressed() {
        //实体返回键
        exitActivity();
    }

    private void exitActivity() {
        // Finishes immediately when no exam data has loaded yet. Otherwise it asks to save only if
        // isSave reports a change.
        if (examData == null || examData.choice_info == null) {
            finish();
            return;
        }
        if (isSave(examData.choice_info.subject_list, false)) {
            isSaveDialog();
        } else {
            finish();
        }
    }

    @OnClick({R.id.check_subject_back, R.id.check_subject_submit})
    public void onViewClicked(View view) {
        // The back icon behaves like the hardware back key, and submit saves the current year and
        // month.
        switch (view.getId()) {
            case R.id.check_subject_back:
                exitActivity();
                break;
            case R.id.check_subject_submit:
                saveInfo(checkYear, checkMonth);
                break;
            default:
                break;
        }
    }

    private boolean isCheckEnd(String year, String month) {
        return true;
    }

}
