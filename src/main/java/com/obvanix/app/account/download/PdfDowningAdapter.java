/*
 * Shows the rows of a PDF download list and turns taps on a row into selection changes or download
 * commands. executeHolder fills a row from a PdfInfo: the status code picks a label, text color
 * and progress drawable, and the byte counts give the progress percent and the size. An edit-mode
 * flag decides whether a tap toggles the row's url in the selection list or starts or pauses the
 * download through the application's event posting. Outside edit mode, a long press selects the
 * row. Callers switch the mode, swap the selection list or patch single rows through the notify
 * overloads, and each of these redraws afterwards.
 */
package com.obvanix.app.account.download;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PdfDowningAdapter extends RecyclerAdapter {

    /**
     * Edit mode: the checkbox is shown and taps change the selection instead of acting on the
     * download. Only the notifyDataSetChanged overloads set it.
     */
    private boolean bBianji;
    /**
     * Selected rows, identified by their download url rather than by position, so removing or
     * replacing rows does not shift the selection.
     */
    private List<String> selectValues;
    private ItemListener listener;
    private Activity context;

    public PdfDowningAdapter(Activity context, ItemListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        selectValues = new ArrayList<>();
    }

    @Override
    protected ViewHolder createHolder(View rootView, int viewType) {
        return new PdfDowningAdapter.ViewHolder(rootView);
    }

    @Override
    protected void executeHolder(Object obj, Object item, int position) {
        ViewHolder holder = (ViewHolder) obj;
        PdfInfo mode = (PdfInfo) item;

        holder.tvCaption.setText(mode.title);
        // parse also recolors the status text and swaps the progress drawable, so it must run on
        // every bind; otherwise a recycled holder would keep the previous row's look.
        holder.tvValue0.setText(parse(holder, mode.downStatue));
        String addTecName = BaseUtil.addTecName(mode.getTeacher_name());
        holder.tvValue1.setText(addTecName);
        holder.tvValue1.setVisibility(addTecName.isEmpty() ? View.GONE : View.VISIBLE);
        holder.mIvType.setImageResource(R.drawable.btn_continue_ppt);
        // With no known total, the row shows zero progress and blank size and percent text.
        if (mode.allSize > 0) {
            // Percent of bytes done; the long literal keeps the product in long arithmetic.
            // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
            holder.progress.setProgress((int) (mode.downSize * 100L / mode.allSize));
            holder.tvSize.setText(getQuantity(mode.allSize));
            // Reads back the value just set, so the label matches the bar.
            holder.tvValue2.setText(holder.progress.getProgress() + "%");
        } else {
            holder.progress.setProgress(0);
            holder.tvSize.setText("");
            holder.tvValue2.setText("");
        }

        // The checkbox state is rebuilt from the url list on every bind, so it stays correct when
        // holders are recycled.
        holder.mIvCb.setSelected(selectValues.contains(mode.downUrl));
        // The lambda reads bBianji at tap time, not bind time, so a mode switch affects taps at
        // once.
        holder.framControl.setOnClickListener(onClickListener -> {
            if (bBianji) {
                if (selectValues.contains(mode.downUrl)) {
                    selectValues.remove(mode.downUrl);
                    holder.mIvCb.setSelected(false);
                } else {
                    selectValues.add(mode.downUrl);
                    holder.mIvCb.setSelected(true);
                }
                // Tells the host that the selection changed; the argument is 0 in both call sites.
                listener.onSelectItems(0);
            } else {
                downItemClick(mode);
            }
        });

        // Outside edit mode, a long press adds the row to the selection and consumes the event. In
        // edit mode it returns false and leaves the event unconsumed.
        holder.framControl.setOnLongClickListener(onLongClickListener -> {
            if (!bBianji) {
                if (!selectValues.contains(mode.downUrl)) {
                    selectValues.add(mode.downUrl);
                }
                holder.mIvCb.setSelected(true);
                listener.onSelectItems(0);
                return true;
            }
            return false;
        });

        // In edit mode the checkbox takes the place of the type icon.
        holder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        holder.mIvType.setVisibility(bBianji ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts on the row's status. 100 or 200 posts code 274 with the url, 300 checks the network and
     * posts code 273 with the whole record, and any other status does nothing.
     */
    private void downItemClick(PdfInfo pdfInfo) {
        switch (pdfInfo.downStatue) {
            case 100:
            case 200:
                BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(274, pdfInfo.downUrl));
                break;
            case 300:
                // A null network type is treated as offline: a toast is shown and nothing is
                // posted.
                if (BaseUtil.getNetworkType() == null) {
                    ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                    return;
                }
                // On a non-WIFI network, until the user has accepted once, a dialog asks first.
                // Only its right button sets the app-wide allow flag and posts the download; the
                // left button does nothing more.
                if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                    new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            BaseApplication.allow_nowifi_download = true;
                            BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(273, pdfInfo));
                        }
                    });
                    return;
                }
                // Once the flag is set, later non-WIFI downloads only show a toast before posting.
                if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                    ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                }
                BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(273, pdfInfo));
                break;
        }
    }

    /**
     * Formats a byte count in K below 1024 K and in M otherwise. Example: 512,000 bytes is 500 K;
     * 2,621,440 bytes is 2560 K, so it is divided again to 2.5 before formatOrderFloat.
     */
    private String getQuantity(float f) {
        String ret = "";
        float size = f / 1024;

        if (size < 1024) {
            ret = BaseUtil.formatOrderFloat(size) + "K";
        } else {
            ret = BaseUtil.formatOrderFloat(size / 1024) + "M";
        }
        return ret;
    }

    /**
     * Maps a status code to its label and also styles the row. 300 and unknown codes get the red
     * text and gray bar; 100, 200, 400 and 500 get gray text and the green bar. 100 and 500 share
     * one label.
     */
    private String parse(ViewHolder holder, int i) {
        String ret;
        switch (i) {
            default:
                holder.tvValue0.setTextColor(Color.parseColor("#fe413b"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gray_progress_fillbg_4dp));
                ret = "下载失败";
                break;
            case 200:
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress_fillbg_4dp));
                ret = "下载中";
                break;
            case 400:
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress_fillbg_4dp));
                ret = "已完成";
                break;
            case 100:
            case 500:
                holder.tvValue0.setTextColor(Color.parseColor("#666666"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress_fillbg_4dp));
                ret = "等待中";
                break;
            case 300:
                holder.tvValue0.setTextColor(Color.parseColor("#fe413b"));
                holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gray_progress_fillbg_4dp));
                ret = "暂停中";
                break;
        }

        return ret;
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_item_downing;
    }

    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<PdfInfo> mlist, boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged(mlist);
    }

    /**
     * Replaces the row at index with a fresh copy of the stored record for mKey, then redraws only
     * that row, passing the record as payload.
     */
    public void notifyItemChanged(int index, String mKey) {
        PdfInfo pInfo = BaseApplication.getInstance().getCommonUtils().getPdfInfo(mKey);
        list.set(index, pInfo);
        notifyItemChanged(index, pInfo);
    }

    /**
     * Removes by object rather than by index, and drops the row's url from the selection so a
     * removed row does not stay selected.
     */
    public void notifyItemRemoved(int index, PdfInfo pInfo) {
        list.remove(pInfo);
        selectValues.remove(pInfo.downUrl);
        notifyItemRemoved(index);
    }

    /**
     * Replaces the selection list reference itself, so later toggles change the caller's list.
     */
    public void notifySelectList(List<String> selectValues) {
        this.selectValues = selectValues;
        notifyDataSetChanged();
    }

    /**
     * True when every row's url is selected; an empty list also gives true.
     */
    public boolean canAllSelect() {
        for (int i = 0; i < list.size(); i++) {
            if (!selectValues.contains(((PdfInfo) list.get(i)).downUrl)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show on the next
     * bind.
     */
    public List<String> getSelectValues() {
        return selectValues;
    }

    public boolean containsValue(String mKey) {
        return selectValues.contains(mKey);
    }

    /**
     * Row views, filled in by ButterKnife through the binding class when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_caption)
        TextView tvCaption;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tvValue0)
        TextView tvValue0;
        @BindView(R.id.tvValue1)
        TextView tvValue1;
        @BindView(R.id.tvValue2)
        TextView tvValue2;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.fram_control)
        RelativeLayout framControl;
        @BindView(R.id.cb)
        ImageView mIvCb;
        @BindView(R.id.ivType)
        ImageView mIvType;

        ViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }
}
