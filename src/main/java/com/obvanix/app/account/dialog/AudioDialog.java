/*
 * Shows a themed recording dialog and switches its icon and label among three states: recording,
 * want to cancel and too short. showRecordingDialog must run first, because it builds a fresh
 * Dialog from dialog_audio on each call and caches the two views the state methods change. Each
 * state method and dimissDialog does nothing unless the dialog exists and is showing. Dismissing
 * drops the reference, so later state calls stay no-ops until the dialog is shown again.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;

public class AudioDialog {

	private Dialog mDialog;

	private ImageView mIcon;

	private TextView mLable;

	private Context mContext;

	public AudioDialog(Context context){
		mContext = context;
	}
	
	public void showRecordingDialog(){
		
		mDialog = new Dialog(mContext,R.style.Theme_audioDialog);
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_audio, null);
		
		mDialog.setContentView(view);
		
		mIcon = (ImageView) mDialog.findViewById(R.id.dialog_icon);
		
		mLable = (TextView) mDialog.findViewById(R.id.recorder_dialogtext);

		mDialog.show();

	}
	
	public void recording(){
		
			// mIcon and mLable are assigned in the same call that creates mDialog, so this guard
			// also keeps them from being used before lookup.
			if(mDialog != null && mDialog.isShowing()){
				
				mIcon.setVisibility(View.VISIBLE);
				
				mLable.setVisibility(View.VISIBLE);
				
				mIcon.setImageResource(R.drawable.recorder);
				
				mLable.setText(R.string.shouzhishanghua);
				
			}
	}
	
	public void wantToCancel(){
		
			if(mDialog != null && mDialog.isShowing()){
				
				mIcon.setVisibility(View.VISIBLE);
				
				mLable.setVisibility(View.VISIBLE);
				
				mIcon.setImageResource(R.drawable.cancel);
				
				mLable.setText(R.string.want_to_cancle);
			}
	}
	
	public void tooShort(){
		
			if(mDialog != null && mDialog.isShowing()){
				
				mIcon.setVisibility(View.VISIBLE);
				
				mLable.setVisibility(View.VISIBLE);
				
				mIcon.setImageResource(R.drawable.voice_to_short);
				
				mLable.setText(R.string.tooshort);
			}
	}
	
	public void dimissDialog(){
		
		if(mDialog != null && mDialog.isShowing()){
			
			mDialog.dismiss();
			
			mDialog = null;
			
		}
	}

}
