/*
 * Renders HTML-like rich text in a themed TextView. setData joins a prefix and a title, turns each
 * img tag into its bare URL, turns sup/sub tags into markers and then into super/subscript spans,
 * strips the remaining tags, and colors the prefix. Each URL then gets a DrawableSpan. A cached
 * bitmap is used when there is one; otherwise a placeholder is shown while Glide loads the image
 * into BitmapCache and setData runs again. The stored fields let setImageSize and setTheme redo
 * the whole render.
 */
package com.obvanix.app.account.module.meiti.meiti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.cache.BitmapCache;
import com.obvanix.app.account.util.DrawableSpan;
import com.obvanix.app.account.util.AppUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 显示图片和文字 */
public class ImageTextView extends ColorTextView
{

	public ImageTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Clears the will-not-draw flag so the view's draw pass is not skipped.
		this.setWillNotDraw(false);
	}

	public ImageTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
	}

	@SuppressLint("NewApi")
	public ImageTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
		this.setWillNotDraw(false);
	}

	private String getSources(final List<String> s, String text)
	{
		Pattern p, pM = null;
		Matcher m, mM = null;
		try
		{
			p = Pattern.compile("<\\s*img\\s+([^>]+)\\s*>");
			m = p.matcher(text);
			while (m.find())
			{
				pM = Pattern.compile("https?:\"?(.*?)(\"|>|\\s+)");
				mM = pM.matcher(m.group());
				if (mM.find())
				{
					String ms = mM.group().replace("\"", "");
					text = text.replace(m.group(), ms);
					s.add(ms);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return text;
	}

	public String whiteBlackGreenColor, shortName, itemTitle;

	public void setData(String itemTitle)
	{
		setData("", "", itemTitle);
	}

	public void setData(final String whiteBlackGreenColor, String shortName, final String itemTitle)
	{
		this.whiteBlackGreenColor = whiteBlackGreenColor;
        this.shortName = shortName;
		this.itemTitle = itemTitle;
		final String text = shortName + itemTitle;
		List<String> list = new ArrayList<>();
		List<MyPoint> listFlag = new ArrayList<>();
		String s = getSources(list, text);
		// The order matters: the sup/sub tags must become markers before the catch-all tag strip
		// would erase them, and &nbsp; is replaced before &nbsp so no semicolon is left behind.
		String contString = getSources1(listFlag, s.replaceAll("&gt;", ">").replaceAll("</p>", "\n").replaceAll("<sup>", "#Up#").replaceAll("</sup>", "#up#").replaceAll("<sub>", "#Dn#").replaceAll("</sub>", "#dn#").replaceAll("<[^>]+>", "").replaceAll("&nbsp;", " ").replaceAll("&nbsp", " "));
		SpannableString spanText = new SpannableString(contString);
		// The color is parsed only when there is a prefix, so setData(itemTitle) never parses the
		// empty color string.
		if (shortName.length() != 0)
			spanText.setSpan(new ForegroundColorSpan(Color.parseColor(whiteBlackGreenColor)), 0, shortName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		for (int i = 0; i < listFlag.size(); ++i)
		{
			MyPoint mf = listFlag.get(i);
			CharacterStyle cs = null;
			if (mf.tag == 0)
				cs = new SuperscriptSpan();
			else
				cs = new SubscriptSpan();
			spanText.setSpan(cs, mf.begin, mf.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Shrinks the super/subscript text to 30 px.
			spanText.setSpan(new AbsoluteSizeSpan(30), mf.begin, mf.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Bitmap b = null;
        Drawable d = getContext().getResources().getDrawable(R.drawable.translate_bg);
		for (int i = 0; i < list.size(); ++i)
		{
			int start = 0;
			b = BitmapCache.getInstance().getBitmap(list.get(i));
			if (b == null || b.isRecycled()){
				d = getContext().getResources().getDrawable(R.drawable.translate_bg);
				String path = "";
				if (list.get(i).matches("[^?]*\\?\\d+\\|\\d+([|?].*)?"))
				{
					d.setBounds(0, 0, (int) (Integer.parseInt(list.get(i).split("\\?")[1].split("\\|")[0]) * imageSize * 0.8f), (int) (Integer.parseInt(list.get(i).split("\\?")[1].split("\\|")[1]) * imageSize * 0.8f));
					path = list.get(i).split("\\?")[0];
				}
				else
				{
					path = list.get(i);
				}
				final int index = i;
				// When the bitmap arrives it is cached, unless a live bitmap is already stored
				// under the key. The view re-renders only if it still shows the text that started
				// this request, so a late load for old content does not redraw.
				GlideApp.with(getContext()).asBitmap().load(path + AppUtils.getUrlSuffix()).into(new SimpleTarget<Bitmap>()
				{
                    @Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation)
					{
						Bitmap cached = BitmapCache.getInstance().getBitmap(list.get(index));
						boolean current = text.equals(ImageTextView.this.shortName + ImageTextView.this.itemTitle);
						if (cached != null && ! cached.isRecycled())
						{
							if (current)
								setData(ImageTextView.this.whiteBlackGreenColor, ImageTextView.this.shortName, ImageTextView.this.itemTitle);
						}
						else
						{
							BitmapCache.getInstance().putBitmap(list.get(index), resource);
							if (current)
								setData(ImageTextView.this.whiteBlackGreenColor, ImageTextView.this.shortName, ImageTextView.this.itemTitle);
						}
					}
				});
			}
			else
			{
				try
				{
					// A cache hit uses the real bitmap, sized from the URL suffix or else from the
					// bitmap's own size.
					d = new BitmapDrawable(b);
					if (list.get(i).matches("[^?]*\\?\\d+\\|\\d+([|?].*)?"))
					{
						d.setBounds(0, 0, (int) (Integer.parseInt(list.get(i).split("\\?")[1].split("\\|")[0]) * imageSize * 0.8f), (int) (Integer.parseInt(list.get(i).split("\\?")[1].split("\\|")[1]) * imageSize * 0.8f));
					}
					else
					{
						d.setBounds(0, 0, b.getWidth(), b.getHeight());
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Spans every occurrence of the URL with the same drawable. The next search starts one
			// character past each match, so an occurrence that immediately follows a match is not
			// spanned.
			do
			{
				int begin = contString.indexOf(list.get(i), start);
				if (begin != -1)
				{
					spanText.setSpan(new DrawableSpan(d), contString.indexOf(list.get(i), start), contString.indexOf(list.get(i), start) + list.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = contString.indexOf(list.get(i), start) + list.get(i).length();
					start++;
				}
				else
					break;
			} while (true);
		}
		setText(spanText);
	}

	/**
	 * Scale factor applied only to sizes given in a URL suffix; it defaults to 1.
	 */
	private float imageSize = 1;

	/**
	 * Records each marker-wrapped run and returns s with its markers removed. Positions are taken
	 * in the progressively stripped string, so they match the returned text. For example,
	 * H#Dn#2#dn#O yields MyPoint(1, 2, subscript) and returns H2O.
	 */
	private String getSources1(List<MyPoint> listFlag, String s)
	{
		try
		{
			Pattern p = Pattern.compile("(#Up#|#Dn#)[\\S\\s]*?(#up#|#dn#)");
			Matcher m = p.matcher(s);
			while (m.find())
			{
				String ms = m.group();
				String mString = ms.replaceAll("#Up#", "").replaceAll("#up#", "").replaceAll("#Dn#", "").replaceAll("#dn#", "");
				listFlag.add(new MyPoint(s.indexOf(ms), s.indexOf(ms) + mString.length(), ms.contains("#Up#") ? 0 : 1));
				s = s.replaceFirst(Pattern.quote(ms), Matcher.quoteReplacement(mString));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Span range in the stripped text, with begin inclusive and end exclusive.
	 */
	class MyPoint
	{
		int begin;
		int end;
		int tag;  //0默认上标 1下标

		public MyPoint(int begin, int end, int tag)
		{
			this.begin = begin;
			this.end = end;
			this.tag = tag;
		}
	}

	/**
	 * Re-renders at the new scale, but only once setData has stored a title.
	 */
	public void setImageSize(float size)
	{
		this.imageSize = size;
        if (itemTitle != null )
        setData(whiteBlackGreenColor, shortName, itemTitle);
	}

	@Override
	public void setTheme(Resources.Theme resid)
	{
		super.setTheme(resid);
        if (whiteBlackGreenColor != null && itemTitle != null && shortName != null) {

            // Re-renders with the current theme color, which also replaces the stored color
            // through setData.
            setData(AppUtils.getThemeColor(), shortName, itemTitle);
        }
	}
}
