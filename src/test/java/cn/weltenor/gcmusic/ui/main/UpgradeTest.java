package cn.weltenor.gcmusic.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.ServiceContext;

public class UpgradeTest extends AppTestCase {

	private MainActivity main;
	private DownloadManager downloads;

	/** Launches the main screen and waits for the upgrade dialog; the host's download queue already holds one download. */
	private Dialog launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		downloads.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/file")));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The host finishes the app's download with the given status and says so. */
	private void finishDownload(int status) {
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(1));
		request.setStatus(status);
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
		shadowOf(main.getMainLooper()).idle();
	}

	/** The offered version is recommended; confirming downloads its apk, and success records its version code. */
	@Test
	public void confirmDownloadsAndRecordsVersion() throws Exception {
		Dialog dialog = launch();
		TextView content = dialog.findViewById(R.id.text_content);
		assertEquals("新版本 1.1.0：曲库分类更清楚，播放更稳定，建议升级。", content.getText().toString());
		dialog.findViewById(R.id.text_update).performClick();
		assertEquals(server.getBaseUrl() + "download/gcmusic-1.1.0.apk",
				shadowOf(shadowOf(downloads).getRequest(1)).getUri().toString());
		finishDownload(DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(2, ServiceContext.getInstance().getSavedVersionCode());
	}

	/** A failed download shows its message and records nothing. */
	@Test
	public void failedDownloadShowsMessage() throws Exception {
		launch().findViewById(R.id.text_update).performClick();
		finishDownload(DownloadManager.STATUS_FAILED);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtContent);
		assertEquals(main.getString(R.string.hint_font_downloadFail), message.getText().toString());
		assertEquals(0, ServiceContext.getInstance().getSavedVersionCode());
	}

	/** A version whose apk is on disk is not fetched again; once the apk is gone it is. */
	@Test
	public void downloadedVersionIsNotFetchedAgain() throws Exception {
		Dialog dialog = launch();
		dialog.findViewById(R.id.text_update).performClick();
		File apk = new File(shadowOf(shadowOf(downloads).getRequest(1)).getDestination().getPath());
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] {1});
		finishDownload(DownloadManager.STATUS_SUCCESSFUL);
		dialog.show();
		dialog.findViewById(R.id.text_update).performClick();
		assertEquals(2, shadowOf(downloads).getRequestCount());
		apk.delete();
		dialog.show();
		dialog.findViewById(R.id.text_update).performClick();
		assertEquals(3, shadowOf(downloads).getRequestCount());
	}

	/** Below the lowest version the dialog forces: the forcing text, no way out by back or cancel. */
	@Test
	public void belowLowerVersionForces() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Dialog dialog = launch();
		assertEquals("当前版本已停止服务，请升级到 1.1.0 后继续使用。",
				((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
		dialog.onBackPressed();
		assertEquals(main.getString(R.string.text_need_update), ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.text_cancel).performClick();
		assertFalse(dialog.findViewById(R.id.text_cancel).isEnabled());
		assertTrue(dialog.isShowing());
	}

	/** An installed version at the offered one gets no dialog. */
	@Test
	public void sameVersionGetsNoDialog() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView albums = main.findViewById(R.id.keyhole_listview);
		waitFor(() -> server.getRequestLog().contains("GET /app/api/version") && albums.getCount() > 1);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
