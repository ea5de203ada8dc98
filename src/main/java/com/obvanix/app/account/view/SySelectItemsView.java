/*
 * Builds a horizontal row of selectable text tabs with a sliding indicator and a badge dot per
 * tab, and keeps the selection in step with a ViewPager. setItems clears the old children, stores
 * the labels, listener, width and text size, builds the children, then attaches the pager
 * listener. Until setItems runs, the label and badge arrays are null. currentIndex is the shared
 * selection: a tap sets it and notifies the listener, a page change sets it through
 * changeSelected, and setStatus restyles every label from it. Each constructor casts its context
 * to Activity to read the screen width, so it needs an Activity context.
 */
package com.obvanix.app.account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;

/**
 * 套餐内部选项
 */
public class SySelectItemsView extends RelativeLayout{

	/**
	 * Label views, one per entry of strings at the same index; each setItems call rebuilds them.
	 */
	private TextView[] textviews;

	/**
	 * Set from strings.length in addViews. It bounds the loops for labels and badges and is the
	 * divisor for the indicator offset.
	 */
	private int iSelectNumber = 0;// 选项个数
	private int currentIndex = 0;// 当前选项

	private ItemListener listener;// 点击事件监听器
	private String[] strings;
	private ImageView[] imageViews;
	/**
	 * Label text size in sp; setItems replaces it.
	 */
	private float size = 12f;
	/**
	 * Pixel width used to place the indicator. It starts as the screen width, and setWidth or
	 * setItems overrides it.
	 */
	private int width;
	private Context context;
	/**
	 * Indicator drawn behind the selected label; it stays hidden until a ViewPager is attached.
	 */
	private View view;
	int LINE_BG = R.drawable.btn_green_solid_corner;

	public SySelectItemsView(Context context) {
		super(context);
		this.context = context;
		width = BaseUtil.getScreenWidth((Activity) context);
	}

