/*
 * Title bar that inflates a shared layout with left and right button slots, a title area and an
 * extension area. The title area shows either text or an icon. showTitleText and showTitleExtView
 * switch between the title area and the extension area. setLeftView and setRightView give the
 * button the listener and stack an overlay view on top that carries a forwarder for the same
 * listener. Setting extension content does not show it by itself.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import unnamed.TitleBarClickForwarder;

public class TitleBarView extends RelativeLayout {
	private Context context;

	private LinearLayout textContainer;
	private LinearLayout extContainer;

	private RelativeLayout leftContainer;
	private RelativeLayout rightContainer;
	private TextView titleView;

	private ImageView titleIconView;

	public TitleBarView(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}

	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.title_bar, this); // 将title_bar.xml中定义的布局添加到当前视图中
		// In the layout editor the lookups are skipped and every field stays null.
		if (!this.isInEditMode()) {
			titleView = (TextView) this.findViewById(R.id.titleBar_title);
			titleIconView = (ImageView) this.findViewById(R.id.titlebar_icon);
			leftContainer = (RelativeLayout) this
					.findViewById(R.id.titlebar_left_btn_container);
			rightContainer = (RelativeLayout) this
					.findViewById(R.id.titlebar_right_btn_container);
			textContainer = (LinearLayout) this
					.findViewById(R.id.titlebar_content_container);
			extContainer = (LinearLayout) this
					.findViewById(R.id.titlebar_ext_content_container);
		}

	}

	public void showTitleExtView() {
		this.textContainer.setVisibility(GONE);
		this.extContainer.setVisibility(VISIBLE);
	}

	public void showTitleText() {
		this.textContainer.setVisibility(VISIBLE);
		this.extContainer.setVisibility(GONE);
	}

	/**
	 * Alias of showTitleExtView.
	 */
	public void showExtView() { showTitleExtView(); }

	/**
	 * Alias of showTitleText.
	 */
	public void hideTitleExtView() { showTitleText(); }

	public void clearLeftView() {
		// removeAllViewsInLayout empties the container without requesting layout; removeAllViews
		// then requests the relayout.
		this.leftContainer.removeAllViewsInLayout();
		this.leftContainer.removeAllViews();
	}

	public void clearRightView() {
		this.rightContainer.removeAllViewsInLayout();
		this.rightContainer.removeAllViews();
	}

	/**
	 * Caution! The listener will bind to both the leftBtn view and an overlay
	 * view placed over it
	 * 
	 * @param leftBtn
	 * @param listener
	 */
	public void setLeftView(final View leftBtn, OnClickListener listener) {
		// Clearing first drops the old button and its overlay, so repeated calls do not stack
		// children.
		this.leftContainer.removeAllViewsInLayout();
		LayoutParams rl_rightBtn_lp = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rl_rightBtn_lp.addRule(RelativeLayout.CENTER_IN_PARENT);// 居中显示
		leftBtn.setOnClickListener(listener);
		// One LayoutParams instance centers both the button and the overlay.
		this.leftContainer.addView(leftBtn, rl_rightBtn_lp);
		// add overlay
		View lOverlay = new View(context);
		// Added after the button, the overlay sits above it in drawing and touch order; the
		// forwarder gets this bar, the listener and the button.
		lOverlay.setOnClickListener(new TitleBarClickForwarder(this,listener,leftBtn));
		this.leftContainer.addView(lOverlay, rl_rightBtn_lp);
		this.leftContainer.setVisibility(VISIBLE);
	}

	public void setLeftViewVisibility(int visibility) {
		this.leftContainer.setVisibility(visibility);
	}

	/**
	 * Mirrors setLeftView for the right slot.
	 */
	public void setRightView(final View rightBtn, OnClickListener listener) {
		this.rightContainer.removeAllViewsInLayout();
		LayoutParams rl_rightBtn_lp = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rl_rightBtn_lp.addRule(RelativeLayout.CENTER_IN_PARENT);// 居中显示
		rightBtn.setOnClickListener(listener);
		this.rightContainer.addView(rightBtn, rl_rightBtn_lp);
		
		
		//add overlay
		
		View rOverlay = new View(context);
		rOverlay.setOnClickListener(new TitleBarClickForwarder(this,listener,rightBtn));
		this.rightContainer.addView(rOverlay, rl_rightBtn_lp);
		this.rightContainer.setVisibility(VISIBLE);
	}

	public void setRightViewVisibility(int visibility) {
		this.rightContainer.setVisibility(visibility);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
		titleView.setVisibility(VISIBLE);
		// Text and icon are exclusive: setting text hides the icon, and setTitleIcon does the
		// reverse.
		titleIconView.setVisibility(GONE);
	}

	public void setTitle(CharSequence s) {
		titleView.setText(s);
		titleView.setVisibility(VISIBLE);
		titleIconView.setVisibility(GONE);
	}

	public void setTitleExtView(View v) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER;
		// Replaces any previous extension content; showTitleExtView makes it visible.
		this.extContainer.removeAllViewsInLayout();
		this.extContainer.addView(v, params);
	}

	public void setTitleIcon(int resId) {
		titleIconView.setImageResource(resId);
		titleView.setVisibility(GONE);
		titleIconView.setVisibility(VISIBLE);
	}
}
