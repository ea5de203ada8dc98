/*
 * Fills each RecyclerView row with one ExpressItemBean shown as a package card. The base adapter
 * inflates adapter_textbooks_view from getResId, wraps it in createHolder and passes holder and
 * item to executeHolder. The card's title comes from the bean's state. States 1 and 2 list the
 * textbooks inline: the first maxSize rows always show, and the rest sit in a bottom layout that
 * the expand button toggles through the bean's isOpen flag. State 3 hides that area and shows the
 * nested list, with one MyCancelPostAdapter row per cancel entry.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ExpressItemBean;
import com.obvanix.app.account.bean.TextBookBean;
import com.obvanix.app.account.module.adapter.CommonAdapter;
import com.obvanix.app.account.module.adapter.ViewHolder;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.MyListView;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.List;

public class TextBookRecyclerAdapter extends RecyclerAdapter {

    /**
     * An Activity rather than a Context, because rows are inflated with its getLayoutInflater and
     * drawables are loaded from its resources.
     */
    private Activity context;
    /**
     * Book rows with index below 3 go in the top layout and the rest go in the bottom one. With 5
     * books, 3 show at once, 2 are folded away, and the expand button is visible.
     */
    private int maxSize = 3;

    public TextBookRecyclerAdapter(Activity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View v, int viewType) {
        return new PackageViewHolder(v);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        // Both casts need the base adapter to pass this class's PackageViewHolder and
        // ExpressItemBean items; anything else throws ClassCastException.
        initOpenView((PackageViewHolder) holder, (ExpressItemBean) item);
    }

    private void initOpenView(PackageViewHolder viewHolder, ExpressItemBean bean) {

        // With goods_count 12 the text is "(共12本)", length 6, so the range 2..4 passed on covers
        // just "12".
        String openText = "(共" + bean.goods_count + "本)";
        BaseUtil.textViewColorSpan(context,viewHolder.textBookTvNum,openText,2,openText.length()-2,
                R.color.head_bg);

        // Any other state leaves the title and content exactly as the recycled holder last showed
        // them.
        switch (bean.state) {
            case 1: //已发货
                viewHolder.textBookTvTitle.setText("已发货");
                initSubView(bean,viewHolder);

                break;
            case 2: //未发货
                viewHolder.textBookTvTitle.setText("未发货");
                initSubView(bean,viewHolder);

                break;
            case 3: // 取消发货
                viewHolder.textBookTvTitle.setText("取消发货");
                initCancelSubView(bean,viewHolder);
                break;
            default:
                break;
        }

    }

    private void initSubView(final ExpressItemBean itemBean, final PackageViewHolder viewHolder) {

        // The nested list shown for cancelled packages is hidden, and both layouts are emptied
        // because the holder is reused; without that, rows from earlier binds would pile up.
        viewHolder.mListView.setVisibility(View.GONE);
        viewHolder.llSubContentTop.removeAllViews();
        viewHolder.llSubContentBottom.removeAllViews();
        // With no books the whole content area is hidden, and the button keeps whatever listener
        // it had before.
        if (itemBean.textbooks == null || itemBean.textbooks.size() == 0) {
            viewHolder.llSubContentMain.setVisibility(View.GONE);
            return;
        }
        viewHolder.llSubContentMain.setVisibility(View.VISIBLE);
        viewHolder.btnMore.setVisibility(itemBean.textbooks.size() > maxSize ? View.VISIBLE : View.GONE);
        // The expand state is applied from the bean, so a recycled card shows this package's
        // state, not the previous one's.
        initOpenView(itemBean, viewHolder);

        for (int i = 0; i < itemBean.textbooks.size(); i++) {
            TextBookBean bean = itemBean.textbooks.get(i);
            View view = context.getLayoutInflater().inflate(R.layout.dialog_text_book_sub_item, null, false);
            TextView labelView = (TextView) view.findViewById(R.id.tv_label);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            // The two leading spaces keep the title apart from the label image.
            initTextName(bean.type_name, "  " + bean.title, textView, labelView);

            if (i < maxSize) {
                viewHolder.llSubContentTop.addView(view);
            } else {
                viewHolder.llSubContentBottom.addView(view);
            }
        }
        // The listener flips isOpen on this bean, so the choice survives when the card scrolls
        // away and is bound again.
        viewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBean.isOpen = !itemBean.isOpen;
                initOpenView(itemBean, viewHolder);
            }
        });
    }

    /**
     * Shares its name with the per-item initOpenView above but only shows or hides the bottom
     * layout and sets the button's text and arrow icon.
     */
    private void initOpenView(ExpressItemBean bean, PackageViewHolder holder) {
        if (bean.isOpen) {
            holder.llSubContentBottom.setVisibility(View.VISIBLE);
            holder.btnMore.setText("收起");
            Drawable drawable = context.getResources().getDrawable(R.drawable.my_coupon_icon_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.btnMore.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.llSubContentBottom.setVisibility(View.GONE);
            holder.btnMore.setText("展开");
            Drawable drawable = context.getResources().getDrawable(R.drawable.my_coupon_icon_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.btnMore.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * The label, when present, is drawn as a background image placed over its own text at the
     * start of the name. For tags "数学" the label is "  数学  " (length 6), and the image span covers
     * characters 0..6.
     */
    private void initTextName(String tags, String content, TextView view, TextView labelView) {
        String label = "";
        // A null or empty tag gives no label: the label view is hidden and the name shows plain
        // content.
        if (!TextUtils.isEmpty(tags)) {
            label = "  " + tags + "  ";
        }
        SpannableString spannableString = new SpannableString(label.concat(content));
        labelView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(label)) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(label);
            Paint paint = new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawable = context.getResources().getDrawable(R.drawable.system_book_icon_bg);
            // The width comes from measuring the label at 10dp text size, and the height runs from
            // 2.5dp to 16dp, so the image fits the label text.
            drawable.setBounds(0, BaseUtil.dip2px(2.5f), (int) paint.measureText(label), BaseUtil.dip2px(16));
            spannableString.setSpan(new VerticalImageSpan(drawable), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannableString);
        view.setGravity(Gravity.CENTER_VERTICAL);
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_book_tv_title)
        TextView textBookTvTitle;
        @BindView(R.id.text_book_tv_num)
        TextView textBookTvNum;
        @BindView(R.id.mine_rl_tuijian)
        RelativeLayout mineRlTuijian;
        @BindView(R.id.package_btn_more)
        Button btnMore;
        @BindView(R.id.ll_sub_content_top)
        LinearLayout llSubContentTop;
        @BindView(R.id.ll_sub_content_bottom)
        LinearLayout llSubContentBottom;
        @BindView(R.id.ll_sub_content_main)
        LinearLayout llSubContentMain;
        @BindView(R.id.text_books_item_list)
        MyListView mListView;

        public PackageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_textbooks_view;
    }

    private void initCancelSubView(ExpressItemBean bean, PackageViewHolder holder) {

        // A new adapter is created on every bind of a cancelled package, built from that bean's
        // cancelbooks.
        holder.llSubContentMain.setVisibility(View.GONE);
        holder.mListView.setVisibility(View.VISIBLE);
        MyCancelPostAdapter adapter = new MyCancelPostAdapter(context, bean.cancelbooks,holder);
        holder.mListView.setAdapter(adapter);
    }

    private class MyCancelPostAdapter extends CommonAdapter<ExpressItemBean.CancelBooks> {

        PackageViewHolder mHolder;

        public MyCancelPostAdapter(Context context, List<ExpressItemBean.CancelBooks> datas,PackageViewHolder holder) {
            // Each cancel entry reuses the package card layout, so the same ids for top, bottom,
            // button and title apply inside the nested list.
            super(context, datas, R.layout.adapter_textbooks_view);
            this.mHolder = holder;
        }

        @Override
        public void convert(ViewHolder holder, final ExpressItemBean.CancelBooks data, int position) {
            LinearLayout topLayout = holder.getView(R.id.ll_sub_content_top);
            final LinearLayout mBotLayout = holder.getView(R.id.ll_sub_content_bottom);
            topLayout.removeAllViews();
            mBotLayout.removeAllViews();

            // data.reason and data.textbooks are dereferenced here, so either being null throws
            // NullPointerException.
            holder.setHideView(R.id.mine_rl_tuijian, false).setHideView(R.id.ll_sub_content_main, true)
                    .setHideView(R.id.text_books_item_cancel_result,!data.reason.isEmpty())
                    .setHideView(R.id.package_btn_more,data.textbooks.size() > maxSize)
                    .setText(R.id.text_books_item_cancel_result,data.reason);

            // The open state is applied before rows are added, so a reused row starts with this
            // entry's state.
            isOPenInforData(data.isOpen, holder, mBotLayout);

            for (int i = 0; i < data.textbooks.size(); i++) {
                TextBookBean bean = data.textbooks.get(i);
                View view = TextBookRecyclerAdapter.this.context.getLayoutInflater().inflate(R.layout.dialog_text_book_sub_item, null, false);
                TextView labelView = (TextView) view.findViewById(R.id.tv_label);
                TextView textView = (TextView) view.findViewById(R.id.tv_name);
                initTextName(bean.type_name, "  " + bean.title, textView, labelView);

                // The same split as the inline case: indexes 0..2 go on top, and later books go
                // into the folding layout.
                if (i < maxSize) { topLayout.addView(view); }
                else { mBotLayout.addView(view); }
            }
            holder.setOnClick(R.id.package_btn_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is stored on the cancel entry, so it outlives reuse of the nested
                    // list's rows.
                    data.isOpen = !data.isOpen;
                    isOPenInforData(data.isOpen, holder, mBotLayout);
                }
            });

        }

        /**
         * Finds the button through the nested row's holder each time, because this row is not a
         * PackageViewHolder.
         */
        private void isOPenInforData(boolean isOpen, ViewHolder holder, LinearLayout mBotLayout) {
            Button btnMore = holder.getView(R.id.package_btn_more);
            if(isOpen){
                btnMore.setText("收起");
                mBotLayout.setVisibility(View.VISIBLE);
                Drawable drawable = TextBookRecyclerAdapter.this.context.getResources().getDrawable(R.drawable.my_coupon_icon_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnMore.setCompoundDrawables(null, null, drawable, null);

            }else{
                btnMore.setText("展开");
                mBotLayout.setVisibility(View.GONE);
                Drawable drawable = TextBookRecyclerAdapter.this.context.getResources().getDrawable(R.drawable.my_coupon_icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnMore.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

}
