/*
 * Hosts one VipGatherFragment and lets the user choose which subject it shows. onCreate binds the
 * header views, registers for EventBus, adds or re-shows the fragment tagged "TAB0", and then
 * requests the subjects for the parent_id intent extra. The response becomes a list of SubjectBean
 * entries, and the last entry is selected at once. When there is more than one entry, a header
 * button opens an ExamSubjectPop, and any SubjectBean that arrives on the EventBus becomes the new
 * selection. Each selection reaches the fragment as parent_id plus the subject id.
 */
package com.obvanix.app.account.activity.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.bean.VipSubjectInfo;
import com.obvanix.app.account.fragment.VipGatherFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.ExamSubjectPop;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class VipGatherActivity extends BetterActivity {

    private FragmentManager fragmentManager;

    @BindView(R.id.vip_base_head)
    RelativeLayout vipBaseHead;
    @BindView(R.id.vip_base_title)
    TextView vipBaseTitle;
    @BindView(R.id.vip_tv_head_right)
    TextView vipTvHeadRight;
    @BindView(R.id.vip_base_ll_meng)
    LinearLayout vipBaseLlMeng;

    /**
     * Null until a response arrives. It then holds one entry per subject, plus a trailing entry
     * with an empty id when there are two or more subjects.
     */
    List<SubjectBean> subject_list;
    SubjectBean currentSubject;
    VipGatherFragment vipFragment;

    /**
     * Created on the first showSubjectPop and reused afterwards, so its dismiss listener is
     * installed only once.
     */
    ExamSubjectPop subjectPop;

    String parent_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_gather);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; onEventMainThread receives SubjectBean posts only
        // while registered.
        EventBus.getDefault().register(this);
        initTitle();
        // The fragment is set up before the request is sent, so vipFragment is already assigned
        // when the response selects the first subject.
        initFragment();

        subjectsNet();
    }

    private void initTitle() {
        String title = getIntent().getStringExtra("title");
        vipBaseTitle.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void subjectsNet() {
        parent_id = getIntent().getStringExtra("parent_id");
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", parent_id);
        mActivityCall = BetterHttpService.Companion.getInstance()
                .postGetData(R.string.url_get_vip_subjects, map, new NetListener<GsonObject<VipSubjectInfo>>() {

                    @NotNull
                    @Override
                    public Type needType() {
                        // Gson needs the full generic type, including the NetGsonBean envelope,
                        // because erased type arguments cannot be read at runtime.
                        return new TypeToken<NetGsonBean<GsonObject<VipSubjectInfo>>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(GsonObject<VipSubjectInfo> bean) {
                        // A null list leaves subject_list as it was, so initVipView returns early
                        // on the first load.
                        arrangeList(bean.list);
                        initVipView();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(VipGatherActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each element of the raw list is cast to VipSubjectInfo. For example, two subjects give three
     * entries, the third having an empty id; one subject gives a single entry and no extra one.
     */
    private void arrangeList(List list) {
        if (list == null) return;
        subject_list = new ArrayList<>();
        SubjectBean subjectBean;
        for (int i = 0; i < list.size(); i++) {
            VipSubjectInfo info = (VipSubjectInfo) list.get(i);
            subjectBean = new SubjectBean(info.subject_id, info.subject_name, false);
            subject_list.add(subjectBean);
        }
        if (subject_list.size() > 1) {
            subjectBean = new SubjectBean("", "全部科目", false);
            subject_list.add(subjectBean);
        }
    }

    private void initVipView() {
        if (TextUtils.isEmpty(parent_id) || subject_list == null || subject_list.size() == 0) return;
        if (subject_list.size() > 1) {
            showHideRight("", R.drawable.vip_subject_more_icon, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    showSubjectPop(vipBaseHead, subject_list);
                }
            });
        }
        // Selects the last entry. With subjects A and B the list is [A, B, extra], so the fragment
        // first receives the empty id. With exactly one subject, that subject is selected.
        initCurrentSubject(subject_list.get(subject_list.size() - 1));
    }

    /**
     * An empty or null name hides the view, but a non-zero drawable id makes it visible again, so
     * passing "" with an icon gives an icon-only button. The listener is called with position 0.
     */
    public void showHideRight(String name, int rid, final ItemListener itemListener) {
        vipTvHeadRight.setVisibility(View.VISIBLE);
        if (name == null || TextUtils.isEmpty(name)) {
            vipTvHeadRight.setVisibility(View.GONE);
        } else {
            vipTvHeadRight.setVisibility(View.VISIBLE);
            vipTvHeadRight.setText(name);
        }
        if (rid != 0) {
            vipTvHeadRight.setVisibility(View.VISIBLE);
            vipTvHeadRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(rid), null, null, null);
        }
        if (itemListener != null) {
            vipTvHeadRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onSelectItems(0);
                }
            });
        }
    }

    public void initRightBg(int rid) {
        if (rid != 0) {
            vipTvHeadRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(rid), null, null, null);
        }
    }

    //选择科目popwindow
    private void showSubjectPop(View view, List<SubjectBean> list) {
        if (list == null) return;
        // The delete icon marks the open popup; the dismiss listener switches back to the more
        // icon and hides the overlay.
        initRightBg(R.drawable.vip_subject_delect_icon);
        if (subjectPop == null) {
            subjectPop = new ExamSubjectPop(this, false, R.drawable.tv_vip_subject_select_gold_color);
            subjectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    initRightBg(R.drawable.vip_subject_more_icon);
                    vipBaseLlMeng.setVisibility(View.GONE);
                }
            });
        }
        vipBaseLlMeng.setVisibility(View.VISIBLE);
        subjectPop.showPopWindow(view, list);
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides any fragment already tagged TAB0, such as one restored by the FragmentManager. The
        // branch below then shows it again or adds it in the same transaction.
        hideFragments(transaction);
        vipFragment = (VipGatherFragment) fragmentManager.findFragmentByTag("TAB0");
        if (vipFragment == null) {
            vipFragment = new VipGatherFragment();
            transaction.add(R.id.content, vipFragment, "TAB0");
        } else {
            if (!vipFragment.isAdded()) {
                transaction.add(R.id.content, vipFragment, "TAB0");
            } else {
                transaction.show(vipFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction ft) {
        hideFragments(ft, "TAB0");
    }

    private void hideFragments(FragmentTransaction ft, String tag) {
        Fragment targetFragment = fragmentManager.findFragmentByTag(tag);
        if (targetFragment != null) {
            ft.hide(targetFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectBean item) {
        if (subjectPop != null) {
            subjectPop.dismiss();
            vipBaseLlMeng.setVisibility(View.GONE);
        }
        initCurrentSubject(item);
    }

    /**
     * Expects a non-null item. If vipFragment is null, only currentSubject changes.
     */
    private void initCurrentSubject(SubjectBean item) {
        currentSubject = item;
        currentSubject.isSelect = true;
        if (vipFragment != null) {
            vipFragment.updateSubjectList(parent_id, item.id);
        }
    }

    @OnClick(R.id.vip_tv_head_left)
    public void onViewClicked() {
        finish();
    }
}
