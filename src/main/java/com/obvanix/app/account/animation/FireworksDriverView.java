/*
 * Plays a fireworks gift in stages. A first frame sequence runs on imgbg1, then four burst images
 * appear at staggered delays. A second frame sequence then runs on imgbg2, and after it
 * mGiftListener is told the gift is done. Only the single-argument constructor inflates the
 * layout, so the AttributeSet constructor leaves imgbg1 and imgbg2 null.
 */
package com.obvanix.app.account.animation;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvanix.app.account.R;

public class FireworksDriverView extends BetterAnimView {
	
	ImageView imgbg1 ,imgbg2;

	public FireworksDriverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FireworksDriverView(Context context) {
		super(context);

		initView();

	}

	public void initView() {
		// The layout is inflated without a parent and then added, which makes it child 0.
		// firesVisable looks its images up there.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fireworks_layout, null);
		addView(view);
		imgbg1 = (ImageView) view.findViewById(R.id.fireworks_bg1);
		imgbg2 = (ImageView) view.findViewById(R.id.fireworks_bg2);
	}

	@Override
	public void start() {
		startAnimation1();
	}
	
	public void startAnimation1() {

		// The second callback passed here starts the burst stage.
		MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.fireworks_frame, imgbg1, new Runnable() {
			
			@Override
			public void run() {
			}
		}, new Runnable() {
			
			@Override
			public void run() {
				firesVisable();
			}
		});
		
	}
	
	public void firesVisable(){
		// The delays of 200 to 500 ms are all counted from this moment. startAnimation2(500) is
		// queued alongside the last image.
		fireVisable((ImageView)getChildAt(0).findViewById(R.id.fireworks_img1),200);
		fireVisable((ImageView)getChildAt(0).findViewById(R.id.fireworks_img2),300);
		fireVisable((ImageView)getChildAt(0).findViewById(R.id.fireworks_img3),400);
		fireVisable((ImageView)getChildAt(0).findViewById(R.id.fireworks_img4),500);
		startAnimation2(500);
	}
	public void startAnimation2(int delay) {

		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				imgbg2.setVisibility(View.VISIBLE);
				
				MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.fireworks_frame2, imgbg2, new Runnable() {
					
					@Override
					public void run() {
						
					}
				}, new Runnable() {
					
					@Override
					public void run() {
						mGiftListener.onGiftAnimFinish();
					}
				});
			}
		},delay);
	}
	
	
	public void fireVisable(final ImageView imgView,int delay){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				imgView.setVisibility(View.VISIBLE);
			}
		},delay);
	}

}
