/*
 * Hosts a two-page search screen: page 0 is a SearchFragment that receives typed text and
 * submitted terms, and page 1 is a SearchResultFragment. Every edit returns the pager to page 0
 * and passes the trimmed text to fillData. The keyboard's search action runs search(), which
 * records the term on page 0, switches to page 1 and asks the result fragment to search. The pager
 * adapter keeps searchFragmentList and searchResultFragment pointing at the fragment instances
 * that are actually attached.
 */
package com.obvanix.app.account.activity.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.fragment.SearchFragment;
import com.obvanix.app.account.fragment.SearchResultFragment;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.NoScrollViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class SearchActivity extends BetterActivity implements View.OnClickListener,
        SearchFragment.OnFragmentInteractionListener {

    private ArrayList<Fragment> searchFragmentList;
    public EditText et_search;
    private NoScrollViewPager searchSVp;
    private SearchResultFragment searchResultFragment;
    /**
     * Stays -1 until initView1 selects page 0. After that it is 0 or 1, matching the page this
     * class last selected, so a redundant setCurrentItem can be skipped.
     */
    private int currentFragment = -1;
    /**
     * The last submitted term: reset in initView1, and set to the trimmed text by search() before
     * the result fragment is called.
     */
    private String preEdStr;
    /**
     * Read from the "position" extra (0 when absent) and passed to
     * SearchResultFragment.newInstance. For that reason it is read before initView1 creates the
     * fragment.
     */
    private int intPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        if (getIntent().hasExtra("position")){
            intPosition = getIntent().getIntExtra("position",0);
        }
        initView1();
        et_search.setHint("搜索课程或用户");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //如果actionId是搜索的id，则进行下一步的操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs after search().
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Typing after a search moves the pager from the results back to page 0. The
                    // check skips the call when page 0 is already showing.
                    if (currentFragment != 0) {
                        searchSVp.setCurrentItem(0);
                        currentFragment = 0;
                    }
                // Index 0 is always the SearchFragment: initView1 adds it first, and
                // instantiateItem only replaces it with the attached instance of the same page.
                SearchFragment searchFragment = (SearchFragment) searchFragmentList.get(0);
                searchFragment.fillData(et_search.getText().toString().trim());
            }
        });
    }

    public void search() {
        String edStr = et_search.getText().toString().trim();
        // Input that is empty or only whitespace shows a toast and returns without changing pages
        // or calling either fragment.
        if (TextUtils.isEmpty(edStr)) {
            ToastBetter.show("搜索内容不能为空",Toast.LENGTH_SHORT);
            return;
        }
        et_search.setFocusable(true);
        // Focusing the field first gives getCurrentFocus a view whose window token
        // hideSoftInputFromWindow can use.
        et_search.requestFocus();
        //隐藏软键盘
        InputMethodManager inputMthManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMthManager.hideSoftInputFromWindow(SearchActivity.this
                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        SearchFragment fragment0 = (SearchFragment) searchFragmentList.get(0);
        // The term is given to page 0 before the page switch, and preEdStr is updated before the
        // result fragment searches with it.
        fragment0.insertData(edStr);
        //通知searchResultFragment更新数据
        searchSVp.setCurrentItem(1);
        currentFragment = 1;
        preEdStr = edStr;
        // instantiateItem replaces searchResultFragment whenever the pager attaches page 1, so
        // this call reaches the instance that is on screen.
        if (searchResultFragment!=null){
            searchResultFragment.search(preEdStr);
        }
    }

    /**
     * 初始化搜索页与搜索结果页
     */
    protected void initView1() {
        et_search = (EditText) findViewById(R.id.et_search);
        TextView appbarTvCancle = (TextView) findViewById(R.id.search_tv_cancle);
        appbarTvCancle.setOnClickListener(this);
        searchSVp = (NoScrollViewPager) findViewById(R.id.search_svp);
        searchSVp.canScrollHorizontally(-1);
        searchSVp.setOffscreenPageLimit(0);
        SearchFragment searchFragment = new SearchFragment();
        searchResultFragment = SearchResultFragment.newInstance(intPosition);
        searchFragmentList = new ArrayList<>();
        searchFragmentList.add(searchFragment);
        searchFragmentList.add(searchResultFragment);
        MyAdapter adpter= new MyAdapter(getSupportFragmentManager(),searchFragmentList);
        searchSVp.setAdapter(adpter);
        searchSVp.setCurrentItem(0);
        currentFragment = 0;
        preEdStr="";
    }

    @Override
    public void onClick(View view) {
        int id= view.getId();
        if (id == R.id.search_tv_cancle) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    class MyAdapter extends FragmentStatePagerAdapter{
        ArrayList<Fragment> searchFragmentList;
        public MyAdapter(FragmentManager fm,ArrayList<Fragment> searchFragmentList) {
            super(fm);
            this.searchFragmentList = searchFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls getItem only when it holds no fragment for that
            // position, and this method returns the stored instance.
            Fragment fragment = searchFragmentList.get(position);
            if (fragment != null) {
                if (position == 1) {
                    fragment.onResume();
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore, the base class can return a fragment other than the one in
            // searchFragmentList. The list and searchResultFragment are overwritten with that
            // fragment so that later fillData, insertData and search calls reach the live
            // instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            searchFragmentList.set(position, fragment);
            if (position == 1) {
                searchResultFragment = (SearchResultFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return searchFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            //每次刷新都重新创建页面
            return POSITION_NONE;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
