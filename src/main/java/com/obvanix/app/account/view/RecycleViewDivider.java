/*
 * Draws a divider after each child of a RecyclerView laid out as a linear list, either as a
 * drawable or as a filled rectangle in a paint colour. getItemOffsets reserves mDividerHeight
 * pixels after every item and onDraw paints into that gap, so both rely on the mOrientation and
 * mDividerHeight chosen in a constructor. A vertical list gets horizontal lines across the
 * parent's padded width, and a horizontal list gets vertical lines down its padded height.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.R;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
	private Paint mPaint;
	private Drawable mDivider;
	private int mDividerHeight=1;//分割线高度，默认为1px
	private int mOrientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
	private static final int[] ATTRS = new int[]{android.R.attr.listDivider};


	/**
	 * Rejects any orientation other than the two LinearLayoutManager constants and loads the
	 * theme's listDivider drawable as the default mDivider, which the other constructors either
	 * replace or keep.
	 */
	public RecycleViewDivider(Context context, int orientation) {
		if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
			throw new IllegalArgumentException("请输入正确的参数！");
		}
		mOrientation = orientation;

		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
	}

	/**
	 * Replaces the theme divider with the given drawable and takes the line thickness from its
	 * intrinsic height.
	 */
	public RecycleViewDivider(Context context, int orientation, int drawableId) {
		this(context, orientation);
		mDivider = ContextCompat.getDrawable(context, drawableId);
		mDividerHeight = mDivider.getIntrinsicHeight();
	}

	/**
	 * Keeps the theme drawable from the base constructor and adds a fill paint, so when the theme
	 * supplies a listDivider both are drawn, with the paint rectangle on top.
	 */
	public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
		this(context, orientation);
		mDividerHeight = dividerHeight;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(dividerColor);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Vertical list with the app line colour at the default 1px height; the theme drawable set by
	 * the base constructor is also kept.
	 */
	public RecycleViewDivider(Context context) {
		this(context,RecyclerView.VERTICAL);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(ContextCompat.getColor(context, R.color.line_color));
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Every item, the last one included, gets mDividerHeight pixels of space below it in a
		// vertical list, and right of it in a horizontal one, where onDraw draws its line.
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, mDividerHeight);
		} else {
			outRect.set(0, 0, mDividerHeight, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Only the children currently attached to the parent are visited, so lines are drawn for
		// laid-out items only.
		super.onDraw(c, parent, state);
		if (mOrientation == LinearLayoutManager.VERTICAL){
			drawHorizontal(c, parent);//画水平线
		}else {
			drawVertical(c, parent);//画垂直线
		}
	}

	/**绘制水平线*/
	private void drawHorizontal(Canvas c, RecyclerView parent) {
		// For example, with a 1080px wide parent and 16px padding on each side, each line spans x
		// 16 to 1064 and starts just below the child's bottom margin.
		final int left = parent.getPaddingLeft();
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childSize = parent.getChildCount();
		for (int i = 0; i < childSize; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getBottom() + layoutParams.bottomMargin;
			final int bottom = top + mDividerHeight;
			if (mDivider != null) {
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(c);
			}
			if (mPaint != null){
				c.drawRect(left, top, right, bottom, mPaint);
			}
		}
	}

	/**绘制垂直线*/
	private void drawVertical(Canvas c, RecyclerView parent) {
		// Mirror of drawHorizontal: each line starts past the child's right margin, is
		// mDividerHeight pixels wide and spans the parent's padded height.
		final int top = parent.getPaddingTop();
		final int bottom = parent.getMeasuredHeight() -
				parent.getPaddingBottom();
		final int childSize = parent.getChildCount();
		for (int i = 0; i < childSize; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + layoutParams.rightMargin;
			final int right = left + mDividerHeight;
			if (mDivider != null) {
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(c);
			}
			if (mPaint != null){
				c.drawRect(left, top, right, bottom, mPaint);
			}
		}
	}

}
