/*
 * Shows the outcome of a reread application and its history. The bean and course id come in
 * through the arguments in onCreate, or later through updateView. initData, called after the
 * activity is created, sets the status icon, the text and the action button from
 * apply_info.status, then fills the list with the application logs in reverse order. The button's
 * label decides what a click does: it either withdraws the pending application through a network
 * call or asks the host VipRereadActivity to show the reread view. Both paths end in the host's
 * showRead with a bean.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.RereadLogAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.RereadBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.vip.activity.VipRereadActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VipRereadEndFragment extends AppBaseFragment {
    @BindView(R.id.buy_success_tv_state)
    TextView buySuccessTvState;
    @BindView(R.id.layout_atm)
    LinearLayout layoutAtm;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.btn_submit_cancel)
    Button btnSubmitCancel;


    /**
     * Set from the arguments in onCreate or by updateView, and replaced by the server's reply
     * after a withdrawal.
     */
    RereadBean rereadBean;

    private String course_id;

    public VipRereadEndFragment() {
        // Required empty public constructor
    }

    /**
     * Both values travel in the arguments, so they come back when the fragment is recreated from
     * the empty constructor.
     */
    public static VipRereadEndFragment getInstance(RereadBean rereadBean, String course_id) {
        VipRereadEndFragment fragment = new VipRereadEndFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", course_id);
        bundle.putSerializable("rereadBean", rereadBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * While the fragment is not added, this only stores the fields; the views are refreshed only
     * if it is added.
     */
    public void updateView(RereadBean rereadBean, String course_id) {
        this.rereadBean = rereadBean;
        this.course_id = course_id;
        if (isAdded()) {
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rereadBean = (RereadBean) getArguments().getSerializable("rereadBean");
            course_id = getArguments().getString("course_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_reread_end_view, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public void initData() {
        initTopView();
        initListView();
    }

    private void initTopView() {
        // Without apply_info the status view keeps whatever the layout gave it, and initListView
        // still runs.
        if (this.rereadBean == null || rereadBean.apply_info == null) {
            return;
        }

        // Defaults used when the status matches no case: the pending icon, empty text, and the
        // button left as it was.
        int resId = R.drawable.vip_service_shen_zhong_icon;
        String text = "";
        switch (rereadBean.apply_info.status) {
            case -2:// 撤销审核
                resId = R.drawable.vip_service_shen_shibai_icon;
                text = "审核已撤销";
                btnSubmitCancel.setVisibility(View.GONE);
                break;
            case 0: // 审核中
                resId = R.drawable.vip_service_shen_zhong_icon;
                text = "正在审核...";
                btnSubmitCancel.setVisibility(View.VISIBLE);
                btnSubmitCancel.setText("撤回申请");
                break;
            // Rejected: the label offers a re-review, and the button ends up visible only when
            // can_apply is 1, so can_apply 0 hides it.
            case -1: // 审核未通过
                resId = R.drawable.vip_service_shen_shibai_icon;
                text = "审核未通过";
                btnSubmitCancel.setText("发起复审");
                btnSubmitCancel.setVisibility(View.VISIBLE);
                btnSubmitCancel.setVisibility(rereadBean.can_apply == 1 ? View.VISIBLE : View.GONE);
                break;
            case 1: // 审核通过-待开课
                resId = R.drawable.vip_service_shen_cheng_icon;
                text = "审核通过-待开课";
                btnSubmitCancel.setVisibility(View.GONE);
                break;
            case 2: // 审核通过-已开课
                resId = R.drawable.vip_service_shen_cheng_icon;
                text = "审核通过-已开课";
                btnSubmitCancel.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Places the chosen icon above the text at its intrinsic size.
        buySuccessTvState.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(resId), null, null);
        buySuccessTvState.setText(text);
    }

    private void initListView() {
        // A fresh empty adapter is set before the null check, so a missing bean or log list leaves
        // an empty list instead of old rows.
        RereadLogAdapter adapter = new RereadLogAdapter(getContext());
        listview.setAdapter(adapter);
        if (rereadBean == null || rereadBean.apply_logs == null) {
            return;
        }
        // Reverses a copy, so the bean's own list keeps its order. The adapter then shows the
        // logs in reversed order.
        adapter.notifyDataSetChanged(reversedCopy(rereadBean.apply_logs));
    }

    /**
     * For logs [a, b, c] this returns a new list [c, b, a], and the original stays [a, b, c].
     */
    private static <T> ArrayList<T> reversedCopy(List<T> list) {
        ArrayList<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    BetterDialog betterDialog;

    @OnClick(R.id.btn_submit_cancel)
    public void onViewClicked() {
        // Compares against the exact label set for status 0, so the label doubles as the state;
        // changing that text in initTopView requires changing it here too.
        if (btnSubmitCancel.getText().equals("撤回申请")) {
            sumbitCancel();
        } else {
            //发起复审
            Activity activity = getActivity();
            if (activity instanceof VipRereadActivity) {
                ((VipRereadActivity) activity).showRead(rereadBean);
            }
        }

    }

    private void sumbitCancel() {
        // The dialog is created once and reused for later withdrawals; it gets a progress tip and
        // is handed to the request.
        if (betterDialog == null) {
            betterDialog = new BetterDialog(getContext(), R.style.upgrade_dialog);
        }
        betterDialog.setTextTip("申请撤回中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", course_id);
        // Posts course_id to the cancel URL and keeps the returned call in mFragmentCall from the
        // base class.
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_cancel_read_info, map, new NetListener<RereadBean>() {
            @Override
            public void onSuccess(RereadBean bean) {
                // The server's reply replaces the local bean, and if the host is a
                // VipRereadActivity it receives the new state through showRead.
                rereadBean = bean;
                if (getActivity() instanceof VipRereadActivity) {
                    ((VipRereadActivity) getActivity()).showRead(rereadBean);
                }
            }

            // Tells the network layer to parse the reply as a NetGsonBean that wraps a RereadBean.
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<RereadBean>>() {
                }.getType();
            }
        }, betterDialog);
    }
}
