/*
 * Shows the stored search history that matches the search box and offers a clear-all action. The
 * host must implement OnFragmentInteractionListener and must be a SearchActivity.
 * onActivityCreated reads the activity's search text and calls fillData, which queries the stored
 * records and rebuilds the adapter. insertData stores a keyword only if no record for it exists,
 * and the clear button deletes all records and then refills the list.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.adapter.SearchAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.SearchHistroy;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener {
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "SearchFragment";
    private MyListView historyListView;
    /**
     * List shared with the adapter; fillData clears and refills it in place rather than replacing
     * it.
     */
    private ArrayList<String> searchTvItemStrs=new ArrayList<>();
    private SearchAdapter searchAdapter;
    private View listLine;
    private TextView searchTvClear;
    private SearchActivity activity;

    /**
     * The two values are stored under ARG_PARAM1 and ARG_PARAM2.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_search, container,
                false);
        initView(mView);

        return mView;
    }

    /**
     * 初始化布局
     */
    private  void initView(View mView)
    {
        historyListView = (MyListView) mView.findViewById(R.id.search_mlv_history);
        listLine=mView.findViewById(R.id.list_bottom_line);
        searchTvClear=(TextView)mView.findViewById(R.id.search_tv_clear);
        searchTvClear.setOnClickListener(this);
    }

    /**
     * A host that does not implement the listener throws RuntimeException, and a host that is not
     * a SearchActivity throws ClassCastException at the cast that follows.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        activity = (SearchActivity)context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 填充数据
     */
    public void fillData(String keyword){
        // Skipped before the view exists or after the fragment is removed, since historyListView
        // and the other views are needed below.
        if (!isAdded() || historyListView == null) {
            return;
        }
        searchTvItemStrs.clear();
        List<SearchHistroy> list= BaseApplication.getInstance().getCommonUtils().querySearchRecord(keyword);
        for (SearchHistroy searchHistroy : list) {
            searchTvItemStrs.add(searchHistroy.getRecord());
        }

        // A new adapter is built on each call. When it reports an item selection, the clear button
        // is hidden if the shared list has become empty.
        searchAdapter = new SearchAdapter(activity, searchTvItemStrs,new ItemListener(){

            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                searchTvClear.setVisibility(searchTvItemStrs.isEmpty() ? View.GONE : View.VISIBLE);
            }

        });
        historyListView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        searchTvClear.setVisibility(searchTvItemStrs.isEmpty()?View.GONE:View.VISIBLE);
        // The divider line follows the raw query result, while the clear button follows the copied
        // strings.
        listLine.setVisibility(list==null||list.size()==0?View.GONE:View.VISIBLE);
    }
    /**
     * 插入数据
     */
    public void insertData(String keyword){
        // Inserts only when no record for the keyword exists, so repeated searches do not add
        // duplicates.
        if (BaseApplication.getInstance().getCommonUtils().listOneSearchHistroy(keyword) == null) {
            BaseApplication.getInstance().getCommonUtils().insertSearchRecord(new SearchHistroy(keyword));
        }
    }

    /**
     * Drops the fragment's adapter reference; the next fillData call creates a new adapter.
     */
    public void close(){
        searchAdapter=null;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (SearchActivity)getActivity();
        // The search text is trimmed before querying, so "  java " is looked up as "java".
        fillData(activity.et_search.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_tv_clear:
                BaseApplication.getInstance().getCommonUtils().deleteSearchHistroyAll();
                // After deleting, the list is queried again with an empty keyword so the list and
                // clear button are rebuilt.
                fillData("");
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
