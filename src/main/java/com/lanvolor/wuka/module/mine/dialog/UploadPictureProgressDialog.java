/*
 * Shows a non-cancelable centered dialog with a circular progress view and a current/max text.
 * Callers set the max and current values and then show the dialog, so that onCreate builds the
 * views from them. After that they update the current value and call notifyProgress to redraw.
 */
package com.lanvolor.wuka.module.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvolor.wuka.R;

public class UploadPictureProgressDialog extends Dialog {
	private Context mContext;

	private TextView mProgressTv;
	private CustomeCircleProgress mCustomeProgress;
	private int mMaxProgress;
	private int mCurrentProgress;
	private View.OnClickListener mListener;

	public UploadPictureProgressDialog(Context context) {
		super(context, R.style.UploadPictureDialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.upload_picture, null);
		mProgressTv = (TextView) view.findViewById(R.id.icry_upload_picture_tv);
		mCustomeProgress = (CustomeCircleProgress) view.findViewById(R.id.icry_upload_picture_custome_progress);
		// The max and current values are read here only at creation, so their setters must run
		// before the dialog is first shown for the initial display to use them.
		mCustomeProgress.setMaxProgress(mMaxProgress);
		mCustomeProgress.setProgress(mCurrentProgress);
		mProgressTv.setText(mCurrentProgress + "/" + mMaxProgress);
		setCancelable(false);
		setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setmMaxProgress(int max) {
		this.mMaxProgress = max;
	}

	public void setmCurrentProgress(int current) {
		this.mCurrentProgress = current;
	}
	
	public void setCancelListner(View.OnClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Posts the redraw to the UI thread, so it can be called from a worker thread. The context
	 * must be an Activity, and the dialog must already be created, because the views exist only
	 * after onCreate.
	 */
	public void notifyProgress() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCustomeProgress.setProgress(mCurrentProgress);
				mProgressTv.setText(mCurrentProgress + "/" + mMaxProgress);
			}
		});
	}
}
