/*
 * Shows a paged list of e-book materials, either for the current subject or, when the isVip extra
 * is set, for a course, and keeps the most recently opened book pinned at the top. onCreate binds
 * the views, builds the adapter and requests page 0. It then restores the last-opened book from
 * shared preferences and refreshes its details from the server. Pull-to-refresh and load-more feed
 * getList, whose callback merges each page into the list object the adapter also holds. Tapping an
 * unbought item opens a purchase dialog, while a bought one is recorded as last opened and shown
 * in the viewer. EventBus payment events reload the list and favorite events patch it.
 */
package com.obvanix.app.account.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.vip.CourseBuyActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.BookItem;
import com.obvanix.app.account.bean.CourseBuyBean;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.event.EventCollectChange;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.vip.activity.VipListActivity;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class BooksActivity extends AppBaseActivity {

    /**
     * Backing list shared by reference with the adapter. getList fills it page by page, and
     * updateList reorders it in place.
     */
    public List<BookItem> list;
    private BookAdapter adapter;
    private BookItem lastOpenBook; //上次打开的电子书
    private boolean isVip;
    /**
     * Request code checked in onActivityResult. A RESULT_OK reply for it clears the list and
     * reloads from page 0.
     */
    private static final int IS_LOGIN = 0xA1;
    @BindView(R.id.books_listview) ListView mListView;
    @BindView(R.id.loading) LoadingEmptyView mEmptyLoading;
    @BindView(R.id.refreshLayout) public BetterRefreshLayout refreshLayout;//下拉刷新上拉加载
    /**
     * Page size sent as limit. The offset is the page times this, so page 2 requests offset 42,
     * and a reply shorter than this ends load-more.
     */
    public static final int limit = 21;
    private int currentScrollState; //当前需要刷新的方向
    /**
     * Index of the last page that arrived successfully. Load-more asks for the one after it, so a
     * failed load-more retries the same page.
     */
    private int currentPage = 0;    //当前页数
    public static final int SCROLL_REFRESH = 0;  // 刷新
    public static final int SCROLL_LOADMORE = 1;  // 加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        // Binding must come before initView, which dereferences mListView and refreshLayout.
        ButterKnife.bind(this);
        setTitle("教材资料");
        // Reads the isVip extra first, because getList uses it to choose between course and
        // subject requests.
        initVipView();
        list = new ArrayList<>();
        initView();
        mEmptyLoading.showLoading();
        // currentScrollState still holds its default SCROLL_REFRESH here, so onResponseOver will
        // close the refresh indicator for this first load.
        getList(0);
        EventBus.getDefault().register(this);
        // The key joins the subject id and course id. With no course_id extra, the course part
        // concatenates as the text null. This runs after initView, so the adapter only gets the
        // pinned book once a page load or lastBookNet passes it to updateList.
        lastOpenBook = (BookItem) MySharedPreferences.getInstance().getObjectFromShare("Books_LastOpen" + initSubjectId() + initCourseId());
        lastBookNet(lastOpenBook);
    }

    /**
     * Re-fetches the stored book's details so the pinned entry reflects the server's current data.
     * It does nothing when no book was stored or the stored book has no id.
     */
    private void lastBookNet(BookItem lastOpenBook) {
        if(lastOpenBook == null || TextUtils.isEmpty(lastOpenBook.id)) return;
        Map<String, String> maps = new HashMap<>();
        maps.put("book_id", lastOpenBook.id);
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_book_detail, maps, new NetListener<BookItem>() {

            @Override
            public boolean needLogin() {
                return true;
            }

            @Override
            public void onSuccess(BookItem dataModle) {
                // An empty reply means the book is no longer available. It is removed from the
                // list (matched by BookItem.equals) and unpinned, and the cleared value is written
                // back under the same preferences key.
                if (dataModle == null || TextUtils.isEmpty(dataModle.id)) {
                    list.remove(BooksActivity.this.lastOpenBook);
                    BooksActivity.this.lastOpenBook = null;
                } else {
                    BooksActivity.this.lastOpenBook = dataModle;
                }
                MySharedPreferences.getInstance().setObjectToShare(BooksActivity.this.lastOpenBook, "Books_LastOpen" + initSubjectId() + initCourseId());
                // Moves the refreshed book to index 0 of the shared list and redraws.
                adapter.updateList(list, BooksActivity.this.lastOpenBook);
            }

            @NotNull
            @Override
            public Type needType() {
                // Type token that lets the service parse the reply as a NetGsonBean wrapping a
                // single BookItem.
                return new TypeToken<NetGsonBean<BookItem>>() {
                }.getType();
            }
        });
    }

    private void initVipView() {
        isVip =  getIntent().getBooleanExtra("isVip", false);
        // In VIP mode the title and back icon change, and a right-hand help icon appears. Tapping
        // it opens the web page with isVip set.
        if (isVip) {
            setTitle("VIP资料");
            mIvBack.setImageResource(R.drawable.service_head_back_green);
            showHideRight(null, R.drawable.vip_service_wen_icon , new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://m.provider.example/html/data-service-description.html");
                    bundle.putBoolean("isVip",true);
                    Intent intent = new Intent(BooksActivity.this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A subject_id intent extra overrides the application-wide subject. The result is used both in
     * the list request and in the preferences key.
     */
    private String initSubjectId() {
        String subjectId = BaseApplication.getInstance().getSubjectId();
        if (getIntent() != null) {
            if (getIntent().hasExtra("subject_id")) {
                subjectId = getIntent().getStringExtra("subject_id");
            }
        }
        return subjectId;
    }

    /**
     * Returns null when there is no course_id extra. Only VIP requests send it, but the
     * preferences key always includes it.
     */
    private String initCourseId() {
        String courseId = null;
        if (getIntent() != null) {
            if (getIntent().hasExtra("course_id")) {
                courseId = getIntent().getStringExtra("course_id");
            }
        }
        return courseId;
    }

    /**
     * Load-more asks for the page after currentPage, while refresh resets to page 0. Each records
     * its direction so onResponseOver closes the matching indicator.
     */
    public void initRecycler() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                currentScrollState = SCROLL_LOADMORE;
                getList(currentPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentScrollState = SCROLL_REFRESH;
                currentPage = 0;
                getList(currentPage);
            }
        });
    }

    /**
     * Called from getList's onOver. The initial load and event-driven reloads never set the
     * direction, so they follow whatever was last recorded, SCROLL_REFRESH by default.
     */
    public void onResponseOver() {
        if (currentScrollState == SCROLL_REFRESH) {
            refreshLayout.finishRefresh();  //结束刷新
        } else {
            refreshLayout.finishLoadmore();   //结束加载
        }
    }

    /**
     * The parameter shadows the field. The field is updated only when the page arrives, so a
     * failed request leaves the paging position unchanged.
     */
    private void getList(final int currentPage) {
        Map<String, String> maps = new HashMap<>();
        int urlResource;
        // VIP lists are fetched by course_id from the VIP URL, and all others by subject_id.
        if(isVip){
            maps.put("course_id", initCourseId());
            urlResource = R.string.url_vip_book_list;
        }else{
            maps.put("subject_id", initSubjectId());
            urlResource = R.string.url_book_list;
        }
        // The offset is the page times limit. For example, page 1 sends offset 21 with limit 21.
        maps.put("offset", currentPage*limit+"");
        maps.put("limit", limit+"");
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(urlResource, maps, new NetListener<List<BookItem>>() {

            @Override
            public void onSuccess(List<BookItem> books) {
                super.onSuccess(books);
                // Page 0 replaces the list contents, and any later page appends to them.
                if (currentPage == 0) {
                    list.clear();
                }
                list.addAll(books);
                BooksActivity.this.currentPage = currentPage;
                // An empty result shows the empty page. Otherwise updateList pins the last-opened
                // book to index 0 of the merged list and redraws.
                if (list.size() == 0) {
                    mEmptyLoading.showEmptyPage("资料教材即将上线", R.drawable.empty_books_icon);
                    adapter.notifyDataSetChanged();
                } else {
                    mEmptyLoading.setVisibility(View.GONE);
                    adapter.updateList(list, lastOpenBook);
                }
                // A short page, for example 15 of 21, disables further load-more. A full page of
                // 21 leaves it enabled, even if the next page turns out empty.
                if (books.size() < limit) {
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error replaces the screen only while nothing is listed. Its retry button
                // shows loading and restarts from page 0.
                if (list.size() == 0) {
                    mEmptyLoading.showEmptyPage("数据解析异常", "重新加载", R.drawable.empty_books_icon, new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            mEmptyLoading.showLoading();
                            getList(0);
                        }
                    });
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                onResponseOver();
            }

            @NotNull
            @Override
            public Type needType() {
                // Type token for a NetGsonBean wrapping a list of BookItem.
                return new TypeToken<NetGsonBean<List<BookItem>>>() {
                }.getType();
            }

            @Override
            public void onFail() {
                super.onFail();
                // A network failure is handled like onError: the retry page appears only over an
                // empty list.
                if (list.size() == 0) {
                    mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            mEmptyLoading.showLoading();
                            getList(0);
                        }
                    });
                }
            }
        });
    }

    public void initView() {
        // Replaces the list created in onCreate with a fresh one that the adapter will share. When
        // called from onCreate, lastOpenBook is still null here.
        list = new ArrayList<>();
        adapter = new BookAdapter(this, lastOpenBook, list);
        mListView.setAdapter(adapter);
        initRecycler();
        // list.get(position) matches the tapped row because the adapter renders this same list
        // object, including any reordering done by updateList.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            BookItem bookItem = list.get(position);
            // When has_buy is 0, the purchase dialog opens instead of the viewer.
            if (bookItem.has_buy == 0) {
                showBuyDialog(bookItem);
            } else {
                turnActivity(bookItem);
            }
        });
    }

    private void turnActivity(BookItem book) {
        // Persists the tapped book as last opened under the same subject and course key, then
        // re-pins it before launching the viewer.
        lastOpenBook = book;
        MySharedPreferences.getInstance().setObjectToShare(lastOpenBook, "Books_LastOpen" + initSubjectId() + initCourseId());
        adapter.updateList(list, lastOpenBook);
        Intent intent = new Intent(BooksActivity.this, SinglePPTViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", book.id);
        // The viewer receives the book's id, url and title, and its favorite flag is passed as
        // is_collect.
        bundle.putString("type", "ebook");
        bundle.putString("url",book.book_url);
        bundle.putString("title",book.name);
        bundle.putBoolean("isEBook",true);
        bundle.putString("collect_id",book.id);
        bundle.putString("is_collect",book.is_favorite);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a purchase dialog from the item's cover, name, organization and size. book_type 2
     * gets the VIP styling and leads to the VIP list, while any other type shows the price and
     * starts a normal purchase.
     */
    private void showBuyDialog(BookItem bookItem) {
        final DialogUp shareDialog = new DialogUp(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_books_buy, null);
        HttpBetter.applyShowImage(this, bookItem.cover_url, R.drawable.default_jc, (ImageView) dialogView.findViewById(R.id.iv_pic));
        TextView mTvName = (TextView) dialogView.findViewById(R.id.tv_name);
        mTvName.setText(bookItem.name);
        TextView jigou = dialogView.findViewById(R.id.tv_jigou);
        jigou.setText("机构：" + bookItem.organization);
        TextView tv_size = dialogView.findViewById(R.id.tv_size);
        // Size is always shown in M here, as book_size divided by 1024 with one decimal. For
        // example, 1536 gives 1.5M and 512 gives 0.5M.
        tv_size.setText("大小：" + new DecimalFormat("0.0").format(bookItem.book_size / 1024.f) + "M");
        Button mBtnBuy = (Button) dialogView.findViewById(R.id.btn_buy);
        TextView vipTag = dialogView.findViewById(R.id.vip_tag);
        if(bookItem.book_type == 2){
            vipTag.setVisibility(View.VISIBLE);
            TextView pay = dialogView.findViewById(R.id.tv_pay);
            pay.setText("电子书定价：限定VIP用户可查看");
            mBtnBuy.setText("去购买限定VIP");
            mBtnBuy.setBackgroundResource(R.drawable.selector_vip_yellow_fill);
        }else{
            vipTag.setVisibility(View.GONE);
            mBtnBuy.setText("立即购买");
            mBtnBuy.setBackgroundResource(R.drawable.selector_btn_green_solid_corner);
            TextView pay = dialogView.findViewById(R.id.tv_pay);
            // The price is wrapped in an HTML font tag so that only the amount is coloured.
            pay.setText(Html.fromHtml("电子书定价：<font color='#ff7e00'>¥" + bookItem.price + "</font>"));
        }
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to the login page, and the dialog closes without
                // buying.
                if (!BaseApplication.getLoginStatus()) {
                    shareDialog.dismiss();
                    LoginPageActivity.startLoginActivity(BooksActivity.this);
                    return;
                }
                if(bookItem.book_type == 2){
                    trunVipList(bookItem);
                }else{
                    startBuy(bookItem);
                }
                // The dialog is dismissed after the next activity starts, for both book types.
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(dialogView);
        shareDialog.show();
    }

    private void trunVipList(BookItem bookItem) {
        Intent intent = new Intent(this, VipListActivity.class);
        intent.putExtra("book_id",bookItem.id);
        intent.putExtra("book_name",bookItem.name);
        intent.putExtra("isVip", true);
        startActivity(intent);
    }

    /**
     * Passes the bean built by initCourseBen together with a scope extra of 3.
     */
    private void startBuy(BookItem bookItem) {
        Intent intent = new Intent(this, CourseBuyActivity.class);
        CourseBuyBean courseBuyBen = initCourseBen(bookItem);
        intent.putExtra("courseBuyBean", courseBuyBen);
        intent.putExtra("scope", 3);
        startActivity(intent);
    }

    /**
     * Maps the book onto the purchase bean: its id goes into course_id and its price into amount.
     * subject_id comes from the application, not from a subject_id intent extra.
     */
    private CourseBuyBean initCourseBen(BookItem bookItem) {
        CourseBuyBean courseBuyBean = new CourseBuyBean();
        courseBuyBean.title = bookItem.name;
        courseBuyBean.amount = bookItem.price;
        courseBuyBean.subject_id = BaseApplication.getInstance().getSubjectId();
        courseBuyBean.course_id = bookItem.id;
        return courseBuyBean;
    }

    /**
     * After a successful payment, reloads from page 0 so the has_buy flags update.
     * currentScrollState is left as it was, so onResponseOver finishes whichever indicator was
     * used last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        currentPage = 0;
        getList(currentPage);
    }

    /**
     * ListView adapter over the same list object the activity fills. Each row shows the cover, the
     * name and the size.
     */
    private class BookAdapter extends BaseAdapter {

        private final Context context;
        private List<BookItem> list;
        BookItem lastOpenBook;

        public BookAdapter(Context context, BookItem lastOpenBook, List<BookItem> list) {
            this.context = context;
            this.lastOpenBook = lastOpenBook;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the BookItem. The click handler reads the
            // activity's list directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookViewHolder bookViewHolder = null;
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.item_book, parent, false);
                bookViewHolder = new BookViewHolder(convertView);
                convertView.setTag(bookViewHolder);
            } else {
                bookViewHolder = (BookViewHolder) convertView.getTag();
            }
            BookItem book = list.get(position);
            String pdfSize;
            // A book_size above 1024 is shown in M with one decimal, so 2048 gives 2.0M. Up to
            // 1024 the value is shown unchanged in KB, for example 800KB.
            if (book.book_size > 1024) {
                pdfSize = String.format("%.1f", book.book_size / 1024f);
                pdfSize = "PDF大小：" + pdfSize + "M";
            } else {
                pdfSize = String.valueOf(book.book_size);
                pdfSize = "PDF大小：" + pdfSize + "KB";
            }
            bookViewHolder.mTvSize.setText(pdfSize);
            HttpBetter.applyShowImage(context, book.cover_url, R.mipmap.meiti_default_book_img_icon, bookViewHolder.mIvPic);
            // book_type 1 shows the plain name, and every other type gets a tag image in front of
            // it.
            if(book.book_type == 1){
                bookViewHolder.mTvName.setText(book.name);
            }else{
                // The placeholder word prize fills characters 0 to 5 and is drawn as the image
                // span. The two spaces that follow remain as a gap before the name.
                SpannableString spannableString = new SpannableString("prize  " + book.name);
                Drawable drawable = context.getResources().getDrawable(R.drawable.book_item_tag_icon);
                // The bounds are 30dp wide and run from 2dp to 16dp vertically, which makes the
                // image 14dp tall with a 2dp top offset.
                drawable.setBounds(0, BaseUtil.dip2px(2), BaseUtil.dip2px(30), BaseUtil.dip2px(16)); //设置显示图片的位置
                spannableString.setSpan(new VerticalImageSpan(drawable), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bookViewHolder.mTvName.setText(spannableString);
            }

            return convertView;
        }

        /**
         * 调整上次打开顺序至第一个
         *
         * @param list
         */
        public void updateList(List<BookItem> list, BookItem openBook) {
            // Moves openBook to index 0 by removing it (matched by BookItem.equals) and
            // reinserting it. Because callers pass the activity's own list, this reorders the
            // activity's data as well. An empty list or a book without an id leaves the order
            // unchanged, but the list and book are still stored and the view redraws.
            if (list != null && list.size() > 0) {
                if(openBook != null && !TextUtils.isEmpty(openBook.id)){
                    list.remove(openBook);
                    list.add(0, openBook);
                }
            }
            lastOpenBook = openBook;
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Row holder whose three views ButterKnife fills from the item_book layout. getView keeps it
     * in the row view's tag.
     */
    public class BookViewHolder {
        @BindView(R.id.home_book_item_img) public ImageView mIvPic;
        @BindView(R.id.home_book_item_name) public TextView mTvName;
        @BindView(R.id.home_book_item_size) public TextView mTvSize;

        public BookViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. An IS_LOGIN result clears the list, shows loading
        // and reloads page 0.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case IS_LOGIN:
                if (list != null) {
                    list.clear();
                }
                mEmptyLoading.showLoading();
                currentPage = 0;
                getList(0);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 各个地方收藏状态有变，及时修改标识
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCollectChange event) {
        // Only events of type 3 are applied. Every item whose id matches gets is_favorite set to 1
        // or 0, and the list is not redrawn, so the flag matters the next time turnActivity opens
        // that book.
        if(event.getType() != 3) return;
        for (BookItem bookItem : list) {
            if(bookItem.id.equals(event.getId())){
                bookItem.is_favorite = event.isCollect()? "1":"0";
            }
        }
    }

}
