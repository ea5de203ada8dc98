/*
 * Lists PDF items that can be downloaded, one row per PdfInfo, each with a status button that
 * starts a download or reports the current state. For each row, executeHolder fills the texts and
 * then sets the click handler. Both look up the stored record for the item's download URL through
 * the application's common utilities, so what a row shows and what a click does follow the stored
 * status, with 0 used when no record exists. A new download is requested by posting a
 * PdfEventMessage with code 273 and a fresh PdfInfo. Before that, a network check may first ask
 * the user to accept mobile data.
 */
package com.obvanix.app.account.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PdfWillDownAdapter extends RecyclerAdapter {
    private Context context;
    private String itemId;
    /**
     * itemId and type are copied into every PdfInfo this adapter creates, tagging each new
     * download with the list it came from.
     */
    private String type;

    public PdfWillDownAdapter(Context context, String itemId, String type) {
        super(context);
        this.context = context;
        this.itemId = itemId;
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.item_will_download;
    }

    @Override
    protected void executeHolder(Object object, Object data, int position) {

        // The casts assume the items given to the base adapter are PdfInfo objects; anything else
        // throws ClassCastException here.
        ViewHolder offlineViewHolder = (ViewHolder) object;
        PdfInfo bean = (PdfInfo) data;
        setContent(offlineViewHolder, bean);
        setListener(offlineViewHolder, bean, position);
    }

    private void setListener(final ViewHolder holder, PdfInfo bean, final int position) {
        // The handler reads bean when tapped, so it acts on the item bound by the latest
        // executeHolder call for this holder.
        holder.bntStatus.setOnClickListener(view -> downChapterVideo(bean));
    }

    private void downChapterVideo(PdfInfo downloadBean) {
        String downloadPlayUrl = downloadBean.getDownUrl();
        // A null or empty URL means there is no file, and only a toast is shown.
        if (null != downloadPlayUrl && !downloadPlayUrl.isEmpty()) {
            PdfInfo downBean = BaseApplication.getInstance().getCommonUtils().getPdfInfo(downloadPlayUrl);
            // An existing record never starts a second download. Each known status shows its own
            // message, and any other value shows a generic one.
            if (downBean != null) { // 数据库中存在数据
                if (downBean.downStatue == 100) { // 准备缓存
                    ToastBetter.show("正在等待下载", Toast.LENGTH_SHORT);
                } else if (downBean.downStatue == 300) { // 暂停缓存
                    ToastBetter.show("暂停中，请到下载管理中开始下载", Toast.LENGTH_SHORT);
                } else if (downBean.downStatue == 200) { // 正在缓存
                    ToastBetter.show("正在下载中", Toast.LENGTH_SHORT);
                } else if (downBean.downStatue == 400) { // 缓存完成
                    ToastBetter.show("下载已完成，请到下载管理中查看", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("暂无可下载内容~", Toast.LENGTH_SHORT);
                }
            } else { // 数据库中无此条数据
                // 从未缓存
                if (BaseUtil.getNetworkType() == null) {
                    ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                    return;
                }
                // On mobile data without earlier consent, the dialog decides. The return keeps the
                // code below from posting a second request.
                if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) { // 移动网 且
                    // 用户没有设置允许使用移动网流量下载
                    new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}
                            , false, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                        }

                        public void onRightButton() {
                            super.onRightButton();
                            // Accepting sets the static flag for the whole app, so later downloads
                            // on mobile data skip this dialog and only show the 正在使用流量下载 toast.
                            BaseApplication.allow_nowifi_download = true;

                            // The new record starts with both sizes at 0, status 100 and the
                            // current time, and is tagged with this adapter's itemId and type.
                            PdfInfo downInfo = new PdfInfo(downloadPlayUrl, downloadBean.title, 0, 0, 100, downloadBean.teacher_name, itemId, System.currentTimeMillis(), type);
                            BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(273, downInfo));
                        }
                    });
                    return;
                } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                    ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                }
                // This is the same request the dialog sends. It is reached on Wi-Fi, on any other
                // non-null network type, or on mobile data that is already allowed.
                PdfInfo downPdfInfo = new PdfInfo(downloadPlayUrl, downloadBean.title, 0, 0, 100, downloadBean.teacher_name, itemId, System.currentTimeMillis(), type);
                BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(273, downPdfInfo));
            }
        } else {
            ToastBetter.show("暂无讲义，请耐心等待~", Toast.LENGTH_SHORT);
        }
    }

    @SuppressLint("ResourceType")
    private void setContent(ViewHolder holder, PdfInfo bean) {

        holder.tvChapterName.setText(bean.title);
        holder.bntStatus.setVisibility(View.VISIBLE);
        List<String> values = new ArrayList<>();
        String downloadPlayUrl = bean.downUrl;
        // Up to three info strings are collected in order, teacher name first and size second, and
        // setInfos shows them in tvValue1 to tvValue3.
        String teacherName = BaseUtil.addTecName(bean.teacher_name);

        if (!teacherName.isEmpty()) {
            values.add(teacherName);
        }

        if (null != downloadPlayUrl && !downloadPlayUrl.isEmpty()) {
            PdfInfo downBean = BaseApplication.getInstance().getCommonUtils().getPdfInfo(downloadPlayUrl);
            if (downBean != null) { // 数据库中存在数据
                // The stored status drives the button; a missing record is shown as status 0, the
                // plain download state.
                showDownWordStatus(holder, downBean.downStatue);
            } else {
                // 从未缓存
                showDownWordStatus(holder, 0);
            }
            // The size is added only when it is above 1024, so exactly 1024 shows no size even
            // though getQuantity would format it.
            if (bean.allSize > 1024) {
                values.add(getQuantity(bean.allSize));
            }
        } else {
            // Rows without a URL get the outlined style with a fixed 未上传 label, and a click on
            // them only shows a toast.
            holder.bntStatus.setText("未上传");
            holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
        }

        setInfos(holder, values);
        // downSize is padded to two digits: 7 shows as 07 and 12 stays 12.
        holder.mTvText.setText((bean.downSize < 10 ? "0" : "") + bean.downSize);
    }

    /**
     * Worked numbers: 2048 gives m = 2 and takes the "K" branch. 1,610,612,736 gives m =
     * 1,572,864, which is above 1024, so it uses g = 1536 and takes the "M" branch. Values under
     * 1024 return "".
     */
    private String getQuantity(float allSize) {
        if (allSize < 1024) {
            return "";
        }
        float m = allSize / (float) 1024;
        float g = m / (float) 1024;


        if (m < 1024) {
            return BaseUtil.formatOrderFloat(m) + "K";
        } else {
            return BaseUtil.formatOrderFloat(g) + "M";
        }
    }

    private void setInfos(ViewHolder holder, List<String> strings) {
        TextView[] views = new TextView[]{holder.tvValue1, holder.tvValue2, holder.tvValue3};
        // Slots without a string are blanked, so a recycled row does not keep text from its
        // previous item. Strings past the third are ignored.
        for (int i = 0; i < views.length; i++) {
            if (i < strings.size()) {
                views[i].setText(strings.get(i));
            } else {
                views[i].setText("");
            }
        }
    }

    @SuppressLint("ResourceType")
    private void showDownWordStatus(ViewHolder holder, int downStatue) {
        // 0 is the never-downloaded case and gets the filled style. Every other value gets the
        // outlined style and a label, with an empty label for an unknown status.
        if (downStatue == 0) {
            holder.bntStatus.setText("下载");
            holder.bntStatus.setBackgroundResource(R.attr.video_selector_littleblue_fill);
            holder.bntStatus.setTextColorResource(R.attr.video_colorFF_CC);
        } else {
            holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
            holder.bntStatus.setTextColorResource(R.attr.theme_color6t9);
            if (downStatue == 100) { // 准备缓存
                holder.bntStatus.setText("等待中");
            } else if (downStatue == 300) { // 暂停缓存
                holder.bntStatus.setText("暂停中");
            } else if (downStatue == 200) { // 正在缓存
                holder.bntStatus.setText("下载中");
            } else if (downStatue == 400) { // 缓存完成
                holder.bntStatus.setText("已完成");
            } else {
                holder.bntStatus.setText("");
            }
        }
    }


    /**
     * ButterKnife fills the fields in the constructor, so they are set before executeHolder runs
     * for this holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;

        @BindView(R.id.tvValue1)
        TextView tvValue1;

        @BindView(R.id.tvValue2)
        TextView tvValue2;

        @BindView(R.id.tvValue3)
        TextView tvValue3;

        @BindView(R.id.bnt_status)
        ColorButton bntStatus;
        @BindView(R.id.vip_class_view_position)
        TextView mTvText;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
