/*
 * Shows a full-width dialog fragment anchored to the bottom of the screen that lists gift entries,
 * each able to expand into gifted courses and gifted packages. A caller passes the list to
 * getInstance, which stores it in a static field. onCreateView inflates and binds the layout,
 * onActivityCreated fills it through iniData, and onStart sizes and places the window. MyAdapter
 * renders one row per GivenInfor and nests MyClassAdapter for courses and MyBookAdapter for
 * packages. Each entry's showData flag drives both the visibility of its detail area and the
 * direction of its arrow.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ktlin.CoursesInfor;
import com.obvanix.app.account.bean.ktlin.GivenInfor;
import com.obvanix.app.account.bean.ktlin.PackagesInfor;
import com.obvanix.app.account.module.adapter.CommonAdapter;
import com.obvanix.app.account.module.adapter.ViewHolder;
import com.obvanix.app.account.module.meiti.meiti.MeiTiTestInfoActivity;
import com.obvanix.app.account.view.MyGridView;
import com.obvanix.app.account.view.MyListView;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;

import java.util.List;

/**
 * 赠送页面dialog的内容
 */
public class DialogGiveInfor extends BetterDialogFragment {
    /**
     * Bound by ButterKnife.bind in onCreateView and cleared again by unbinder in onDestroyView.
     */
    @BindView(R.id.vip_give_infor_title)
    TextView mTitle;

    @BindView(R.id.vip_give_infor_list)
    ListView mListView;

    /**
     * Kept from onCreateView so onDestroyView can release the bound views and the close-button
     * listener.
     */
    Unbinder unbinder;

    /**
     * Static, so every instance shares the list most recently passed to getInstance, and iniData
     * reads whatever that list is when it runs.
     */
    private static List<GivenInfor> mSourGiveList;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is in place before the fragment builds its Dialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
        // background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Dismisses on the back key's ACTION_DOWN and returns true to consume it. Other keys
        // return false and get the dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {//按返回键退出
                if(i==KeyEvent.KEYCODE_BACK&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // A throwaway LinearLayout parent with attachToRoot false lets the root's layout params
        // resolve without attaching the view; the fragment attaches the returned view itself.
        View view = getLayoutInflater().inflate(R.layout.dialog_vip_give_infor,
                new LinearLayout(getContext()), false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because iniData writes to mTitle and mListView, which
        // exist only after onCreateView has bound them.
        iniData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null, for example when the fragment is not shown as a dialog, so the
        // window is only adjusted when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            //宽度占满屏幕，高度自适应，显示在底部
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // MATCH_PARENT width with WRAP_CONTENT height plus BOTTOM gravity gives a full-width
            // sheet at the screen bottom that is as tall as its content; up_dialog supplies the
            // enter and exit animation.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.up_dialog);
        }
    }

    /**
     * The list is stored in the static field rather than in fragment arguments, so the returned
     * instance reads whatever list that field holds when iniData runs.
     */
    public static DialogGiveInfor getInstance(List<GivenInfor> mGiveList){
        DialogGiveInfor dialogGiveInfor = new DialogGiveInfor();
        DialogGiveInfor.mSourGiveList = mGiveList;
        return dialogGiveInfor;
    }

    private void iniData(){
        mTitle.setText("赠送");
        // With no list there is nothing to show, so the dialog closes itself.
        if(mSourGiveList == null){
            dismiss();
            return;
        }
        // A lone entry starts expanded. With one entry, get(0) gets showData true, so MyAdapter
        // shows its detail layout and changePoint draws the up arrow.
        if(mSourGiveList.size()<2){
            mSourGiveList.get(0).setShowData(true);
        }
        mListView.setAdapter(new MyAdapter(mSourGiveList));
    }

