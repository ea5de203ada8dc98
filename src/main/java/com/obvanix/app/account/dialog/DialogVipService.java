/*
 * A bottom sheet, shown as a dialog fragment, that lists the VIP services of one course.
 * getInstance stores a VipDetailBean in a static field, and iniData later hides or fills each
 * section from its flags. onCreateView configures the dialog window and binds the views via
 * DialogVipService_ViewBinding. onActivityCreated then fills the views, onStart stretches the
 * window to full width at the bottom, and onDestroyView unbinds. Taps go through onViewClicked to
 * a web page, the protocol screen, a textbook dialog or an insurance dialog, while the study-plan
 * link is a clickable span.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.CourseTextBookBean;
import com.obvanix.app.account.bean.TextBookBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class DialogVipService extends BetterDialogFragment {

    @BindView(R.id.vip_service_money_class_insurance)
    LinearLayout mMoneyClassInsuranceLayout;
    @BindView(R.id.vip_service_money_layout)
    LinearLayout mMoneyLayout;
    @BindView(R.id.vip_service_cloud_protocol)
    LinearLayout mCloudProtocol;
    @BindView(R.id.vip_service_cloud_book)
    LinearLayout mCloudBook;
    @BindView(R.id.vip_service_cloud_teacher)
    LinearLayout mCloudTeacher;
    @BindView(R.id.vip_service_cloud_teacher_answer)
    LinearLayout mCloudTeacherAnswer;
    @BindView(R.id.vip_service_cloud_service)
    LinearLayout mCloudService;
    @BindView(R.id.vip_service_cloud_service_text)
    TextView mCloudServiceText;
    @BindView(R.id.vip_service_cloud_protocol_look)
    TextView mCloudProtocolLook;
    @BindView(R.id.ll_personal_books)
    LinearLayout mLinearPersonalBooks;
    @BindView(R.id.ll_personalno_books)
    LinearLayout mLinearPersonalNoBooks;
    @BindView(R.id.vip_service_cloud_studyplan)
    LinearLayout mLinearPlan;
    @BindView(R.id.vip_service_cloud_service_studyplan)
    TextView mTextPlan;
    /**
     * Static, so it is shared by every instance and outlives any one of them; each getInstance
     * call replaces it for all.
     */
    private static VipDetailBean mData;
    boolean mDismissed;
    boolean mShownByMe;
    Unbinder unbinder;
    /**
     * Holds the commit id returned by show, or -1 before the first show.
     */
    int mBackStackId = -1;
    DialogTextBook dialogTextBook;
    boolean mViewDestroyed;
    /**
     * Created on the first insurance tap and reused after that, so later taps show the instance
     * built from the list seen on that first tap.
     */
    private DialogVipInsurance mDialogVipInsurance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title and applies a Holo light dialog theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the inflated layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Back is consumed and dismisses; the matching ACTION_UP
                // and every other key return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // The throwaway LinearLayout parent lets the root's layout parameters be resolved.
        // attachToRoot false keeps the view unattached for the fragment to add.
        View view = getLayoutInflater().inflate(R.layout.dialog_vip_service, new LinearLayout(getContext()),false);
        // The unbinder is kept so onDestroyView can clear the bindings.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when iniData fills them.
        iniData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The window spans the screen width, sizes to its content and opens from the bottom
            // with the up_dialog animation.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.up_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Call this before showing, because the click handlers read mData without a null check.
     * iniData closes the dialog when mData is null (after a process restore).
     */
    public static DialogVipService getInstance(VipDetailBean data) {
        mData = data;
        return new DialogVipService();
    }

    @OnClick({R.id.vip_service_cloud_book_infor, R.id.vip_service_cloud_protocol_look,
            R.id.vip_service_cloud_service_infor, R.id.close, R.id.vip_service_money_class_look_insurance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.vip_service_cloud_book_infor:
                openDialogTextBook();
                break;
            case R.id.vip_service_cloud_protocol_look:
                // The protocol screen opens only when protocol_ids is non-null, but the dialog
                // closes either way.
                if (mData.protocol_ids != null) {
                    Intent i = new Intent(getContext(), ProtocolSetPersonInfo.class);
                    i.putExtra("bSign", true);
                    i.putExtra("id", mData.protocol_ids);
                    i.putExtra("title", mData.title);
                    i.putExtra("before", "1");
                    i.putExtra("course_id", mData.id);
                    getContext().startActivity(i);
                }
                dismiss();
                break;
            case R.id.vip_service_cloud_service_infor:
                // The service page opens without closing this dialog.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", mData.post_service_support_url);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
            case R.id.vip_service_money_class_look_insurance:
                if (null == mDialogVipInsurance) {
                    mDialogVipInsurance = DialogVipInsurance.getInstance(mData.insurance_list);
                }
                // Uses a new transaction from the activity's fragment manager, not the child
                // manager used for the textbook dialog.
                mDialogVipInsurance.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialogVipInsurance");
                break;
        }
    }

    private void openDialogTextBook() {
        // Does nothing unless the host is CourseDetailsActivity, the only source of the sub-course
        // list here.
        if (getActivity() instanceof CourseDetailsActivity) {
            // Reuses a textbook dialog already attached under this tag. The list below is still
            // built each time, but it is used only when none is found.
            dialogTextBook = (DialogTextBook) getChildFragmentManager().findFragmentByTag("dialogTextBook");
            List<CourseNameBean> subCourseNameBeans = ((CourseDetailsActivity) getActivity()).getSubCourses();
            List<CourseTextBookBean> textbookList = new ArrayList<>();
            // Each sub-course becomes a CourseTextBookBean with its own textbooks list holding the
            // same TextBookBean objects. nameBean.textbooks must be non-null.
            for (CourseNameBean nameBean : subCourseNameBeans) {
                CourseTextBookBean bean = new CourseTextBookBean();
                bean.id = nameBean.id;
                bean.title = nameBean.title;
                bean.short_title = nameBean.short_title;
                bean.purchased = nameBean.purchased;
                bean.has_textbook = nameBean.has_textbook;
                bean.textbooks = new ArrayList<>();
                for (TextBookBean themeBean : nameBean.textbooks) {
                    bean.textbooks.add(themeBean);
                }
                textbookList.add(bean);
            }
            if(dialogTextBook == null){
                dialogTextBook = DialogTextBook.newInstance(textbookList);
            }
            dialogTextBook.show(getChildFragmentManager(), "dialogTextBook");
        }
    }

    /**
     * Link over the trailing phrase of the study-plan text, drawn without an underline. A tap
     * opens WebViewActivity at study_plan_html_url with the studyplan flag set.
     */
    private class MyClickableSpan extends ClickableSpan {
        public MyClickableSpan(int replaceLength) {
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("url", mData.study_plan_html_url);
            bundle.putBoolean("studyplan", true);
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mDismissed = false;
        mShownByMe = true;
        if(!isAdded()) {
            transaction.add(this, tag);
            mBackStackId = transaction.commitAllowingStateLoss();
        } else {
            mBackStackId = transaction.commitAllowingStateLoss();
        }
        mViewDestroyed = false;
        return mBackStackId;
    }

    private void iniData() {
        // mData is null when getInstance was not called in this process, as after a restore. In
        // that case the dialog closes before any view is touched.
        if (mData == null) {
            dismiss();
            return;
        }
        // Integer flags count as on only when exactly 1.
        mCloudTeacher.setVisibility(mData.is_teacher_service == 1 ? View.VISIBLE : View.GONE);
        mCloudTeacherAnswer.setVisibility(mData.is_teacher_answer == 1 ? View.VISIBLE : View.GONE);
        // Null, empty or "0" protocol_ids hide the row; for example "0" gives GONE and "12" gives
        // VISIBLE.
        mCloudProtocol.setVisibility(!TextUtils.isEmpty(mData.protocol_ids) && !TextUtils.equals("0",mData.protocol_ids) ? View.VISIBLE : View.GONE);
        mCloudProtocolLook.setVisibility(mData.show_protocol == 1 ? View.VISIBLE : View.GONE);
        // Optional phrases are inserted between the fixed start and end only when their flag is 1.
        // With can_sleep 1 and can_learn_again 0, only the first optional phrase appears.
        mCloudServiceText.setText(new SpanUtils().append("本课程含")
                .append(mData.can_sleep == 1 ? "休眠服务、" : "")
                .append(mData.can_learn_again == 1 ? "协议重读服务、" : "")
                .append("VIP听课进度数据统计服务。")
                .create());
        //判断钱班险是否显示
        if(mData.insurance_list.size()<1 && mData.credit_config_id<1 && mData.show_cash_loan==0){
           // Reached only when all three money sources are absent: an empty insurance_list,
           // credit_config_id below 1 and show_cash_loan 0. insurance_list must be non-null for
           // size() above.
           mMoneyLayout.setVisibility(View.GONE);
        }else{
            // Otherwise only the insurance row follows the list, so an empty list with
            // credit_config_id 5 keeps the section but hides this row.
            mMoneyClassInsuranceLayout.setVisibility(mData.insurance_list.size() > 0 ? View.VISIBLE : View.GONE);
        }
        // The book section shows for either flag. Inside it, exactly one of the two book rows is
        // visible, chosen by has_post_service.
        mCloudBook.setVisibility(mData.has_post_service == 1 || mData.has_textbook == 1 ? View.VISIBLE : View.GONE);
        mLinearPersonalBooks.setVisibility(mData.has_post_service == 1 ? View.VISIBLE : View.GONE);
        mLinearPersonalNoBooks.setVisibility(mData.has_post_service == 1 ? View.GONE : View.VISIBLE);
        mLinearPlan.setVisibility(mData.support_study_plan == 1 ? View.VISIBLE : View.GONE);
        // Both spans start at indexOf of the four-character trailing phrase and end four
        // characters later, so they cover exactly the last four characters of the text.
        SpannableString ss = new SpannableString("本课程含示例教育PMAR智慧学习规划服务。查看详情");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00B861"))
                , "本课程含示例教育PMAR智慧学习规划服务。查看详情".indexOf("查看详情")
                , "本课程含示例教育PMAR智慧学习规划服务。查看详情".indexOf("查看详情") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyClickableSpan(1)
                , "本课程含示例教育PMAR智慧学习规划服务。查看详情".indexOf("查看详情")
                , "本课程含示例教育PMAR智慧学习规划服务。查看详情".indexOf("查看详情") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets a tap reach the ClickableSpan.
        mTextPlan.setMovementMethod(LinkMovementMethod.getInstance());
        mTextPlan.setText(ss);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and detaches the click listeners; a second call throws from
        // the binding's guard.
        unbinder.unbind();
    }
}
