/*
 * Shows the about screen: the app version, plus three settings items that expose contact channels
 * through listeners. initData first stores the system clipboard service in clipboardManager, then
 * attaches the listeners. The QQ and WeChat long-click listeners read the clipboard through the
 * static getClipboardManager accessor.
 */
package cn.weltenor.gcmusic.ui.more;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragmentActivity;
import cn.weltenor.gcmusic.ui.widget.SettingsItem;
import cn.weltenor.gcmusic.ui.widget.TitleBarView;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import unnamed.AppInfoUtils;
import unnamed.CopyIdLongClickListener;
import unnamed.CopyQqLongClickListener;
import unnamed.OpenTiebaListener;

public class AboutUsActivity extends BaseFragmentActivity
{
    @Res(R.id.activity_about_us_software_version)
    private TextView tvVersion;
    @Res(R.id.activity_about_us_item_QQgroup)
    private SettingsItem siQQ;
    @Res(R.id.activity_about_us_item_WeChat_number)
    private SettingsItem siWeixin;
    @Res(R.id.activity_about_us_item_tieba)
    private SettingsItem siBar;
    private ClipboardManager clipboardManager = null;

    // Used by the long-click listeners that copy the QQ group and the WeChat number
    public static ClipboardManager getClipboardManager(AboutUsActivity activity)
    {
        return activity.clipboardManager;
    }

    @Override
    protected int getMainLayoutId()
    {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData(Bundle bundle)
    {
        setupTitleBar();
        // The version name is passed as the format argument of R.string.software_version, so the
        // text shown is the localized template with the version filled in.
        tvVersion.setText(getString(R.string.software_version, AppInfoUtils.getVersionName(this)));
        // This is assigned before the long-click listeners are attached, so getClipboardManager no
        // longer returns the initial null once those listeners can fire.
        clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        siQQ.setImgDescriptionLIcon(R.drawable.icon_spine_qq);
        siQQ.setOnLongClickListener(new CopyQqLongClickListener(this));
        siWeixin.setImgDescriptionLIcon(R.drawable.icon_spine_wechar);
        siWeixin.setOnLongClickListener(new CopyIdLongClickListener(this));
        siBar.setImgDescriptionLIcon(R.drawable.icon_spine_tieba);
        // Unlike the QQ and WeChat items, this item reacts to a plain click rather than a long
        // click.
        siBar.setOnClickListener(new OpenTiebaListener(this));
    }

    /**
     * Adds the back button, then the title icon, and makes the title text visible.
     */
    private void setupTitleBar()
    {
        setBackButton();
        TitleBarView tb = getTitleBar();
        tb.setTitleIcon(R.drawable.device_access_cloud);
        tb.showTitleText();
    }
}
