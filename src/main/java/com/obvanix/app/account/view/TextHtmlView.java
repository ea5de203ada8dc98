/*
 * Renders a prefix and an HTML-like title as styled text. Image tags become their URLs, which are
 * then covered by image spans; sup and sub content becomes superscript or subscript spans; every
 * other tag is dropped. setData runs the steps in order: getSources collects URLs, sup/sub tags
 * become markers that survive tag stripping, getSources1 removes the markers and records their
 * ranges, then spans are applied and the result is set as text. Bitmaps come from BitmapCache; a
 * missing one is fetched with Glide, and its arrival runs setData again from the stored fields so
 * the cached bitmap is used.
 */
package com.obvanix.app.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.cache.BitmapCache;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHtmlView extends TextView {
	/**
	 * Scale for images whose URL carries a size; it is further multiplied by 0.8.
	 */
	private float imageSize = 1.0f;
	/**
	 * The last inputs, kept so a finished image load or setImageSize can render again.
	 */
	public String whiteBlackGreenColor,shortName,itemTitle;
	public TextHtmlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
	}

	public TextHtmlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
	}

	@SuppressLint("NewApi")
	public TextHtmlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.setWillNotDraw(false);
	}

	/**
	 * Each img tag is replaced by the text from "http:" or "https:" up to the first quote, ">" or
	 * whitespace, with quotes removed. Tags without either are left as they are.
	 */
	private String getSources(List<String> getsource,String texts) {
		String s1 = texts;
		try {
			//<\s*img\s+([^>]+)\s*>
			Pattern p = Pattern.compile("<\\s*img\\s+([^>]+)\\s*>");
			Matcher m = p.matcher(s1);
			// The matcher keeps scanning the original text while s1 is rewritten, and
			// String.replace swaps every identical tag at once.
			while (m.find()) {
				Pattern p2 = Pattern.compile("https?:\"?(.*?)(\"|>|\\s+)");
				Matcher match = p2.matcher(m.group().toString());
				if (match.find()) {
					// The match ends at the closing quote, ">" or whitespace, so a quoted src
					// keeps a trailing quote, which is stripped here.
					String src = match.group().toString().replace("\"", "");
					s1 = s1.replace(m.group().toString(), src);
					// A URL is added once per tag found, so the list can hold duplicates.
					getsource.add(src);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return s1;
	}

	public void setData(String itemTitle)
	{
		// With an empty prefix no color span is applied, so the empty color string is never
		// parsed.
		setData("","",itemTitle);
	}

	public void setData(String whiteBlackGreenColor,String shortName,String itemTitle) {
		this.whiteBlackGreenColor = whiteBlackGreenColor;
		this.shortName = shortName;
		this.itemTitle = itemTitle;
		String texts = shortName + itemTitle;
		List<String> getsource = new ArrayList<String>();
		List<MyPoint> myPoints = new ArrayList<MyPoint>();
		texts = getSources(getsource,texts);
		// Sup and sub tags become markers first so the catch-all tag removal does not erase them.
		// Image URLs are already plain text at this point.
		texts = texts.replaceAll("<sup>","#Up#").replaceAll("</sup>","#up#").replaceAll("<sub>","#Dn#").replaceAll("</sub>","#dn#")
				.replaceAll("<[^>]+>", "").replaceAll("&nbsp;"," ").replaceAll("&nbsp"," ");
		texts = getSources1(myPoints, texts);
		texts = texts+"\n";
		SpannableString sp = new SpannableString(texts);
		// The color string must parse with Color.parseColor whenever a prefix is given.
		if(shortName.length() != 0) {
			sp.setSpan(new ForegroundColorSpan(Color.parseColor(whiteBlackGreenColor)), 0, shortName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		for(int i=0;i<myPoints.size();i++){
			MyPoint myPoint = myPoints.get(i);
			if(myPoint.tag == 0){
				sp.setSpan(new SuperscriptSpan(), myPoint.begin, myPoint.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(myPoint.tag == 1){
				sp.setSpan(new SubscriptSpan(), myPoint.begin, myPoint.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// 30 is in pixels and applies to both superscript and subscript ranges.
			sp.setSpan(new AbsoluteSizeSpan(30),myPoint.begin, myPoint.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// New text may be set before the image arrives. The callback then renders again only while
		// the view still shows this text, and from the view's current fields.
		final String shown = shortName + itemTitle;
		for (int q = 0; q < getsource.size(); q++) {
			// Placeholder until the bitmap is cached. With no size in the URL its bounds stay
			// empty, so it takes no space.
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.translate_bg);
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(getsource.get(q));
			int n = 0;
			if (bitmap == null || bitmap.isRecycled()) {
				// A size suffix is read as the first two numbers after the first '?'. For a URL
				// ending in ?40|20 with imageSize 1.0, the bounds are 32 by 16.
				if(getsource.get(q).matches("[^?]*\\?\\d+\\|\\d+([|?].*)?"))
				{
					drawable.setBounds(0,0,(int) (Integer.parseInt(getsource.get(q).split("\\?")[1].split("\\|")[0]) * imageSize * 0.8f),(int) (Integer.parseInt(getsource.get(q).split("\\?")[1].split("\\|")[1]) * imageSize * 0.8f));
				}
				final int index = q;
				GlideApp.with(getContext()).asBitmap().load(getsource.get(q)).into(new SimpleTarget<Bitmap>() {
					@Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						// If another load cached the bitmap first, this one is not stored. Either
						// way, the rerun of setData finds the cached bitmap and takes the other
						// branch.
						Bitmap bitmap = BitmapCache.getInstance().getBitmap(getsource.get(index));
						if(bitmap != null && !bitmap.isRecycled())
						{
							if (shown.equals(TextHtmlView.this.shortName + TextHtmlView.this.itemTitle))
								setData(TextHtmlView.this.whiteBlackGreenColor, TextHtmlView.this.shortName, TextHtmlView.this.itemTitle);
						}else{
							BitmapCache.getInstance().putBitmap(getsource.get(index),resource);
							if (shown.equals(TextHtmlView.this.shortName + TextHtmlView.this.itemTitle))
								setData(TextHtmlView.this.whiteBlackGreenColor, TextHtmlView.this.shortName, TextHtmlView.this.itemTitle);
						}
					}
				});
			}else{
				try {

					drawable = new BitmapDrawable(bitmap);
					if(getsource.get(q).matches("[^?]*\\?\\d+\\|\\d+([|?].*)?"))
					{
						drawable.setBounds(0,0,(int) (Integer.parseInt(getsource.get(q).split("\\?")[1].split("\\|")[0]) * imageSize * 0.8f),(int) (Integer.parseInt(getsource.get(q).split("\\?")[1].split("\\|")[1]) * imageSize * 0.8f));
					}else{
						// Without a size suffix the bitmap's own pixel size is used, and imageSize
						// has no effect.
						drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Every occurrence of the URL in the text gets its own span over the same drawable.
			// The search resumes one character past each end.
			while (texts.indexOf(getsource.get(q), n) != -1) {
				int end = texts.indexOf(getsource.get(q), n)
						+ getsource.get(q).length();
				int start = texts.indexOf(getsource.get(q), n);
				sp.setSpan(new VerticalImageSpan(drawable), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				n = end + 1;
			}
		}
		this.setText(sp);
	}

	private String getSources1(List<MyPoint> myPoints,String texts) {
		String s1 = texts;
		try {
			// The lazy match pairs each opening marker with the nearest closing marker of either
			// kind, so the tag is 0 whenever the opening marker was #Up#.
			Pattern p = Pattern.compile("(#Up#|#Dn#)[\\S\\s]*?(#up#|#dn#)");
			Matcher m = p.matcher(s1);
			while (m.find()) {
				String repla = m.group();
				String s2 = repla.replaceAll("#Up#","").replaceAll("#up#","").replaceAll("#Dn#","").replaceAll("#dn#","");
				// Positions come from the current s1, whose earlier markers are already removed.
				// In H#Dn#2#dn#O the match sits at 1 and the inner text is 2, so the range is 1 to
				// 2 with tag 1, and s1 becomes H2O.
				MyPoint myPoint = new MyPoint(s1.indexOf(repla),s1.indexOf(repla)+s2.length(),repla.contains("#Up#") ? 0 : 1);
				myPoints.add(myPoint);
				s1 = s1.replaceFirst(Pattern.quote(repla), Matcher.quoteReplacement(s2));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return s1;
	}

	/**
	 * begin is inclusive and end exclusive, both positions in the marker-free text.
	 */
	class MyPoint{
		int begin,end,tag;// 0上标 1下标

		public MyPoint(int begin, int end, int tag) {
			this.begin = begin;
			this.end = end;
			this.tag = tag;
		}
	}

	public void setImageSize(float size){
		imageSize = size;
		// Renders again only once setData has run.
		if(itemTitle != null) {
			setData(whiteBlackGreenColor,shortName,itemTitle);
		}
	}

}
