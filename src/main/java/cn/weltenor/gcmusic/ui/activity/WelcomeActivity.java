/*
 * Splash screen: initData posts a WelcomeNavigator to run after 1500 ms, and onDestroy removes it
 * so leaving early stops it from running later.
 */
package cn.weltenor.gcmusic.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragmentActivity;

import unnamed.WelcomeNavigator;

public class WelcomeActivity extends BaseFragmentActivity {

	/**
	 * Created with the activity, so the delayed task runs on the thread that built it, normally
	 * the main thread.
	 */
	private Handler handler = new Handler();
	/* 可执行内容 */
	private Runnable splashRunnable = null;

	@Override
	protected void initData(Bundle savedInstanceState) {
		splashRunnable = new WelcomeNavigator(this);
		handler.postDelayed(splashRunnable, 1500);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected int getMainLayoutId() {
		return 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(splashRunnable);
		}
	}

}
