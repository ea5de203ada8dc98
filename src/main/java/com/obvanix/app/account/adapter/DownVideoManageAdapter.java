/*
 * Fills each row of a download-management list from a DownVideoBean and turns taps into selection
 * changes, download start or pause events, or playback of a finished item. executeHolder reads the
 * bean's downStatue to pick the label (through parse), the progress source and which control
 * shows. Progress comes from VideoDataSet for audio and from DataSet otherwise. Start and pause go
 * out as DownEvent posts on the default EventBus, with action 0 or 1. The edit-mode flag bBianji,
 * set through notifyDataSetChanged(boolean), decides whether checkboxes show and whether row taps
 * toggle selection. The bulk methods read and write each bean's bSelect.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity;
import com.obvanix.app.account.activity.live.GenLocalActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.bean.DownVideoBean;
import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.utils.DataSet;
import com.obvanix.app.account.utils.VideoDataSet;
import com.obvanix.app.account.view.FlikerProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownVideoManageAdapter extends BetterAdapter {
    private Activity context;
    private ItemListener listener;
    /**
     * Edit mode: when true, rows show a checkbox and a tap on a row toggles its bean's bSelect. It
     * changes only through notifyDataSetChanged(boolean).
     */
    private boolean bBianji;
    /**
     * Rows use each bean's own downType. courseID is passed as the "id" extra when a chapter or
     * record item is played.
     */
    String downType, courseID;
    /**
     * Chooses audio handling throughout a row: progress from VideoDataSet, the bean itself as the
     * event payload, and the audio play icon.
     */
    boolean isAudio;

    public DownVideoManageAdapter(Activity context, ItemListener listener, String courseID, String downType, boolean isAudio) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.courseID = courseID;
        this.downType = downType;
        this.isAudio = isAudio;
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
        @BindView(R.id.cb)
        ImageView mIvCb;
        @BindView(R.id.fram_control)
        RelativeLayout framControl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    protected void executeHolder(Object holder, Object item, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final DownVideoBean downInfo = (DownVideoBean) item;
        viewHolder.tvCaption.setText(downInfo.title);
        // parse also starts or stops this row's progress bar as a side effect, so it must be given
        // this row's bar.
        viewHolder.tvClick.setText(parse(viewHolder.progress, downInfo.downStatue));

        // Status 400 is the only one shown without a progress bar. It gets the total size and a
        // play button instead.
        if (downInfo.downStatue != 400) {// 根据状态设置显示进度和状态
            viewHolder.progress.setVisibility(View.VISIBLE);
            viewHolder.tvClick.setVisibility(View.VISIBLE);
            viewHolder.bntClick.setVisibility(View.GONE);
            if (isAudio) {
                // 获取下载进度信息
                DownloadVideoInfo downVideo = null;
                // Audio progress is read from VideoDataSet's map for this downType, keyed by video
                // id. A missing entry leaves downVideo null.
                downVideo = (DownloadVideoInfo) VideoDataSet.getVideoHashMap(downInfo.downType).get(downInfo.getVideoId());
                if (downVideo != null && downVideo.allSize > 0) {
                    // The percentage is downSize*100/allSize, guarded by allSize > 0. For example,
                    // 512 of 2048 gives 51200/2048 = 25.
                    viewHolder.progress.setProgress((int) (downVideo.downSize * 100 / downVideo.allSize));
                } else {
                    viewHolder.progress.setProgress(0);
                }
                // A missing record or a total of 1024 or less hides the size label.
                if (downVideo != null && downVideo.allSize > 1024) {
                    viewHolder.tvQuantity.setVisibility(View.VISIBLE);
                    viewHolder.tvQuantity.setText(BaseUtil.parseSize(downVideo.downSize) + "/" + BaseUtil.parseSize(downVideo.allSize));
                } else {
                    viewHolder.tvQuantity.setVisibility(View.GONE);
                }
            } else {
                CourseDownloadInfo downloadCourseBean = DataSet.getDownloadInfo(downInfo.downType, downInfo.videoId);

                // getProgress is already a percentage. A missing record or zero progress resets
                // the bar to 0.
                if (downloadCourseBean != null && downloadCourseBean.getProgress() > 0) {
                    viewHolder.progress.setProgress(downloadCourseBean.getProgress());
                } else {
                    viewHolder.progress.setProgress(0);
                }
                if (downInfo.allSize > 1024) {
                    if (downloadCourseBean != null && downloadCourseBean.getProgress() > 0) {
                        // The downloaded amount is estimated from the percentage. For example,
                        // allSize 10240 at 30 shows parseSize(3072) over parseSize(10240).
                        viewHolder.tvQuantity.setText(BaseUtil.parseSize(downInfo.allSize * downloadCourseBean.getProgress() / 100) + "/" + BaseUtil.parseSize(downInfo.allSize));
                        viewHolder.tvQuantity.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvQuantity.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.tvQuantity.setVisibility(View.VISIBLE);
            // allSize > 1024 already implies > 0. Any size of 1024 or less, including 0, is shown
            // as "1k".
            if (downInfo.allSize > 0 && downInfo.allSize > 1024) {
                viewHolder.tvQuantity.setText(BaseUtil.parseSize(downInfo.allSize));
            } else {
                viewHolder.tvQuantity.setText("1k");
            }
            viewHolder.tvClick.setVisibility(View.GONE);
            viewHolder.bntClick.setVisibility(View.VISIBLE);
            if (isAudio) {
                viewHolder.bntClick.setImageResource(R.drawable.img_audio_bg);
            } else {
                viewHolder.bntClick.setImageResource(R.drawable.my_vip_retry_player_img);
            }
        }
        // 选择框状态
        viewHolder.mIvCb.setSelected(downInfo.bSelect);
        // Listeners are replaced on every bind, so each one captures this bind's bean and
        // position. The toggle acts only in edit mode and reports the position to the listener.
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
        // Outside edit mode, a long press calls listener.down() and preselects this row. Returning
        // true consumes the long click, so no click follows when the finger lifts.
        viewHolder.framControl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bBianji == false) {
                    listener.down();
                    // The row is forced to selected rather than toggled, so a long press outside
                    // edit mode leaves this row checked.
                    downInfo.bSelect = true;
                    viewHolder.mIvCb.setSelected(downInfo.bSelect);
                    listener.onSelectItems(position);
                }
                return true;
            }
        });

        // Checkbox visibility follows edit mode. The selected state was already applied above, so
        // the box is correct when it appears.
        if (bBianji) {
            viewHolder.mIvCb.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvCb.setVisibility(View.GONE);
        }
        viewHolder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only statuses 300, 100, 200 and 400 react. A tap in any other state, such as 500
                // or a failed one, does nothing.
                switch (downInfo.downStatue) {
                    case 300://开始下载
                        // A null network type means no connection, and the start is refused with a
                        // toast.
                        if (BaseUtil.getNetworkType() == null) {
                            ToastBetter.show("下载失败，请确认网络连接是否正常！", Toast.LENGTH_SHORT);
                            return;
                        }

                        // On a non-WiFi network without prior consent, the dialog defers the
                        // start. Its right button records consent in the application-wide flag and
                        // posts the same start event. Its left button adds nothing to the base
                        // behaviour. The return keeps the start below from also firing.
                        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download == false) {
                            new DialogCenter(context, true, "继续下载将产生流量费用，建议您在WIFI环境下下载", "您正在使用非WIFI网络", new String[]{"取消", "继续下载"}, false, new OnDialogListener() {
                                @Override
                                public void onLeftButton() {
                                    super.onLeftButton();
                                }

                                @Override
                                public void onRightButton() {
                                    super.onRightButton();
                                    BaseApplication.allow_nowifi_download = true;
                                    if (isAudio) {
                                        EventBus.getDefault().post(new DownEvent(downInfo.downType, downInfo.getVideoId(), 0, (DownVideoBean) downInfo));
                                    } else {
                                        EventBus.getDefault().post(new DownEvent(downInfo.downType, downInfo.getVideoId(), 0, DataSet.getDownloadInfo(downInfo.downType, downInfo.videoId)));
                                    }
                                }
                            });
                            return;
                        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi_download == true) {
                            ToastBetter.show("正在使用流量下载", Toast.LENGTH_SHORT);
                        }
                        // Action 0 starts the download. Audio rows send the bean itself. Other
                        // rows send the CourseDownloadInfo from DataSet, which can be null when
                        // none is recorded.
                        if (isAudio) {
                            EventBus.getDefault().post(new DownEvent(downInfo.downType, downInfo.getVideoId(), 0, (DownVideoBean) downInfo));
                        } else {
                            EventBus.getDefault().post(new DownEvent(downInfo.downType, downInfo.getVideoId(), 0, DataSet.getDownloadInfo(downInfo.downType, downInfo.videoId)));
                        }
                        break;
                    case 100:
                    // Action 1 pauses. Status 100, labelled waiting, is paused the same way as
                    // 200.
                    case 200://暂停下载
                        if (isAudio) {
                            EventBus.getDefault().post(new DownEvent(downInfo.downType, downInfo.getVideoId(), 1, (DownVideoBean) downInfo));
                        } else {
                            EventBus.getDefault().post(new DownEvent(downInfo.downType, downInfo.getVideoId(), 1, DataSet.getDownloadInfo(downInfo.downType, downInfo.videoId)));
                        }
                        break;
                    case 400://播放 录屏课的离线
                        // Record and chapter items play in ChapterLoadPlayActivity, with
                        // isRecording true only for downrecord. Any other type opens
                        // GenLocalActivity with the local path under "bpath" and the chapter id as
                        // "id".
                        if (TextUtils.equals(downInfo.downType, "downrecord") || TextUtils.equals(downInfo.downType, "downchapter")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoId", downInfo.getVideoId());
                            bundle.putString("title", downInfo.getTitle());
                            bundle.putString("chapter_id", downInfo.chapterId);
                            // "" + courseID turns a null courseID into the text "null". The play
                            // button below passes courseID as it is.
                            bundle.putString("id", "" + courseID);
                            bundle.putString("type", downInfo.downType);
                            bundle.putBoolean("isAudio", isAudio);
                            bundle.putBoolean("isRecording", "downrecord".equals(downInfo.downType));
                            Intent intent = new Intent(context, ChapterLoadPlayActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoId", downInfo.getVideoId());
                            bundle.putString("id", downInfo.chapterId);
                            bundle.putString("title", downInfo.getTitle());
                            bundle.putString("bpath", downInfo.getLocalPath());
                            Intent intent = new Intent(context, GenLocalActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        break;

                }
            }
        });
        // The play button is visible only at status 400. It launches the same activities with the
        // same extras as the status-400 tap.
        viewHolder.bntClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(downInfo.downType, "downrecord") || TextUtils.equals(downInfo.downType, "downchapter")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", downInfo.getVideoId());
                    bundle.putString("title", downInfo.getTitle());
                    bundle.putString("chapter_id", downInfo.chapterId);
                    bundle.putString("id", courseID);
                    bundle.putString("type", downInfo.downType);
                    bundle.putBoolean("isAudio", isAudio);
                    bundle.putBoolean("isRecording", "downrecord".equals(downInfo.downType));
                    Intent intent = new Intent(context, ChapterLoadPlayActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", downInfo.getVideoId());
                    bundle.putString("id", downInfo.chapterId);
                    bundle.putString("title", downInfo.getTitle());
                    bundle.putString("bpath", downInfo.getLocalPath());
                    Intent intent = new Intent(context, GenLocalActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Maps a status to its label: downloading, paused, waiting or failed, with an empty label at
     * 400. Unless the bar has finished, it also sets the bar's stopped state: only 300 stops it,
     * while 200, 100 and 500 run it. Any other value, for example 0, gives "失败" and leaves the bar
     * untouched.
     */
    private String parse(FlikerProgressBar progress, int statu) {
        String text = "";
        switch (statu) {
            case 400:
                text = "";
                break;
            case 200:
                if (progress != null && !progress.isFinish()) {
                    progress.setStop(false);
                }
                text = "下载中";
                break;
            case 300:
                if (progress != null && !progress.isFinish()) {
                    progress.setStop(true);
                }
                text = "暂停中";
                break;
            case 100:
            case 500:
                if (progress != null && !progress.isFinish()) {
                    progress.setStop(false);
                }
                text = "等待中";
                break;
            default:
                text = "失败";
                break;
        }
        return text;
    }

    private synchronized void stopDownUrl(String downlId) {

    }

    private synchronized void reStartDownUrl(String id) {

    }

    @Override
    public int getResId() {
        return R.layout.adapter_down_manage;

    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Returns true when no bean has bSelect false, so an empty list counts as all selected.
     */
    public boolean isAllSelect() {
        boolean bAllSelect = true;
        for (int i = 0; i < list.size(); i++) {
            DownVideoBean temp = (DownVideoBean) getItem(i);
            if (temp.bSelect == false) {
                bAllSelect = false;
            }
        }
        return bAllSelect;
    }


    /**
     * Counts the beans with bSelect set, which gives 0 for an empty list.
     */
    public int getSelectItem() {
        int iSelect = 0;
        for (int i = 0; i < list.size(); i++) {
            DownVideoBean temp = (DownVideoBean) getItem(i);
            if (temp.bSelect == true) {
                iSelect++;
            }
        }
        return iSelect;
    }

    /**
     * Entering or leaving edit mode needs a full rebind, because each row reads bBianji only while
     * it is being bound.
     */
    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    /**
     * Toggles between all and none: if any row is unselected, all become selected, otherwise all
     * are cleared. The rebind and onSelectItems(0) run once per item inside the loop, so an empty
     * list triggers neither.
     */
    public void setAllSelect() {
        if (!isAllSelect()) {
            for (int i = 0; i < list.size(); i++) {
                DownVideoBean temp = (DownVideoBean) getItem(i);
                temp.bSelect = true;
                notifyDataSetChanged();
                listener.onSelectItems(0);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                DownVideoBean temp = (DownVideoBean) getItem(i);
                temp.bSelect = false;
                notifyDataSetChanged();
                listener.onSelectItems(0);
            }
        }
    }

    /**
     * Collects the selected beans in list order into a new ArrayList, which is empty when none is
     * selected.
     */
    public List<DownVideoBean> getSelect() {
        List<DownVideoBean> temp = new ArrayList<DownVideoBean>();
        for (int i = 0; i < list.size(); i++) {
            DownVideoBean bean = (DownVideoBean) getItem(i);
            if (bean.bSelect == true) {
                temp.add((DownVideoBean) getItem(i));
            }
        }
        return temp;
    }

}
