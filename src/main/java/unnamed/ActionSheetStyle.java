/*
 * Holds the colors, sizes and drawables an action sheet is drawn with, filled with fixed defaults
 * when constructed. Sizes given in dp are converted to whole pixels for the current screen. The
 * pressed drawable can later be read from the theme's actionSheetStyle attributes.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import cn.weltenor.gcmusic.R;

public class ActionSheetStyle {

	public float cornerRadius;
	public int buttonTextColor;
	public int buttonTextSize;
	public int titleColor;
	public int titleSize;
	public int dividerHeight;

	public Drawable normalDrawable;
	public Drawable disabledDrawable;
	public Drawable transparentDrawable;
	public Drawable focusedDrawable;
	public Drawable pressedDrawable;
	public Drawable blackDrawable;

	private Context context;

	public ActionSheetStyle(Context context) {
		this.context = context;
		initDefaults();
	}

	private void initDefaults() {
		transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
		blackDrawable = new ColorDrawable(Color.BLACK);

		normalDrawable = new ColorDrawable(Color.WHITE);
		// Pressed, focused and disabled share the one white drawable object, so all three look the
		// same until one is replaced.
		pressedDrawable = normalDrawable;
		focusedDrawable = normalDrawable;
		disabledDrawable = normalDrawable;

		buttonTextColor = Color.WHITE;
		titleColor = Color.BLACK;

		titleSize = toPixels(12);
		dividerHeight = 1;
		buttonTextSize = toPixels(10);
		cornerRadius = toPixels(16);
	}

	/**
	 * Converts dp to pixels and truncates to int. For example, 16dp at density 2.0 gives 32px.
	 */
	private int toPixels(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * The drawable is replaced from the theme only when pressedDrawable is a StateListDrawable;
	 * the default ColorDrawable is returned as is. The TypedArray is recycled once read.
	 */
	public Drawable getPressedDrawable() {
		if (pressedDrawable instanceof StateListDrawable) {
			TypedArray a = context.getTheme().obtainStyledAttributes(
			null, R.styleable.ActionSheet, 
				 R.attr.actionSheetStyle, 0);
			pressedDrawable = a.getDrawable(R.styleable.ActionSheet_actionSheetPressedDrawable);
			a.recycle();
		}
		return pressedDrawable;
	}

}
