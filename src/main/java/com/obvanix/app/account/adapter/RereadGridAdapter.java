package com.obvanix.app.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.VipImageBean;
import com.obvanix.app.account.event.ReadPhotoEvent;
import com.obvanix.app.account.event.UpImageStateEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.io.File;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Photo grid of the re-study application: the proofs already on the server (aLiImgUrl), photos
 * taken now (a local file, marked "待上传" until its upload answers its server address) and, last, the "+"
 * cell (type 1), which asks the form for a new photo (ReadPhotoEvent). The × on a photo takes it
 * out (UpImageStateEvent, so the form checks itself again).
 */
public class RereadGridAdapter extends RecyclerAdapter {

    public RereadGridAdapter(Context context) {
        super(context);
    }

    /** Adds a photo just before the "+" cell and uploads it. */
    public void addImage(VipImageBean image) {
        int index = list.size();
        if (index > 0 && ((VipImageBean) list.get(index - 1)).type == 1) {
            index--;
        }
        list.add(index, image);
        notifyDataSetChanged();
        EventBus.getDefault().post(new UpImageStateEvent());
        upload(image);
    }

    /** Sends the photo as the request body, as the profile sends the avatar; its address makes it count. */
    private void upload(final VipImageBean image) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(image.localFilePath));
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_post_image, null, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String url) {
                image.aLiImgUrl = url;
                image.up_state = 2;
                notifyDataSetChanged();
                EventBus.getDefault().post(new UpImageStateEvent());
            }
        }, null, requestBody);
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.item_reread_image;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        final VipImageBean image = (VipImageBean) data;
        View row = ((RecyclerView.ViewHolder) holder).itemView;
        ImageView picture = row.findViewById(R.id.iv_reread_image);
        TextView state = row.findViewById(R.id.tv_reread_state);
        View delete = row.findViewById(R.id.iv_reread_delete);
        if (image.type == 1) {
            picture.setImageDrawable(null);
            state.setText("+ 添加照片");
            delete.setVisibility(View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ReadPhotoEvent());
                }
            });
            return;
        }
        row.setOnClickListener(null);
        boolean onServer = !TextUtils.isEmpty(image.aLiImgUrl);
        Glide.with(context).load(onServer ? image.aLiImgUrl : image.localFilePath).into(picture);
        state.setText(onServer ? "" : "待上传");
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(image);
                notifyDataSetChanged();
                EventBus.getDefault().post(new UpImageStateEvent());
            }
        });
    }
}
