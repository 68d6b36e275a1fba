/*
 * Dialog with the app's own layout: an optional title bar, scrollable message text and up to three
 * buttons whose clicks are reported as the standard Dialog button constants. The constructor
 * injects the views, wires the buttons to this dialog and hides the title, description and neutral
 * button. The chainable setters then pick the text, listener and visible buttons before the dialog
 * is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.utils.viewholder.Res;

/**
 * 封装了自定义样式的dialog对话框
 * 
 */
public class ButtonDialog extends Dialog implements View.OnClickListener
{
	@Res(R.id.txtTitle)
	private TextView txtTitle;

	@Res(R.id.imgIcon)
	private ImageView imgIcon;

	@Res(R.id.txtDescription)
	private TextView txtDescription;

	@Res(R.id.txtContent)
	private TextView txtContent;

	@Res(R.id.btnPositive)
	private Button btnPositive;

	@Res(R.id.btnNegative)
	private Button btnNegative;

	@Res(R.id.btnNeutral)
	private Button btnNeutral;
	
	@Res(R.id.layoutTitle)
	private View layoutTitle;

	private DialogInterface.OnClickListener clickListener;

	private Button[] buttons;

	public ButtonDialog(Context context)
	{
		super(context, R.style.DialogTheme);
		setContentView(R.layout.common_button_dialog);
		// Fills the @Res fields from the container view; every later line uses them, so this must
		// run first.
		ViewInjector.inject(this, findViewById(R.id.container));

		txtContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
		btnNeutral.setOnClickListener(this);
		
		layoutTitle.setVisibility(View.GONE);
		txtDescription.setVisibility(View.GONE);
		btnNeutral.setVisibility(View.GONE);
		
		// Order must match getButton's mapping: positive, negative, neutral.
		buttons = new Button[] { btnPositive, btnNegative, btnNeutral };
	}

	/**
	 * Takes a Dialog button constant, not an array index: BUTTON_POSITIVE (-1) gives -1 - (-1) =
	 * 0, BUTTON_NEGATIVE (-2) gives 1, BUTTON_NEUTRAL (-3) gives 2.
	 */
	public Button getButton(int index) {
		return buttons[-1 - index];
	}

	/**
	 * Also makes the button visible, so setting text on the hidden neutral button shows it.
	 */
	public ButtonDialog setButtonText(int index, CharSequence text) {
		getButton(index).setVisibility(View.VISIBLE);
		getButton(index).setText(text);
		return this;
	}

	public ButtonDialog setClickListener(DialogInterface.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
		return this;
	}

	public ButtonDialog setMessage(CharSequence text)
	{
		txtContent.setText(text);
		return this;
	}

	/**
	 * Hides all three buttons first, then shows only the listed ones; e.g.
	 * setVisibleButtons(BUTTON_POSITIVE) leaves one button.
	 */
	public ButtonDialog setVisibleButtons(int...whiches)
	{
		for (Button btn : buttons)
		{
			btn.setVisibility(View.GONE);
		}
		for (int which : whiches)
			getButton(which).setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Reports the clicked button to the listener and does not dismiss; with no listener set a
	 * click does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		if (clickListener != null)
		{
			if (v == btnPositive)
				clickListener.onClick(this, Dialog.BUTTON_POSITIVE);
			else if (v == btnNegative)
				clickListener.onClick(this, Dialog.BUTTON_NEGATIVE);
			else if (v == btnNeutral)
				clickListener.onClick(this, Dialog.BUTTON_NEUTRAL);
		}
	}

	/**
	 * Both overloads show the title bar that the constructor hid.
	 */
	@Override
	public void setTitle(int titleId)
	{
		txtTitle.setText(titleId);
		layoutTitle.setVisibility(View.VISIBLE);
	}
	@Override
	public void setTitle(CharSequence title)
	{
		txtTitle.setText(title);
		layoutTitle.setVisibility(View.VISIBLE);
	}
}
