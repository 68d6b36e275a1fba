/*
 * One-second countdown that writes the seconds left into a verification code button and re-enables
 * it at the end.
 */
package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.ui.widget.VerifyCodeButton;

public class VerifyCountdown implements Runnable
{
	int secondsLeft;
	final VerifyCodeButton button;
	public VerifyCountdown(VerifyCodeButton button)
	{
		this.button = button;
		secondsLeft = 60;
	}

	/**
	 * Each run reposts itself on the button's handler until secondsLeft reaches 0.
	 */
	public void run()
	{
		if (secondsLeft > 0)
		{
			// Decrements before showing, so from 60 the first text shows 59 and the last countdown
			// text shows 0.
			button.setText(button.getContext().getString(R.string.text_fetch, --secondsLeft));
			VerifyCodeButton.getHandler(button).postDelayed(this, 1000);
		}
		else
		{
			button.setEnabled(true);
			button.setText(R.string.text_prefetch);
		}
	}

};
