/*
 * Shows a course's downloadable chapters as a collapsible tree of up to three levels laid out in
 * one flat list, with a download button and an optional view-slides link on each row.
 * executeHolder fills each row: setContent picks the button state from downloadWebPageHashMap, a
 * snapshot of download records keyed by URL; initLevel1/2/3 then draw the tree lines and
 * backgrounds, and setListener wires the clicks. Expanding a node inserts its children into the
 * adapter's list right after it, and collapsing removes its children and grandchildren. A download
 * click checks purchase and network, then hands a WebPage list to SaveService; notifyData reloads
 * the record snapshot.
 */
package com.obvanix.app.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.WebPage;
import com.obvanix.app.account.bean.WordDownloadBean;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.webpagesave.SaveService;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterDownWordAdapter extends BetterAdapter {
    private Context context;
    /**
     * Selects the night layout in getResId and, in every styling branch, attribute-based
     * backgrounds and colours instead of fixed drawables and colours.
     */
    private boolean daynight;
    private String courseName;
    /**
     * showPpt only gates the view-slides link. isPpt switches the purchase check to needBuyPPT and
     * lets setContent show the not-bought state.
     */
    private boolean showPpt;
    private boolean isPpt;
    private String courseId;
    /**
     * Compared against "downchapter", which picks the slides screen and affects the quantity text,
     * and "downback", which shows the size as given instead of converting it.
     */
    private String type;
    private boolean isVip;
    /**
     * Download records keyed by download URL. They are read in the constructor and again only in
     * notifyData, so status changes made elsewhere appear only after notifyData.
     */
    HashMap<String, DownloadWebPage> downloadWebPageHashMap;

    public ChapterDownWordAdapter(Context context, String courseId, String courseName, String type, boolean showPpt, boolean isPpt, boolean isVip, boolean daynight) {
        super(context);
        this.context = context;
        this.courseName = courseName;
        this.showPpt = showPpt;
        this.isPpt = isPpt;
        this.courseId = courseId;
        this.type = type;
        this.daynight = daynight;
        this.isVip = isVip;
        downloadWebPageHashMap = BaseApplication.getInstance().getCommonUtils().getDownloadWebPageAll();
    }

    /**
     * The generated ViewHolder_ViewBinding fills the fields on construction. mData holds the row's
     * bean as of the last setContent.
     */
    static class ViewHolder {
        @BindView(R.id.top_line)
        View mViewTop;
        @BindView(R.id.arrow_img)
        ImageView arrowImg;
        @BindView(R.id.line1)
        View imLine1;
        @BindView(R.id.line2)
        View imLine2;
        @BindView(R.id.node_container)
        LinearLayout nodeContainer;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.bnt_status)
        Button bntStatus;
        @BindView(R.id.tv_showppt)
        TextView mTvSHowPpt;
        private WordDownloadBean mData;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void executeHolder(Object holderS, Object entity, final int position) {
        // Content is set before the level styling. Listeners are rebuilt on every bind so the
        // position they capture matches the row's current place in the list.
        final ViewHolder holder = (ViewHolder) holderS;
        final WordDownloadBean chapter = (WordDownloadBean) entity;
        setContent(holder, chapter);

        // initLevel1 turns the top line on and initLevel2/3 turn it off, so this value stands only
        // for levels above 3.
        holder.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Level 0 and negative levels are drawn as top-level rows. Levels above 3 get no level
        // styling and keep whatever styling the row view already had.
        if (chapter.level <= 1) {
            initLevel1(holder, chapter);
        } else if (chapter.level == 2) {
            initLevel2(holder, chapter);
        } else if (chapter.level == 3) {
            initLevel3(holder, chapter);
        }
        setListener(holder, chapter, position);
        // The link shows only when showPpt is set and the row has a non-empty download URL, which
        // the non-"downchapter" click depends on when it calls endsWith.
        holder.mTvSHowPpt.setVisibility(showPpt && chapter.downUrl != null && !TextUtils.isEmpty(chapter.downUrl) ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles a node in place in the flat list. Expanding inserts its direct children right after
     * it: list [A, B] with A at 0 and children [a1, a2] becomes [A, a1, a2, B]. Grandchildren
     * appear only when a child is expanded in turn. Collapsing removes the children and any
     * grandchildren and marks each child collapsed, so reopening shows only the first level. Nodes
     * without children are ignored.
     */
    private void controlOpenClose(WordDownloadBean chapter, int position) {
        if (chapter.children == null || chapter.children.size() == 0) {
            return;
        }
        if (chapter.bExpand) {
            chapter.bExpand = false;
            // removeAll matches by equals, so every list entry equal to a child is dropped, not
            // only the ones after this node.
            list.removeAll(chapter.children);
            for (WordDownloadBean levelChild : chapter.children) {
                levelChild.bExpand = false;
                if (levelChild.children != null)
                    list.removeAll(levelChild.children);
            }
        } else {
            chapter.bExpand = true;
            list.addAll(position + 1, chapter.children);
        }
        // A full refresh rebinds every row, which also renews the positions captured by the click
        // listeners after the shift.
        this.notifyDataSetChanged();
    }

    @SuppressLint("ResourceType")
    private void initLevel3(ViewHolder holder, WordDownloadBean chapter) {
        holder.mViewTop.setVisibility(View.GONE);
        holder.arrowImg.setImageResource(R.drawable.level3_nor);
        holder.arrowImg.setSelected(chapter.bExpand);
        holder.imLine1.setVisibility(View.VISIBLE);
        if (chapter.isLastChild()) {
            if (daynight) {
                holder.nodeContainer.setBackgroundResource(R.attr.video_ques_bottom_cri_shape);
            } else {
                holder.nodeContainer.setBackgroundResource(R.drawable.ques_bottom_cri_shape);
            }
            holder.imLine2.setVisibility(View.INVISIBLE);
        } else {
            if (daynight) {
                holder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
            } else {
                holder.nodeContainer.setBackgroundResource(R.color.white);
            }
            holder.imLine2.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ResourceType")
    private void initLevel2(ViewHolder holder, WordDownloadBean chapter) {
        holder.mViewTop.setVisibility(View.GONE);
        holder.imLine1.setVisibility(View.VISIBLE);
        if (!chapter.hasChild()) {
            holder.arrowImg.setImageResource(R.drawable.level3_nor);
            holder.arrowImg.setEnabled(false);
        } else {
            holder.arrowImg.setImageResource(R.drawable.down_level2_bg);
        }
        holder.arrowImg.setSelected(chapter.bExpand);
        // The row closes its group with the rounded bottom only when it is the last child and
        // nothing is shown below it, because it has no children or is collapsed. An expanded last
        // child keeps the line running into its own children.
        if (chapter.isLastChild() && (!chapter.hasChild() || !chapter.bExpand)) {
            if (daynight) {
                holder.nodeContainer.setBackgroundResource(R.attr.video_ques_bottom_cri_shape);
            } else {
                holder.nodeContainer.setBackgroundResource(R.drawable.ques_bottom_cri_shape);
            }
            holder.imLine2.setVisibility(View.INVISIBLE);
        } else {
            if (daynight) {
                holder.nodeContainer.setBackgroundResource(R.attr.video_colorFF_3F);
            } else {
                holder.nodeContainer.setBackgroundResource(R.color.white);
            }
            holder.imLine2.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ResourceType")
    private void initLevel1(ViewHolder holder, WordDownloadBean chapter) {
        holder.mViewTop.setVisibility(View.VISIBLE);
        holder.imLine2.setVisibility(chapter.bExpand && chapter.hasChild() ? View.VISIBLE : View.INVISIBLE);
        holder.imLine1.setVisibility(View.INVISIBLE);
        holder.arrowImg.setSelected(chapter.bExpand);
        if (!chapter.hasChild()) {
            holder.arrowImg.setImageResource(R.drawable.level3_nor);
        } else {
            holder.arrowImg.setImageResource(R.drawable.down_level1_bg);
        }
        // Collapsed rows use the fully rounded outline background, and expanded rows with children
        // get the rounded top only. An expanded row without children matches neither branch and
        // keeps whatever background it had.
        if (!chapter.bExpand) {
            if (daynight) {
                holder.nodeContainer.setBackgroundResource(R.attr.video_course_outline_bg);
            } else {
                holder.nodeContainer.setBackgroundResource(R.drawable.course_outline_bg);
            }
            return;
        } else if (chapter.bExpand && chapter.hasChild()) {
            if (daynight) {
                holder.nodeContainer.setBackgroundResource(R.attr.video_ques_top_cri_shape);
            } else {
                holder.nodeContainer.setBackgroundResource(R.drawable.ques_top_cri_shape);
            }
        }

    }

    /**
     * Clicking the row toggles it. The slides link opens a viewer. The download button starts a
     * download, then expands the row if it was collapsed.
     */
    private void setListener(final ViewHolder myHolder, final WordDownloadBean chapter, final int position) {
        myHolder.nodeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controlOpenClose(chapter, position);
            }
        });
        // 查看PPT
        myHolder.mTvSHowPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "downchapter" opens the chapter slides screen by course and chapter id. Any
                // other type opens a single-file viewer on the row's URL.
                if ("downchapter".equals(type)) {
                    Intent intent = new Intent(context, ChapterPPTActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", courseId);
                    bundle.putString("vip_course_id", courseId);
                    bundle.putString("chapter_id", chapter.id);
                    bundle.putString("coursename", courseName);
                    bundle.putString("title", chapter.title);
                    bundle.putBoolean("isRecording", "downrecord".equals(chapter.downloadType));
                    bundle.putBoolean("isVip", isVip);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SinglePPTViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", chapter.downUrl);
                    bundle.putString("title", chapter.title);
                    bundle.putString("type", "recording");
                    bundle.putString("course_id", courseId);
                    // A URL ending in .pdf gives "1"; anything else, such as .pptx or an
                    // upper-case .PDF, gives "2".
                    bundle.putString("file_type", chapter.downUrl.endsWith(".pdf") ? "1" : "2");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });
        // 点击下载按钮
        myHolder.bntStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickVideoDown(myHolder, chapter);
                //点击下载按钮就展开
                if (!chapter.bExpand) {
                    // Runs after clickVideoDown, so the row expands even when the purchase or
                    // network check stopped the download.
                    controlOpenClose(chapter, position);
                }
            }
        });

    }

    /**
     * The purchase flag depends on the mode: needBuyPPT in slides mode, otherwise needBuy equal to
     * 1. Either one blocks the download with a buy-first toast.
     */
    private void clickVideoDown(ViewHolder holder, WordDownloadBean chapter) {
        if ((!isPpt && chapter.needBuy == 1) || (isPpt && chapter.needBuyPPT)) {
            ToastBetter.show("请先购买", Toast.LENGTH_SHORT);
        } else {
            downChapterVideo(chapter);
        }
    }

    /**
     * A row with children downloads itself, its children and its grandchildren as one batch; a row
     * without children downloads its own URL. Both paths pass the same gate. No network type gives
     * a failure toast. A non-Wi-Fi network without prior consent shows a confirm dialog whose
     * continue button sets BaseApplication.allow_nowifi_download for later downloads and starts
     * the batch. A non-Wi-Fi network with consent only adds a toast before starting.
     */
    private void downChapterVideo(final WordDownloadBean downloadBean) {
        if (downloadBean.downUrl != null && downloadBean.downUrl.length() > 0) {
            //判断是否已经下载
            // No return after the toast: DownloadManager skips a finished or running file but resumes a
            // paused one, and a row with children still queues them.
            DownloadWebPage downloadWebPage = downloadWebPageHashMap.get(downloadBean.downUrl);
            if (downloadWebPage != null) {
                ToastBetter.show("暂无可下载内容~", Toast.LENGTH_SHORT);
            }
        }
        // Children take precedence: a row with both its own URL and children goes through
        // getAllChildren, which puts the row's own URL first.
        if (downloadBean.children != null && downloadBean.children.size() > 0) {
            if (BaseUtil.getNetworkType() == null) {
                ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                return;
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                // The service is started only from onRightButton, so this branch returns without
                // starting it. The left button adds nothing beyond the base handler.
                new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消",
                        "继续下载"}, false, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();

                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        BaseApplication.allow_nowifi_download = true;
                        Intent intent = new Intent(context, SaveService.class);
                        intent.putParcelableArrayListExtra("webPages", getAllChildren(downloadBean));
                        context.startService(intent);
                    }
                });
                return;
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
            }
            // SaveService gets the whole list under "webPages". A row whose nodes all lack URLs
            // still starts it, with an empty list.
            Intent intent = new Intent(context, SaveService.class);
            intent.putParcelableArrayListExtra("webPages", getAllChildren(downloadBean));
            context.startService(intent);
            return;
        }
        // Reached only for rows without children. trim makes a whitespace-only URL count as
        // missing here.
        if (downloadBean.downUrl == null || downloadBean.downUrl.trim().equals("")) {
            ToastBetter.show("暂无讲义，请耐心等待~", Toast.LENGTH_SHORT);
        } else {
            final ArrayList<WebPage> webPageList = new ArrayList<>();
            // Unlike the pages from getAllChildren, this single page also carries the bean id.
            webPageList.add(new WebPage(downloadBean.downUrl, downloadBean.title, downloadBean.id));
            if (BaseUtil.getNetworkType() == null) {
                ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                return;
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi_download) {
                new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消",
                        "继续下载"}, false, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();

                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        BaseApplication.allow_nowifi_download = true;
                        Intent intent = new Intent(context, SaveService.class);
                        intent.putParcelableArrayListExtra("webPages", webPageList);
                        context.startService(intent);
                    }
                });
                return;
            } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download) {
                ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
            }

            if (webPageList == null || webPageList.size() <= 0) {
                ToastBetter.show("暂无可下载内容", Toast.LENGTH_SHORT);
                return;
            }
            Intent intent = new Intent(context, SaveService.class);
            intent.putParcelableArrayListExtra("webPages", webPageList);
            context.startService(intent);
        }

    }

    /**
     * Collects pages in pre-order over at most three levels and skips blank URLs. Example: a
     * chapter with URL u0 whose children are s1 (no URL, with children u2 and u3) and s2 (URL u4)
     * yields [u0, u2, u3, u4]. Deeper levels are not read, and these pages carry no id.
     */
    private ArrayList<WebPage> getAllChildren(WordDownloadBean downloadBean) {
        ArrayList<WebPage> webPageList = new ArrayList<>();
        if (downloadBean.downUrl != null && !downloadBean.downUrl.trim().equals("")) {
            webPageList.add(new WebPage(downloadBean.downUrl, downloadBean.title));
        }
        if (downloadBean.children != null && downloadBean.children.size() > 0) {
            for (WordDownloadBean downloadBean1 : downloadBean.children) {
                if (downloadBean1.downUrl != null && !downloadBean1.downUrl.trim().equals("")) {
                    webPageList.add(new WebPage(downloadBean1.downUrl, downloadBean1.title));
                }
                if (downloadBean1.children != null && downloadBean1.children.size() > 0) {
                    for (WordDownloadBean downloadBean2 : downloadBean1.children) {
                        if (downloadBean2.downUrl != null && !downloadBean2.downUrl.trim().equals("")) {
                            webPageList.add(new WebPage(downloadBean2.downUrl, downloadBean2.title));
                        }
                    }
                }
            }
        }
        return webPageList;
    }

    @SuppressLint("ResourceType")
    private void setContent(ViewHolder holder, WordDownloadBean downloadBean) {
        holder.mData = downloadBean;
        holder.tvChapterName.setText(holder.mData.getTitle());
        holder.tvQuantity.setText(getQuantity(downloadBean.lecture_size));
        holder.bntStatus.setVisibility(View.VISIBLE);
        holder.tvQuantity.setVisibility(View.VISIBLE);
        if (isPpt && downloadBean.needBuyPPT) {
            showDownWordStatus(holder, 1, 0);
            return;
        }
        //有下载地址
        if (downloadBean.downUrl != null && !downloadBean.downUrl.equals("")) {
            // The lookup is by the exact URL string, the same key downChapterVideo uses for its
            // already-downloaded toast.
            DownloadWebPage downloadWebPage = downloadWebPageHashMap.get(downloadBean.downUrl);
            if (downloadWebPage != null) {
                showDownWordStatus(holder, 0, downloadWebPage.downStatue);
                if (downloadWebPage.downStatue == 400 && !"downchapter".equals(type)) {
                    holder.tvQuantity.setText(getQuantity(downloadBean.lecture_size));
                }
            } else {
                showDownWordStatus(holder, 0, 0);
            }
        } else if ((downloadBean.children != null && downloadBean.children.size() != 0) || (downloadBean.downUrl != null && !downloadBean.downUrl.trim().equals(""))) { //有子章节
            showDownWordStatus(holder, 0, 0);
            holder.tvQuantity.setVisibility(View.VISIBLE);
        } else { //无下载地址和子章节
            holder.bntStatus.setText("未上传");
            holder.tvQuantity.setVisibility(View.GONE);
            if (daynight) {
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
            } else {
                holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            }

        }
    }

    /**
     * "downback" shows lecture_size as given. Other types pass it through
     * BaseUtil.convertZoomFileSize with factor 1.0f. A null or empty size gives an empty string in
     * both cases.
     */
    private String getQuantity(String lecture_size) {
        return "downback".equals(type) ? (TextUtils.isEmpty(lecture_size) ? "" : (lecture_size)) : (TextUtils.isEmpty(lecture_size) ? "" :
                (BaseUtil.convertZoomFileSize(lecture_size, 1.0f)));
    }


    @SuppressLint("ResourceType")
    private void showDownWordStatus(ViewHolder holder, int isPayState, int downStatue) {
        if (isPayState == 1) {
            holder.bntStatus.setText("未购买");
            if (daynight) {
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
            } else {
                holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            }
        } else if (downStatue == 0) {
            holder.bntStatus.setText("下载");
            if (daynight) {
                holder.bntStatus.setBackgroundResource(R.attr.video_selector_littleblue_fill);
                ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.video_colorFF_CC);
            } else {
                holder.bntStatus.setBackgroundResource(R.drawable.selector_btn_green_solid_corner);
                holder.bntStatus.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            }
        } else {
            if (daynight) {
                holder.bntStatus.setBackgroundResource(R.attr.video_btn_cc_stroke_corner);
                ((ColorButton) holder.bntStatus).setTextColorResource(R.attr.theme_color6t9);
            } else {
                holder.bntStatus.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                holder.bntStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            }
            if (downStatue == 100 || downStatue == 500) {
                holder.bntStatus.setText("等待中");
            } else if (downStatue == 300) {
                holder.bntStatus.setText("暂停中");
            } else if (downStatue == 200) {
                holder.bntStatus.setText("下载中");
            } else if (downStatue == 400) {
                holder.bntStatus.setText("已完成");
            }
        }

    }

    @Override
    public int getResId() {
        // daynight is fixed at construction, so every row of this adapter uses the same layout.
        return daynight ? R.layout.adapter_chapter_download_itemnight : R.layout.adapter_chapter_download_item;
    }

    @Override
    public Object getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * Affects later clicks only: the course name is read when the chapter slides screen opens, not
     * when rows are bound.
     */
    public void setName(String name) {
        this.courseName = name;
    }

    /**
     * Reloads the download records before rebinding, so button states reflect downloads started or
     * finished since the last load.
     */
    public void notifyData() {
        downloadWebPageHashMap = BaseApplication.getInstance().getCommonUtils().getDownloadWebPageAll();
        notifyDataSetChanged();
    }


}
