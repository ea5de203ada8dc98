/*
 * Lets the user pick one subject from groups fetched from the server, narrowed by search text, and
 * returns the chosen id and name as this activity's result. onCreate binds views, sets up the
 * adapter and search listeners in initData, shows the loading view, and then requests the data.
 * The full response stays in listAllSubjectBean. The list adapter reads currentSubjectBean, which
 * is either that same list or a filtered copy built by getLimitSubjectBeans. Each row is a group
 * label over a grid of its subjects, and tapping a subject sets RESULT_OK and finishes.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectSubjectsActivity extends AppBaseActivity {
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.listView)
    ListView mListView;

    private SelectAdapter adapter;
    /**
     * Holds the groups from the last successful load. The whole list is replaced on each load, and
     * filtering never edits it.
     */
    private List<AllSubjectsBean> listAllSubjectBean = new ArrayList<>();
    /**
     * Holds the groups the outer list shows. It is the same object as listAllSubjectBean when the
     * search is empty, and a new filtered list otherwise.
     */
    private List<AllSubjectsBean> currentSubjectBean = new ArrayList<>();


    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subjects);
        setTitle("选择考试");
        // Binding has to come before initData, which uses mListView, mIvClose and mEtSearch
        // straight away.
        ButterKnife.bind(this);
        initData();
        // The loading state covers the list until onSuccess hides the whole view or onFail swaps
        // in the error page.
        mEmptyLoading.showLoading();
        applyNetWork();
    }

    private void applyNetWork() {
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_totalsubjects, null, new NetListener<List<AllSubjectsBean>>() {
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type, a NetGsonBean
                // wrapping the group list, available at runtime so Gson can decode the response
                // into it.
                return new TypeToken<NetGsonBean<List<AllSubjectsBean>>>() {
                }.getType();
            }


            @Override
            public void onSuccess(List<AllSubjectsBean> bean) {
                mEmptyLoading.setVisibility(View.GONE);
                listAllSubjectBean = bean;
                // With no search text, aliases the full list rather than copying it, so clearing the
                // search shows every group again. Otherwise the text already entered is applied.
                String key = mEtSearch.getText().toString().trim();
                currentSubjectBean = TextUtils.isEmpty(key) ? listAllSubjectBean : getLimitSubjectBeans(key);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFail() {
                super.onFail();
                // The error page appears only while nothing has been loaded. The list may also be
                // null here, because onSuccess stores whatever it receives.
                if (listAllSubjectBean == null || listAllSubjectBean.size() == 0) {
                    mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            // Retry shows the spinner again and repeats the same request, so any
                            // number of retries is possible.
                            mEmptyLoading.showLoading();
                            applyNetWork();
                        }
                    });

                }

            }
        });
    }

    private void initData() {
        adapter = new SelectAdapter();
        // The displayed list starts empty, so getCount is 0 until data arrives.
        currentSubjectBean = new ArrayList<>();
        mListView.setAdapter(adapter);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which restores the full list and hides
                // this icon.
                mEtSearch.setText("");
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's Next action, focus stays on this field. Returning false leaves
                // the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtSearch.requestFocus();
                }
                return false;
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
                // The text is trimmed, so a search of only spaces counts as empty and shows every
                // group.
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
     * Matches with case-sensitive String.contains and never changes listAllSubjectBean. A group
     * whose name matches is kept whole with all its subjects. Any other group is copied with its
     * name and id and with only its matching subjects, and the copy is dropped if none match.
     * Example: with the search "Math", a group "Math exams" stays whole, and a group "Graduate"
     * with "Math II" and "Physics" becomes a copy holding only "Math II".
     */
    private List<AllSubjectsBean> getLimitSubjectBeans(String search) {
        if (listAllSubjectBean == null || listAllSubjectBean.size() == 0) {
            // Returns an empty list when nothing has loaded, so the screen shows no rows rather
            // than failing.
            return new ArrayList<>();
        } else {
            List<AllSubjectsBean> list = new ArrayList<>();
            for (AllSubjectsBean bean : listAllSubjectBean) {
                if (bean.name.contains(search)) {
                    list.add(bean);
                } else {
                    // Building a copy leaves the original group's children intact, so clearing the
                    // search shows them all again.
                    AllSubjectsBean temp = new AllSubjectsBean();
                    temp.name = bean.name;
                    temp.id = bean.id;
                    temp.child = new ArrayList<>();
                    if (bean.child != null) {
                        for (Subject sub : bean.child) {
                            if (sub.name.contains(search)) {
                                temp.child.add(sub);
                            }
                        }
                    }
                    if (temp.child.size() > 0) {
                        list.add(temp);
                    }
                }
            }
            return list;
        }

    }

    class SelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check covers a null list stored by onSuccess.
            return currentSubjectBean != null ? currentSubjectBean.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself. getView reads the group directly from
            // currentSubjectBean instead of calling this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row view is inflated once, and its holder is kept in the view's tag for reuse
            // when the row is recycled.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_allsubject, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AllSubjectsBean subjectsBean = currentSubjectBean.get(position);
            viewHolder.mTvTag.setText(subjectsBean.name);
            // The click listener and grid adapter are set again on every bind, because a recycled
            // row may have shown a different group. subjectsBean captures the group this row shows
            // now. The inner position is the grid cell index, not the row index.
            viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen subject's id and name are added to the launching intent, and that
                    // intent is returned as the RESULT_OK data.
                    Intent intent = getIntent();
                    intent.putExtra("id", subjectsBean.child.get(position).id);
                    intent.putExtra("name", subjectsBean.child.get(position).name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            viewHolder.mGridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // A group with a null child list shows an empty grid.
                    if (subjectsBean != null && subjectsBean.child != null) {
                        return subjectsBean.child.size();
                    } else {
                        return 0;
                    }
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
                    SubjectViewHolder holder;
                    if (convertView == null) {
                        // Subject cells use the same recycling: inflate once and keep the holder
                        // in the tag.
                        convertView = getLayoutInflater().inflate(R.layout.item_subject, parent, false);
                        holder = new SubjectViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (SubjectViewHolder) convertView.getTag();
                    }
                    Subject subject = subjectsBean.child.get(position);
                    holder.mTvSubjectName.setText(subject.name);
                    // Loads the subject's icon URL into the cell, passing default_subject as the
                    // fallback drawable.
                    HttpBetter.applyShowImage(SelectSubjectsActivity.this, subject.icon_url, R.drawable.default_subject, holder.mIvSubjectIcon);
                    return convertView;
                }
            });


            return convertView;
        }
    }

    /**
     * Holds one group row's label and subject grid. ButterKnife fills these fields in the
     * constructor.
     */
    class ViewHolder {
        @BindView(R.id.tv_tag)
        TextView mTvTag;
        @BindView(R.id.gridview)
        GridView mGridView;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds one subject cell's icon and name views, bound from the cell view in the constructor.
     */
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
