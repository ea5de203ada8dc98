/*
 * Paints markup text and inline images on a Canvas, wrapping them to the screen width. setText
 * turns the markup into an array of segments. It then runs the wrapping pass without drawing, only
 * to total the line heights, and sets that total as the layout height. onDraw runs the same pass
 * on a copy of the segments and passes each finished line to drawSegments. Image sizes come from
 * getPoint, which relies on init having set the scale factors and the context. An image not yet
 * cached is loaded with Glide; when it arrives it is cached and setText runs again, so the height
 * and the drawing are redone.
 */
package com.obvanix.app.account.question.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.ResourceIds;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.cache.BitmapCache;
import com.obvanix.app.account.util.AppUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws text split into "#&#"-separated segments; segments starting with "http:" or "https:" are
 * images placed inline. setText measures the height and onDraw repeats the same wrapping to paint.
 */
public class ExamTextView extends View{

	/**
	 * maxLineWidth is the screen width minus the attribute at index 0. pointUnit and pointRatio
	 * stay 0 until init runs, which makes every image size 0.
	 */
	private float maxLineWidth,screenWidth,pointUnit,pointRatio;
	private int textSize;
	private float lineSpacing;
	/**
	 * sourceText is the string setText transforms; rawText keeps the unchanged input so a finished
	 * image load can call setText with it again.
	 */
	private String sourceText = null;
	private String rawText = null;
	private TextPaint textPaint = null;
	/**
	 * segments is overwritten with wrapped tails during a pass; allSegments keeps the split result
	 * that onDraw copies from.
	 */
	private String[] segments = null;
	private String[] allSegments = null;
	/**
	 * Reused across onDraw calls to collect one line's segments.
	 */
	private List<String> lineBuffer;
    private Context context;
    private Bitmap currentBitmap;

	/**
	 * Reads the same style attributes with no attribute set, so the defaults apply.
	 */
	public ExamTextView(Context context) {
		this(context, null);
	}

