/*
 * Shows a list of VIP packages fetched through the BaseRecyclerFragment pipeline, filtered either
 * by an ebook id or by the application's current subject. Arguments from newInstance are read in
 * onCreate, before the recycler builder queries them for the adapter and request map. On success,
 * an ebook-scoped fragment may jump straight to course details and reports to a VipListActivity
 * whether packages exist. Without an ebook id, it shows the empty state with a corner button that
 * switches a MainActivity to its second tab.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.adapter.VipRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.obvanix.app.account.vip.activity.VipListActivity;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VipFragment extends BaseRecyclerFragment<List<VipPackage>> {

    /**
     * These defaults apply only when the fragment is created without arguments.
     */
    boolean isLiveBtn = true;
    String ebook_id;
    boolean fromRec = false;

    /**
     * The bundle keys written here must match the keys read back in onCreate.
     */
    public static VipFragment newInstance(boolean livebtn, String ebook,boolean fromRec) {
        VipFragment f = new VipFragment();
        Bundle args = new Bundle();
        args.putString("ebook", ebook);
        args.putBoolean("livebtn", livebtn);
        args.putBoolean("fromRec", fromRec);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isLiveBtn = getArguments().getBoolean("livebtn");
            ebook_id = getArguments().getString("ebook");
            fromRec = getArguments().getBoolean("fromRec");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRlMainLayoutBg(R.color.white);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(0);
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // fromRec reaches the adapter unchanged, so it must already be set from the
                // arguments when the builder runs.
                return new VipRecyclerAdapter(getActivity(), fromRec);
            }

            @Override
            public int setUrl() {
                return R.string.url_vip_list;
            }

            // Exactly one filter is sent: ebook_id when it is non-empty, otherwise subject_id. For
            // example, ebook_id null or "" gives subject_id from BaseApplication.
            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> mMap = new HashMap<>();
                if (TextUtils.isEmpty(ebook_id)) {
                    mMap.put("subject_id", BaseApplication.getInstance().getSubjectId());
                }else {
                    mMap.put("ebook_id", ebook_id);
                }
                return mMap;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_vip_icon;
            }

            // The anonymous TypeToken subclass keeps the full generic type so Gson can parse the
            // NetGsonBean envelope around the list.
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<VipPackage>>>() {
                }.getType();
            }
        }.builder();
    }

    @Override
    protected void initData() {
        // Turning clipToPadding off lets rows scroll through the 8dp top and bottom padding
        // instead of being cut off at it.
        mRecycler.setClipToPadding(false);
        mRecycler.setPadding(0, BaseUtil.dip2px(8), 0, BaseUtil.dip2px(8));
    }

    @Override
    protected void Success(List<VipPackage> data, int allCount) {
        String message = "优质好课正在装载，敬请期待哦";
        // The ebook branch uses the plain empty state; only the subject branch adds the corner
        // button below.
        if (!TextUtils.isEmpty(ebook_id)){
            initVipView(data);
            onResponseSuccess(data, message);
        }else {
            onResponseSuccess(data, message, "去听直播", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    // The tab switch happens only when the host is a MainActivity; other hosts
                    // ignore the tap.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity)getActivity()).switchPosition(1);
                    }
                }
            });
        }
    }

    private void initVipView(List<VipPackage> data) {
        if (data == null) return;
        // With exactly one package, the details screen opens directly with that package's id and
        // the host activity is finished. The VipListActivity check below still runs afterwards.
        if (data.size() == 1){
            Intent intent = new Intent(getContext(),CourseDetailsActivity.class);
            intent.putExtra("vip_id",data.get(0).id);
            getContext().startActivity(intent);
            getActivity().finish();
        }
        // alertVisable receives true for a non-empty list and false for an empty one.
        if (getActivity() instanceof VipListActivity) {
            ((VipListActivity)getActivity()).alertVisable(data.size() != 0);
        }
    }

    public void showEmptyLoading() {
        mEmptyView.showLoading("正在获取数据");
    }

    /**
     * Reloads through the base class's loading rather than keeping its own request path.
     */
    public void refresh() {
        loading();
    }
}
