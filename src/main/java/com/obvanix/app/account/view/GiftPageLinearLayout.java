/*
 * Builds one page of a gift grid: up to eight gifts in two rows of four, each cell a quarter of
 * the display width, with cell views taken from a GiftAdapter. Only the constructors that receive
 * a gift list fill the page, optionally passing a LivingListener to the adapter. refresh later
 * forwards to that adapter.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.listener.LivingListener;

import java.util.ArrayList;

public class GiftPageLinearLayout extends ColorLinearLayout{
	
	/**
	 * Set only by the constructors that take a gift list; the three view constructors leave it
	 * null.
	 */
	private GiftAdapter giftAdapter;
    //标记是否已经被初始化
    private boolean isCreated = false;
    
    public GiftPageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GiftPageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftPageLinearLayout(Context context) {
        super(context);
    }
    
    public GiftPageLinearLayout(Context context,ArrayList<Gift> gifts){
    	// this(context) runs the plain layout setup before the page is filled.
    	this(context);
    	initView(context,gifts,null);
    }

    public GiftPageLinearLayout(Context context,ArrayList<Gift> gifts,LivingListener livingListener) {
        this(context);
        initView(context,gifts,livingListener);
    }

    private void initView(Context context, ArrayList<Gift> gifts, LivingListener livingListener) {
        this.setBackgroundResource(R.attr.video_colorFF_3F);
    	if(livingListener == null){
    		giftAdapter = new GiftAdapter(context,gifts);
    	}else{
    		giftAdapter=new GiftAdapter(context,gifts,livingListener);
    	}
    	// The adapter gets setYuan(true) only when the host context is a GenLiveActivity.
    	if(context instanceof GenLiveActivity){
    		giftAdapter.setYuan(true);
    	}
    	int width = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    	// For example, a 1080px-wide display gives 270px cells.
    	int t_item_width = width / 4;
        LinearLayout ll_line1;
        LinearLayout ll_line2;
        View view;
        //保证这个页面没有被重复布局到。
        if (isCreated) {
            return;
        }
        isCreated = true;
        //先移除原来所有布局
        this.removeAllViews();

        view = LayoutInflater.from(getContext()).inflate(R.layout.gift_page, this);
        ll_line1 = (LinearLayout) view.findViewById(R.id.ll_gift_line1);
        ll_line2 = (LinearLayout) view.findViewById(R.id.ll_gift_line2);
        //填充第一行
        for(int i = 0 ; i < 4 ; i++){
        	// Stops at the end of the list; for example, six gifts fill all four cells in the
        	// first row and two in the second.
        	if(gifts.size() <= i){
        		break;
        	}
            // A row is made visible only once it gets a cell, so an empty second row keeps the
            // visibility set in the layout.
            if (ll_line1.getVisibility() == View.GONE)
                ll_line1.setVisibility(View.VISIBLE);
            // getView is called with no convertView or parent, so each cell is a new view, 270px
            // wide in the example above and as tall as the row.
            ll_line1.addView(giftAdapter.getView(i, null, null), t_item_width, LayoutParams.MATCH_PARENT);
        }
        //填充第二行
        for(int i = 4 ; i < 8 ; i++){
        	if(gifts.size() <= i){
        		break;
        	}
            if (ll_line2.getVisibility() == View.GONE)
                ll_line2.setVisibility(View.VISIBLE);
            ll_line2.addView(giftAdapter.getView(i,null, null), t_item_width, LayoutParams.MATCH_PARENT);
        }
    }
    /**
     * Invalidates this page and notifies the adapter; the cells already added are not re-created
     * here.
     */
    public void refresh(){
    	this.invalidate();
    	giftAdapter.notifyDataSetChanged();
    }
}