	public ExamTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 0 is subtracted from the screen width, 2 becomes the gap between lines, 3 the
		// paint color and 4 the text size; any missing attribute takes the default given.
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.ExamView);

		int textColor = a.getColor(3,0xFF666666);
		textSize = a.getDimensionPixelOffset(4,20);
		float pading = a.getDimension(0,20);
		lineSpacing = a.getDimension(2,20);
		maxLineWidth = AppUtils.getScreenWidth() - pading;
		screenWidth = AppUtils.getScreenWidth();

		Resources resources = getResources();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.density = resources.getDisplayMetrics().density;
		a.recycle();
	}

	public ExamTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.ExamView);
		int textColor = a.getColor(3,0xFF666666);
		textSize = a.getDimensionPixelOffset(4,20);
		float pading = a.getDimension(0,20);
		lineSpacing = a.getDimension(2,20);
		maxLineWidth = AppUtils.getScreenWidth() - pading;
		screenWidth = AppUtils.getScreenWidth();
		Resources resources = getResources();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.density = resources.getDisplayMetrics().density;
		a.recycle();
	}

	public PointF getPoint(String s){
		PointF point = null;
		if(s.startsWith("http:") || s.startsWith("https:")){
			point =new PointF();
			// Expects two '|'-separated integers after the last '?', width then height; any other
			// form makes the parse throw.
			String str = s.substring(s.lastIndexOf("?")+1, s.length());				
			point.x = Integer.valueOf(str.split("\\|")[0])*pointUnit*pointRatio;
			point.y = Integer.valueOf(str.split("\\|")[1])*pointUnit*pointRatio;
			// Wide images shrink to the line width and keep their ratio: 200|100 with a factor of
			// 3 gives 600x300, and with maxLineWidth 500 this becomes 500x250.
			if(point.x>maxLineWidth){
				point.y= maxLineWidth*point.y/point.x;
				point.x = maxLineWidth;
			}
		}
		return point;
	}
	
	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 1.5 gives 15.5,
	 * then 15.
	 */
	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Work on a copy, so writing a wrapped tail back into segments leaves allSegments intact.
		segments = allSegments == null ? null : allSegments.clone();
		if(segments == null || segments.length == 0){
			return;
		}
		float lineWidth = 0;
		float lineHeight = 0;
		// The text size in pixels is the smallest height any line that holds text can have.
		float fontHeight = textSize;

		float top = 0;
		if (lineBuffer == null) {
			lineBuffer = new ArrayList<String>();
		} else {
			lineBuffer.clear();
		}
		for (int i = 0; i < segments.length; i++) {
			String str = segments[i];
			if(getPoint(str) == null){
				if (lineHeight < fontHeight) {
					lineHeight = fontHeight;
				}
				// 字符所占的宽度溢出当前行
				if (lineWidth + textPaint.measureText(str) > maxLineWidth) {
					// The head that fits stays on this line and the tail replaces segments[i]; i--
					// then handles that tail on the next line. If not even one character fits, the
					// head is empty and the whole segment moves down.
					int numIndex = measureFitCount(maxLineWidth-lineWidth, str);
					lineBuffer.add(str.substring(0, numIndex));
					segments[i] = str.substring(numIndex);
					// 绘制自动换行的段
					drawSegments(canvas, lineBuffer, lineHeight,top, fontHeight);

					// 换行后Y坐标增加行高
					top += lineHeight + lineSpacing ;
					lineWidth = 0;
					lineHeight = 0;
					i--;
					lineBuffer.clear();
				} else {
					// A segment ending in a newline comes from a "</p>" that setText turned into
					// "\n#&#", so it closes the line after being added.
					lineBuffer.add(str);
					// 手动换行
					if (str.endsWith("\n")) { // 绘制手动换行的段
						drawSegments(canvas, lineBuffer, lineHeight,top, fontHeight);
						// 手动换行后，Y坐标增加行高
						top += lineHeight + lineSpacing ;
						lineWidth = 0;
						lineHeight = 0;
						lineBuffer.clear();
						continue;
					}
					lineWidth += textPaint.measureText(str);
				}
			}else{
				// The tallest item on a line sets its height, so an image can make a line taller
				// than the text.
				if (lineHeight < getPoint(str).y) {
					lineHeight =getPoint(str).y ;
				}

				// 字符所占的宽度溢出当前行
				if (lineWidth + getPoint(str).x > maxLineWidth) {
					// An overflowing image on an empty line stays there; otherwise i-- retries it
					// on the next line once this one is drawn.
					if(lineWidth < 0.1){//图片的宽度比一行的宽度多
						lineBuffer.add(str);
					}else{
						i--;
					}
					// 绘制自动换行的段
					drawSegments(canvas, lineBuffer, lineHeight,top, fontHeight);
					// 换行后Y坐标增加行高
					top += lineHeight + lineSpacing ;
					lineWidth = 0;
					lineHeight = 0;
					lineBuffer.clear();

				} else {
					lineBuffer.add(str);
					// 手动换行
					if (str.endsWith("\n")) { // 绘制手动换行的段
						drawSegments(canvas, lineBuffer, lineHeight,top, fontHeight);
						top += lineHeight + lineSpacing ;
						lineWidth = 0;
						lineHeight = 0;
						continue;
					}
					lineWidth += getPoint(str).x;
				}
			}
		}
		// The last line has no newline to flush it, so whatever is left is drawn here.
		if(lineBuffer != null && lineBuffer.size() != 0){
			drawSegments(canvas, lineBuffer, lineHeight,top, fontHeight);
			top += lineHeight + lineSpacing ;
		}
	}
	
	/** * 去掉字符串中的空格、回车、换行符、制表符 */  
	public static  String replaceBlank(String str) {  
	    String dest = "";  
	    if (str != null) {  
	        // \s* matches every run of whitespace, so spaces between words are removed too: "a
	        // b\n" becomes "ab".
	        Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
	        Matcher m = p.matcher(str);  // 获得匹配器对象
	        dest = m.replaceAll("");
	    }  
	    return dest;  
	} 


	/**
	 * 绘制一行段落
	 * @param canvas
	 * @param strBuffer 当前行所有字符
	 * @param lineHeight 行高
	 * @param fontHeight 字符高度
	 */
	private void drawSegments(Canvas canvas, List<String> strBuffer,
            float lineHeight, float offsetY, float fontHeight) {
		// +------------+---------------+------------+
		// | |Y坐标 |
		// | Ascent | 字符距顶部高度 |行高
		// | |(严格的说是基线) |
		// +------------+---------------+ +
		// | Descent |(Baseline以下) | |
		// +------------+---------------+------------+
		float baseY = 0;
		// 字符高度小于行高，例如：图片字及emoji
		if (lineHeight > fontHeight) {
			// 居中对齐
			baseY = ((lineHeight + fontHeight) / 2) + offsetY;
		} else {
			// With no taller item, the baseline sits one text size below the line top. In the
			// centered case above, lineHeight 60, fontHeight 20 and offsetY 100 give baseY 140.
			baseY = offsetY + fontHeight;
		}
		float offsetX =0;
		for (int i = 0; i < strBuffer.size(); i++) {
			if(getPoint(strBuffer.get(i)) == null){
				// Whitespace is stripped again before drawing; offsetX advances by the measured
				// width, truncated to an int.
				String str = (replaceBlank(strBuffer.get(i)));
				canvas.drawText(str, offsetX, baseY,textPaint);
				offsetX += (int)textPaint.measureText(str);
			}else{
				// Images are looked up in the shared cache by their full segment string; a miss
				// sets a transparent drawable as currentBitmap.
				if(BitmapCache.getInstance().getBitmap(strBuffer.get(i))==null){
					currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transparent_background);
				}else{
					currentBitmap = BitmapCache.getInstance().getBitmap(strBuffer.get(i));
				}
				float bitmapW = getPoint(strBuffer.get(i)).x;				
				float bitmapH = getPoint(strBuffer.get(i)).y;
				float bitmapTop ;
				// Images shorter than the line are centred vertically; taller ones start at the
				// line top.
				if(bitmapH >= lineHeight){
					bitmapTop = offsetY;
				}else{
					bitmapTop = (lineHeight-bitmapH)/2+offsetY;
				}
				RectF rectF = new RectF();
				rectF.left = offsetX;
				rectF.right =bitmapW+offsetX;
				rectF.top = bitmapTop;
				rectF.bottom = bitmapTop+bitmapH;
				offsetX += getPoint(strBuffer.get(i)).x;
				// An uncached image is not drawn in this pass and its space stays empty. Glide
				// loads it using the context from init, then it is cached under the same string
				// and setText(rawText) measures again and invalidates.
				if(BitmapCache.getInstance().getBitmap(strBuffer.get(i)) == null){
					final String url = strBuffer.get(i);
					GlideApp.with(context).asBitmap().load(strBuffer.get(i)).into(
							new SimpleTarget<Bitmap>(){
								@Override
								public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
									storeBitmap(resource, transition);
								}
								public void storeBitmap(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
									// Bitmaps with a zero side are not cached and trigger no new
									// pass.
									if(resource.getWidth()>0 && resource.getHeight()>0){
										BitmapCache.getInstance().putBitmap(url, resource);
										setText(rawText);
									}
								}
							}
					);
				}else{
					canvas.drawBitmap(currentBitmap, null, rectF, textPaint);
				}
			}
		}
	}

	/**
	 * Scales width and height separately to the exact size asked for, so the ratio can change:
	 * 200x100 to 100x100 uses factors 0.5 and 1.0. Returns null if either side is not positive.
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){ 
		// 获得图片的宽高 
		int width = bm.getWidth(); 
		int height = bm.getHeight(); 
		if(width<=0 || height<=0){
			return null;
		}
		// 计算缩放比例 
		float scaleWidth = ((float) newWidth) / width; 
		float scaleHeight = ((float) newHeight) / height; 
		// 取得想要缩放的matrix参数 
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight); 
		// 得到新的图片 
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true); 
	}

	/**
	 * 设置原始字符串并重绘
	 * @param text 原始字符串
	 */
	public void setText(String text){
		// For null text, getSources catches the failure and returns null, and replaceBlank turns
		// that into "". The split then gives one empty segment, so the height is one text size
		// plus one line spacing plus 1.
		sourceText = getSources(text);
		rawText = text;
		// Whitespace is removed before "</p>" adds its newline, so only paragraph ends produce the
		// newline segments that force a break.
		sourceText = replaceBlank(sourceText);
		sourceText = sourceText.replaceAll("</p>","\n#&#");
		// Removes every tag still left, including img tags that getSources did not rewrite.
		sourceText= sourceText.replaceAll("<[^>]+>","");
		if(sourceText.startsWith("#&#")){
			sourceText = sourceText.substring(3,sourceText.length());
		}
		if(sourceText.endsWith("#&#")){
			sourceText = sourceText.substring(0,sourceText.length()-3);
		}
		// Two separators side by side would otherwise split out an empty segment.
		if(sourceText.contains("#&##&#")){
			sourceText = sourceText.replace("#&##&#","#&#");
		}
		segments = sourceText.split("#&#");
		// A second split keeps an untouched array for onDraw, because the loop below writes
		// wrapped tails into segments.
		allSegments = sourceText.split("#&#");

		if(segments == null || segments.length == 0){
			return;
		}
		float lineWidth = 0;
		float lineHeight = 0;
		float fontHeight = textSize;

		List<String> line = new ArrayList<String>();
		float top = 0;
		// Follows onDraw's wrapping without drawing and only adds to top; unlike onDraw, the last
		// segment also closes a line here. With textSize 20 and lineSpacing 20, text that wraps
		// once gives top 80 and a height of 81.
		for (int i = 0; i < segments.length; i++) {
			String str = segments[i];
			if(getPoint(str) == null){
				if (lineHeight < fontHeight) {
					lineHeight = fontHeight;
				}

				// 字符所占的宽度溢出当前行
				if (lineWidth + textPaint.measureText(str) > maxLineWidth) {
					int numIndex = measureFitCount(maxLineWidth-lineWidth, str);
					segments[i] = str.substring(numIndex);
					// 换行后Y坐标增加行高
					top += lineHeight + lineSpacing;
					lineWidth = 0;
					lineHeight = 0;
					i--;
					continue;
				} else {
					// 手动换行
					if (str.endsWith("\n") || i == segments.length-1) {
						// 手动换行后，Y坐标增加行高
						top += lineHeight + lineSpacing;
						lineWidth = 0;
						lineHeight = 0;
						continue;
					}
					lineWidth += textPaint.measureText(str);
				}
			}else{
				if (lineHeight < getPoint(str).y) {
					lineHeight =getPoint(str).y ;
				}

				// 字符所占的宽度溢出当前行
				if (lineWidth + getPoint(str).x > maxLineWidth) {
					// On a non-empty line the line is closed and the image retried; on an empty
					// line i is not decremented, so the image is passed over.
					if(lineWidth > 0.1){
						i--;
					}
					// 换行后Y坐标增加行高
					top += lineHeight + lineSpacing;
					lineWidth = 0;
					lineHeight = 0;
					continue;
				} else {
				// 手动换行
				if (str.endsWith("\n") || i == segments.length-1) {
						// 手动换行后，Y坐标增加行高
						top += lineHeight + lineSpacing;
						lineWidth = 0;
						lineHeight = 0;
						continue;
					}
					lineWidth += getPoint(str).x;
				}
			}
		}
		// Layout params must already exist, for example from adding the view to a parent; the +1
		// makes up for truncating top to an int.
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = (int)top+1;
		this.setLayoutParams(params);
		invalidate();
	}
	
	// 返回能放进maxWidth宽度的字符数；整个字符串都放得下时返回0
	private int measureFitCount(float maxWidth, String str) {
		// Measures each prefix in turn, so the cost grows with the square of the length. If every
		// character is 10 wide and maxWidth is 25, the prefix of 3 measures 30, so it returns 2.
		// It also returns 0 when the first character alone is too wide.
		for (int i = 1, len = str.length(); i <= len; i++) {
			String des = str.substring(0, i);
			float f = textPaint.measureText(des);
			if (f > maxWidth) {
				return i - 1;
			}
		}
		return 0;
	}

	/**
	 * Wraps each img tag's http: or https: address in "#&#" so it becomes its own segment. Other
	 * img tags are dropped later with the rest of the markup. On an error the text is returned as
	 * it stands.
	 */
	public String getSources(String text)
	{
		try{
			// For each img tag, the first http: or https: run ending at a quote, '>' or whitespace
			// is taken and its quotes are removed. Every identical copy of that tag in the text is
			// then replaced.
			Pattern pattern = Pattern.compile("<\\s*img\\s+([^>]+)\\s*>");
			Matcher matcher = pattern.matcher(text);
			while (matcher.find())
			{ 
				Pattern pattern1 = Pattern.compile("https?:\"?(.*?)(\"|>|\\s+)");
				Matcher matcher1 = pattern1.matcher(matcher.group());
				if (matcher1.find()){
					String str=matcher1.group().replace("\"", "");
					text =text.replace(matcher.group(), "#&#"+str+"#&#");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return text;
	}

	public void init(Context context){
		this.context = context;
		// Sets the factors getPoint multiplies image sizes by and the context Glide needs; call it
		// before setText so image heights are counted.
		pointUnit = AppUtils.unitToPixels(1);
		pointRatio = AppUtils.getScaleRatio(AppUtils.getScreenWidth());
	}

	public void setTextColor(int color){
		// Only repaints; the layout height from the last setText is kept.
		textPaint.setColor(color);
		invalidate();
	}

	public void setTextSize(int size){
		// Uses the context from init. Any exception is swallowed and the old size stays, and the
		// height is not recomputed until setText runs again.
		try{
			textSize = AppUtils.toPixelSize(context,size);
			textPaint.setTextSize(textSize);
			invalidate();
		}catch(Exception e){}
	}
}
