/*
 * Lists announcements in a RecyclerView through the base RecyclerAdapter's hooks. getResId gives
 * one row layout for every view type, createHolder wraps the row in a ViewHolder that binds its
 * fields, and executeHolder fills it from an AnnounceBean. Tapping a row posts the announcement id
 * to the detail endpoint. A returned ArticleInfo opens the article page by its id, while a null
 * one shows a toast saying the notice was deleted.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.AnnounceBean;
import com.obvanix.app.account.bean.callbacksocketbean.ArticleInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class AnnounceAdapter extends RecyclerAdapter {

    public AnnounceAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object t, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        AnnounceBean announceBean = (AnnounceBean) t;
        mHolder.tvTitle.setText(announceBean.title);
        mHolder.tvDecrible.setText(announceBean.intro);
        // The status image is enabled only when read equals 1; read 0, for example, leaves it
        // disabled, so its drawable state can differ between read and unread rows.
        mHolder.bntStatue.setEnabled(announceBean.read == 1);
        //公告发布时间
        mHolder.tvSendTime.setText(DateUtilsKt.getDateString(announceBean.show_time, "yyyy.MM.dd HH:mm:ss"));

        // A new listener is set on every bind, replacing the one from the holder's previous item,
        // and it captures this call's announceBean, so a recycled row opens the item it now shows.
        mHolder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开详情
                 HashMap<String, String> map = new HashMap<>();
                // The detail endpoint takes the id under the courseNotice_id key.
                map.put("courseNotice_id",announceBean.id);
                BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_annouce_detail,map, new NetListener<ArticleInfo>() {

                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<ArticleInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(ArticleInfo info) {
                        // A null body means no article came back, which is reported as a deleted
                        // notice instead of navigating.
                        if(info!=null){
                            JumpActivityUtils.Companion.jumpToPage("article_by_id",info.id,AnnounceAdapter.this.context,"1");
                        }else{
                            ToastBetter.show("公告已删除~", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ann_send_time)
        TextView tvSendTime;
        @BindView(R.id.tv_ann_decrible)
        TextView tvDecrible;
        @BindView(R.id.tv_ann_title)
        TextView tvTitle;
        @BindView(R.id.bnt_ann_statue)
        ImageView bntStatue;
        @BindView(R.id.view_main)
        LinearLayout layoutMain;


        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields against this row view, not the activity window.
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_announce_item;
    }
}
