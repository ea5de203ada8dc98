/*
 * Loads the VIP papers of one course. It shows the loading view, posts the course id from the
 * intent to the VIP paper endpoint, and stores the returned pages in paperList. A null or empty
 * result and a network failure each replace the loading view with an empty page. That page has a
 * reload button which shows loading again and repeats iniData, so the user can retry any number of
 * times. When pages arrive, the loading view is hidden.
 */
package com.obvanix.app.account.question.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.question.base.BaseRxActivity;
import com.obvanix.app.account.question.bean.VipPaperPage;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyVipPaperActivity extends BaseRxActivity {


    /**
     * Read from the "courseId" intent extra in onCreate. It is null when the extra is missing and
     * is then sent as a null "course_id" value.
     */
    String courseId;
    @BindView(R.id.loading_empty)
    LoadingEmptyView mEmptyLoading;

    List<VipPaperPage> paperList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testlist_layout);
        setTitle("试卷");
        // Must run before mEmptyLoading is touched, because ButterKnife assigns that field here.
        // Calling showLoading first would dereference null.
        ButterKnife.bind(this);
        courseId = getIntent().getStringExtra("courseId");
        mEmptyLoading.setVisibility(View.VISIBLE);
        mEmptyLoading.showLoading();
        iniData();
    }


    /**
     * Each call builds a fresh parameter map from the current courseId, so a retry resends the
     * same request.
     */
    private void iniData() {

        HashMap<String,String> map = new HashMap<>();
        map.put("course_id",courseId);
        BetterHttpService.Companion.getInstance().post(R.string.url_get_myvipaper, map, new NetListener<List<VipPaperPage>>() {
            @NotNull
            @Override
            public Type needType() {
                // Describes the whole response envelope, NetGsonBean wrapping the list, while
                // onSuccess is typed to receive only the inner List<VipPaperPage>.
                return new TypeToken<NetGsonBean<List<VipPaperPage>>>(){}.getType();
            }

            @Override
            public void onSuccess(List<VipPaperPage> t) {
                paperList = t;
                // A null list and a list of size 0 are both treated as a load failure and offered
                // a reload. Only a list with at least one page hides the view.
                if(paperList==null||paperList.size()==0){
                    mEmptyLoading.showEmptyPage("数据加载失败","重新加载", R.drawable.empty_books_icon, new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            // Switching back to loading first replaces the empty page while the
                            // repeated request is in flight.
                            mEmptyLoading.showLoading();
                            iniData();
                        }
                    });
                }else{
                    mEmptyLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                mEmptyLoading.showEmptyPage("网络连接失败","重新加载", R.drawable.empty_books_icon, new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        mEmptyLoading.showLoading();
                        iniData();
                    }
                });
            }

        });
    }


}
