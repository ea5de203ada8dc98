/*
 * Wraps every screen in a shared frame: a header with a back button, a title and an optional
 * right-hand text or icon, above a content container. onCreate sets up the status bar, applies the
 * theme and inflates the frame with the parent's setContentView. It then binds the header views
 * and makes back finish the activity. A subclass's setContentView inflates its layout into the
 * container, and findViewById searches only that layout. Subclasses must therefore call
 * setContentView before looking up views, and they reach the header through the fields.
 */
package com.obvanix.app.account.base;

import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;
import com.gyf.immersionbar.ImmersionBar;

public class AppBaseActivity extends BetterActivity {

    public ImageView mIvBack;
    public TextView mTvRight;
    protected TextView mTvTitle;
    protected LinearLayout mBaseContent;
    protected RelativeLayout mBaseHead;
    protected RelativeLayout mBaseView;
    private View mBaseContentView;
    private LayoutInflater inflater;
    /**
     * Theme attribute id for the status bar colour; 0 keeps the colour ImmersionBar set up.
     */
    private int statusBarAttr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // The theme is set before the frame is inflated so the layout picks up its attributes.
        initTheme();
        // The attribute is resolved against the theme just set, so this must follow initTheme.
        if (statusBarAttr != 0) {
            initTopBarColor(statusBarAttr);
        }

        // Calls the parent directly, because this class's override inserts layouts into a
        // container that doesn't exist yet.
        super.setContentView(R.layout.activity_app_base);
        initView();
        initData();

    }

    // 修改theme 风格
    protected void initTheme() {
        // Subclasses override this to pick another style; it runs before any layout is inflated.
        setTheme(R.style.theme_0);

    }


    private void initView() {
        // Uses the parent's lookup, because this class's override searches only the subclass
        // layout, which is still null here.
        mBaseContent = super.findViewById(R.id.base_content);
        mBaseHead = super.findViewById(R.id.base_head);
        mBaseView = super.findViewById(R.id.base_view);
        mTvTitle = super.findViewById(R.id.base_title);
        mIvBack = super.findViewById(R.id.base_back);
        mTvRight = super.findViewById(R.id.base_right);

        // The right-hand view starts hidden until showHideRight or showRightText reveals it.
        isVisableRight(false);
    }

    /**
     * The view stays gone only with an empty name and icon 0. With name "" and an icon, the else
     * branch hides it and the icon step shows it again with the icon alone. A non-null listener
     * replaces any earlier click handler and always receives 0.
     */
    public void showHideRight(String name, int icon, final ItemListener itemListener) {
        mTvRight.setVisibility(View.VISIBLE);
        if (name != null && !TextUtils.isEmpty(name)) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(name);
        } else {
            mTvRight.setVisibility(View.GONE);
        }

        if (icon != 0) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(icon), null, null, null);
        }

        if (itemListener != null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onSelectItems(0);
                }
            });
        }


    }

    /**
     * The status bar takes the colour that the theme attribute attrId holds. Called before
     * onCreate, it is applied once the theme is set.
     */
    public void setStatusBarColor(int attrId) {
        statusBarAttr = attrId;
    }

    /**
     * Colours the status bar with the theme attribute attrId's colour.
     */
    public void initTopBarColor(int attrId) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so value.data holds the final colour
        // int.
        getTheme().resolveAttribute(attrId, value, true);
        ImmersionBar.with(this).statusBarColorInt(value.data).init();
    }

    /**
     * Shows or hides the shared header, for screens that draw their own.
     */
    public void bShowHeadView(boolean bShow) {
        mBaseHead.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void isVisableRight(boolean isVisable) {
        mTvRight.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    public void showRightText(String content) {
        isVisableRight(true);
        mTvRight.setText(content);


    }

    private void initData() {
        // setContentView below depends on this inflater, so it only works once this class's
        // onCreate has run.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    @Override
    public void setContentView(int layoutResID) {

        // Inflated without a parent, so explicit MATCH_PARENT params are set before the view is
        // added to the container.
        mBaseContentView = inflater.inflate(layoutResID, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBaseContentView.setLayoutParams(params);
        if (mBaseContent != null)
            mBaseContent.addView(mBaseContentView);
    }


    @Override
    public <T extends View> T findViewById(int id) {

        // Returns null for any id until setContentView has run, and never finds views of the
        // header frame.
        if (mBaseContentView == null)
            return null;

        return mBaseContentView.findViewById(id);
    }


    public void setTitle(String title) {
        // Does nothing before initView has bound the title.
        if (mTvTitle != null)
            mTvTitle.setText(title);
    }

    @Override
    protected void onDestroy() {
        Debug.stopMethodTracing();
        super.onDestroy();

    }

}
