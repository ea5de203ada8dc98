/*
 * Binds the eight child views of a textbook package card to PackageViewHolder's fields and clears
 * them again. The constructor finds each view by id in the row and stores it with its expected
 * widget type: two text views, a relative layout, the expand button, the three content layouts and
 * the nested MyListView. It throws if any view is missing or has a different type.
 * TextBookRecyclerAdapter reads these fields to fill the card and to switch between the inline
 * book list and the cancelled-books list.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.MyListView;

public class TextBookRecyclerAdapter$PackageViewHolder_ViewBinding implements Unbinder {
    private TextBookRecyclerAdapter.PackageViewHolder target;

    @UiThread
    public TextBookRecyclerAdapter$PackageViewHolder_ViewBinding(TextBookRecyclerAdapter.PackageViewHolder target,
                                                                 View source) {
        this.target = target;

        target.textBookTvTitle = Utils.findRequiredViewAsType(source, R.id.text_book_tv_title, "field 'textBookTvTitle'", TextView.class);
        target.textBookTvNum = Utils.findRequiredViewAsType(source, R.id.text_book_tv_num, "field 'textBookTvNum'", TextView.class);
        target.mineRlTuijian = Utils.findRequiredViewAsType(source, R.id.mine_rl_tuijian, "field 'mineRlTuijian'", RelativeLayout.class);
        target.btnMore = Utils.findRequiredViewAsType(source, R.id.package_btn_more, "field 'btnMore'", Button.class);
        target.llSubContentTop = Utils.findRequiredViewAsType(source, R.id.ll_sub_content_top, "field 'llSubContentTop'", LinearLayout.class);
        target.llSubContentBottom = Utils.findRequiredViewAsType(source, R.id.ll_sub_content_bottom, "field 'llSubContentBottom'", LinearLayout.class);
        target.llSubContentMain = Utils.findRequiredViewAsType(source, R.id.ll_sub_content_main, "field 'llSubContentMain'", LinearLayout.class);
        // This list is shown only for cancelled packages; the other content layouts hold the
        // inline book rows.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.text_books_item_list, "field 'mListView'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextBookRecyclerAdapter.PackageViewHolder target = this.target;
        // After the first unbind the target is null, so a repeated call throws instead of clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the holder keeps no view
        // references once it is unbound.
        target.textBookTvTitle = null;
        target.textBookTvNum = null;
        target.mineRlTuijian = null;
        target.btnMore = null;
        target.llSubContentTop = null;
        target.llSubContentBottom = null;
        target.llSubContentMain = null;
        target.mListView = null;
    }
}
