/*
 * Logs the home book read event through UmengStatistic, then hands the bound BookItem to the
 * fragment's clickBooksItem.
 */
package com.obvanix.app.account.fragment

import android.view.View
import com.obvanix.app.account.bean.BookItem
import com.obvanix.app.account.util.UmengStatistic

class SyFragmentHomeBookClickListener(private val fragment: SyFragment, private val book: BookItem) : View.OnClickListener{
    override fun onClick(v: View?) {
        UmengStatistic.onEventMap("home_book_read_btn")
        fragment.clickBooksItem(book)
    }
}
