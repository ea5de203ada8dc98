/*
 * Bottom-anchored dialog fragment that shows instalment fees in a ViewPager of one or two
 * CreditPeriodFragment pages. getInstance packs a state code and two lists into the arguments, and
 * onCreate unpacks them. onCreateView inflates the layout and wires the hint and close icons.
 * onActivityCreated then calls iniData, which picks the page layout, builds the pages and fills
 * the SelectItemsView tab strip. With two pages, the strip and the pager follow each other; with
 * one page, the strip is hidden.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.bean.CreditPeriodInfo;
import com.obvanix.app.account.fragment.CreditPeriodFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.view.SelectItemsView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialogCreditPeriod extends BetterDialogFragment implements View.OnClickListener{
    List<CreditPeriodInfo> periodList;
    ImageView imHint, imgClose;
    List<CreditPeriodInfo> fullPeriodList;
    boolean mViewDestroyed;
    boolean mDismissed;
    boolean mShownByMe;
    /**
     * Page layout chosen by iniData: 0 shows only periodList, 1 only fullPeriodList, and 2 shows
     * both with fullPeriodList first.
     */
    int isVisableTab;
    /**
     * State code taken from the arguments; iniData branches on the values 4, 6, 7 and 8.
     */
    int payButtonStatue;
    TextView tvAllPeriod;
    ViewPager mViewPager;
    SelectItemsView mSelectItems;
    /**
     * Commit id returned by show; it stays -1 until show runs.
     */
    int mBackStackId = -1;

    /**
     *
     * 获取对象
     */
    public static DialogCreditPeriod getInstance(int state, List<CreditPeriodInfo> fullCreditList, List<CreditPeriodInfo> creditList) {
        DialogCreditPeriod dialog = new DialogCreditPeriod();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        // The casts throw ClassCastException for list types that are not Serializable; a null list
        // passes through and comes back as null in onCreate.
        bundle.putSerializable("credit_list", (Serializable) creditList);
        bundle.putSerializable("full_credit_list", (Serializable) fullCreditList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty fallback used when there are no arguments; with arguments it is replaced, and it
        // can become null if getInstance received null.
        periodList = new ArrayList<>();
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        if (getArguments() != null) {
            periodList = (List<CreditPeriodInfo>) getArguments().getSerializable("credit_list");
            fullPeriodList = (List<CreditPeriodInfo>) getArguments().getSerializable("full_credit_list");
            payButtonStatue = getArguments().getInt("state");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A back-key press dismisses the dialog and consumes the event; checking ACTION_DOWN means
        // one press is handled once, not again on release.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the root's
        // layout params resolve without attaching the view anywhere.
        View mView = getLayoutInflater().inflate(R.layout.dialog_credit_period, new LinearLayout(getContext()), false);
        TextView tvTitle=(TextView)mView.findViewById(R.id.tv_common_title);
        tvTitle.setText("分期费用明细");
        imgClose = (ImageView) mView.findViewById(R.id.top_img_close);
        imHint=(ImageView) mView.findViewById(R.id.im_top_img_hint);
        mViewPager = (ViewPager) mView.findViewById(R.id.bak_viewpager);
        mSelectItems=(SelectItemsView)mView.findViewById(R.id.selectView) ;
        imHint.setVisibility(View.VISIBLE);
        imHint.setImageResource(R.drawable.coupon_help_gray_icon);
        tvAllPeriod = (TextView) mView.findViewById(R.id.tv_all_period);
        imHint.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full width, height from content, pinned to the bottom with the up_dialog animation;
            // this is set in onStart, once the dialog window exists.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM); //可设置dialog的位置
            dialog.getWindow().setWindowAnimations(R.style.up_dialog); //添加动画
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_top_img_hint:
                // Opens WebViewActivity with url and title extras, then closes this dialog.
                Bundle bundle = new Bundle();
                bundle.putString("url","http://m.app.example/html/prepay-service-description.html");
                bundle.putString("title", "百度分期说明");
                Intent mIntent = new Intent(getContext(), WebViewActivity.class);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                dismiss();
                break;
            case R.id.btn_fq_upload:
                dismiss();
                break;
            case R.id.top_img_close:
                dismiss();
                break;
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

    @Override
    public void onActivityCreated(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iniData();
    }

    public void iniData(){
        // Traces: state 6 or 7 gives 2 whatever the lists hold. Otherwise a null periodList gives
        // 1, and then a null fullPeriodList gives 0. With both lists present, state 4 gives 1 and
        // state 8 gives 0. Any other state leaves isVisableTab unchanged, which is 0 on the first
        // run.
        if (payButtonStatue ==6 || payButtonStatue ==7) {
            isVisableTab = 2;
        } else {
            if(periodList==null){
                isVisableTab=1;
            }else {
                if(fullPeriodList==null){
                    isVisableTab=0;
                }else {
                    if(payButtonStatue==4){
                        isVisableTab = 1;
                    } else if(payButtonStatue ==8){
                        isVisableTab = 0;
                    }
                }

            }
        }
        // The pages are built first because showSelectItem passes mViewPager to the strip.
        initViewPage();
        showSelectItem();
    }

    private void initViewPage() {
        List<Fragment> fragments = new ArrayList<>();
        if(isVisableTab ==0){
            fragments.add(CreditPeriodFragment.getInstance(false, periodList));
        }else  if(isVisableTab ==1){
            fragments.add(CreditPeriodFragment.getInstance(true, fullPeriodList));
        }else {
            // Page order matches the strip labels in showSelectItem: index 0 is the full-payment
            // item and index 1 the second purchase option.
            fragments.add(CreditPeriodFragment.getInstance(true, fullPeriodList));
            fragments.add(CreditPeriodFragment.getInstance(false, periodList));
        }
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, fragments, null);
        // Swiping moves the strip's selection, and the ItemListener set in showSelectItem moves
        // the pager, so each follows the other.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    public void showSelectItem() {
        String[] items;
        // Label of the second tab: state 6 gets the 定金购 prefix and any other state 首付购, each
        // followed by a grey small-text suffix in HTML markup.
        String onePayPeroid= (payButtonStatue ==6?"定金购":"首付购")+"<font color='#999999'><small>(尾款分期)</small></font>";
        if(isVisableTab==2){
            mSelectItems.setVisibility(View.VISIBLE);
            items=new String[]{"全款购<font color='#999999'><small>(全款分期)</small></font>",onePayPeroid};
        }else{
            // With a single page the strip still receives one item and the listener, but it stays
            // hidden.
            items=new String[]{"全款购<font color='#999999'><small>(全款分期)</small></font>"};
            mSelectItems.setVisibility(View.GONE);
        }
        mSelectItems.setItems(items, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        },mViewPager,false);
    }
}
