/*
 * Shows a bottom-anchored dialog where the user picks sub-courses of a package, fetches the price
 * for the picked set from the server, and sets the labels and enabled state of the purchase
 * buttons. The constructor copies the installment fields from the VipDetailBean and then calls
 * initView, which binds views, lays out one CourseButton per sub-course, and sets the first price
 * text and button state. Each course click toggles isCheck on the shared bean and calls
 * startPrize, which posts to mHandler so that isPrizeNet sends the request. A reply is applied
 * only if its sub_course_ids still match the latest request. listBtns is filled in sub_courses
 * order, and later methods index one list by the other's positions. The bottom buttons pass
 * through isBuyCoures before the dialog is dismissed and the listener is called.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.CoursePrizeBean;
import com.obvanix.app.account.bean.CreditPeriodInfo;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.CourseButton;
import com.obvanix.app.account.view.JumpingBeans;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CourseCheckDialog extends Dialog {

    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_course_time)
    TextView tvTime;
    @BindView(R.id.tv_course_bottom_num1)
    TextView tvATM1;
    @BindView(R.id.tv_course_bottom_num2)
    TextView tvATM2;
    @BindView(R.id.btn_course_bottom_all_buy)
    Button mBtnAllBuy;
    @BindView(R.id.btn_course_bottom_ok)
    Button btnOk;
    @BindView(R.id.ll_have_data)
    RelativeLayout mLLData;
    @BindView(R.id.sl_have_data)
    ScrollView mSLData;
    @BindView(R.id.ll_courses)
    LinearLayout mLLCourses;
    @BindView(R.id.iv_course_check)
    ImageView mIvData;
    @BindView(R.id.rl_have_data)
    RelativeLayout rlHaveData;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;


    /**
     * Pixel limits for the course area: MAX_H caps its height and is set in initMaxH; BTN_MAX_W
     * and BTN_MIN_W bound each course button's width and are set in initLLcourses.
     */
    public int MAX_H = 0;
    public int BTN_MAX_W = 0;
    public int BTN_MIN_W = 0;

    protected Activity context;
    /**
     * Price currently shown. isDanXuan and each accepted price reply set it, isPrizeNet resets it
     * to 0 when nothing is checked, and getAtm returns it.
     */
    protected float myAtm;
    /**
     * Fixed height added on top of the course rows in initLLcourses and isDanXuan; it must be set
     * by initMaxH before either runs.
     */
    protected int topH;
    @BindView(R.id.ll_pay)
    LinearLayout layoutPay;
    @BindView(R.id.ll_pay_wx)
    LinearLayout wxLayout;
    @BindView(R.id.ll_pay_zfb)
    LinearLayout zfbLayout;

    /**
     * Message codes for mHandler: JISUAN_ATM runs isPrizeNet and DIALOG_CANCEL runs dialogCancel.
     */
    public final int JISUAN_ATM = 0;
    public final int DIALOG_CANCEL = 1;
    /**
     * True when the package has exactly one sub-course; isCalculatePrize then counts the price as
     * known without a server reply.
     */
    public boolean isDanxuan;

    /**
     * Toggled by checkBtnState, but isBook only reports it while mLLData is visible, and
     * isVisableLLData hides mLLData, so isBook returns 0 until that view is shown again.
     */
    private boolean isData = false;//是否选择资料

    public VipDetailBean vipDetailBean;
    private String sPollID;
    OnDialogListener onDialogListener;
    /**
     * Last price reply accepted in onSuccess; isCalculatePrize compares its sub_course_ids with a
     * caller's id string.
     */
    CoursePrizeBean coursePrizeBean;//获取的钱
    /**
     * One button per sub-course, added in the same order as vipDetailBean.sub_courses, so index i
     * in each list refers to the same course.
     */
    List<CourseButton> listBtns;
    /**
     * Comma-joined ids of the most recent price request, or "" when nothing is checked; onSuccess
     * drops any reply that doesn't match it.
     */
    private String myCourseIds;


    /**
     * Snapshot of the bean's installment fields taken at construction. Price replies overwrite the
     * bean's copies, so isPrizeNet writes this snapshot back when the selection becomes empty.
     */
    public float tail_money;
    public CreditPeriodInfo credit_period;
    public List<CreditPeriodInfo> credit_period_list;
    public float credit_total;
    public CreditPeriodInfo fullpay_credit_period;
    public List<CreditPeriodInfo> fullpay_credit_period_list;
    public float fullpay_credit_total;


    /**
     * If the bean is in state 10, updateBtnState runs again, because that state's label depends on
     * whether the new ID equals "0".
     */
    public void setPollingID(String sPollID) {
        this.sPollID = sPollID;
        if (vipDetailBean.btnState == 10) {
            updateBtnState(10);
        }
    }

    WeakHandler mHandler;

    /**
     * Runs the price request or the cancel step on the handler's thread; returning false lets the
     * message go on to any default handling.
     */
    private void initHandler() {
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case JISUAN_ATM:
                        isPrizeNet();
                        break;
                    case DIALOG_CANCEL:
                        dialogCancel();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Order matters: setTheme styles the window before content is set, and every field is assigned
     * before initView because initView reads vipDetailBean, context and listBtns. arrangeList runs
     * before vipDetailBean is assigned, so an override must use its parameter. It is empty here.
     */
    public CourseCheckDialog(Activity context, String sPollID, VipDetailBean courseInfoBean, OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        setTheme();
        arrangeList(courseInfoBean);

        this.context = context;
        this.sPollID = sPollID;
        this.vipDetailBean = courseInfoBean;
        this.onDialogListener = listener;
        listBtns = new ArrayList<>();

        tail_money = courseInfoBean.tail_money;
        credit_period = courseInfoBean.credit_period;
        credit_period_list = courseInfoBean.credit_period_list;
        credit_total = courseInfoBean.credit_total;

        fullpay_credit_period = courseInfoBean.fullpay_credit_period;
        fullpay_credit_period_list = courseInfoBean.fullpay_credit_period_list;
        fullpay_credit_total = courseInfoBean.fullpay_credit_total;
        initView();
    }

    protected void arrangeList(VipDetailBean courseInfoBean) {

    }

    /**
     * These two constructors only style the window and never call initView, so the bound views,
     * vipDetailBean, listBtns and mHandler stay null.
     */
    public CourseCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        setTheme();
    }

    public CourseCheckDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setTheme();
    }


    /**
     * Makes the window span the full width with zero decor padding and wrap its content height,
     * anchors it to the bottom, and lets a touch outside cancel it.
     */
    public void setTheme() {
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
    }

    /**
     * Returns "" when no bean has been set.
     */
    public String getId() {
        return vipDetailBean != null ? vipDetailBean.id : "";
    }


    /**
     * Binding must come first. initMaxH must run before initLLcourses and isDanXuan, which read
     * MAX_H and topH. initHandler must run before any click can call startPrize. initBuyState runs
     * last so its state overrides the one setAtm chose inside isDanXuan.
     */
    private void initView() {
        this.setContentView(getLayoutInflater().inflate(R.layout.dailog_room_course_check_view, null, false));
        ButterKnife.bind(this);
        initTitle();
        initMaxH();
        initHandler();
        initLLcourses(vipDetailBean.sub_courses, mLLCourses);
        isVisableLLData(vipDetailBean.sub_courses);
        initTextAtm();
        isDanxuan = isDanXuan(vipDetailBean);
        initBuyState();

    }

    /**
     * For packages whose suit_type is not 2, a positive limit is added to the title; a limit of 3
     * gives "选择课程（必选3科）".
     */
    private void initTitle() {
        tvTitle.setText("选择课程");
        if (vipDetailBean == null) {
            return;
        }
        int suit_type = vipDetailBean.suit_type;
        int suit_buy_limit = vipDetailBean.suit_buy_limit;
        if (suit_buy_limit > 0 && suit_type != 2) {
            tvTitle.setText("选择课程（必选" + suit_buy_limit + "科）");
        }
    }

    /**
     * Each later check overrides the earlier ones. The base state is 5 when price_max is 0 and 0
     * otherwise; then 2 if the buy limit is reached; then 1 if selling time has run out; then the
     * bean's own btnState if it is not -1; last, isBuyBtnState sets 4 when every course is
     * purchased.
     */
    private void initBuyState() {


        if (vipDetailBean.price_max == 0) {
            updateBtnState(5);
        } else {
            updateBtnState(0);
        }

        long selling_sec = vipDetailBean.selling_sec;
        // With buy_limit 100, buy_count 60 and buy_count_set 40, the test is 100 <= 100, so state
        // 2 is set.
        if (vipDetailBean.buy_limit > 0 && vipDetailBean.buy_limit <= vipDetailBean.buy_count + vipDetailBean.buy_count_set) {
            updateBtnState(2);
        }
        if (selling_sec <= 0) {
            updateBtnState(1);
        }
        if(vipDetailBean.btnState != -1){
            updateBtnState(vipDetailBean.btnState);
        }
        isBuyBtnState();
    }

    public void initMaxH() {
        MAX_H = BaseUtil.dip2px(330);
        topH = BaseUtil.dip2px(50);
    }

    /**
     * For suit_type 2 the price is always price_min shown as a range. Otherwise the range text is
     * restored only when no course is checked; with a selection, the text set by the last price
     * reply stays.
     */
    public void initTextAtm() {
        if (vipDetailBean.suit_type == 2) {
            myAtm = vipDetailBean.price_min;
            tvATM2.setVisibility(View.GONE);
            initTvAtm();

            return;
        }
        List<CourseNameBean> listBeans = vipDetailBean.sub_courses;
        int count = 0;
        for (CourseNameBean courseBean : listBeans) {
            if (courseBean.isCheck) {
                count++;
            }
        }
        if (count == 0) {
            tvATM2.setVisibility(View.GONE);
            initTvAtm();
        }
    }


    /**
     * Shows one formatted price when min and max are equal; otherwise shows "min-max", for example
     * "99-299" before formatting.
     */
    protected void initTvAtm() {
        if (vipDetailBean.price_min == vipDetailBean.price_max) {
            tvATM1.setText(BaseUtil.formatATM(vipDetailBean.price_min));
        } else {
            tvATM1.setText(BaseUtil.formatATM(BaseUtil.formatFloat(vipDetailBean.price_min) + "-" + BaseUtil.formatFloat(vipDetailBean.price_max)));

        }

    }

    /**
     * Marks each purchased course on the button at the same index, sets state 4 once all are
     * purchased, then starts a new price request, refreshes the price text and shows the dialog.
     */
    public void updateView() {
        // 刷新子课程购买过的状态
        int count = 0;
        for (int i = 0; i < vipDetailBean.sub_courses.size(); i++) {
            CourseNameBean courseBean = vipDetailBean.sub_courses.get(i);
            if (courseBean.purchased == 1) {
                count++;
                CourseButton btn = listBtns.get(i);
                btn.isBuyBtn(courseBean);
            }
        }
        if (count == vipDetailBean.sub_courses.size()) {
            updateBtnState(4);
        }
        startPrize();
        initTextAtm();
        show();
    }

    /**
     * With an empty sub_courses list, count 0 equals size 0, so state 4 is set as well.
     */
    private void isBuyBtnState() {
        int count = 0;
        for (CourseNameBean courseBean : vipDetailBean.sub_courses) {
            if (courseBean.purchased == 1) count++;
        }
        if (count == vipDetailBean.sub_courses.size()) {
            updateBtnState(4);
        }
    }

    /**
     * Returns the buy_textbook value sent with the price request: 1 only when the option row is
     * visible and selected.
     */
    public int isBook() {
        if (mLLData.getVisibility() == View.VISIBLE && isData) {
            return 1;
        }
        return 0;
    }

    public float getAtm() {
        return myAtm;
    }


    /**
     * Lays out the course buttons as wrapping rows. result_w holds the width left in the current
     * row; it starts at 0, so the first button always opens a row and llCons is never used while
     * null. result_h counts rows and sets the height of the course area.
     */
    private void initLLcourses(List<CourseNameBean> list, LinearLayout mll) {
        mll.removeAllViews();

        int w = BaseUtil.getScreenWidth(context);
        int left = BaseUtil.dip2px(10);
        int h_left = BaseUtil.dip2px(38);

        BTN_MAX_W = w - 2 * left;
        BTN_MIN_W = BaseUtil.dip2px(100);
        int course_type = vipDetailBean == null ? 0 : vipDetailBean.suit_type;
        int btnState = vipDetailBean.btnState;

        LinearLayout llCons = null;
        int result_w = 0;
        int result_h = 0;
        boolean result_g = false;  // 公共
        boolean result_z = false;  // 专业
        boolean result_o = false;  // 其他

        for (CourseNameBean course : list) {

            View v = getLayoutInflater().inflate(R.layout.button_course_view, null, false);
            CourseButton btnCourse = (CourseButton) v.findViewById(R.id.btn_course_bottom_ok);
            TextView tvState = (TextView) v.findViewById(R.id.tv_btn_state);
            course.suit_type = course_type;
            // These variables all refer to the current loop values; the listener captures them for
            // the click below.
            CourseButton finalBtnCourse=btnCourse;
            CourseNameBean finalCourse = course;
            CourseNameBean finalCourse1 = course;
            CourseNameBean finalCourse2 = course;
            View.OnClickListener mOnclisterner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In suit_type 2, public courses (subject_type 1) can't be toggled. Selection
                    // is also locked in states 8, 4 and 9.
                    if (course_type == 2 && finalCourse.subject_type == 1) {
                        ToastBetter.show("公共课是必选课哦！", Toast.LENGTH_SHORT);
                        return;
                    } else if (course_type == 2 && (btnState == 8 || btnState == 4 || btnState == 9)) {
                        ToastBetter.show("您已购买此套餐", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        // Unchecking an already-checked course is always allowed; a new check must
                        // pass isChcekSubject, which may refuse it or clear earlier picks.
                        if (finalBtnCourse.isCheck || isChcekSubject()) {
                            finalCourse1.isCheck = !finalCourse1.isCheck;
                            finalBtnCourse.checkBtn(finalCourse1.isCheck);
                            // For suit_type 2 the price text is not reset here; every accepted
                            // toggle still requests a new price.
                            if (vipDetailBean.suit_type != 2) {
                                initTextAtm();
                                visableAllBuyBtn(0);
                            }

                            startPrize();
                        }
                    }
                }
            };

            btnCourse.initView(tvState, finalCourse2, mOnclisterner);

            btnCourse.id = course.id;
            listBtns.add(btnCourse);
            // The width is clamped to the range from BTN_MIN_W to BTN_MAX_W, which is the screen
            // width minus one margin on each side.
            int btn_w = btnCourse.initBtnWidth(left);
            if (btn_w > BTN_MAX_W) {
                btn_w = BTN_MAX_W;
            } else if (btn_w < BTN_MIN_W) {
                btn_w = BTN_MIN_W;
            }
            btnCourse.getLayoutParams().width = btn_w;
            tvState.getLayoutParams().width = btn_w;

            // Each section title is added only once: public courses and professional courses for
            // suit_type 2, and one general title for suit_type 1. A title returns 0 width, so the
            // next button starts a new row.
            if (course.subject_type == 1 && !result_g && course_type == 2) { // 必选
                result_h += 1;

                result_w = initSubjectTile(mll, "公共课程（必选）", true);
                result_g = true;

            } else if (course.subject_type == 2 && !result_z && course_type == 2) {
                int px = vipDetailBean == null ? 0 : vipDetailBean.suit_buy_limit;
                String title = px == 0 ? "专业课程" : "专业课程（最多选" + px + "科）";
                result_w = initSubjectTile(mll, title, false);
                result_z = true;

            } else if (!result_o && course_type == 1) {
                String title1 = "选择课程";
                if (vipDetailBean.suit_buy_limit > 0) {
                    title1 = "选择课程（必选" + vipDetailBean.suit_buy_limit + "科）";
                }
                result_w = initSubjectTile(mll, title1, false);
                result_o = true;
            }


            // Example with w 1080, left 30 and 300-wide buttons: a new row leaves 1080-300-30=750;
            // the next button fits (750 >= 360), leaving 420; the third fits, leaving 90; the
            // fourth opens a new row because 90 < 360.
            if (result_w < (btn_w + 2 * left)) {
                result_h += 1;

                llCons = new LinearLayout(getContext());
                llCons.addView(v);
                mll.addView(llCons);

                result_w = w - btn_w - left;
            } else {
                llCons.addView(v);
                result_w = result_w - btn_w - left;
            }
        }

        // 根据不同情况判断控件高
        int rootH = (h_left * result_h) + topH + (result_h + 5) * left;
        if (rootH > MAX_H) {
            rlHaveData.getLayoutParams().height = MAX_H;
        } else {
            rlHaveData.getLayoutParams().height = rootH;
        }

    }

    /**
     * Decides whether a new check may be added. With no limit it always may. In suit_type 2 it may
     * not in states 8 or 4. Otherwise checked courses are counted, leaving out public ones in
     * suit_type 2. With limit 1, all buttons are cleared so the new pick replaces the old one.
     * Reaching the limit, for example 2 checked with limit 2, shows a toast and refuses.
     */
    private boolean isChcekSubject() {
        if (vipDetailBean==null || vipDetailBean.sub_courses == null) {
            return false;
        }
        int limit = vipDetailBean.suit_buy_limit;

        if (limit == 0) {
            return true;
        } else {
            int course_type = vipDetailBean.suit_type;
            int btnState = vipDetailBean.btnState;

            if (course_type == 2 && (btnState == 8 || btnState == 4)) {
                return false;
            }

            int count = 0;
            for (CourseNameBean course : vipDetailBean.sub_courses) {
                if (course.isCheck) {
                    if (vipDetailBean.suit_type == 2 && course.subject_type != 1) {
                        count++;
                    } else if (vipDetailBean.suit_type != 2) {
                        count++;
                    }
                }
            }
            if (limit == 1) {
                clearCheckBtn();
                return true;
            } else if (count == limit) {
                ToastBetter.show("至多选择" + limit + (vipDetailBean.suit_type == 2 ? "个专业课哦~" : "个课哦~"), Toast.LENGTH_SHORT);
                return false;
            }
            return true;
        }
    }

    private void clearCheckBtn() {
        if (listBtns == null) {
            return;
        }

        for (CourseButton btn : listBtns) {
            btn.clearState();
        }
    }

    /**
     * Adds a gray 14sp section title. The top margin is dropped for the first title. The method
     * always returns 0, so the caller treats the current row as full.
     */
    private int initSubjectTile(LinearLayout mll, String title, boolean first) {
        int px = 0;
        int left = BaseUtil.dip2px(10);
        int height = BaseUtil.dip2px(13);
        TextView tvTileG = new TextView(getContext());
        tvTileG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTileG.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_color));
        tvTileG.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, first ? 0 : left, 0, height);
        tvTileG.setLayoutParams(params);
        mll.addView(tvTileG);
        return px;
    }

    /**
     * Hides the option row whatever list is passed.
     */
    private void isVisableLLData(List<CourseNameBean> subCourses) {
        mLLData.setVisibility(View.GONE);
    }

    /**
     * With exactly one sub-course, that course is checked, the course list is hidden, the area
     * height becomes 60dp plus topH, and price_min is shown through setAtm.
     */
    private boolean isDanXuan(VipDetailBean vipDetailBean) {
        boolean isDanxuan = false;
        int l = BaseUtil.dip2px(60) + topH;
        if (vipDetailBean.sub_courses.size() == 1) {
            rlHaveData.getLayoutParams().height = l;
            mLLCourses.setVisibility(View.GONE);
            vipDetailBean.sub_courses.get(0).isCheck = true;
            myAtm = vipDetailBean.price_min;
            setAtm(myAtm);
            isDanxuan = true;
        }
        return isDanxuan;
    }


    /**
     * 设置价格
     */
    private void setAtm(float atm) {
        // A price of 0 selects state 5; otherwise the bean's btnState is used when it is not -1,
        // and state 0 when it is.
        tvATM1.setText(BaseUtil.formatATM(atm));
        if (atm == 0) {
            updateBtnState(5);
        } else {
            if(vipDetailBean != null && vipDetailBean.btnState != -1){
                updateBtnState(vipDetailBean.btnState);
            }else{
                updateBtnState(0);
            }
        }

    }

    /**
     * 手动关闭弹窗
     */
    public void dialogCancel() {

    }

    protected void startPrize() {
        // Posts instead of calling isPrizeNet directly, so the request runs later on the handler's
        // thread rather than inside the caller.
        mHandler.sendEmptyMessage(JISUAN_ATM);
    }


    //开始联网查询价格
    private void isPrizeNet() {
        // Builds "id," for each checked course; the trailing comma is cut at the substring below,
        // so ids 12 and 15 become "12,15".
        StringBuffer cb = new StringBuffer();
        for (CourseNameBean course : vipDetailBean.sub_courses) {
            if (course.isCheck) {
                cb.append(course.id).append(",");
            }
        }

        // With nothing checked, no request is sent; the price goes back to 0 and the range text,
        // and the installment snapshot is written back into the bean.
        if (TextUtils.isEmpty(cb)) {
            myCourseIds = "";
            myAtm = 0;
            initTextAtm();

            vipDetailBean.tail_money = tail_money;
            vipDetailBean.credit_period_list = credit_period_list;
            vipDetailBean.credit_period = credit_period;
            vipDetailBean.credit_total = credit_total;

            vipDetailBean.fullpay_credit_period_list = fullpay_credit_period_list;
            vipDetailBean.fullpay_credit_period = fullpay_credit_period;
            vipDetailBean.fullpay_credit_total = fullpay_credit_total;
            return;

        }


        int isdata = isBook();
        String courseIds = cb.substring(0, cb.length() - 1);
        calculatePrizeNet(courseIds, isdata);
    }

    private void calculatePrizeNet(final String courseIds, int buyTextbook) {
        // Stored before the request is sent, so a reply to any earlier request no longer matches
        // and is ignored.
        myCourseIds = courseIds;

        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", vipDetailBean.id);
        params.put("sub_course_id", courseIds);
        params.put("buy_textbook", buyTextbook + "");
        params.put("polling_id", sPollID);

        //设置控件样式
        int h = BaseUtil.dip2px(15);
        // Shows a placeholder with animated dots and hides the original-price line until the reply
        // arrives.
        Spannable spannable = new SpannableString("计算中");
        spannable.setSpan(new AbsoluteSizeSpan(h), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvATM1.setText(spannable);
        JumpingBeans.with(tvATM1).appendJumpingDots().build();
        tvATM2.setVisibility(View.GONE);


        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_price, params, new NetListener<CoursePrizeBean>() {

            @Override
            public @NotNull
            Type needType() {
                // Tells the network layer to parse the body as NetGsonBean wrapping
                // CoursePrizeBean.
                return new TypeToken<NetGsonBean<CoursePrizeBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(final CoursePrizeBean bean) {
                if (BaseUtil.isDestroyed(context)) {
                    return;
                }
                // Drops stale replies: if the selection changed from "12" to "12,15" before the
                // first reply arrived, the reply for "12" is ignored.
                if (!myCourseIds.equals(bean.sub_course_ids)) {
                    return;
                }
                coursePrizeBean = bean;

                // The bean is shared with the listener, so these writes are how the new
                // installment terms reach it.
                vipDetailBean.tail_money = bean.tail_money;
                vipDetailBean.credit_period_list = bean.credit_period_list;
                vipDetailBean.credit_period = bean.credit_period;
                vipDetailBean.credit_total = bean.credit_total;
                vipDetailBean.tail_money=bean.tail_money;

                vipDetailBean.fullpay_credit_period_list = bean.fullpay_credit_period_list;
                vipDetailBean.fullpay_credit_period = bean.fullpay_credit_period;
                vipDetailBean.fullpay_credit_total = bean.fullpay_credit_total;



                myAtm = bean.price;
                setAtm(bean.price);
                // The original price line was hidden when the request started, so it stays hidden
                // when both prices are equal.
                if (bean.price != bean.original_price) {
                    tvATM2.setVisibility(View.VISIBLE);
                    tvATM2.setText(BaseUtil.formatATM(bean.original_price));
                    tvATM2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // In states 6 and 7 this may relabel btnOk and show or hide the all-buy button for
                // the new price.
                visableAllBuyBtn(myAtm);
                initCouponList(courseIds);
            }

            @Override
            public void onError(int type, String errorMsg) {
                // On error or failure the range text returns, while myAtm keeps its previous
                // value.
                initTvAtm();
            }

            @Override
            public void onFail() {
                initTvAtm();
            }
        });
    }

    /**
     * Called after every accepted price reply with the ids that were priced; it is empty here.
     */
    protected void initCouponList(final String courseIds) {

    }

    /**
     * Tapping the option row flips the textbook choice and asks for a new price, because
     * buy_textbook is part of the request.
     */
    @OnClick({R.id.ib_top, R.id.btn_course_bottom_all_buy, R.id.btn_course_bottom_ok, R.id.ll_have_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_top:
                dismiss();
                break;
            case R.id.ll_have_data:
                checkBtnState();
                startPrize();
                break;
            case R.id.btn_course_bottom_all_buy:
                UmengStatistic.onEvent("vipdetail_chooseclass_fullbuy__btn");
                if (onDialogListener != null) {
                    if (isBuyCoures()) {
                        dismiss();
                        onDialogListener.onLeftButton();
                    }
                }
                break;
            case R.id.btn_course_bottom_ok:

                if (onDialogListener != null) {
                    if (isBuyCoures()) {
                        dismiss();
                        boolean tailIsVisible = false;
                        if (vipDetailBean.btnState == 6 || vipDetailBean.btnState == 7) {
                            tailIsVisible = true;
                        }
                        // In states 6 and 7, visableAllBuyBtn sets the label "立即购买" when the price
                        // is at or below the prepay amount; that case goes to onLeftButton, the
                        // same callback as the all-buy button.
                        if (tailIsVisible && btnOk.getText().toString().equals("立即购买")) {
                            UmengStatistic.onEvent("vipdetail_chooseclass_buy__btn");
                            onDialogListener.onLeftButton();
                        } else {
                            UmengStatistic.onEvent("vipdetail_chooseclass_deposit__btn");
                            onDialogListener.onRightButton();
                        }
                    }
                }
                break;
        }
    }


    /**
     * Checks whether the current selection may be bought. State 9 always passes, and so does
     * suit_type 2 in states 8 or 4. Public courses in suit_type 2 are not counted. A suit_type 2
     * package with no professional courses passes without counting.
     */
    protected boolean isBuyCoures() {
        if (vipDetailBean == null || vipDetailBean.sub_courses == null) {
            return false;
        }
        if (vipDetailBean.btnState == 9) {
            return true;
        }

        int course_type = vipDetailBean.suit_type;
        int btnState = vipDetailBean.btnState;

        if (course_type == 2 && (btnState == 8 || btnState == 4)) {
            return true;
        }

        boolean isPro = false;
        int proCount = 0;
        int limit = vipDetailBean.suit_buy_limit;
        for (CourseNameBean course : vipDetailBean.sub_courses) {
            if (course.isCheck) {
                if (vipDetailBean.suit_type == 2 && course.subject_type != 1) {
                    proCount++;
                } else if (vipDetailBean.suit_type != 2) {
                    proCount++;
                }
            }
            if (!isPro && vipDetailBean.suit_type == 2 && course.subject_type == 2) {
                isPro = true;
            }

        }
        if (vipDetailBean.suit_type == 2 && !isPro) {
            return true;
        }

        // With a positive limit, suit_type 2 needs between 1 and limit professional courses; other
        // types need exactly limit. With limit 3, two picks show "至少选择3个课哦~" and four show
        // "至多选择3个课哦~".
        if (limit > 0) {
            String ts;
            if (vipDetailBean.suit_type == 2) {
                if (proCount == 0) {
                    ToastBetter.show("至少选择1个专业课哦~", Toast.LENGTH_SHORT);
                    return false;
                }
                if (proCount > limit) {
                    ToastBetter.show("至多选择" + limit + "个专业课哦~", Toast.LENGTH_SHORT);
                    return false;
                } else {
                    return true;
                }
            } else {
                if (proCount == limit) {
                    return true;

                } else {
                    ts = (proCount < limit ? "至少选择" : "至多选择");
                    ToastBetter.show(ts + limit + "个课哦~", Toast.LENGTH_SHORT);
                    return false;
                }
            }
        } else {
            // With no limit, at least one counted course is required.
            if (proCount == 0) {
                ToastBetter.show("至少选择1个" + (vipDetailBean.suit_type == 2 ? "专业课哦~" : "课哦~"), Toast.LENGTH_SHORT);
                return false;

            }
            return true;
        }
    }


    /**
     * Flips the textbook choice and swaps the radio image to match.
     */
    protected void checkBtnState() {
        isData = !isData;
        if (isData) {
            mIvData.setImageResource(R.drawable.radio_select);
        } else {
            mIvData.setImageResource(R.drawable.radio_normal);
        }
    }

    /**
     * True for a single-course package, or when the last accepted reply covers exactly courseIds,
     * compared as whole strings.
     */
    public boolean isCalculatePrize(String courseIds) {
        if (!isDanxuan && (coursePrizeBean == null || (!coursePrizeBean.sub_course_ids.equals(courseIds)))) {
            return false;
        }
        return true;
    }

    /**
     * Moves every checked course to purchased and unchecks it. It returns true only when the
     * number just moved equals the total, so with 3 courses, 1 bought earlier and 2 checked now,
     * it returns false.
     */
    public boolean isBuySuccess() {
        boolean isBuy = false;
        int count = 0;
        for (CourseNameBean courseBean : vipDetailBean.sub_courses) {
            if (courseBean.isCheck) {
                count++;
                courseBean.purchased = 1;
                courseBean.isCheck = false;
            }
        }
        if (vipDetailBean.sub_courses.size() == count) {
            isBuy = true;
        }


        return isBuy;
    }


    /**
     * Returns the checked buttons' labels joined by two spaces and their ids joined by ";". trim
     * only strips whitespace, so ids 12 and 15 give "12;15;".
     */
    public String[] checkStr() {
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        for (CourseNameBean course : vipDetailBean.sub_courses) {
            int i = vipDetailBean.sub_courses.indexOf(course);
            if (course.isCheck) {
                sb1.append(listBtns.get(i).getText().toString());
                sb1.append("  ");

                sb2.append(listBtns.get(i).id);
                sb2.append(";");
            }
        }
        return new String[]{sb1.toString().trim(), sb2.toString().trim()};
    }


    /**
     * Codes 10 and 11 extend the list below: 10 shows "单独购买" when sPollID is "0" and "确定"
     * otherwise, so sPollID must not be null; 11 also paints the background green. The code is not
     * stored into vipDetailBean.btnState, and the closing visableAllBuyBtn call reads the bean's
     * state, so in states 6 and 7 it can replace the label set here.
     */
    public void updateBtnState(int type) {
        //按钮状态: 0-立即购买   1-停售  2-售罄 3-过期  4-确定  5-立即报名  6-定金购买  7-首付购买  8-尾款购买  9-分期审核中

        switch (type) {
            case 10:
                btnOk.setEnabled(true);
                if (sPollID.equals("0")) {
                    btnOk.setText("单独购买");
                } else {
                    btnOk.setText("确定");
                }
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 0:
                btnOk.setEnabled(true);
                btnOk.setText("立即购买");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 1:
                btnOk.setEnabled(false);
                btnOk.setText("停售");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
                break;
            case 2:
                btnOk.setEnabled(false);
                btnOk.setText("售罄");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
                break;
            case 3:
                btnOk.setEnabled(false);
                btnOk.setText("过期");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
                break;
            case 4:
                btnOk.setEnabled(true);
                btnOk.setText("确定");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 5:
                btnOk.setEnabled(true);
                btnOk.setText("立即报名");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 6:
                btnOk.setEnabled(true);
                btnOk.setText("付定金");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 7:
                btnOk.setEnabled(true);
                btnOk.setText("付首付");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 8:
                btnOk.setEnabled(true);
                btnOk.setText("付尾款");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 9:
                btnOk.setEnabled(true);
                btnOk.setText("分期审核中");
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 11:
                btnOk.setEnabled(true);
                btnOk.setText("即将开售");
                btnOk.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.rank_green));
                btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        visableAllBuyBtn(0);
    }

    /**
     * Only acts when the bean's state is 6 or 7; otherwise the all-buy button is hidden. A price
     * of 0 means price_min is used. With price 3000 and prepay 200, the all-buy button shows the
     * formatted 3000 over "全款购", and btnOk shows 200 over "定金购", or "首付购" in state 7.
     */
    protected void visableAllBuyBtn(float myAtm) {
        boolean tailIsVisible = false;
        if (vipDetailBean.btnState == 6 || vipDetailBean.btnState == 7) {
            tailIsVisible = true;
        }
        if (tailIsVisible == false) {
            mBtnAllBuy.setVisibility(View.GONE);
        } else {
            if (myAtm == 0) {
                myAtm = vipDetailBean.price_min;
            }
            // When the price is not above the prepay amount, only one full-price button stays,
            // labelled "立即购买".
            if (myAtm <= vipDetailBean.prepay_activity.prepay) {
                mBtnAllBuy.setVisibility(View.GONE);
                btnOk.setText("立即购买");
            } else {
                String s = "定金购";
                if (vipDetailBean.btnState == 7) {
                    s = "首付购";
                }

                mBtnAllBuy.setVisibility(View.VISIBLE);
                mBtnAllBuy.setText(BaseUtil.formatATM(myAtm == 0 ? vipDetailBean.price_min : myAtm) + "\n全款购");
                btnOk.setText(BaseUtil.formatATM(vipDetailBean.prepay_activity.prepay) + "\n" + s);

            }
        }
    }


}
