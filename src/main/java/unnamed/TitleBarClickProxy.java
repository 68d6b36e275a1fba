package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.ui.widget.TitleBarView;

/**
 * The listener always receives target, never the view that was actually clicked.
 */
public class TitleBarClickProxy implements View.OnClickListener {

	final View target;
	final View.OnClickListener listener;
	final TitleBarView titleBar;
	public TitleBarClickProxy(TitleBarView titleBar,
			View.OnClickListener listener, View target) {
		this.titleBar = titleBar;
		this.listener = listener;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(target);
	}

}