	public SySelectItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		width = BaseUtil.getScreenWidth((Activity) context);
	}

	public SySelectItemsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		width = BaseUtil.getScreenWidth((Activity) context);
	}

	public void setWidth(int width){
		this.width = width;
	}


	/**
	 * The order matters: the count must be set before the arrays are sized, the indicator is added
	 * first so the labels draw over it, the badges are added last so they draw on top, and
	 * setStatus needs the labels to exist.
	 */
	@SuppressLint("ResourceAsColor") private void addViews(Context context) {
		iSelectNumber = strings.length;
		setBackgroundColor(ContextCompat.getColor(context,android.R.color.white));
		initView(context);
		initText(context);
		initRedPoint(context);
		setStatus();
	}

	/**
	 * Takes a color resource id, not a color value, because it goes through
	 * ContextCompat.getColor.
	 */
	public void setSelectBg(int color){
		setBackgroundColor(ContextCompat.getColor(context,color));
	}

	private void initText(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		textviews = new TextView[iSelectNumber];
		for (int i = 0; i < iSelectNumber; i++) {
			textviews[i] = new TextView(context);
			int viewWidth = width/ iSelectNumber;
			int viewHeight = BaseUtil.dip2px(27f);
			// Each label is a fixed 53dp by 27dp with 5dp side margins, so the labels step 63dp
			// apart starting 5dp from the left.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseUtil.dip2px(53f),viewHeight);
			params.setMargins(BaseUtil.dip2px(5f),BaseUtil.dip2px(8f),BaseUtil.dip2px(5f),BaseUtil.dip2px(8f));
			textviews[i].setLayoutParams(params);
			textviews[i].setGravity(Gravity.CENTER);
			textviews[i].setText(Html.fromHtml(strings[i]));
			textviews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			linearLayout.addView(textviews[i]);
			final int index = i;
			// A tap moves the selection, tells the listener, then restyles. The listener must be
			// non-null, which setItems arranges.
			textviews[i].setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					currentIndex = index;
					listener.onSelectItems(index);
					setStatus();
				}
			});
			// Press and release are forwarded to the listener. Returning false lets normal click
			// handling continue, so the click listener above still fires.
			textviews[i].setOnTouchListener(new View.OnTouchListener() {
				@Override public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								listener.down();
								break;
							case MotionEvent.ACTION_UP:
								listener.up();
								break;
						}
					return false;
				}
			});
		}
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(linearLayout);
	}

	private void initView(Context context){
		int viewHeight = BaseUtil.dip2px(27f);
		view = new View(context);
		// Same size and margins as a label, so the indicator lines up with the first label until
		// the pager moves it.
		LayoutParams params  = new LayoutParams(BaseUtil.dip2px(53f),viewHeight);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.setMargins(BaseUtil.dip2px(5f),BaseUtil.dip2px(8f),BaseUtil.dip2px(5f),BaseUtil.dip2px(8f));
		view.setLayoutParams(params);
		view.setBackgroundResource(LINE_BG);
		view.setVisibility(GONE);
		this.addView(view);
	}

	private void initRedPoint(Context context){
		int viewHeight = BaseUtil.dip2px(9f);
		imageViews = new ImageView[iSelectNumber];
		for(int i=0;i<iSelectNumber;i++){
			imageViews[i] = new ImageView(context);
			LayoutParams params = new LayoutParams(viewHeight,viewHeight);
			params.addRule(ALIGN_PARENT_TOP);
			imageViews[i].setLayoutParams(params);
			imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews[i].setVisibility(GONE);
			imageViews[i].setImageResource(R.drawable.sy_redpoint);
			// Places each dot near the top-right corner of its label. Label i spans 5 + 63i to 58
			// + 63i dp, and the 9dp dot starts at 48 + 63i, so for i = 2 it spans 174 to 183dp,
			// just inside the label's right edge at 184dp.
			params.setMargins(BaseUtil.dip2px(48 + i * 63),BaseUtil.dip2px(7f),0,0);
			this.addView(imageViews[i]);
		}
	}


	/**
	 * Needs the indicator that addViews creates, which is why setItems calls it afterwards.
	 */
	public void initViewPageClick(ViewPager viewPager) {
		if(view != null) {
			view.setVisibility(VISIBLE);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The offset follows the scroll fraction: with width 1080, four items, position 1
				// and offset 0.5, leftMargin is 1.5 * 1080 / 4 = 405 plus 5dp.
				LayoutParams params = (LayoutParams) view.getLayoutParams();
				params.leftMargin = (int) ((position + positionOffset) * width
										  / iSelectNumber) + BaseUtil
									.dip2px(5f);
				view.setLayoutParams(params);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override public void onPageSelected(int position) {
				// Page selection restyles the labels without calling the listener; only a tap
				// calls onSelectItems.
				changeSelected(position);
			}
		});
	}

	// 设置选中效果
	private void setStatus() {
		for (int i = 0; i < iSelectNumber; i++) {
			if (i == currentIndex) {
				// The selected label recolors any #999999 in its HTML to #00b861 and gets white
				// text. Its background is transparent so the indicator behind it shows, and it is
				// disabled so it takes no further taps.
				String str = strings[i].replaceAll("#999999", "#00b861");
				textviews[i].setText(Html.fromHtml(str));
				textviews[i].setEnabled(false);
				textviews[i].setTextColor(Color.parseColor("#FFFFFF"));
				textviews[i].setBackgroundColor(Color.TRANSPARENT);
				textviews[i].getPaint().setFakeBoldText(true);
			} else {
				// Unselected labels are rebuilt from the unmodified HTML, which undoes the recolor
				// from an earlier selection.
				textviews[i].setText(Html.fromHtml(strings[i]));
				textviews[i].setTextColor(Color.parseColor("#333333"));
				textviews[i].getPaint().setFakeBoldText(false);
				textviews[i].setBackgroundResource(R.drawable.btn_f2_solid_corner);
				textviews[i].setEnabled(true);
			}
		}
	}

	/**
	 * 圆形预定义文字
	 *
	 * @param items
	 *            项目文字
	 * @param l
	 *            监听回调接口
	 */
	public void setItems(String[] items, ItemListener l, ViewPager viewpager,int width,int text_size) {
		// Clearing all children first keeps repeated calls from stacking old labels, badges and
		// indicators.
		this.removeAllViews();
		strings = items;
		listener = l;
		this.width = width;
		this.size = text_size;
		addViews(context);
		initViewPageClick(viewpager);

	}

	public void changeSelected(int index) {
		currentIndex = index;
		setStatus();
	}

	public void setText(String str,int index) {
		// This plain text lasts only until the next setStatus, which resets every label from
		// strings.
		textviews[index].setText(str);
	}

	public void setRightRedPoint(int index){
		// index must lie between 0 and the item count minus one, and setItems must already have
		// run.
		imageViews[index].setVisibility(VISIBLE);
	}

	public void clearRightRedPoint(int index){
		imageViews[index].setVisibility(GONE);
	}



}