    @Override
    public int show(FragmentTransaction fragTransaction, String tag) {
        // Adds the fragment only if it is not already attached, so repeated show calls do not add
        // it twice. The transaction is committed either way, and its commit id is returned.
        if (!isAdded()) {//判断是否添加到activity中
            fragTransaction.add(this, tag);
        }
        return fragTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView after the view hierarchy is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.vip_give_infor_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_give_infor_close://关闭
                this.dismiss();
                break;
        }
    }

    /**
     * Builds one row per GivenInfor: a title that toggles a detail area, a course list section, a
     * package grid section, and a divider shown only when both sections have content.
     */
    private class MyAdapter extends CommonAdapter<GivenInfor>{

        public MyAdapter(List<GivenInfor> datas) {
            super(getActivity(), datas, R.layout.dialog_vip_give_infor_item);
        }

        @Override
        public void convert(final ViewHolder holder, final GivenInfor data, int postion) {
            holder.setText(R.id.vip_give_infor_list_item_txt,data.getShort_title());
            // An entry with no courses and no packages has nothing to expand. Its detail area is
            // hidden, and any click listener or arrow an earlier binding of this row may have set
            // is removed.
            if(data.getGiven_courses().isEmpty()&&data.getGiven_packages().isEmpty()){
                holder.setHideView(R.id.vip_give_infor_list_item_data_layout,false);
                TextView title = holder.getView(R.id.vip_give_infor_list_item_txt);
                title.setOnClickListener(null);
                title.setCompoundDrawables(null, null, null, null);
                return;
            }
            // Detail visibility follows data.isShowData(). The click flips the flag and updates
            // the visibility and arrow of this row in place.
            holder.setHideView(R.id.vip_give_infor_list_item_data_layout,data.isShowData())
                .setOnClick(R.id.vip_give_infor_list_item_txt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.setShowData(!data.isShowData());
                        holder.setHideView(R.id.vip_give_infor_list_item_data_layout,data.isShowData());
                        changePoint(data,holder);
                    }
                });
            changePoint(data,holder);
            // Counts how many of the two sections are non-empty; the divider below depends on it.
            int mCount = 0;
            if(!data.getGiven_courses().isEmpty()){
                MyListView listView = holder
                        .getView(R.id.vip_give_infor_list_item_item_class_listview);
                listView.setAdapter(new MyClassAdapter(data.getGiven_courses()));
                holder.setHideView(R.id.vip_give_infor_list_item_item_class_layout,true);
                mCount++;
            }else {
                holder.setHideView(R.id.vip_give_infor_list_item_item_class_layout,false);
            }
            if(!data.getGiven_packages().isEmpty()){
                MyGridView gridView = holder
                        .getView(R.id.vip_give_infor_list_item_item_book_gridview);
                gridView.setAdapter(new MyBookAdapter(data.getGiven_packages()));
                // The grid adapter is built on the same given_packages list, so grid position i
                // maps to given_packages.get(i).
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A logged-out user is sent to the login page instead of the package
                        // screen.
                        if (!BaseApplication.getLoginStatus()) {
                            LoginPageActivity.startLoginActivity(getActivity());
                            return;
                        }
                        Intent mIntent = new Intent(mContext, MeiTiTestInfoActivity.class);
                        mIntent.putExtra("MeitiPublicTag", "text_content_infor");
                        mIntent.putExtra("Package_id", data.getGiven_packages().get(i).getId());
                        mIntent.putExtra("Package_type", data.getGiven_packages().get(i).getType());
                        mContext.startActivity(mIntent);
                    }
                });
                mCount++;
                holder.setHideView(R.id.vip_give_infor_list_item_item_book_layout,true);
            }else {
                holder.setHideView(R.id.vip_give_infor_list_item_item_book_layout,false);
            }
            // The divider shows only when both sections are present. Three courses and no packages
            // give mCount 1, so the divider is hidden.
            if(mCount==2){
                holder.setHideView(R.id.vip_give_infor_list_item_item_view,true);
            }else {
                holder.setHideView(R.id.vip_give_infor_list_item_item_view,false);
            }
        }

        /**
         * 改变小箭头的方向
         * @param data
         * @param holder
         */
        private void changePoint(GivenInfor data,ViewHolder holder){
            // Context.getDrawable needs API 21 (LOLLIPOP), so on older versions the arrow is left
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = null;
                if(data.isShowData()){
                    drawable = mContext
                            .getDrawable(R.drawable.arrow_up);
                }else {
                    drawable = mContext
                            .getDrawable(R.drawable.arrow_down);
                }
                // setCompoundDrawables uses the drawable's bounds as given, so they must be set
                // first or the arrow would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView)holder.getView(R.id.vip_give_infor_list_item_txt)).
                        setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Renders each gifted course as its short title followed by a green, clickable "查看详情" tail
     * that opens the course details.
     */
    private class MyClassAdapter extends CommonAdapter<CoursesInfor>{

        public MyClassAdapter(List<CoursesInfor> datas) {
            super(getActivity(), datas, R.layout.dialog_vip_give_infor_listitem);
        }

        @Override
        public void convert(ViewHolder holder, CoursesInfor data,int postion) {
            // The four spaces separate the title from the four-character tail. For title "AB" the
            // text is 10 characters long, and both spans cover indices 6 to 10.
            SpannableString ss = new SpannableString(data.getShort_title()+"    查看详情");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00B861")), ss.length()-4, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置指定位置textview的颜色
            ss.setSpan(new MyClickableSpan(data), ss.length()-4, ss.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置部分可点击
            TextView mClass = holder.getView(R.id.dialog_vip_give_infor_listitem_title);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpan's onClick.
            mClass.setMovementMethod(LinkMovementMethod.getInstance());//让可点击的部分响应点击
            mClass.setText(ss);
        }
        private class MyClickableSpan extends ClickableSpan{
            CoursesInfor data;
            public MyClickableSpan(CoursesInfor data){
                this.data = data;
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops the default underline and leaves the text
                // colour to the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                //跳转课程详情
                Intent intent = new Intent(getContext(),CourseDetailsActivity.class);
                // Sends the course id under the key "vip_id" to CourseDetailsActivity.
                intent.putExtra("vip_id",data.getId());
                getContext().startActivity(intent);
            }
        }

    }

    /**
     * Renders each gifted package as its subject name plus an icon picked by its type string.
     */
    private class MyBookAdapter extends CommonAdapter<PackagesInfor>{

        public MyBookAdapter(List<PackagesInfor> datas) {
            super(getActivity(), datas, R.layout.dialog_vip_give_infor_griditem);
        }

        @Override
        public void convert(ViewHolder holder, PackagesInfor data,int postion) {
            int imgResource ;
            // Type "6" uses the hight image and "7" the error image. Any other value, such as "5",
            // falls to the strong image.
            switch (data.getType()){
                case "6"://高频考点
                    imgResource = R.drawable.give_infor_book_hight_img;
                    break;
                case "7"://易错题
                    imgResource = R.drawable.give_infor_book_error_img;
                    break;
                default://强化班
                    imgResource = R.drawable.give_infor_book_strong_img;
                    break;
            }
            holder.setText(R.id.dialog_vip_give_infor_griditem_title,data.getSubject_name())
                    .setImage(R.id.dialog_vip_give_infor_griditem_img,imgResource);
        }


    }

}
