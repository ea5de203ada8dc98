/*
 * Shows the subject groups fetched from the server in a searchable list, with a horizontally
 * scrolling header of statistic subjects, and switches the app's subject when one is tapped.
 * initData wires the listeners, creates the adapter and starts the header request; onCreate then
 * shows the loader and requests the full list. The full list lives in listAllSubjectBean and the
 * displayed one in currentSubjectBean; both the search watcher and the list callback reassign
 * currentSubjectBean and then notify SelectAdapter. Picking a subject stores it in
 * BaseApplication, opens the next screen and finishes this one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.StatSubject;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.module.laboratory.LaboratoryShowActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.MyHoriScrollView;
import com.obvanix.app.account.view.MyScrollBarView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public class AllPopSubjectsActivity extends AppBaseActivity {

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.lv)
    ListView mListView;
    @BindView(R.id.ll_up)
    RelativeLayout mLienarUp;
    private SelectAdapter adapter;
    /**
     * Full server result; it is null until the first successful load, and the search and retry
     * paths check for that.
     */
    private List<AllSubjectsBean> listAllSubjectBean;
    /**
     * List the adapter displays: either the same object as listAllSubjectBean or a filtered copy
     * from getLimitSubjectBeans. getCount reads it directly, so it must not be null once initData
     * has run.
     */
    private List<AllSubjectsBean> currentSubjectBean;
    /**
     * Set when the launching intent carries a "type" extra, whatever its value; it sends grid taps
     * to LaboratoryShowActivity instead of MainActivity.
     */
    private boolean bMeiTi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allpop_subjects);
        ButterKnife.bind(this);
        // initData must run first, because it creates the adapter and the empty list that the
        // network callbacks and getCount rely on.
        initData();
        mEmptyLoading.showLoading();
        applyNetWork();

    }

    /**
     * Latest subject-list request, kept so onDestroy can cancel it; each retry overwrites it.
     */
    private Call<?> mActivityCall;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityCall != null && !mActivityCall.isCanceled()) {
            mActivityCall.cancel();
        }
    }

    private void applyNetWork() {
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_totalsubjects, null, new NetListener<List<AllSubjectsBean>>() {
            @Override
            public Type needType() {
                // Tells the network layer to parse the reply as a NetGsonBean wrapping a list of
                // AllSubjectsBean; the anonymous TypeToken subclass keeps that generic type
                // available at run time.
                return new TypeToken<NetGsonBean<List<AllSubjectsBean>>>() {
                }.getType();
            }

            @Override
            public @Nullable
            Activity needBindActivity() {
                return AllPopSubjectsActivity.this;
            }

            @Override
            public void onSuccess(List<AllSubjectsBean> data) {
                mEmptyLoading.setVisibility(View.GONE);
                listAllSubjectBean = data;
                // With an empty search both fields point at the same list, so every group shows.
                // Otherwise the text already in the search field is applied.
                String inputStr = mEtSearch.getText().toString().trim();
                currentSubjectBean = TextUtils.isEmpty(inputStr) ? listAllSubjectBean : getLimitSubjectBeans(inputStr);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                super.onFail();
                // If an earlier load already filled the list, a failed request leaves it on
                // screen; the error page with its retry button appears only while there is nothing
                // to show.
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
        setTitle("考试大厅");
        // The title acts as the back control, because the usual back icon is hidden on the next
        // step.
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mIvBack.setVisibility(View.GONE);
        // The header request runs asynchronously, so its reply adds the header to mListView later.
        getHeaderData();
        if (getIntent().hasExtra("type")) {
            bMeiTi = true;
        }
        // The adapter and an empty displayed list exist before setAdapter, so the list can lay out
        // while both requests are pending.
        adapter = new SelectAdapter();
        currentSubjectBean = new ArrayList<>();
        mListView.setAdapter(adapter);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which restores the full list and hides
                // this button.
                mEtSearch.setText("");
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On a Next action the cursor stays in the search field; returning false leaves
                // the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtSearch.requestFocus();//获取焦点 光标出现
                }
                return false;
            }
        });
        mLienarUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input made only of whitespace counts as empty.
                String inputStr = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(inputStr)) {
                    //inputStr为空时，初始化值为所有对象
                    currentSubjectBean = listAllSubjectBean != null ? listAllSubjectBean : new ArrayList<AllSubjectsBean>();
                    mIvClose.setVisibility(View.GONE);
                } else {
                    // Each keystroke filters the full list again instead of narrowing the previous
                    // result.
                    currentSubjectBean = getLimitSubjectBeans(inputStr);
                    mIvClose.setVisibility(View.VISIBLE);

                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_allsubject_out);
    }

    /**
     * Scroll bar inside the header; putHeaderData assigns it, and the header's horizontal scroll
     * offset drives it.
     */
    MyScrollBarView myScrollBarView;

    private void getHeaderData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", BaseApplication.getInstance().getSubjectId());
        map.put("type", "1");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_statlist, map, new NetListener<List<StatSubject>>() {
            @Override
            public @NotNull
            Type needType() {
                return new TypeToken<NetGsonBean<List<StatSubject>>>() {
                }.getType();
            }

            @Override
            public @Nullable
            Activity needBindActivity() {
                return AllPopSubjectsActivity.this;
            }

            @Override
            public void onSuccess(List<StatSubject> listData) {
                super.onSuccess(listData);
                if (listData.size() > 0) {
                    putHeaderData(listData);
                }
            }

            // Errors are ignored, and the screen simply stays without a header.
            @Override
            public void onError(int code, @Nullable String error) {
            }
        });
    }

    /**
     * Builds the header with one cell per statistic subject, each a third of the usable width, and
     * adds it above the subject groups.
     */
    private void putHeaderData(List<StatSubject> lis) {
        View viewHeader = LayoutInflater.from(AllPopSubjectsActivity.this).inflate(R.layout.item_allsubject_header, null);
        LinearLayout ll = viewHeader.findViewById(R.id.subject_select_header_linear);
        MyHoriScrollView myHoriScrollView = viewHeader.findViewById(R.id.horiscrollview);
        myHoriScrollView.setOnScrollListener(new MyHoriScrollView.OnScrollListener() {
            @Override
            public void onScroll(int lx) {
                // The listener is attached before myScrollBarView is looked up; this works because
                // scroll events only arrive after the header is on screen.
                myScrollBarView.setScrollTo(lx);
            }
        });
        myScrollBarView = viewHeader.findViewById(R.id.myScrollBarView);
        // Usable width is the screen width minus 10dp and three 26-pixel gaps, and each cell takes
        // a third of it. Example: on a 1080-pixel screen where dip2px(10) gives 30, width is 972
        // and part is 324, so five subjects give a content width t of 1620.
        int part = (int) ((BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(10.0f) - 26 - 26 - 26) / 3.0f);
        int width = (BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(10.0f) - 26 - 26 - 26);
        int t = part * lis.size();
        myScrollBarView.init(R.drawable.btn_green_solid_corner,width ,t , 33);

        // Three cells fill the usable width exactly, so the bar appears only from four subjects
        // up, when there is something to scroll.
        if(lis.size()>3){
            myScrollBarView.setVisibility(View.VISIBLE);
        }else {
            myScrollBarView.setVisibility(View.GONE);
        }
        for (final StatSubject s : lis) {
            View itemView = LayoutInflater.from(AllPopSubjectsActivity.this).inflate(R.layout.item_subject, null);
            ImageView iv = itemView.findViewById(R.id.subject_icon);
            TextView tv = itemView.findViewById(R.id.subject_name);
            HttpBetter.applyShowImage(AllPopSubjectsActivity.this, s.icon_url, R.drawable.default_icon, iv);
            tv.setText(s.subject_name);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(part, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the tapped subject; the third argument is true only for subject id
                    // "549".
                    BaseApplication.getInstance().setSubject(s.subject_id, s.subject_name, s.subject_id.equals("549"));
                    startActivity(new Intent(AllPopSubjectsActivity.this, MainActivity.class));
                    finish();
                }
            });
            ll.addView(itemView);
        }
        mListView.addHeaderView(viewHeader);
    }


    /**
     * 获取当前限制后的对象
     *
     * @param inputStr 搜索关键字
     */
    private List<AllSubjectsBean> getLimitSubjectBeans(String inputStr) {
        if (listAllSubjectBean == null || listAllSubjectBean.size() == 0) {
            return new ArrayList<>();
        }
        List<AllSubjectsBean> allSubjectsBeans = new ArrayList<>();
        // For each group: if its name matches, the whole group is kept with every child; otherwise
        // a copy keeps only the children whose names match, and the copy is dropped when none
        // match. Example with input "math": group "math tests" stays whole; group "Science" with
        // children "math basics" and "physics" becomes a copy holding only "math basics"; group
        // "Arts" with no match disappears. The test is a case-sensitive substring check.
        for (AllSubjectsBean allSubjectsBean : listAllSubjectBean) {
            if (allSubjectsBean.name.contains(inputStr)) {
                allSubjectsBeans.add(allSubjectsBean);
            } else {
                // A new object is built, so filtering never removes children from the groups in
                // listAllSubjectBean.
                AllSubjectsBean a = new AllSubjectsBean();
                a.name = allSubjectsBean.name;
                a.id = allSubjectsBean.id;
                a.child = new ArrayList<>();
                // A group with a null child list has no matching children.
                if (allSubjectsBean.child != null) {
                    for (Subject s : allSubjectsBean.child) {
                        if (s.name.contains(inputStr)) {
                            a.child.add(s);
                        }
                    }
                }
                if (a.child.size() > 0) {
                    allSubjectsBeans.add(a);
                }
            }
        }
        return allSubjectsBeans;
    }

    /**
     * Renders one row per group in currentSubjectBean: the group name above a grid of its child
     * subjects.
     */
    class SelectAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return currentSubjectBean.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // gets its holder back from that tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_allsubject, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AllSubjectsBean subjectsBean = currentSubjectBean.get(position);
            holder.mTvTag.setText(subjectsBean.name);
            // The click listener and the grid adapter are replaced on every bind, because a
            // recycled row may now show a different group; both capture this row's subjectsBean.
            holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Here position is the cell index in the grid and shadows the row position.
                    // With bMeiTi set, the child id goes to LaboratoryShowActivity; otherwise the
                    // child becomes the current subject, flagged true when the group name contains
                    // "自考", and MainActivity opens. Both paths finish this screen.
                    if (bMeiTi) {
                        Intent intent = new Intent(AllPopSubjectsActivity.this, LaboratoryShowActivity.class);
                        intent.putExtra("subject_id", subjectsBean.child.get(position).id);
                        startActivity(intent);
                        finish();
                    } else {
                        BaseApplication.getInstance().setSubject(subjectsBean.child.get(position).id, subjectsBean.child.get(position).name, subjectsBean.name.contains("自考"));
                        startActivity(new Intent(AllPopSubjectsActivity.this, MainActivity.class));
                        finish();
                    }
                }
            });
            holder.mGridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    if (subjectsBean.child != null) {
                        return subjectsBean.child.size();
                    }
                    return 0;

                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    SubjectViewHolder subjectViewHolder;
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.item_subject, parent, false);
                        subjectViewHolder = new SubjectViewHolder(convertView);
                        convertView.setTag(subjectViewHolder);
                    } else {
                        subjectViewHolder = (SubjectViewHolder) convertView.getTag();
                    }
                    // getView is only called for positions below getCount, so child is non-null
                    // here.
                    Subject subject = subjectsBean.child.get(position);
                    subjectViewHolder.mTvSubjectName.setText(subject.name);
                    HttpBetter.applyShowImage(AllPopSubjectsActivity.this, subject.icon_url, R.drawable.default_subject, subjectViewHolder.mIvSubjectIcon);

                    return convertView;
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        @BindView(R.id.tv_tag)
        TextView mTvTag;
        @BindView(R.id.gridview)
        GridView mGridView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class SubjectViewHolder {
        @BindView(R.id.subject_icon)
        ImageView mIvSubjectIcon;
        @BindView(R.id.subject_name)
        TextView mTvSubjectName;

        SubjectViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
