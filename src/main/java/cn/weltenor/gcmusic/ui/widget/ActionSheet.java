/*
 * Shows a sheet of buttons over the whole window. show adds the fragment; onCreateView builds the
 * sheet, attaches it straight to the decor view and animates it in, while the fragment's own view
 * is whatever Fragment's default onCreateView returns. A click runs dismiss, which removes the
 * fragment; onDestroyView then plays the exit animations, schedules ActionSheetDismissTask and
 * tells the listener whether the sheet was cancelled. The dismissed flag keeps show and dismiss
 * from acting twice, and isCancel carries the kind of click from onClick to onDestroyView.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.ActionSheetBuilder;
import unnamed.ActionSheetDismissTask;
import unnamed.ActionSheetListener;
import unnamed.ActionSheetStyle;

/**
 * Sheet of buttons sliding up from the bottom of the window: the other buttons, then the cancel
 * button. The fragment adds its view to the activity's decor view and removes it when dismissed.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
	/**
	 * Milliseconds for each enter and exit animation, and also the delay before the dismiss task
	 * runs, so the exit plays out first.
	 */
	private static final int ANIMATION_DURATION = 200;

	private ActionSheetListener listener;
	/**
	 * True while no sheet is showing; show and dismiss check and flip it, so repeated calls add or
	 * remove the fragment only once.
	 */
	private boolean dismissed = true;
	/**
	 * Set only in onClick, to false for an item button; a sheet removed before any click reports
	 * this initial true to onDismiss.
	 */
	private boolean isCancel = true;
	private ViewGroup decorView;
	private View sheetView;
	private View backgroundView;
	private LinearLayout panel;

	public static ActionSheetBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new ActionSheetBuilder(context, fragmentManager);
	}

	public static ViewGroup getDecorView(ActionSheet actionSheet) {
		return actionSheet.decorView;
	}

	public static View getSheetView(ActionSheet actionSheet) {
		return actionSheet.sheetView;
	}

	public void setActionSheetListener(ActionSheetListener listener) {
		this.listener = listener;
	}

	public void show(FragmentManager manager, String tag) {
		if (!dismissed) {
			return;
		}
		dismissed = false;
		manager.beginTransaction().add(this, tag).commit();
	}

	private void dismiss() {
		if (dismissed) {
			return;
		}
		dismissed = true;
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set again here so the flag matches a sheet that is on screen, even when the fragment was
		// added without going through show.
		dismissed = false;
		decorView = (ViewGroup) getActivity().getWindow().getDecorView();
		sheetView = createView(new ActionSheetStyle(getActivity()));
		decorView.addView(sheetView);
		// The dim background fades in while the panel slides from one panel height below its place
		// (Y from 1 to 0, relative to itself) up into it.
		backgroundView.startAnimation(createAnimation(new AlphaAnimation(0, 1)));
		panel.startAnimation(createAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0)));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// The exit runs the enter animations backwards; fill-after keeps the panel hidden and the
		// background clear until the dismiss task takes the view away.
		backgroundView.startAnimation(createAnimation(new AlphaAnimation(1, 0)));
		panel.startAnimation(createAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1)));
		// the view leaves the decor view once the animation has run
		sheetView.postDelayed(new ActionSheetDismissTask(this), ANIMATION_DURATION);
		if (listener != null) {
			listener.onDismiss(this, isCancel);
		}
		super.onDestroyView();
	}

	private Animation createAnimation(Animation animation) {
		animation.setDuration(ANIMATION_DURATION);
		// Without fill-after the views would jump back to their start state when an animation
		// ends.
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Other buttons are white with dark text; the cancel button is black with white text.
	 */
	private View createView(ActionSheetStyle style) {
		Context context = getActivity();
		FrameLayout root = new FrameLayout(context);

		backgroundView = new View(context);
		backgroundView.setBackgroundDrawable(new ColorDrawable(0x88000000));
		backgroundView.setOnClickListener(this);
		root.addView(backgroundView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundDrawable(style.transparentDrawable);
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		panelParams.gravity = Gravity.BOTTOM;
		root.addView(panel, panelParams);

		// Each item button is tagged with its index in the titles array; the cancel button gets no
		// tag, which is how onClick tells them apart.
		String[] titles = getArguments().getStringArray("other_button_titles");
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				Button button = createButton(titles[i], style.titleColor, style.titleSize, createButtonBackground(style));
				button.setTag(i);
				panel.addView(button, createButtonParams(style));
			}
		}
		Button cancelButton = createButton(getArguments().getString("cancel_button_title"),
				style.buttonTextColor, style.buttonTextSize, style.blackDrawable);
		panel.addView(cancelButton, createButtonParams(style));
		return root;
	}

	private Drawable createButtonBackground(ActionSheetStyle style) {
		StateListDrawable background = new StateListDrawable();
		// A state list uses the first entry whose states match, so the empty set, which matches
		// any state, must stay last; pressed wins over focused.
		background.addState(new int[] { android.R.attr.state_pressed }, style.getPressedDrawable());
		background.addState(new int[] { android.R.attr.state_focused }, style.focusedDrawable);
		background.addState(new int[] { -android.R.attr.state_enabled }, style.disabledDrawable);
		background.addState(new int[] {}, style.normalDrawable);
		return background;
	}

	private Button createButton(String text, int textColor, int textSize, Drawable background) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setTextColor(textColor);
		// Style sizes are taken as pixels, not scaled units.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		button.setBackgroundDrawable(background);
		button.setOnClickListener(this);
		return button;
	}

	private LinearLayout.LayoutParams createButtonParams(ActionSheetStyle style) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin leaves a gap of dividerHeight above every button, the first one included.
		params.topMargin = style.dividerHeight;
		return params;
	}

	/**
	 * The background dismisses only when cancelable on touch outside; the cancel button always
	 * does; another button dismisses and reports its index.
	 */
	@Override
	public void onClick(View v) {
		// The background has no Integer tag, so when it gets past this check it counts as a
		// cancel, just like the cancel button.
		if (v == backgroundView && !getArguments().getBoolean("cancelable_ontouchoutside")) {
			return;
		}
		isCancel = !(v.getTag() instanceof Integer);
		dismiss();
		if (!isCancel && listener != null) {
			listener.onItemClick(this, (Integer) v.getTag());
		}
	}
}
