/*
 * Walks the more tab item by item from the main screen, checking the dialog, intents, toasts and
 * clipboard each one produces, then the about-us screen it leads to. Started intents are read back
 * from the activity's shadow in the order they were fired, so each getNextStartedActivity pairs
 * with the click just before it. Turning on activity checking midway makes later starts fail to
 * resolve, which is how the no-app toasts are reached.
 */
package cn.weltenor.gcmusic.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.WebViewActivity;
import cn.weltenor.gcmusic.ui.more.AboutUsActivity;

public class MoreTabTest extends AppTestCase {

	/** Submit's notice, the app-store page to rate the app, the feedback mail with its footer, and about us with its copies and the Tieba page. */
	@Test
	public void moreTabAndAboutUs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rdoMore).performClick();
		// Idling runs the tab switch so the more tab's items exist before they are clicked.
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.siSubmit).performClick();
		TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.txtContent);
		assertEquals(main.getString(R.string.dlg_submit_wait), notice.getText().toString());

		main.findViewById(R.id.siPositive).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The rating link is built from the running package name, so it follows whatever id the
		// app is built with.
		assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

		main.findViewById(R.id.siFeedback).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		// Only the end of the mail body is fixed: the formatted header with version 1.0, then the
		// device model and SDK level.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.content_top, "1.0")
				+ "\nFrom: " + Build.MODEL + "," + Build.VERSION.SDK_INT));
		// A device with no app store or mail app says so.
		shadowOf(main.getApplication()).checkActivities(true);
		for (int item : new int[] {R.id.siPositive, R.id.siFeedback}) {
			// Resetting makes each pass read the toast from its own click, not the one left by the
			// item before.
			ShadowToast.reset();
			main.findViewById(item).performClick();
			assertEquals(main.getString(R.string.no_app_to_open), ShadowToast.getTextOfLatestToast());
		}

		main.findViewById(R.id.siAbout).performClick();
		AboutUsActivity about = startNext(main, AboutUsActivity.class);
		TextView version = about.findViewById(R.id.activity_about_us_software_version);
		assertEquals(about.getString(R.string.software_version, "1.0"), version.getText().toString());
		ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		// Long clicks copy; the clipboard's first item holds the text just copied, so the second
		// check sees the new value.
		about.findViewById(R.id.activity_about_us_item_QQgroup).performLongClick();
		assertEquals("100000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(about.getString(R.string.copy_toast), ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.activity_about_us_item_WeChat_number).performLongClick();
		assertEquals("example_account", clip.getPrimaryClip().getItemAt(0).getText().toString());
		about.findViewById(R.id.activity_about_us_item_tieba).performClick();
		WebViewActivity web = startNext(about, WebViewActivity.class);
		WebView page = web.findViewById(R.id.web_view);
		assertEquals("http://tieba.baidu.com/f?kw=%B9%ED%D0%F3", shadowOf(page).getLastLoadedUrl());
	}
}
