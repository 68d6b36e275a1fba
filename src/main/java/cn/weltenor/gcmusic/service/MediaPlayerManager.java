package cn.weltenor.gcmusic.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.weltenor.gcmusic.net.api.content.SongContent;

import java.util.List;

import unnamed.Base64Util;
import unnamed.PrefsStorage;
import unnamed.StoragePaths;

/**
 * Starts and binds MediaPlayerService and hands the screens' calls on to it. Until the service is
 * bound, calls that change playback do nothing and queries answer as if nothing were loaded.
 */
public class MediaPlayerManager {

	private static MediaPlayerManager instance;
	private Context context;
	private MediaPlayerService service;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ((MediaPlayerService.MediaPlayerBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	private MediaPlayerManager() {
	}

	public static synchronized MediaPlayerManager getInstance() {
		if (instance == null) {
			instance = new MediaPlayerManager();
		}
		return instance;
	}

	/**
	 * Started as well as bound, so playback outlives the activity that unbinds in onDestroy.
	 */
	public void startService(Context ctx) {
		context = ctx.getApplicationContext();
		Intent intent = new Intent(context, MediaPlayerService.class);
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public void unbindService() {
		if (context != null) {
			context.unbindService(connection);
			context = null;
		}
		service = null;
	}

	public void player(long songId) {
		if (service != null) {
			service.player(songId);
		}
	}

	/**
	 * The service needs a current song here, so without one this does nothing.
	 */
	public void pauseOrPlayer(long songId) {
		if (service != null && service.getSongInfo() != null) {
			service.pauseOrPlayer(songId);
		}
	}

	public void previousPlayer() {
		if (service != null) {
			service.previousPlayer();
		}
	}

	public void nextPlayer() {
		if (service != null) {
			service.nextPlayer();
		}
	}

	/**
	 * Unbound, the mode is read from the same preference the service keeps it in.
	 */
	public int getPlayerMode() {
		return service != null ? service.getPlayerMode() : PrefsStorage.getPrefs().getInt("play_mode", 0);
	}

	public void setPlayerMode(int playerMode) {
		if (service != null) {
			service.setPlayerMode(playerMode);
		}
	}

	public int getPlayerState() {
		return service != null ? service.getPlayerState() : 0;
	}

	public long getSongId() {
		return service != null ? service.getSongId() : -1;
	}

	public SongContent getSongInfo() {
		return service != null ? service.getSongInfo() : null;
	}

	/**
	 * The song's complete cache file, named as the service names it; "" when there is no song.
	 */
	public String getEncodeSongPath() {
		SongContent song = getSongInfo();
		if (song == null) {
			return "";
		}
		return StoragePaths.getAppFilePath(Base64Util.encodeBase64(song.getName().getBytes()));
	}

	public void resetPlayerList(List<SongContent> list) {
		if (service != null) {
			service.resetPlayerList(list);
		}
	}

	public boolean isPlaying() {
		return service != null && service.mPlayer != null && service.mPlayer.isPlaying();
	}

	/**
	 * State 3 is the service's paused state.
	 */
	public boolean isPause() {
		return getPlayerState() == 3;
	}

	public int getPlayerProgress() {
		return service != null ? service.getPlayerProgress() : 0;
	}

	public int getPlayerDuration() {
		return service != null ? service.getPlayerDuration() : 0;
	}

	public void seekTo(int position) {
		if (service != null) {
			service.seekTo(position);
		}
	}
}
