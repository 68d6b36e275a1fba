/*
 * Builds a settings row by inflating a fixed layout into this LinearLayout and keeping references
 * to its label, description, secondary description and two icons. XML attributes can preset the
 * label and description. The setters then update single children.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;

public class SettingsItem extends LinearLayout {
	private TextView labelText;
	private TextView description;
	private ImageView icon;
	private ImageView leftIcon;
	private TextView subDescription;

	public SettingsItem(Context context) {
		super(context);
		init(context, null);
	}

	public SettingsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SettingsItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View.inflate(context, R.layout.view_comm_settings_item,
				this);
		labelText = (TextView) this.findViewById(R.id.item_label);
		leftIcon =(ImageView) this.findViewById(R.id.item_left_icon);
		description = (TextView) this.findViewById(R.id.item_description);
		subDescription = (TextView) this.findViewById(R.id.item_description_sub);
		icon = (ImageView) this.findViewById(R.id.item_icon);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable._SettingsItem);
			if (a != null) {
				// A missing attribute yields null, which leaves the text empty.
				String label = a.getString(R.styleable._SettingsItem_siLabel);
				String desc = a.getString(R.styleable._SettingsItem_siValue);
				// Both strings are already extracted, so recycling before setText does not affect
				// them.
				a.recycle();// you are responsible for recycle the
							// TypedArray
				labelText.setText(label);
				description.setText(desc);
			}
		}
	}
	public void setDescription(int resId) {
		description.setText(resId);
	}

	public void setDescription(String text) {
		description.setText(text);
	}

	public void setImageIcon(int drawableId) {
		icon.setImageResource(drawableId);
	}

	/**
	 * Sets the drawable as background, not image content, and makes the left icon visible.
	 */
	public void setImgDescriptionLIcon(int drawableId) {
		leftIcon.setBackgroundResource(drawableId);
		leftIcon.setVisibility(View.VISIBLE);
	}

	public void setLabel(int resId) {
		labelText.setText(resId);
	}

	public void setLabel(String text) {
		labelText.setText(text);
	}

	/**
	 * Unlike the String overload, this leaves the view's visibility unchanged.
	 */
	public void setSubDescription(int resId) {
		subDescription.setText(resId);
	}

	public void setSubDescription(String txt) {
		// Null or empty text is ignored, and the previous text and visibility remain.
		if (!TextUtils.isEmpty(txt)) {
			subDescription.setVisibility(View.VISIBLE);
			subDescription.setText(txt);
		}
	}

}
