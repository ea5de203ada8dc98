/*
 * Shows a searchable list of subject groups, each with a grid of subjects, and can add a header
 * row of subjects from a second request. onCreate binds the views, and initData starts the header
 * request and sets up the adapter and the search listeners. applyNetWork then loads the groups
 * through a NetListener bound to this activity. The full list and the displayed list are shared
 * fields that search switches between. The "type" intent extra decides what a tap does: return a
 * result, store the subject and open another screen, or open the laboratory screen.
 */
package com.obvanix.app.account.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.StatSubject;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.dialog.DialogAllSubject;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.mine.TicketActivity;
import com.obvanix.app.account.module.laboratory.LaboratoryShowActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.queryscore.QueryScoreActivity2;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public class AllSubjectsActivity extends AppBaseActivity {
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_clear_search)
    ImageView mIvClose;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    private SelectAdapter adapter;
    /**
     * listAllSubjectBean holds the server's full group list and stays null until the first
     * successful load. currentSubjectBean is what SelectAdapter draws: either the same list object
     * or a filtered list from getLimitSubjectBeans.
     */
    private List<AllSubjectsBean> listAllSubjectBean, currentSubjectBean;
    /**
     * Time in milliseconds of the last back press that showed the exit toast, used by
     * onBackPressed's two-press exit.
     */
    private long exitTime;
    /**
     * Set only when the "type" extra is "meiti"; it sends grid taps to LaboratoryShowActivity.
     */
    private boolean bMeiTi;
    /**
     * Only the group-list request is kept here so onDestroy can cancel it; the header request is
     * not stored.
     */
    private Call<?> mActivityCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_subjects);
        // Binding has to follow setContentView and come before initData, because initData uses the
        // bound list, search field and clear icon straight away.
        ButterKnife.bind(this);
        setTitle("考试大厅");
        // initData creates the adapter before applyNetWork runs, because onSuccess calls
        // adapter.notifyDataSetChanged.
        initData();
        mEmptyLoading.showLoading();
        applyNetWork();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callbacks from touching this activity's views
        // after it is destroyed.
        if (mActivityCall != null && !mActivityCall.isCanceled()) {
            mActivityCall.cancel();
        }
    }

    private void applyNetWork() {
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_totalsubjects, null, new NetListener<List<AllSubjectsBean>>() {
            @Override
            public Type needType() {
                // The TypeToken names the full wrapper type, so the response can be parsed as
                // NetGsonBean and the listener receives only the inner list.
                return new TypeToken<NetGsonBean<List<AllSubjectsBean>>>() {
                }.getType();
            }

            @Override
            @Nullable
            public Activity needBindActivity() {
                return AllSubjectsActivity.this;
            }

            @Override
            public void onSuccess(List<AllSubjectsBean> data) {
                mEmptyLoading.setVisibility(View.GONE);
                // Both fields point at the same list, so emptying the search later shows exactly
                // this data again.
                listAllSubjectBean = data;
                currentSubjectBean = listAllSubjectBean;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                super.onFail();
                // The error page appears only when no groups are loaded yet; a failed retry leaves
                // earlier data on screen. The retry button shows the loader again and calls
                // applyNetWork, which replaces mActivityCall.
                if (listAllSubjectBean == null || listAllSubjectBean.size() == 0) {
                    mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            mEmptyLoading.showLoading();
                            applyNetWork();
                        }
                    });
                }
            }
        });
    }

    private void initData() {
        getHeaderData();
        // mIvBack is not declared here, so it comes from AppBaseActivity; the back icon is hidden
        // on this screen.
        mIvBack.setVisibility(View.GONE);
        // Any "type" extra swaps in the selection title, and only "meiti" turns on laboratory
        // mode. Without the extra, DialogAllSubject is shown on top of the list.
        if (getIntent().hasExtra("type")) {
            setTitle("请选择考试");
            if (getIntent().getStringExtra("type").equals("meiti")) {
                bMeiTi = true;
            }
        } else {
            DialogAllSubject dialogAllSubject = new DialogAllSubject();
            dialogAllSubject.show(getSupportFragmentManager(), "dialogALlSubject");
        }
        adapter = new SelectAdapter();
        // An empty list is set before the adapter can run, so getCount returns 0 until data
        // arrives.
        currentSubjectBean = new ArrayList<AllSubjectsBean>();
        mListView.setAdapter(adapter);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires afterTextChanged, which restores the full list
                // and hides this icon.
                mEtSearch.setText("");
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtSearch.requestFocus();
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs after focus is requested.
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching uses the trimmed text, so a key made only of spaces counts as empty.
                // Example: "  math " is matched as "math".
                String key = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    currentSubjectBean = listAllSubjectBean;
                    mIvClose.setVisibility(View.GONE);
                } else {
                    currentSubjectBean = getLimitSubjectBeans(key);
                    mIvClose.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The statlist request sends the current subject id from BaseApplication with type "1". A
     * non-empty result becomes the list header.
     */
    private void getHeaderData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("subject_id", BaseApplication.getInstance().getSubjectId());
        param.put("type", "1");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_statlist, param, new NetListener<List<StatSubject>>() {

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<List<StatSubject>>>() {
                }.getType();
            }

            @Override
            @Nullable
            public Activity needBindActivity() {
                return AllSubjectsActivity.this;
            }

            @Override
            public void onSuccess(List<StatSubject> list) {
                super.onSuccess(list);
                if (list.size() > 0) {
                    putHeaderData(list);
                }
            }

            // The empty override means a failed header request leaves the list without a header
            // and shows no message from here.
            @Override
            public void onError(int code, @Nullable String msg) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The "select_exam" and "ticket" modes close on the first back press; every other mode
        // needs two presses within 2000 ms.
        if (this.getIntent().hasExtra("type") && TextUtils.equals(this.getIntent().getStringExtra("type"), "select_exam")) {
            finish();
            return;
        }
        if (this.getIntent().hasExtra("type") && TextUtils.equals(this.getIntent().getStringExtra("type"), "ticket")) {
            finish();
            return;
        }
        // Example: with exitTime 0, a press at 10000 gives 10000 > 2000, so the toast shows and
        // exitTime becomes 10000. A press at 11500 gives 1500 and finishes; a press at 12500 gives
        // 2500 and shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastBetter.show("再按一次退出程序", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Builds one header view holding a row of subject cells, one per StatSubject, then attaches it
     * above the group rows with addHeaderView.
     */
    private void putHeaderData(List<StatSubject> list) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_allsubject_header, null);
        LinearLayout header_linear = (LinearLayout) headerView.findViewById(R.id.subject_select_header_linear);
        for (StatSubject subjectsBean : list) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_subject, null);
            ImageView iv_subject_icon = (ImageView) view.findViewById(R.id.subject_icon);
            TextView tv_subject_name = (TextView) view.findViewById(R.id.subject_name);
            HttpBetter.applyShowImage(this, subjectsBean.icon_url, R.drawable.default_icon, iv_subject_icon);
            tv_subject_name.setText(subjectsBean.subject_name);
            // Each cell takes a third of the screen width after removing dip2px(50). Example: a
            // 1080 px screen with dip2px(50) returning 150 gives (1080 - 150) / 3 = 310 px.
            int width = (int) ((BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(50)) / 3f);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In "select_exam" mode the chosen id and name go back to the caller as the
                    // result. In every other mode the subject is stored globally and MainActivity
                    // opens.
                    if (getIntent().hasExtra("type") && TextUtils.equals(getIntent().getStringExtra("type"), "select_exam")) {
                        Intent intent = new Intent();
                        intent.putExtra("id", subjectsBean.subject_id);
                        intent.putExtra("name", subjectsBean.subject_name);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // The third argument is true only when the subject id equals "549".
                    BaseApplication.getInstance().setSubject(subjectsBean.subject_id, subjectsBean.subject_name, subjectsBean.subject_id.equals("549"));
                    startActivity(new Intent(AllSubjectsActivity.this, MainActivity.class));
                    finish();
                }
            });
            header_linear.addView(view);
        }
        mListView.addHeaderView(headerView);
    }

    /**
     * Draws one row per group in currentSubjectBean. getItem returns the position, not the bean,
     * so callers must index currentSubjectBean themselves.
     */
    class SelectAdapter extends BaseAdapter {

        /**
         * currentSubjectBean becomes null if the search is cleared before any load succeeds,
         * because it then points at the still-null listAllSubjectBean.
         */
        @Override
        public int getCount() {
            // The list may still be empty when the search text is cleared before loading finishes
            return currentSubjectBean == null ? 0 : currentSubjectBean.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_allsubject, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A recycled row gets a new click listener and a new grid adapter on every bind. Both
            // capture this row's group, so a reused row never keeps an earlier group's subjects.
            AllSubjectsBean subjectsBean = currentSubjectBean.get(i);
            holder.mTvTag.setText(subjectsBean.name);
            holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Grid taps are checked in order: "select_exam" returns a result, "ticket"
                    // opens TicketActivity, "create_ticket" opens QueryScoreActivity2, laboratory
                    // mode opens LaboratoryShowActivity, and any other case opens MainActivity.
                    // Every branch except the laboratory one stores the subject through setSubject
                    // first.
                    if (getIntent().hasExtra("type") && TextUtils.equals(getIntent().getStringExtra("type"), "select_exam")) {
                        Intent intent = new Intent();
                        intent.putExtra("id", subjectsBean.child.get(position).id);
                        intent.putExtra("name", subjectsBean.child.get(position).name);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    if (getIntent().hasExtra("type") && TextUtils.equals(getIntent().getStringExtra("type"), "ticket")) {
                        // The third setSubject argument is true when the group name contains a
                        // fixed marker string. The same test is used in the create_ticket and
                        // default branches.
                        BaseApplication.getInstance().setSubject(subjectsBean.child.get(position).id, subjectsBean.child.get(position).name, subjectsBean.name.contains("自考"));
                        Intent intent = new Intent(AllSubjectsActivity.this, TicketActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    if (getIntent().hasExtra("type") && TextUtils.equals(getIntent().getStringExtra("type"), "create_ticket")) {
                        BaseApplication.getInstance().setSubject(subjectsBean.child.get(position).id, subjectsBean.child.get(position).name,subjectsBean.name.contains("自考"));
                        Intent intent = new Intent(AllSubjectsActivity.this, QueryScoreActivity2.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // bMeiTi is only true when "type" is "meiti", so the three type checks above
                    // never match at the same time.
                    if (bMeiTi){
                        Intent intent = new Intent(AllSubjectsActivity.this,LaboratoryShowActivity.class);
                        intent.putExtra("subject_id",subjectsBean.child.get(position).id);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    BaseApplication.getInstance().setSubject(subjectsBean.child.get(position).id, subjectsBean.child.get(position).name, subjectsBean.name.contains("自考"));
                    startActivity(new Intent(AllSubjectsActivity.this, MainActivity.class));
                    finish();
                }
            });

            holder.mGridView.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    // A group with a null child list shows an empty grid instead of failing.
                    if (subjectsBean.child != null) {
                        return subjectsBean.child.size();
                    } else {
                        return 0;
                    }
                }

                @Override
                public Object getItem(int i) {
                    return i;
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    SubjectViewHolder holder = null;
                    if (view == null) {
                        view = getLayoutInflater().inflate(R.layout.item_subject, viewGroup, false);
                        holder = new SubjectViewHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (SubjectViewHolder) view.getTag();
                    }
                    Subject subject = subjectsBean.child.get(i);
                    holder.mTvSubjectName.setText(subject.name);
                    // The subject icon loads by URL, with default_subject as the placeholder;
                    // header cells use default_icon instead.
                    HttpBetter.applyShowImage(AllSubjectsActivity.this, subject.icon_url, R.drawable.default_subject, holder.mIvSubjectIcon);
                    return view;
                }
            });
            return view;
        }
    }

    class SubjectViewHolder {
        @BindView(R.id.subject_icon)
        ImageView mIvSubjectIcon;
        @BindView(R.id.subject_name)
        TextView mTvSubjectName;

        SubjectViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Filters groups by a case-sensitive substring. A group whose name matches is kept as the same
     * object with all its subjects. Otherwise a new copy holds only the matching subjects and is
     * kept only if at least one matches. Example: key "Geo" on group "Math" with ["Algebra",
     * "Geometry"] gives a copy "Math" with ["Geometry"]. The source beans are never changed.
     */
    private List<AllSubjectsBean> getLimitSubjectBeans(String subjectName) {
        if (listAllSubjectBean == null || listAllSubjectBean.size() == 0) {
            // With no data loaded, the result is a new empty list rather than null, so the adapter
            // shows no rows.
            return new ArrayList<>();
        }
        List<AllSubjectsBean> newList = new ArrayList<>();
        for (AllSubjectsBean bigBean : listAllSubjectBean) {
            if (bigBean.name.contains(subjectName)) {
                newList.add(bigBean);
            } else {
                AllSubjectsBean map = new AllSubjectsBean();
                map.name = bigBean.name;
                map.id = bigBean.id;
                map.child = new ArrayList<>();
                if (bigBean.child != null) {
                    for (Subject smallBean : bigBean.child) {
                        if (smallBean.name.contains(subjectName)) {
                            map.child.add(smallBean);
                        }
                    }
                }
                if (map.child.size() > 0) {
                    newList.add(map);
                }
            }
        }
        return newList;
    }

    class ViewHolder {
        @BindView(R.id.tag)
        TextView mTvTag;
        @BindView(R.id.gridview)
        GridView mGridView;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
