/*
 * Shows a single-page VIP service screen inside the shared fragment_meiti_listen layout.
 * newInstance stores a class, a subject id and a show-plan flag as arguments, and onCreate reads
 * them back. onActivityCreated styles the top header and installs a pager holding one
 * MeitiVipServiceFragment built from the same three values. View fields are filled by ButterKnife
 * in onCreateView and cleared in onDestroyView, so they are valid only between those calls. The
 * top more button opens a menu dialog that is built on first use; its item of type 1 opens a
 * dialog that can add a launcher shortcut back to MeitiIndexActivity for this course.
 */
package com.obvanix.app.account.module.meiti.vipservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.dialog.DialogShortcutUp;
import com.obvanix.app.account.dialog.MiniDownDialog;
import com.obvanix.app.account.listener.DialogShortcutListener;
import com.obvanix.app.account.listener.MiniPopListener;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LauncherUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.SelectNoScrollViewPager;

import java.util.ArrayList;

public class MeitiVipIndexFragment extends AppBaseFragment{

    /**
     * Only the ids from the shared layout that this screen touches are bound. Each of them must
     * exist in that layout, or binding throws.
     */
    @BindView(R.id.meiti_listen_viewpager_bg)
    LinearLayout mViewPagerBg;
    @BindView(R.id.meiti_listen_top_header_back)
    ImageView mTopHeaderBack;
    @BindView(R.id.meiti_listen_top_header_title)
    TextView mTopHeaderTitle;
    @BindView(R.id.meiti_listen_top_header_menu)
    TextView mTopHeaderMenu;
    @BindView(R.id.meiti_listen_top_header_layout)
    RelativeLayout mTopHeaderLayout;
    @BindView(R.id.meiti_listen_bottom_header_layout)
    RelativeLayout mBottomHeaderLayout;
    @BindView(R.id.meiti_listen_viewPager)
    SelectNoScrollViewPager mViewPager;
    @BindView(R.id.vmeiti_listen_view_meng)
    View mViewMeng;
    @BindView(R.id.meiti_listen_base_view)
    RelativeLayout mBaseView;
    @BindView(R.id.meiti_top_mini_more)
    ImageButton meitiTopMiniMore;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Built on the first tap of the more button and reused afterwards, so its listener is the one
     * created at that time.
     */
    private MiniDownDialog miniDownPop;

    private String subjectId;
    private ClassBean mClassBean;
    private boolean bShowPlanBtn;

    /**
     * Packs the three values under the keys that onCreate reads back. The keys must match exactly
     * there, or the fields keep their defaults of null, null and false.
     */
    public static MeitiVipIndexFragment newInstance(ClassBean param1,String subject_id,boolean show_plan_btn) {
        MeitiVipIndexFragment fragment = new MeitiVipIndexFragment();
        Bundle args = new Bundle();
        args.putSerializable("classBean", param1);
        args.putString("subjectid",subject_id);
        args.putBoolean("showBtn",show_plan_btn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mClassBean and subjectId stay null and bShowPlanBtn stays false, and
        // the VIP page and the shortcut code receive those values.
        if (getArguments() != null) {
            mClassBean = (ClassBean) getArguments().getSerializable("classBean");
            subjectId = getArguments().getString("subjectid");
            bShowPlanBtn = getArguments().getBoolean("showBtn");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meiti_listen, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields and detaches the more-button listener, so the fragment does not
        // hold the old layout after its views are destroyed.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header's parent must be a RelativeLayout for this cast to succeed. The top margin
        // becomes BaseUtil.getStatusBarHeight(), which moves the header down by that amount.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopHeaderLayout.getLayoutParams();
        layoutParams.topMargin = BaseUtil.getStatusBarHeight();
        mTopHeaderLayout.setLayoutParams(layoutParams);

        startDetails();
        // This screen uses only the top header, so the shared layout's bottom header is hidden.
        mTopHeaderLayout.setVisibility(View.VISIBLE);
        mBottomHeaderLayout.setVisibility(View.GONE);

    }

    private void startDetails(){
        mTopHeaderTitle.setTextColor(ContextCompat.getColor(getActivity(),R.color.more_gray_color));
        mTopHeaderTitle.setText("VIP服务");
        mTopHeaderTitle.getPaint().setFakeBoldText(true);
        // Records the close event before handing navigation back to the activity.
        mTopHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistic.onEventMap("vipclass_close_btn");
                getActivity().onBackPressed();
            }
        });
        initData();
    }

    private void initData(){
        ArrayList<Fragment> list = new ArrayList<>();
        // The pager gets exactly one page, built from the same arguments this fragment received.
        list.add(MeitiVipServiceFragment.newInstance(mClassBean,subjectId,bShowPlanBtn));
        // Using the child fragment manager ties the page fragment's lifecycle to this fragment
        // rather than to the activity.
        HTabLayoutPagerAdapter adapter = new HTabLayoutPagerAdapter(getChildFragmentManager(),list,true);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(-1);
    }

    @OnClick(R.id.meiti_top_mini_more)
    public void onViewClicked() {
        openMiniPop();
    }

    private void openMiniPop() {
        if (miniDownPop==null){
            miniDownPop = new MiniDownDialog(getActivity(), new MiniPopListener() {
                @Override
                public void itemClick(int type) {
                    // Only item type 1 has an action here; any other type is ignored.
                    if (type==1){
                        openShortcutDialog();
                    }
                }
            });
        }
        miniDownPop.show();
    }

    private void openShortcutDialog() {
        DialogShortcutUp dialog = DialogShortcutUp.Companion.newInstance(4,"VIP服务", R.drawable.shortcut_vip_icon1,R.drawable.selector_vip_yellow_fill);
        dialog.show(getChildFragmentManager(),"meiti_dialogshortcutup");
        dialog.setListener(new DialogShortcutListener() {
            @Override
            public void createShortcut(String name, int drawID) {
                // Reads mClassBean.course_id, so it relies on the arguments having supplied a
                // ClassBean. The intent reopens MeitiIndexActivity with page_index 3 and
                // is_shortcut true. The shortcut id joins a fixed prefix with the course id, so
                // course 12 gives vip_service12 and each course gets its own shortcut.
                Intent intent = new Intent(getActivity(), MeitiIndexActivity.class);
                intent.putExtra("course_id",mClassBean.course_id);
                intent.putExtra("page_index",3);
                intent.putExtra("subject_id",subjectId);
                intent.putExtra("is_shortcut",true);
                LauncherUtil.addShortcut(getActivity(),"vip_service"+mClassBean.course_id,name,drawID,intent);
            }
        });

    }
}
