/*
 * Fills each row of a download list from a DownloadWebPageBean and turns taps into start,
 * pause-and-resume or open actions. executeHolder shows a progress bar and status label for rows
 * whose status is not 400, and the on-disk size with an open button for rows at 400. Edit mode,
 * set through notifyDataSetChanged(boolean), shows checkboxes and lets row clicks toggle each
 * bean's bSelect flag, which the selection helpers then read across the list. Downloads start by
 * handing SaveService a list of WebPage extras after a network check that may ask before using a
 * non-WiFi connection.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.LocalPPTActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DownloadWebPageBean;
import com.obvanix.app.account.bean.WebPage;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.FlikerProgressBar;
import com.obvanix.app.account.webpagesave.DirectoryHelper;
import com.obvanix.app.account.webpagesave.SaveService;

import java.util.ArrayList;
import java.util.List;

public class DownWordManageAdapter extends BetterAdapter {

    /**
     * Told about edit-mode entry through down() and about selection changes through onSelectItems.
     */
    private ItemListener listener;
    private Activity context;
    /**
     * Edit mode flag. Click handlers read it at click time, but checkbox visibility only follows
     * it after a rebind, which notifyDataSetChanged(boolean) triggers.
     */
    private boolean bBianji;
    /**
     * subjectId, isVip and downType are only passed on as extras when opening LocalPPTActivity.
     */
    String subjectId;
    boolean isVip;
    String downType;

    public DownWordManageAdapter(Activity context, ItemListener listener, String subjectId, boolean isVip, String downType) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.subjectId = subjectId;
        this.isVip = isVip;
        this.downType = downType;
    }

    /**
     * Rows are recycled, so every branch sets both visibility and content of each view it touches;
     * otherwise a row would keep state from the bean it showed before.
     */
    @Override
    protected void executeHolder(Object holder, final Object obj, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DownloadWebPageBean downInfo = (DownloadWebPageBean) obj;
        viewHolder.tvCaption.setText(downInfo.title);
        viewHolder.tvClick.setText(parse(downInfo.downStatue));
        // Status 400 rows get the size-and-open layout; every other code, including unknown ones,
        // shows the progress bar and the parse label.
        if (downInfo.downStatue != 400) {
            viewHolder.progress.setVisibility(View.VISIBLE);
            if (downInfo.allSize > 0) {
                // Integer percent: downSize 30 of allSize 120 gives 30*100/120 = 25. When allSize
                // is 0 the bar is not updated and keeps its previous value.
                viewHolder.progress.setProgress(downInfo.downSize * 100 / downInfo.allSize);
                viewHolder.tvQuantity.setVisibility(View.GONE);
            } else {
                viewHolder.tvQuantity.setVisibility(View.GONE);
            }
            // Restores the background captured when the holder was built, because the 400 branch
            // replaces it with another drawable on recycled rows.
            viewHolder.tvClick.setBackground(viewHolder.tvClickBackground);
            viewHolder.tvClick.setVisibility(View.VISIBLE);
            viewHolder.bntClick.setVisibility(View.GONE);
        } else {
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.tvQuantity.setVisibility(View.VISIBLE);
            // The size comes from the file at the bean's file location rather than from allSize.
            viewHolder.tvQuantity.setText(DirectoryHelper.getAutoFileOrFilesSize(downInfo.getFile_location()));
            viewHolder.tvClick.setBackground(context.getResources().getDrawable(R.drawable.btn_continue_ppt));
            viewHolder.tvClick.setVisibility(View.GONE);
            viewHolder.bntClick.setVisibility(View.VISIBLE);
        }
        viewHolder.mIvCb.setSelected(downInfo.bSelect);
        // The listeners capture downInfo, viewHolder and position from this bind, so they act on
        // whichever bean the row last showed.
        viewHolder.framControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bBianji) {
                    downInfo.bSelect = !downInfo.bSelect;
                    viewHolder.mIvCb.setSelected(downInfo.bSelect);
                    listener.onSelectItems(position);
                }
            }
        });
        // A long press outside edit mode calls listener.down() and preselects this row. Returning
        // true consumes the event, so the click listener does not fire when the finger lifts.
        viewHolder.framControl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!bBianji) {
                    listener.down();
                    downInfo.bSelect = true;
                    viewHolder.mIvCb.setSelected(downInfo.bSelect);
                    listener.onSelectItems(position);
                }
                return true;
            }
        });
        viewHolder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        viewHolder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 100 and 200 pause and resume, 300 starts this one page, and 400 opens the
                // local viewer. Other codes do nothing on tap.
                switch (downInfo.downStatue) {
                    case 200:
                    case 100:
                        // Stopping SaveService halts all transfers, so reStartDownUrl then starts
                        // it again with the other rows still at 200, leaving this url paused at
                        // 300.
                        stopDownUrl(downInfo.downUrl);
                        reStartDownUrl(downInfo.downUrl);
                        break;
                    case 300:
                        // A null network type means no connection. The tap ends here with only a
                        // toast.
                        if (BaseUtil.getNetworkType() == null) {
                            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                            return;
                        }
                        // On a non-WiFi connection without prior consent, a dialog asks first and
                        // the download starts only from its right button. The return keeps the
                        // code below from also starting it.
                        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                            new DialogCenter(context, true,
                                    "继续下载将产生流量费用，建议您在WIFI环境下下载",
                                    "您正在使用非WIFI网络",
                                    new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                                @Override
                                public void onLeftButton() {
                                    super.onLeftButton();
                                }

                                @Override
                                public void onRightButton() {
                                    super.onRightButton();
                                    // The consent is stored in a shared static flag, so later taps
                                    // anywhere skip the dialog and only show the toast below.
                                    BaseApplication.allow_nowifi_download = true;
                                    Intent downIntent = new Intent();
                                    downIntent.setClass(context, SaveService.class);
                                    ArrayList<WebPage> webPages = new ArrayList<WebPage>();
                                    webPages.add(new WebPage(downInfo.downUrl, downInfo.title));
                                    downIntent.putParcelableArrayListExtra("webPages", webPages);
                                    context.startService(downIntent);
                                }
                            });
                            return;
                        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                            ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                        }
                        // Reached on WiFi, or on non-WiFi once consent has been given. The service
                        // receives a one-element list under the "webPages" key.
                        Intent downIntent = new Intent();
                        downIntent.setClass(context, SaveService.class);
                        ArrayList<WebPage> webPages = new ArrayList<WebPage>();
                        webPages.add(new WebPage(downInfo.downUrl, downInfo.title));
                        downIntent.putParcelableArrayListExtra("webPages", webPages);
                        context.startService(downIntent);
                        break;
                    case 400:
                        Intent localIntent = new Intent(context, LocalPPTActivity.class);
                        localIntent.putExtra("course_id", subjectId);
                        localIntent.putExtra("title", downInfo.title);
                        localIntent.putExtra("index", position);
                        localIntent.putExtra("isVip", isVip);
                        localIntent.putExtra("downType", downType);
                        context.startActivity(localIntent);
                        break;
                }
            }
        });
        // The open button does the same as the status 400 case of tvClick, because tvClick is
        // hidden on those rows.
        viewHolder.bntClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent localIntent = new Intent(context, LocalPPTActivity.class);
                localIntent.putExtra("course_id", subjectId);
                localIntent.putExtra("title", downInfo.title);
                localIntent.putExtra("index", position);
                localIntent.putExtra("isVip", isVip);
                localIntent.putExtra("downType", downType);
                context.startActivity(localIntent);
            }
        });
    }

    /**
     * Shares the adapter's monitor with reStartDownUrl. Stops the whole service, not only this
     * url, then records status 300 for this url through the common utils.
     */
    private synchronized void stopDownUrl(String downUrl) {
        Intent intent = new Intent(context, SaveService.class);
        context.stopService(intent);
        BaseApplication.getInstance().getCommonUtils().updateDownloadStatue(downUrl, 300);
    }

    /**
     * Restarts SaveService with every other row still at status 200. The network checks follow the
     * same order as the 300 case in executeHolder.
     */
    private void reStartDownUrl(final String url) {
        synchronized (this) {
            if (BaseUtil.getNetworkType() == null) {
                ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                return;
            }
            if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                new DialogCenter(context, true,
                        "继续下载将产生流量费用，建议您在WIFI环境下下载",
                        "您正在使用非WIFI网络",
                        new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        BaseApplication.allow_nowifi_download = true;
                        Intent downIntent = new Intent();
                        downIntent.setClass(context, SaveService.class);
                        ArrayList<WebPage> webPages = new ArrayList<WebPage>();
                        // This loop runs when the button is pressed, so it reads the list as it is
                        // then, not as it was when the dialog opened.
                        for (int i = 0; i < list.size(); i++) {
                            DownloadWebPage item = (DownloadWebPage) getItem(i);
                            if (item.downUrl != null && !item.downUrl.trim().equals("") && !item.downUrl.equals(url)
                                    && item.downStatue == 200) {
                                webPages.add(new WebPage(item.downUrl, item.title));
                            }
                        }
                        downIntent.putParcelableArrayListExtra("webPages", webPages);
                        context.startService(downIntent);
                    }
                });
                return;
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
            }
            Intent downIntent = new Intent();
            downIntent.setClass(context, SaveService.class);
            ArrayList<WebPage> webPages = new ArrayList<WebPage>();
            // Example: rows A(200), B(100), C(200) with url equal to C's url send only A. Blank or
            // null urls and rows at any other status are skipped.
            for (int i = 0; i < list.size(); i++) {
                DownloadWebPage item = (DownloadWebPage) getItem(i);
                if (item.downUrl != null && !item.downUrl.trim().equals("") && !item.downUrl.equals(url)
                        && item.downStatue == 200) {
                    webPages.add(new WebPage(item.downUrl, item.title));
                }
            }
            downIntent.putParcelableArrayListExtra("webPages", webPages);
            context.startService(downIntent);
        }
    }

    @Override
    public int getResId() {
        return R.layout.adapter_down_manage;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder {

        @BindView(R.id.tv_caption)
        TextView tvCaption;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.progress)
        FlikerProgressBar progress;
        @BindView(R.id.tv_click)
        TextView tvClick;
        @BindView(R.id.bnt_click)
        ImageView bntClick;
        @BindView(R.id.fram_control)
        RelativeLayout framControl;
        @BindView(R.id.cb)
        ImageView mIvCb;
        /**
         * Background of tvClick as inflated, kept so executeHolder can restore it after the 400
         * branch has swapped it.
         */
        Drawable tvClickBackground;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            tvClickBackground = tvClick.getBackground();
        }
    }

    /**
     * Returns true for an empty list, because no item is found unselected.
     */
    public boolean isAllSelect() {
        boolean isAll = true;
        for (int i = 0; i < list.size(); i++) {
            DownloadWebPageBean item = (DownloadWebPageBean) getItem(i);
            if (!item.bSelect) {
                isAll = false;
            }
        }
        return isAll;
    }

    public int getSelectItem() {
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            DownloadWebPageBean item = (DownloadWebPageBean) getItem(i);
            if (item.bSelect) {
                num++;
            }
        }
        return num;
    }

    /**
     * Sets the mode before redrawing so the next bind of each row picks up checkbox visibility.
     */
    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    /**
     * Toggles between selecting all and clearing all. With 3 items and 2 selected, all become
     * selected and the listener is called 3 times, each with position 0. An empty list counts as
     * all selected, so nothing changes and the listener is not called.
     */
    public void setAllSelect() {
        if (!isAllSelect()) {
            for (int i = 0; i < list.size(); i++) {
                DownloadWebPageBean item = (DownloadWebPageBean) getItem(i);
                item.bSelect = true;
                notifyDataSetChanged();
                listener.onSelectItems(0);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                DownloadWebPageBean item = (DownloadWebPageBean) getItem(i);
                item.bSelect = false;
                notifyDataSetChanged();
                listener.onSelectItems(0);
            }
        }
    }

    /**
     * Returns the selected beans in list order. The result is a new list, so adding to it or
     * removing from it does not touch the adapter's items.
     */
    public List<DownloadWebPageBean> getSelect() {
        List<DownloadWebPageBean> select = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DownloadWebPageBean item = (DownloadWebPageBean) getItem(i);
            if (item.bSelect) {
                select.add((DownloadWebPageBean) getItem(i));
            }
        }
        return select;
    }

    // Maps a download status code to the label shown on the item.
    private String parse(int statue) {
        // 100 and 500 share the same label. Status 400 gets an empty label, and any other code,
        // including 0 or negatives, falls back to the last label.
        switch (statue) {
            case 100:
                return "等待中";
            case 200:
                return "下载中";
            case 300:
                return "暂停中";
            case 400:
                return "";
            case 500:
                return "等待中";
            default:
                return "失败";
        }
    }
}
