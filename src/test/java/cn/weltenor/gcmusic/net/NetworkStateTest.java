/*
 * Checks how the app reacts when the host's connectivity changes. connect sets both mobile and
 * wifi to one state, sends CONNECTIVITY_ACTION and idles the main looper, so the receivers have
 * run before the test continues. One test starts offline with the server stopped and expects the
 * empty store list to fill once both come back. The other expects a list that already holds items
 * to cause no second album request when the network drops and returns.
 */
package cn.weltenor.gcmusic.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.stub.BackendServer;
import cn.weltenor.gcmusic.ui.main.MainActivity;

public class NetworkStateTest extends AppTestCase {

	/** The host's networks go down or come up, and it says so. */
	private static void connect(boolean connected) {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both types take the same state, so going offline leaves no network up whichever type the
		// app checks.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast reaches its receivers through the main looper; idling runs them before the
		// caller reads GCApplication.networkAvailable.
		shadowOf(app.getMainLooper()).idle();
	}

	private int albumRequests() {
		// Counts only album-list GETs in the server's request log, so other requests made by the
		// main screen don't affect the result.
		return (int) server.getRequestLog().stream().filter(r -> r.startsWith("GET /app/api/album/album_list")).count();
	}

	/** The store list that failed offline loads itself when the network comes back. */
	@Test
	public void networkReturnLoadsTheEmptyStoreList() throws Exception {
		connect(false);
		assertFalse(GCApplication.networkAvailable);
		server.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowToast.showedToast(main.getString(R.string.network_unavailable)));
		ListView albums = main.findViewById(R.id.keyhole_listview);
		assertEquals(0, albums.getCount());
		server = BackendServer.start(BackendServer.PORT);
		connect(true);
		waitFor(() -> albums.getCount() > 1);
	}

	/** A list that holds its items is not loaded again when the network drops and returns. */
	@Test
	public void filledListIsNotReloaded() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView albums = main.findViewById(R.id.keyhole_listview);
		waitFor(() -> albums.getCount() > 1);
		connect(false);
		connect(true);
		// Exactly one album request means that the drop and return reloaded nothing.
		assertEquals(1, albumRequests());
	}
}
