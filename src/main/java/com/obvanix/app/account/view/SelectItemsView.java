/*
 * Shows a row of equally wide tabs with a thin indicator under them, tied to a ViewPager. setItems
 * clears the view, then addViews builds one label per string, the indicator and optionally a
 * full-width baseline. initViewPageClick then hooks the pager so that scrolling slides the
 * indicator and page changes move the selection. setStatus redraws every label from currentIndex,
 * which tab clicks and page selections both update. The strings, width and tab count set by
 * setItems are shared by all these steps, so setText, setRedPonit and the pager callbacks only
 * work after setItems.
 */
package com.obvanix.app.account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class SelectItemsView extends RelativeLayout {
    /**
     * The sliding indicator under the tabs; it stays hidden until initViewPageClick runs.
     */
    private View view;
    private int width;
    /**
     * Resource id of a colour state list applied to every label.
     */
    private int TEXT_BG;
    /**
     * Number of tabs, taken from strings.length in addViews; it divides width for both the
     * indicator's size and its offset.
     */
    private int iSelectNumber = 0;
    private float size = 14;
    private Context context;
    private String[] strings;
    private int currentIndex = 0;
    private TextView[] textviews;
    private ImageView[] imageviews;
    private ItemListener listener;
    private boolean isLine;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Colour resource of the optional baseline and drawable resource of the indicator; their
     * setters only affect views built by a later setItems.
     */
    int LINE1_BG=R.color.line_color;
    int LINE_BG= R.drawable.qiehuan;

    public SelectItemsView(Context context) {
        super(context);
        this.context = context;
    }

    public SelectItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SelectItemsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SelectItemsView(Context context, AttributeSet attrs, int defStyle,boolean isLine) {
        super(context, attrs, defStyle);
        this.context = context;
        this.isLine=isLine;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @SuppressLint("ResourceAsColor")
    private void addViews(Context context) {
        // strings must not be empty, since iSelectNumber is used as a divisor in initView and
        // onPageScrolled.
        iSelectNumber = strings.length;
        this.setBackgroundColor(ContextCompat.getColor(context,android.R.color.white));
        initText(context);
        initView(context);
        setStatus();
    }

    public void setSelectBg(int colorBg){
        setBackgroundColor(ContextCompat.getColor(context,colorBg));
    }

    private void initText(Context context) {
        LinearLayout layout = new LinearLayout(context);
        textviews = new TextView[iSelectNumber];
        imageviews = new ImageView[iSelectNumber];
        // Each tab gets width 0 and weight 1 in a horizontal LinearLayout, so all tabs share the
        // row equally whatever their text.
        for (int i = 0; i < iSelectNumber; i++) {
            View view = View.inflate(context, R.layout.view_item, null);
            textviews[i] = (TextView) view.findViewById(R.id.tv_system_name);
            imageviews[i] = (ImageView) view.findViewById(R.id.iv_new_icon);
            view.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            textviews[i].setText(Html.fromHtml(strings[i]));
            textviews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            textviews[i].setTextColor(ContextCompat.getColorStateList(context,TEXT_BG));
            layout.addView(view);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    currentIndex = index;
                    // The listener is told first, then setStatus recolours the labels; the
                    // ViewPager is not touched here, and listener is called without a null check.
                    listener.onSelectItems(index);
                    setStatus();
                }
            });
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            listener.down();
                            break;
                        case MotionEvent.ACTION_UP://触摸抬起时
                            listener.up();
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener above
                    // still fires after down and up are reported.
                    return false;
                }
            });
        }
        layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(layout);
    }

    private void initView(Context context) {
        // The indicator is one tab wide and 2dp tall: with width 1080 and 3 tabs it is 360px wide.
        int width_ = width / iSelectNumber;
        int height_ = BaseUtil.dip2px(2);
        view = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width_, height_);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        view.setBackgroundResource(LINE_BG);
        view.setVisibility(View.GONE);
        // The baseline is added before the indicator, so the indicator draws over it at the bottom
        // edge; without a baseline the indicator sits 6px above the bottom instead.
        if(isLine){
            int height=BaseUtil.dip2px(0.3f);
            View line = new View(context);
            line.setBackgroundColor(ContextCompat.getColor(context, LINE1_BG));
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    this.width, height);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            line.setLayoutParams(param);
            addView(line);
        }else{
            params.setMargins(0, 0, 0, 6);
        }
        addView(view);
    }
    public void setLineBg1(int lineBg1){
        this.LINE1_BG=lineBg1;
    }
    public void setLineBg(int lineBg){
        this.LINE_BG=lineBg;
    }
    public void initViewPageClick(ViewPager vp) {
        if(view!=null)view.setVisibility(View.VISIBLE);
        // Each call replaces the page listener on vp; it keeps the tab selection and the indicator
        // in step with paging.
        if (pageListener != null) vp.removeOnPageChangeListener(pageListener);
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                changeSelected(arg0);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // Slides the indicator with the page: at page 1 scrolled halfway, with width 1080
                // and 3 tabs, (1 + 0.5) * 1080 / 3 gives a left margin of 540px.
                marginParams.leftMargin = (int) ((arg0 + arg1) * width / iSelectNumber);
                view.setLayoutParams(marginParams);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };
        vp.addOnPageChangeListener(pageListener);

    }


    private void setStatus() {
        for(int i=0;i<iSelectNumber;i++){
            if(i==currentIndex){
                // The selected label's HTML has one colour code swapped for the other, and
                // setEnabled(false) puts it in the disabled state of the TEXT_BG colour list; the
                // other labels go back to their original HTML and to the enabled state.
                String temp=strings[i].replaceAll("#999999", "#00b861");
                textviews[i].setText(Html.fromHtml(temp));
                textviews[i].setEnabled(false);
            }else{
                textviews[i].setText(Html.fromHtml(strings[i]));
                textviews[i].setEnabled(true);
            }
        }

    }

    public void setItems(String[] strings, ItemListener listener,
                         ViewPager vp, int width, int textSize, int textbg) {
       // Removing all children first lets setItems be called again to rebuild the tabs, and the
       // pager listener is swapped rather than stacked; currentIndex is not reset, so the previous
       // selection carries over.
       removeAllViews();
        this.strings = strings;
        this.listener = listener;
        this.width = width;
        this.size = textSize;
        this.TEXT_BG = textbg;
        addViews(context);
        initViewPageClick(vp);
    }

    public void setItems(String[] strings, ItemListener listener,
                         ViewPager vp, int width, int textSize, int textbg,boolean isLine) {
        removeAllViews();
        this.strings = strings;
        this.listener = listener;
        this.width = width;
        this.size = textSize;
        this.TEXT_BG = textbg;
        this.isLine=isLine;
        addViews(context);
        initViewPageClick(vp);
    }

    public void setItems(String[] strings, ItemListener listener,
                         ViewPager vp) {
        // Uses the full screen width and 14sp text; the cast requires the view's context to be an
        // Activity.
        setItems(strings, listener, vp, BaseUtil.getScreenWidth((Activity) context), 14, R.color.selector_color_selectitem);
    }

    public void setItems(String[] strings, ItemListener listener,
                         ViewPager vp,boolean isLine) {
        setItems(strings, listener, vp, BaseUtil.getScreenWidth((Activity) context), 14,
                R.color.selector_color_selectitem,isLine);
    }

    /**
     * Called from onPageSelected and usable directly; it only recolours the labels and does not
     * move the indicator.
     */
    public void changeSelected(int index) {
        currentIndex = index;
        setStatus();
    }

    /**
     * i indexes the arrays built by setItems, so it must be below the number of strings; the next
     * setStatus rewrites this text from strings.
     */
    public void setText(String text, int i) {
        textviews[i].setText(text);
    }

    /**
     * Shows or hides the icon in tab i, under the same index rule as setText.
     */
    public void setRedPonit(int i, boolean bool) {
        imageviews[i].setVisibility(bool ? View.VISIBLE : View.GONE);
    }
}
