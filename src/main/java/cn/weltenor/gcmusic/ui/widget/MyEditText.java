package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ClearTextListener;
import unnamed.FocusRequester;

/**
 * A text field with a clear button that shows while there is text.
 */
public class MyEditText extends LinearLayout implements TextWatcher, View.OnClickListener {
	private EditText editText;
	private ImageView clearButton;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// The field gets this view's attributes (hint, inputType, text size); the background
		// belongs to this view only.
		editText = new EditText(context, attrs);
		editText.setBackgroundDrawable(null);
		editText.addTextChangedListener(this);
		addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clearButton.setOnClickListener(new ClearTextListener(this));
		clearButton.setVisibility(GONE);
		addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A tap beside the field moves the focus into it.
		setOnClickListener(this);
	}

	public static EditText getEditText(MyEditText view) {
		return view.editText;
	}

	public EditText getEditText() {
		return editText;
	}

	public Editable getInputText() {
		return editText.getText();
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	@Override
	public void onClick(View v) {
		post(new FocusRequester(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
	}
}
