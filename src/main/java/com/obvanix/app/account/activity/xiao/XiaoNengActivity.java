/*
 * Shows an online customer-service screen: it binds its views, shows a loading view, reads a
 * subject id from the launching Intent and requests info from the server. On success the loading
 * view is hidden and the returned XiaoNengBean is stored in a field. The screen then fills a
 * greeting, the bean's description and one tappable row per question. Tapping any row starts an
 * Ntalker chat with the bean's id, so every step after the request depends on that stored bean.
 */
package com.obvanix.app.account.activity.xiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.xiaoneng.uiapi.Ntalker;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.XiaoNengBean;
import com.obvanix.app.account.net.callback.BaseNetCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class XiaoNengActivity extends AppBaseActivity {


    @BindView(R.id.mine_iv_head)
    ImageView ivHead;
    @BindView(R.id.xiao_view_tv_content)
    TextView tvContent;
    @BindView(R.id.xiao_view_tv_subjet)
    TextView tvSubject;
    @BindView(R.id.xiao_view_layout_content)
    LinearLayout layoutContent;

    /**
     * Set only in handleInfo. showInfo, addQuestions and each row's click handler read it, so they
     * can run only after a successful response.
     */
    XiaoNengBean xiaoNengBean;

    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_view);
        // Views must be bound before loadData runs, because loadData uses mEmptyLoading at once.
        ButterKnife.bind(this);
        setTitle("在线客服");
        loadData();
    }

    private void loadData(){
        mEmptyLoading.showLoading();
        String subjeId = "";
        Intent data = getIntent();
        if(data != null){
            // getStringExtra returns null when the Intent has no "id" extra; requestInfo treats
            // that the same as an empty string.
            subjeId = data.getStringExtra("id");
        }
        requestInfo(subjeId);
    }


    private void requestInfo(String subjectId){
        HashMap<String,String> params = new HashMap<String,String>();
        // TextUtils.isEmpty is true for both null and "", so a missing or blank id falls back to
        // the application-wide subject id.
        if(!TextUtils.isEmpty(subjectId))
            params.put("subject_id",subjectId);
        else
            params.put("subject_id", BaseApplication.getInstance().getSubjectId());
        ApiClient.Companion.getInstance().request(R.string.url_get_xiaoneng, params, new BaseNetCallback() {
            @Override
            public void onSuccess(Object object) {
                handleInfo((XiaoNengBean)object);
            }

            @Override
            @NotNull
            public Type needType() {
                // Tells the client to parse the body as a NetGsonBean wrapping a XiaoNengBean,
                // which is why onSuccess casts its argument to XiaoNengBean.
                return new TypeToken<NetGsonBean<XiaoNengBean>>(){}.getType();
            }
        });
    }

    private void handleInfo(XiaoNengBean info){
        mEmptyLoading.setVisibility(View.GONE);
        xiaoNengBean = info;
        showInfo();
    }


    private void showInfo(){
        tvContent.setText(getResources().getString(R.string.app_name) + "在线客服竭诚为您服务！");
        tvSubject.setText("来自教务处：" + xiaoNengBean.desc);
        addQuestions(layoutContent);
    }

    private void addQuestions(LinearLayout layout){
        // Adds one row per question, in list order; an empty list adds no rows.
        for(String item : xiaoNengBean.questions) {
            addQuestionItem(item, layout);
        }
    }

    private void addQuestionItem(String name, final LinearLayout layout){
        // Inflated without a parent; it is attached to the layout by the addView call at the end
        // of this method.
        final View item = getLayoutInflater().inflate(R.layout.view_xiao_item,null);
        TextView tvName = (TextView) item.findViewById(R.id.view_xiao_tv_name);
        RelativeLayout layoutItem = (RelativeLayout) item.findViewById(R.id.view_xiao_layout);
        tvName.setText(name);
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row opens the same chat: it uses the bean's id, not the text of the tapped
                // question.
                Ntalker.getInstance().startChat(BaseApplication.getInstance(),xiaoNengBean.id,"", null,null,null);
            }
        });
        layout.addView(item);
    }



}
