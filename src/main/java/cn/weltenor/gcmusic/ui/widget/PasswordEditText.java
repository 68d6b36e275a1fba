/*
 * Pairs a text field with a checkbox that switches the field between plain and masked text.
 * Constructors call init, which builds both children in code. The field takes the layout weight,
 * and the checkbox takes a fixed 35x18 dp slot at the end. The checkbox listener swaps the field's
 * transformation method, and setPasswordVisibility goes through the same path by changing the
 * checkbox.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.weltenor.gcmusic.R;

public class PasswordEditText extends LinearLayout implements CompoundButton.OnCheckedChangeListener{
	private MyEditText editText;
	private CheckBox checkBox;
	private Context context;
	public PasswordEditText(Context context) {
		super(context);
		init(context, null);
	}
	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PasswordEditText(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		initViews(attrs);
	}
	
	private void initViews(AttributeSet attrs) {
		// The same attributes go to the inner field, so XML attributes set on this layout also
		// reach it.
		editText = new MyEditText(this.context, attrs);
		editText.setBackgroundResource(android.R.color.transparent);
		LayoutParams textParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		textParams.setMargins(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0, 0);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		addView(editText, textParams);
		
		checkBox = new CheckBox(this.context);
		checkBox.setButtonDrawable(android.R.color.transparent);
		checkBox.setBackgroundResource(R.drawable.inline_checkbox_password_show);
		checkBox.setOnCheckedChangeListener(this);
		// The listener is set first so this toggle fires it; the box goes from unchecked to
		// checked, so the password starts visible.
		checkBox.toggle();// initial state
		LayoutParams checkParams = new LayoutParams(dpToPx(context, 35), dpToPx(context, 18));
		checkParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0);
		checkParams.gravity = Gravity.CENTER_VERTICAL;
		addView(checkBox, checkParams);
	}
	public int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 35dp at density 2.0 gives 70.5, which truncates to 70.
		return (int) (density * dp + 0.5f);
	}
	public String getPassword()
	{
		// Leading and trailing spaces are dropped.
		return this.editText.getInputText().toString().trim();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		editText.getEditText().setTransformationMethod(
				isChecked ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
		// Puts the cursor after the last character once the display mode changes.
		editText.setSelection(editText.getInputText().length());
	}
	
	public void setPasswordVisibility(boolean visible){
		// The listener runs only when the checked state actually changes.
		checkBox.setChecked(visible);
	}
	
}
