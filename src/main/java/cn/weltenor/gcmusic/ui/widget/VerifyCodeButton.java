/*
 * Button that runs a verification code countdown. startCountdown disables it and posts a
 * VerifyCountdown task on its handler. stopCountdown cancels that task, restores the default label
 * and re-enables the button.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import cn.weltenor.gcmusic.R;
import unnamed.VerifyCountdown;

public class VerifyCodeButton extends Button {

	/**
	 * Bound to the looper of the thread that constructs the button.
	 */
	private Handler handler = new Handler();
	private Runnable countdownTask;
	
	public static Handler getHandler(VerifyCodeButton button){
		return button.handler;
	};

	public VerifyCodeButton(Context context) {
		super(context);
	}

	public VerifyCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerifyCodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VerifyCodeButton(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void startCountdown() {
		this.setEnabled(false);
		countdownTask = new VerifyCountdown(this);
		// A zero delay runs the task on a later message-loop pass rather than inline.
		handler.postDelayed(countdownTask, 0);
	}
	public void stopCountdown(){
		// Null when no countdown has been started.
		if(countdownTask!=null){
			handler.removeCallbacks(countdownTask);
		}
		setText(getContext().getString(
				R.string.common_get_verification_code));
		this.setEnabled(true);
	}

}
