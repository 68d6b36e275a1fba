/*
 * Ties the register button to the agreement checkbox: checking it enables the button and
 * unchecking disables it, reached through a static accessor on the activity.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.weltenor.gcmusic.ui.account.RegisterActivity;

public class RegisterAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    public RegisterAgreementCheckListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RegisterActivity.getBtnRegister(activity).setEnabled(isChecked);
    }
}
