/*
 * Renders subject rows with a cover image, name and learned time, and acts on them in one of two
 * modes fixed at construction. In open mode, a tap on the row or its button passes the subject to
 * onSubjectSelect, and a long press offers to close the subject. In closed mode, a tap offers to
 * reopen it. Either confirmed action posts the subject id to the server. On success, the row is
 * dropped from the adapter's list and a StatSubjectBean is posted on EventBus so that listening
 * screens can reload.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.StatSubject;
import com.obvanix.app.account.bean.StatSubjectBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.fragment.JWCFragment;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class JWCSubjectAdapter extends RecyclerAdapter{

    /**
     * Activity passed to the dialogs, the color lookup and image loading.
     */
    private Activity context;
    /**
     * When true, rows are active subjects that can be entered or closed. When false, rows are
     * closed subjects that can be reopened.
     */
    private final boolean bOpen;
    /**
     * Used only when bOpen is true; the closed-subject screen passes null together with false.
     */
    private final JWCFragment.OnSubjectSelect onSubjectSelect;

    public JWCSubjectAdapter(Activity context, boolean bOpen, JWCFragment.OnSubjectSelect onSubjectSelect){
        super(context);
        this.context = context;
        this.bOpen = bOpen;
        this.onSubjectSelect = onSubjectSelect;
    }

    @Override
    protected int getResId(int position){
        // Every row uses the same layout, whatever its position.
        return R.layout.adapter_jwc_listitem;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType){
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object o, Object o1, int position){
        final ViewHolder holder = (ViewHolder) o;
        // List items must be StatSubject; any other type throws ClassCastException here.
        final StatSubject mInfo = (StatSubject) o1;
        holder.tvSubjectname.setText(mInfo.subject_name);
        holder.tvClock.setText("已学" + BaseUtil.parseSeconds(mInfo.learn_seconds));
        ViewGroup.LayoutParams layoutParams = holder.ivSubject.getLayoutParams();
        // Sizes the cover to three-sevenths of the screen width minus 16 dp, at an 8:5 ratio. With
        // a 1080 px screen and dip2px(16) returning 48, 1080*3/7 is 462 after integer division,
        // minus 48 gives 414, and the height is 414*5/8 = 258.
        layoutParams.width = BaseUtil.getScreenWidth() * 3 / 7 - BaseUtil.dip2px(16);
        layoutParams.height = layoutParams.width * 5 / 8;
        holder.ivSubject.setLayoutParams(layoutParams);
        // The label follows the mode: an enter label for open subjects and a restart label for
        // closed ones.
        holder.btnContinue.setText(bOpen ? "进入学习" : "重启学习");
        // The cover URL gets BaseUtil's half-width suffix appended, and default_chapter is the
        // placeholder drawable.
        HttpBetter.applyShowImage(context, mInfo.cover_url + BaseUtil.getHalfWidth(), R.drawable.default_chapter, holder.ivSubject);
        // Listeners are set again on every bind and replace those of the recycled row, so each one
        // captures this row's mInfo.
        holder.llItems.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(bOpen){
                    onSubjectSelect.onSubjectSelect(mInfo.subject_id, mInfo.subject_name);
                }else{
                    // Closed mode asks for confirmation before reopening. Only the right button
                    // sends the request, and the left one does nothing beyond super.
                    new DialogCenter(context, 2, "确定重启该科目?", new String[]{"取消", "确定"}, true,
                                     new OnDialogListener(){
                                         @Override
                                         public void onLeftButton(){
                                             super.onLeftButton();
                                         }

                                         @Override
                                         public void onRightButton(){
                                             super.onRightButton();
                                             HashMap<String, String> map = new HashMap<>();
                                             map.put("subject_id", mInfo.subject_id);
                                             // Reopens the subject on the server; nothing changes
                                             // locally unless onSuccess runs.
                                             BetterHttpService.Companion.getInstance().post(R.string.url_open_subject, map, new NetListener<String>(){
                                                 @Override
                                                 public void onSuccess(String unused){
                                                     super.onSuccess(unused);
                                                     // Removes this row's StatSubject, matched by equals,
                                                     // then redraws the whole list because the positions
                                                     // after it shift. The event lets the closed-subject
                                                     // screen reload from the server.
                                                     list.remove(mInfo);
                                                     notifyDataSetChanged();
                                                     EventBus.getDefault().post(new StatSubjectBean());
                                                 }

                                                 @NotNull
                                                 @Override
                                                 public Type needType(){
                                                     return new TypeToken<NetGsonBean<String>>(){
                                                     }.getType();
                                                 }
                                             });
                                         }
                                     });
                }
            }
        } );
        holder.llItems.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v){
                if(bOpen){
                    // In open mode, asks before closing the subject; in closed mode, a long press
                    // starts no action here.
                    new DialogCenter(context, 2, "确定关闭该科目?", new String[]{"取消", "确定"}, true,
                                     new OnDialogListener(){
                                         @Override
                                         public void onLeftButton(){
                                             super.onLeftButton();
                                         }

                                         @Override
                                         public void onRightButton(){
                                             super.onRightButton();
                                             HashMap<String, String> map = new HashMap<>();
                                             map.put("subject_id", mInfo.subject_id);
                                             // Closes the subject on the server, using the same
                                             // one-field body as the reopen request.
                                             BetterHttpService.Companion.getInstance().post(R.string.url_close_subject, map, new NetListener<String>(){
                                                 @NotNull
                                                 @Override
                                                 public Type needType(){
                                                     return new TypeToken<NetGsonBean<String>>(){
                                                     }.getType();
                                                 }

                                                 @Override
                                                 public void onSuccess(String unused){
                                                     super.onSuccess(unused);
                                                     // Same local update as after reopening: drop the
                                                     // row, redraw, and post the event so that subscribed
                                                     // lists reload.
                                                     list.remove(mInfo);
                                                     notifyDataSetChanged();
                                                     EventBus.getDefault().post(new StatSubjectBean());
                                                 }
                                             });
                                         }
                                     });
                }
                // Open rows consume the long press so the row click does not also fire; closed
                // rows leave it unconsumed, so Android also delivers the row click when the finger lifts.
                return bOpen;
            }
        } );
        // The button style is applied again on every bind, so a recycled row cannot keep a
        // different look.
        holder.btnContinue.setTextColor(ContextCompat.getColor(context, R.color.head_bg));
        holder.btnContinue.setBackgroundResource(R.drawable.btn_green_stroke_corner);
        // The button repeats the row tap: open mode selects the subject, and closed mode asks to
        // reopen it.
        holder.btnContinue.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(bOpen){
                    onSubjectSelect.onSubjectSelect(mInfo.subject_id, mInfo.subject_name);
                }else{
                    new DialogCenter(context, 2, "确定重启该科目?", new String[]{"取消", "确定"}, true,
                                     new OnDialogListener(){
                                         @Override
                                         public void onLeftButton(){
                                             super.onLeftButton();
                                         }

                                         @Override
                                         public void onRightButton(){
                                             super.onRightButton();
                                             HashMap<String, String> map = new HashMap<>();
                                             map.put("subject_id", mInfo.subject_id);
                                             BetterHttpService.Companion.getInstance().post(R.string.url_open_subject, map, new NetListener<String>(){
                                                 @Override
                                                 public void onSuccess(String unused){
                                                     super.onSuccess(unused);
                                                     list.remove(mInfo);
                                                     notifyDataSetChanged();
                                                     EventBus.getDefault().post(new StatSubjectBean());
                                                 }

                                                 @NotNull
                                                 @Override
                                                 public Type needType(){
                                                     return new TypeToken<NetGsonBean<String>>(){
                                                     }.getType();
                                                 }
                                             });
                                         }
                                     });
                }
            }
        } );
    }

    @Override
    public long getItemId(int position){
        // Ids are positions, so after a removal they belong to different items and do not follow a
        // subject.
        return position;
    }

    /**
     * Holds one row's views, and ButterKnife fills the annotated fields in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_subject)
        ImageView ivSubject;
        @BindView(R.id.tv_subjectname)
        TextView tvSubjectname;
        @BindView(R.id.tv_clock)
        TextView tvClock;
        @BindView(R.id.btn_continue)
        TextView btnContinue;
        @BindView(R.id.ll_items)
        RelativeLayout llItems;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
