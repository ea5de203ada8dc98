/*
 * Shows ClassBean rows in a RecyclerView, where each row is either a course card or one button
 * that folds expired courses in and out. getItemViewType picks the row kind from each bean's type,
 * createHolder and getResId turn that kind into a holder and a layout, and executeHolder fills it.
 * The base class's list holds the rows shown, while listExpire holds expired courses that the
 * button and notifyDataSetChanged(List) insert before the last row or remove. sSour decides
 * whether a tap opens the course or its study order, and a long press opens a menu to pin, open or
 * show the expiry date.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.dialog.DialogOverdueTime;
import com.obvanix.app.account.dialog.DialogSleepingCenter;
import com.obvanix.app.account.dialog.DialogVipMenu;
import com.obvanix.app.account.event.MyVipRefreshEvent;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.FancyCaseView;
import com.obvanix.app.account.vip.activity.VipStudyOrderActivity;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ClassAdapter extends RecyclerAdapter {
    /**
     * View type ids: a bean whose type equals ITEM_TYPE_BTN becomes the expire button row, and any
     * other type becomes a course card.
     */
    public final static int ITEM_TYPE_CONTENT = 0;
    public final static int ITEM_TYPE_BTN = 1;
    private Activity context;
    private int sSour = 0;//0：点击进入课程，1：点击进入学习顺序
    /**
     * Copied into BaseApplication.fromOrgin when a card is tapped in mode 0, but only if this
     * value is non-empty.
     */
    private final String orginString;
    //过期课程折叠
    List<ClassBean> listExpire;
    /**
     * This flag is public and outlives rebinds and reloads. It sets the button's label and decides
     * whether notifyDataSetChanged(List) puts listExpire back into the shown rows.
     */
    public boolean isExpireOpen;//是否点击展开过期课程

    /**
     * The list argument is stored as listExpire, not as the shown rows, which live in the base
     * class's list.
     */
    public ClassAdapter(Activity context, List<ClassBean> list, int sSour, String orginString) {
        super(context);
        this.context = context;
        this.listExpire = list;
        this.sSour = sSour;
        this.orginString = orginString;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View mItemView, int pos) {
        // pos is the view type from getItemViewType, not an adapter position. Any type other than
        // ITEM_TYPE_BTN gets a course holder.
        if (pos == ITEM_TYPE_BTN)
            return new ViewHolderBtn(mItemView);
        else return new ViewHolder(mItemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows report the header key stored at that position. Other rows index the list
        // after subtracting the header count, so with two headers, position 5 reads list item 3.
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }
        if (((ClassBean) list.get(position - getHeadersCount())).type == ITEM_TYPE_BTN)
            return ITEM_TYPE_BTN;
        return ITEM_TYPE_CONTENT;
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        // Only two holder kinds exist, and both are checked with instanceof, so a holder of any
        // other kind is left untouched.
        ClassBean bean = (ClassBean) data;
        if (holder instanceof ViewHolderBtn) {
            initExpireView((ViewHolderBtn) holder);
        } else if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            // The guide appears only once. It needs mode 0, the first position and an unexpired
            // bean. The preference flag is cleared before showing, so later binds skip it.
            // Choosing its item opens the same menu as a long press.
            if (sSour == 0 && position == 0 && !bean.isExpire && MySharedPreferences.getInstance().getBoolean("first_vip_fancy", true)) {
                MySharedPreferences.getInstance().putBoolean("first_vip_fancy", false);
                FancyCaseView.INSTANCE.MyVipFragmentItemShow(context, h.mRlContent, new ItemListener() {
                    @Override
                    public void onSelectItems(int position) {
                        showDialogVipMenu(bean);
                    }
                });
            }
            setContent(h, bean);
        }

    }

    /**
     * 过期课程按钮相关代码
     *
     * @param holder
     */
    private void initExpireView(final ViewHolderBtn holder) {
        // The arrow and label are reapplied on every bind because holders are reused.
        isOpenView(isExpireOpen, holder);
        holder.mLlExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isExpireOpen = !isExpireOpen;
                isOpenView(isExpireOpen, holder);
                // When opening, the courses go in at size - 1, which relies on the button being
                // the last row. For example, with three cards and the button (size 4), the expired
                // courses go in at index 3, ahead of the button. When closing, removeAll drops
                // every element equal to any in listExpire.
                if (isExpireOpen) {
                    list.addAll(list.size() - 1, listExpire);//添加到"查看过期课程"按钮之前
                } else
                    list.removeAll(listExpire);
                // A full refresh is used, since the number of rows changes and the button moves.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * When open, shows an up arrow with the hide label; when closed, a down arrow with the view
     * label.
     */
    public void isOpenView(boolean isOpen, ViewHolderBtn holder) {
        if (isOpen)
            holder.mTvExpire.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.my_coupon_icon_up), null);
        else
            holder.mTvExpire.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.my_coupon_icon_down), null);
        holder.mTvExpire.setText(isOpen ? "隐藏过期课程" : "查看过期课程");
    }

    /**
     * 课程item相关
     *
     * @param h
     * @param bean
     */
    private void setContent(ViewHolder h, ClassBean bean) {
        initTextName(h, bean);
        // In sleep_status 1 the range ends at sleep_end_time, otherwise at expire_time. getTime
        // handles a zero create_time separately.
        if (bean.sleep_status == 1)
            h.mTvTime.setText(getTime(bean.create_time, bean.sleep_end_time, bean.expire_time));
        else
            h.mTvTime.setText(getTime(bean.create_time, bean.expire_time, bean.expire_time));
        // A course counts as pinned when my_course_order_num is above zero, and only then is the
        // pin icon shown.
        h.mIvZhiDing.setVisibility(bean.my_course_order_num > 0 ? View.VISIBLE : View.GONE);
        showHeadIcons(h, bean);
        setListener(h, bean);
    }

    private void initTextName(ViewHolder h, ClassBean bean) {
        // The color is reset first, because a recycled holder may still carry the gray of an
        // expired or sleeping course.
        h.mTvName.setTextColor(ContextCompat.getColor(context, R.color.more_gray_color));
        SpannableString spannableString;
        int start = 0;
        // The leading words are placeholders that image spans draw over. "prize" (offsets 0 to 5)
        // gets the prize badge and "level" gets the status badge, so start moves to 6, past "prize
        // ".
        if(bean.is_lucky==1) {//幸运锦鲤标签
            String vipItemString = "prize level " + bean.title;
            spannableString = new SpannableString(vipItemString);
            Drawable topDrawable;
            // expire_time is compared in seconds, so the millisecond clock is divided by 1000.
            // Once the time has passed, the prize badge switches to its expired icon.
            if(System.currentTimeMillis() / 1000 > bean.expire_time){
                topDrawable = context.getResources().getDrawable(R.drawable.vip_prize_guo_icon);
            }else {
                topDrawable = context.getResources().getDrawable(R.drawable.vip_prize_icon);
            }
            // The bounds give a badge 37dp wide and 14dp tall, starting 2dp down from the top.
            topDrawable.setBounds(0, BaseUtil.dip2px(2), BaseUtil.dip2px(37), BaseUtil.dip2px(16));
            VerticalImageSpan span = new VerticalImageSpan(topDrawable);
            spannableString.setSpan(span, 0, 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            start=6;
            // Both badges open the expiry date dialog; initTextClick routes touches to these
            // listeners.
            span.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTimeDialog(bean.expire_time);
                }
            });
        }else{
            // Without the prize tag, start stays 0, so the status badge covers "level" at offsets
            // 0 to 5.
            String vipItemString = "level " + bean.title;
            spannableString = new SpannableString(vipItemString);
        }
            Drawable topDrawable;
            // Choosing the status badge: expiry wins over sleep_status 2. The sleep_status 1 check
            // below then overrides both and also grays the name.
            if(System.currentTimeMillis() / 1000 > bean.expire_time){
                topDrawable = context.getResources().getDrawable(R.drawable.class_end_icon);
                h.mTvName.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            }else{
             if(bean.sleep_status==2){
                 topDrawable = context.getResources().getDrawable(R.drawable.vip_class_sleep_over_icon);
             }else {
                 topDrawable = context.getResources().getDrawable(R.drawable.vip_class_begin_icon);
             }
            }
            if(bean.sleep_status==1){//假期状态
                topDrawable = context.getResources().getDrawable(R.drawable.sleeping_icon);
                h.mTvName.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            }
            topDrawable.setBounds(0, BaseUtil.dip2px(2), BaseUtil.dip2px(37), BaseUtil.dip2px(16));
            VerticalImageSpan span = new VerticalImageSpan(topDrawable);
            // Example: for "prize level X", start is 6, so this span covers offsets 6 to 11, the
            // word "level".
            spannableString.setSpan(span, start, start + 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTimeDialog(bean.expire_time);
                }
            });
        h.mTvName.setText(spannableString);
        initTextClick(h.mTvName);
    }

    private void initTextClick(TextView tv){
        // Maps each touch to the character under it. If a VerticalImageSpan covers that offset,
        // the touch is treated as a tap on that badge.
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = ((TextView) v);
                CharSequence text = widget.getText();
                Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Converts view coordinates into layout coordinates by removing padding and
                    // drawable space, then adding the scroll offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    VerticalImageSpan[] links = stext.getSpans(off, off, VerticalImageSpan.class);
                    // Returning true on ACTION_DOWN over a badge consumes the gesture so that
                    // ACTION_UP arrives here, and the click fires only on UP. Touches off a badge
                    // return false and fall through to the view's normal touch handling.
                    if (links.length != 0) {
                        if (action == MotionEvent.ACTION_UP)
                            links[0].onClick(widget);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void showTimeDialog( long expireTime) {
        // Formats the expiry with the pattern y年M月d日 and passes it, with a title, to
        // DialogOverdueTime.
        new DialogOverdueTime(context, "课程过期时间", DateUtilsKt.getDateString(expireTime, "y年M月d日"));
    }

    private String getTime(long start, long end, long expire_time) {
        // When start is 0, only the prefix plus the expiry date is returned. Otherwise start and
        // end are joined as a yyyy.M.d range, for example a start and end on two dates give "2.x -
        // 3.x" style text with " - " between.
        if (start == 0) {
            return "有效期至" + DateUtilsKt.getDateString(expire_time, "yyyy.M.d");
        }
        return DateUtilsKt.getDateString(start, "yyyy.M.d") + " - " + DateUtilsKt.getDateString(end, "yyyy.M.d");
    }

    private void showHeadIcons(ViewHolder h, ClassBean bean) {
        // All three teacher slots are hidden first, so a recycled row shows no stale teachers;
        // INVISIBLE keeps their space. Only the first three teachers are shown and any further
        // ones are skipped.
        h.mLl1.setVisibility(View.INVISIBLE);
        h.mLl2.setVisibility(View.INVISIBLE);
        h.mLl3.setVisibility(View.INVISIBLE);
        for (int i = 0; i < bean.teachers.size(); i++) {
            if (i == 0) {
                h.mLl1.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, bean.teachers.get(i).avatar_url, R.drawable.default_icon, h.mIv1);
                h.mTv1.setText(bean.teachers.get(i).nickname);
            }
            if (i == 1) {
                h.mLl2.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, bean.teachers.get(i).avatar_url, R.drawable.default_icon, h.mIv2);
                h.mTv2.setText(bean.teachers.get(i).nickname);
            }
            if (i == 2) {
                h.mLl3.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, bean.teachers.get(i).avatar_url, R.drawable.default_icon, h.mIv3);
                h.mTv3.setText(bean.teachers.get(i).nickname);
            }
        }
    }

    private void setListener(ViewHolder h, final ClassBean bean) {
        h.mRlContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press does nothing in mode 1 and only shows a toast for expired courses;
                // both return false, leaving the press unconsumed. Returning true after opening
                // the menu consumes it.
                if (sSour == 1) return false;
                if(bean.isExpire){
                    ToastBetter.show("该班已过期", Toast.LENGTH_SHORT);
                    return false;
                }
                showDialogVipMenu(bean);
                return true;
            }
        });
        h.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any sSour other than 0 or 1 makes the tap do nothing.
                switch (sSour) {
                    case 0:
                        // A sleeping course shows its sleep period in a dialog instead of opening.
                        if (bean.sleep_status == 1) {
                            new DialogSleepingCenter(context,bean.title, bean.sleep_begin_time, bean.sleep_end_time);
                        } else {
                            if (orginString != null && !orginString.isEmpty()) {
                                BaseApplication.fromOrgin = orginString;
                            }
                            MeitiIndexActivity.toMeitiIndexActivity(context, bean.course_id);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(context, VipStudyOrderActivity.class);
                        intent.putExtra("vipname", bean.title);
                        intent.putExtra("course_id", bean.course_id);
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    public void showDialogVipMenu(ClassBean bean) {
        // The first flag is true when course_plan_id is set and is not "0". The second is true
        // when the course is pinned.
        DialogVipMenu editMenu = new DialogVipMenu(context, bean.course_plan_id != null && !bean.course_plan_id.isEmpty() && !bean.course_plan_id.equals("0"), bean.my_course_order_num > 0);
        editMenu.setListener(new ItemListener() {
            @Override
            public void onSelectItems(int pos) {
                if (pos == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("course_id", bean.course_id);
                    // A type of "-1" unpins a pinned course and "1" pins an unpinned one. The
                    // success toast reads the same bean field, which this handler does not change.
                    map.put("type", bean.my_course_order_num > 0 ? "-1" : "1");
                    BetterHttpService.Companion.getInstance().postGetData(R.string.url_stick_vip, map, new NetListener<String>() {
                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<String>>() {
                            }.getType();
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            ToastBetter.show(bean.my_course_order_num > 0 ? "取消置顶成功" : "置顶成功", Toast.LENGTH_SHORT);
                            // The rows are not changed here; the change is announced through
                            // MyVipRefreshEvent.
                            EventBus.getDefault().post(new MyVipRefreshEvent());
                        }
                    });
                } else if (pos == 1) {
                    if (bean.sleep_status == 1) {
                        new DialogSleepingCenter(context,bean.title, bean.sleep_begin_time, bean.sleep_end_time);
                        return;
                    }
                        // This is the same entry as a tap, with an extra true argument, and it is
                        // also blocked for sleeping courses.
                        MeitiIndexActivity.toMeitiIndexActivity(context, bean.course_id,true);
                }else if (pos == 2) {//课程过期时间
                    showTimeDialog( bean.expire_time);
                }
            }
        });
        editMenu.show();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_content)
        RelativeLayout mRlContent;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.ll1)
        LinearLayout mLl1;
        @BindView(R.id.tv1)
        TextView mTv1;
        @BindView(R.id.iv1)
        ImageView mIv1;
        @BindView(R.id.ll2)
        LinearLayout mLl2;
        @BindView(R.id.tv2)
        TextView mTv2;
        @BindView(R.id.iv2)
        ImageView mIv2;
        @BindView(R.id.ll3)
        LinearLayout mLl3;
        @BindView(R.id.tv3)
        TextView mTv3;
        @BindView(R.id.iv3)
        ImageView mIv3;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.img_zhiding)
        ImageView mIvZhiDing;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This is the holder for the single expire toggle row.
     */
    class ViewHolderBtn extends RecyclerView.ViewHolder {
        @BindView(R.id.adapter_class_item_expire_tv)
        TextView mTvExpire;
        @BindView(R.id.adapter_class_item_expire)
        LinearLayout mLlExpire;

        ViewHolderBtn(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void notifyDataSetChanged(List list) {
        // Replaces the shown rows. If the expired section is open and the new list lacks any of
        // listExpire, the expired courses are put back before the last row so the open state
        // survives a reload. This requires a non-empty new list, since size - 1 would otherwise be
        // -1.
        this.list = list;
        if (listExpire != null && listExpire.size() > 0) {
            if (isExpireOpen && !this.list.containsAll(listExpire))
                this.list.addAll(this.list.size() - 1, listExpire);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getResId(int pos) {
        // Maps a view type to its layout. An unknown type returns 0.
        switch (pos) {
            case ITEM_TYPE_CONTENT:
                return R.layout.adapter_class_item;
            case ITEM_TYPE_BTN:
                return R.layout.adapter_class_item_expire;
        }
        return 0;
    }
}
