/*
 * Click listener that hands clicks to another listener with a fixed view as the source.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.ui.widget.TitleBarView;

public class TitleBarClickForwarder implements View.OnClickListener {

	final View target;
	final View.OnClickListener listener;
	final TitleBarView titleBar;
	public TitleBarClickForwarder(TitleBarView titleBar,
			View.OnClickListener listener, View target) {
		this.titleBar = titleBar;
		this.listener = listener;
		this.target = target;
	}

	/**
	 * The clicked view v is ignored; the listener always receives target.
	 */
	@Override
	public void onClick(View v) {
		listener.onClick(target);
	}

}
