/*
 * Shows a centered dialog with an announcement's title, intro and formatted show time, and offers
 * two actions. The first fetches the announcement's article and opens it, or shows a toast if the
 * server returns nothing. The second opens the announcement list for the course. The constructor
 * sets up the window, binds views, then fills the text from the bean. Both actions close the
 * dialog right away. The network reply arrives afterwards and uses the stored context.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.vip.AnnounceListActivity;
import com.obvanix.app.account.bean.AnnounceBean;
import com.obvanix.app.account.bean.callbacksocketbean.ArticleInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class DialogAnnounce extends Dialog implements View.OnClickListener {
    /**
     * The context the dialog was built with. It is used after dismissal to start activities.
     */
    Context context;



    public DialogAnnounce(@NonNull Context context, String c_id, AnnounceBean announceBean) {
        super(context, R.style.upgrade_dialog);
        this.context=context;
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme();
        setContentView(R.layout.dialog_diaplay_announce);
        // Must follow setContentView so that the three text views can be found.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        this.announceBean=announceBean;
        this.courseId = c_id;
        tvAnnTitle.setText(announceBean.title);
        tvAnnIntro.setText(announceBean.intro);
        // show_time is shown with the pattern year.month.day hours:minutes:seconds.
        tvAnnTime.setText(DateUtilsKt.getDateString(announceBean.show_time, "yyyy.MM.dd HH:mm:ss"));
    }
    AnnounceBean announceBean ;
    public void setTheme(){
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
       
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

    }

    @BindView(R.id.tv_ann_title)
    TextView  tvAnnTitle;
    @BindView(R.id.tv_ann_intro)
    TextView  tvAnnIntro;
    @BindView(R.id.tv_ann_time)
    TextView  tvAnnTime;
    /**
     * Passed to the announcement list as the "courseId" extra.
     */
    String courseId;
    @Override
    @OnClick({R.id.btn_ok,R.id.tv_more_ann})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // The announcement id is sent under the key courseNotice_id.
                final HashMap<String, String> map = new HashMap<>();
                map.put("courseNotice_id",announceBean.id);
                BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_annouce_detail, map, new NetListener<ArticleInfo>() {
                    @Override
                    @NotNull
                    public Type needType() {
                        // An anonymous TypeToken subclass keeps the generic type, so the response
                        // parses as a wrapper holding an ArticleInfo.
                        return new TypeToken<NetGsonBean<ArticleInfo>>() {
                        }.getType();
                    }
                    @Override
                    public void onSuccess(ArticleInfo articleInfo) {
                        if (articleInfo != null) {
                            // The dialog is already dismissed by the time this runs, so the stored
                            // context is used to open the article.
                            JumpActivityUtils.Companion.jumpToPage("article_by_id", articleInfo.id, DialogAnnounce.this.context, "1");
                        } else {
                            // A null article is read as a deleted announcement.
                            ToastBetter.show("公告已删除~",Toast.LENGTH_SHORT);

                        }
                    }
                });
                // Runs right after the request is posted, without waiting for the reply.
                dismiss();
                break;
            case R.id.tv_more_ann:
                Intent intent=new Intent(context, AnnounceListActivity.class);
                intent.putExtra("courseId",courseId);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
