/*
 * Settings tab with five rows (rate, submit, feedback, about and logout), all handled by one click
 * listener that matches the clicked view by identity. The logout row is shown only while login
 * info exists: initData sets its first state, and LOGIN and LOGOUT broadcasts passed to onReceive
 * after registerUserListener keep it current. The title bar belongs to the host activity and is
 * shared with the other tabs, so its icon is set again each time this fragment becomes visible.
 */
package cn.weltenor.gcmusic.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragment;
import cn.weltenor.gcmusic.ui.more.AboutUsActivity;
import cn.weltenor.gcmusic.ui.widget.SettingsItem;
import cn.weltenor.gcmusic.ui.widget.TitleBarView;
import cn.weltenor.gcmusic.utils.UserProfileUtils;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import unnamed.AppInfoUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.LogoutDialogListener;
import unnamed.ReceiverCallback;

public class TabMoreFragment extends BaseFragment implements View.OnClickListener, ReceiverCallback {
    @Res(R.id.siPositive)
    private SettingsItem siPositive;

    @Res(R.id.siSubmit)
    private SettingsItem siSubmit;

    @Res(R.id.siFeedback)
    private SettingsItem siFeedback;

    @Res(R.id.siAbout)
    private SettingsItem siAbout;

    @Res(R.id.siLogout)
    private SettingsItem siLogout;

    /**
     * Exposes the private logout row to code outside the class.
     */
    public static SettingsItem getSiLogout(TabMoreFragment fragment) {
        return fragment.siLogout;
    }

    private void setupTitleBar() {
        TitleBarView titleBar = getBaseActivity().getTitleBar();
        titleBar.setTitleIcon(R.drawable.ic_tab_more_selected);
        titleBar.hideTitleExtView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar();
        siSubmit.setOnClickListener(this);
        siSubmit.setImgDescriptionLIcon(R.drawable.ic_setting_submit);
        siPositive.setOnClickListener(this);
        siPositive.setImgDescriptionLIcon(R.drawable.ic_setting_praise);
        siFeedback.setOnClickListener(this);
        siFeedback.setImgDescriptionLIcon(R.drawable.ic_setting_feedback);
        siAbout.setOnClickListener(this);
        siAbout.setImgDescriptionLIcon(R.drawable.ic_setting_about);
        // Sets only the initial state; later changes arrive through onReceive.
        if (UserProfileUtils.getInstance().getLoginInfo() != null) {
            siLogout.setVisibility(View.VISIBLE);
        } else {
            siLogout.setVisibility(View.GONE);
        }
        siLogout.setOnClickListener(this);
        siLogout.setImgDescriptionLIcon(R.drawable.ic_setting_logout);
        // Passes this fragment as the ReceiverCallback whose onReceive handles the login and
        // logout actions.
        this.registerUserListener(this, this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tab_more;
    }

    @Override
    public void onClick(View v) {
        if (v == siLogout) {
            showLogoutDialog();
        } else if (v == siAbout) {
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        } else if (v == siSubmit) {
            // Submitting only shows a waiting message; no screen is opened.
            showMessage(getString(R.string.dlg_submit_wait));
        } else if (v == siPositive) {
            // Opens this app's page in the app store, where the user can rate it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
            startOutside(intent);
        } else if (v == siFeedback) {
            // ACTION_SENDTO with a mailto data Uri limits the choice of handlers to mail apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tv_feedback));
            String prefix = getString(R.string.content_top, AppInfoUtils.getVersionName(getContext()));
            // The body starts with six blank lines for the user's own text, then the version line
            // and a device line of the form "From: model,sdk".
            String text = "\n\n\n\n\n\n" + prefix + "\n" + "From: " + AppInfoUtils.getModel() + "," + AppInfoUtils.getSdkVersion();
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startOutside(intent);
        }
    }

    private void showLogoutDialog() {
        // Title, message and the two button labels all come from string resources.
        showDialog(getString(R.string.md_tt_hint), getString(R.string.logout_account_hint),
                getString(R.string.nav_exit), getString(R.string.auth_login), new LogoutDialogListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only on becoming visible, because another tab may have changed the shared title bar
        // meanwhile.
        if (!hidden) {
            setupTitleBar();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than LOGIN and LOGOUT are ignored.
        if (LocalBroadcastHelper.LOGIN.equals(intent.getAction())) {
            siLogout.setVisibility(View.VISIBLE);
        } else if (LocalBroadcastHelper.LOGOUT.equals(intent.getAction())) {
            siLogout.setVisibility(View.GONE);
        }
    }
}
