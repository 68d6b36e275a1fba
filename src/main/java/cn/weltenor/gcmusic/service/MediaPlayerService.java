/*
 * Plays a queue of SongContent items through one MediaPlayer, driven by start intents carrying an
 * int flag and by bound clients calling the public methods. Each song is looked up as a local file
 * named from the Base64 of its name. When that file is missing, it is downloaded to a .tmp path
 * while MediaPlayerRunnable resets and re-prepares the player from the growing file, and
 * preparedListener seeks back to currentDuration so playback carries on. doPlayer picks the next
 * or previous song by playerMode (0 in order, 2 random with a history, 3 looping the list), while
 * mode 1 relies on the player's own looping. playerState is a plain int shared by the main thread,
 * executor threads and download callbacks, and progress and song info go out as broadcasts with a
 * flag extra.
 */
package cn.weltenor.gcmusic.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.dao.MyDBHelper;
import cn.weltenor.gcmusic.dao.model.PlayHistory;
import cn.weltenor.gcmusic.net.api.content.SongContent;

import com.android.volley.Listener;
import com.android.volley.VolleyError;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import unnamed.ApiManager;
import unnamed.Base64Util;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.PrefsStorage;
import unnamed.StatsTracker;
import unnamed.StoragePaths;

public class MediaPlayerService extends Service {

	private static final int NOTIFICATIONID = 0;
	/**
	 * 自动下一首
	 */
	private static final int ACTION_AUTO = 0;
	/**
	 * 下一首
	 */
	private static final int ACTION_NEXT = 1;
	/**
	 * 上一首
	 */
	private static final int ACTION_PREVIOUS = 2;

	private static final String KEY_PLAY_MODE = "play_mode";

	/**
	 * Returned by onBind; getService gives a bound client direct access to this instance.
	 */
	private final IBinder mBinder = new MediaPlayerBinder(this);
	MediaPlayer mPlayer;
	private int playerMode;
	/**
	 * Values as set here: 0 when player() begins a song, 1 while its file downloads, 2 while
	 * MediaPlayerRunnable prepares, 4 once prepareAsync is issued or playback resumes, 3 when
	 * paused or a song completes, 5 after playerOver, 6 after stop.
	 */
	int playerState;
	private SongContent song;
	/**
	 * Play queue, replaced as a whole by resetPlayerList; every lookup compares song ids.
	 */
	private List<SongContent> list;
	/**
	 * Song ids picked in random mode, oldest first; previous in random mode walks back through it.
	 */
	private List<Long> randomIds;
	/**
	 * Position in milliseconds that onPrepared seeks to, so a re-prepare resumes where playback
	 * was; reset to 0 for each new song.
	 */
	int currentDuration = 0;
	/**
	 * File the runnable waits for and prepares: the cached file, the .tmp file during a download,
	 * then the finished target. Download callbacks compare it with their own .tmp name to tell
	 * whether they still belong to the current song.
	 */
	String audioPath;
	ExecutorService mExecutorService = null;
	final Semaphore mSemaphore = new Semaphore(1);
	/**
	 * Latest sizes reported by the download; the completion listener treats equal values as a
	 * finished file.
	 */
	long loadFileSize;
	long loadedSize;
	/**
	 * When true, pauseOrPlayer restarts the current song through player() instead of resuming;
	 * MediaPlayerRunnable clears it after each prepare.
	 */
	boolean isPrepare = false;
	/**
	 * First download size, 10 * 1024 = 10240 bytes, past which the partial file is prepared;
	 * offsetSize holds the next threshold and doubles each time it is crossed.
	 */
	public long MIN_SIZE = 10 * 1024;
	public long offsetSize;

	public class MediaPlayerBinder extends Binder {
		final MediaPlayerService service;

		public MediaPlayerBinder(MediaPlayerService service) {
			this.service = service;
		}

		public MediaPlayerService getService() {
			return service;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(completionListener);
		mPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
		mPlayer.setOnErrorListener(errorListener);
		// The player holds a partial wake lock while playing, so the CPU keeps running with the
		// screen off.
		mPlayer.setWakeMode(getApplicationContext(),
				PowerManager.PARTIAL_WAKE_LOCK);
		list = new ArrayList<SongContent>();
		randomIds = new ArrayList<Long>();
		// Runs MediaPlayerRunnable jobs; they are serialized by the lock on
		// MediaPlayerRunnable.class, not by the pool.
		mExecutorService = Executors.newCachedThreadPool();

		// Restores the mode saved by setPlayerMode.
		playerMode = getPlayerMode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released here too when the system ends the service without stop().
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mExecutorService.shutdown();
	}

	@Override
	public void onStart(Intent mIntent, int mStartId) {
		super.onStart(mIntent, mStartId);
		if (mIntent == null || mIntent.getAction() == null) {
			return;
		}
		if (mIntent.getAction().equals("cn.weltenor.gcmusic.service.meidaplayer")) {
			int flag = mIntent.getIntExtra("flag", -1);
			switch (flag) {
			case 0:
				break;
			case 1:
				// Flag 1 only acts in state 4. Flag 2 toggles in any state except 0 and 5, once a
				// song is chosen.
				if (playerState == 4) {
					pauseOrPlayer(song.getSongId());
					sendBroadcast(new Intent("cn.weltenor.gcmusic.player.brocast").putExtra(
							"flag", 3));
				}
				break;
			case 5:
				stop();
				break;
			case 2:
				if (playerState != 0
						&& playerState != 5 && song != null) {
					pauseOrPlayer(song.getSongId());
				}
				break;
			case 4:
				nextPlayer();
				break;
			case 3:
				previousPlayer();
				break;
			case 6:
				updateWidget(true, currentDuration, getPlayerDuration());
				break;
			default:
				break;
			}
		}
	}

	private OnCompletionListener completionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// A partial file can end before the download does; completion only advances once the
			// recorded sizes match.
			if (loadFileSize == loadedSize) {
				Logger.logDebug("TAG", "---completionListener---");
				playerState = 3;
				// ACTION_NEXT rather than ACTION_AUTO, so in mode 0 the last song wraps to the
				// first instead of reaching playerOver.
				doPlayer(ACTION_NEXT, true);
				sendBroadcast(new Intent("cn.weltenor.gcmusic.player.brocast").putExtra(
						"flag", 3));
				updateWidget(true, currentDuration, getPlayerDuration());
			}
		}
	};

	private OnBufferingUpdateListener bufferingUpdateListener = new OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			sendBroadcast(new Intent("cn.weltenor.gcmusic.player.brocast").putExtra("flag",
					4).putExtra("percent",
					percent));
		}
	};

	private OnErrorListener errorListener = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning true marks the error as handled, so MediaPlayer does not go on to call the
			// completion listener.
			return true;
		}
	};

	/**
	 * A playing player is paused with its position saved, leaving state 3. Otherwise the current
	 * song resumes, or restarts through player() when isPrepare is set, or a different id is
	 * started via player(long), leaving state 4.
	 */
	public synchronized void pauseOrPlayer(long song_id) {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			currentDuration = mPlayer.getCurrentPosition();
			playerState = 3;
		} else {
			SongContent songContent = getSongById(song_id);
			if (song.getSongId() == songContent.getSongId()) {
				if (isPrepare) {
					player();
				} else {
					mPlayer.start();
				}
			} else {
				song = this.getSongById(song_id);
				if (song != null) {
					player(song.getSongId());
				} else {
					currentDuration = 0;
				}
			}
			playerState = 4;
		}
	}

	public void previousPlayer() {
		this.doPlayer(ACTION_PREVIOUS, true);
	}

	/**
	 * mPlayer is created only in onCreate, so this instance cannot play again; onDestroy's null
	 * check then skips a second release.
	 */
	public void stop() {
		playerState = 6;
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
		}

		mPlayer = null;
		mExecutorService.shutdown();
		stopSelf();
	}

	public void player(long song_id) {
		// A song that is already current and in state 4 is left alone. In random mode the history
		// restarts from the chosen song, so previous cannot step back past it.
		if (song == null || song.getSongId() != song_id
				|| playerState != 4) {
			song = this.getSongById(song_id);
			playerState = 4;
			if (playerMode == 2) {
				randomIds.clear();
				randomIds.add(song.getSongId());
			}
			player();
		}
	}

	private synchronized void player() {
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		currentDuration = 0;
		playerState = 0;

		// The name is encoded with the platform default charset; two songs with the same name
		// share one cache file.
		audioPath = StoragePaths.getAppFilePath(Base64Util.encodeBase64(song
				.getName().getBytes()));

		if (StoragePaths.fileExists(audioPath)) {
			mExecutorService.execute(new MediaPlayerRunnable(this));
		} else {
			// loadAudio gets the plain path and builds the same .tmp name for its checks, and
			// audioPath then points at that .tmp file for the runnable to wait on.
			playerState = 1;
			loadAudio(audioPath, song.getSongUri());
			audioPath = audioPath + ".tmp";
		}
		// Each start, cached or not, records play history, a stats event and a local update
		// broadcast.
		saveToDataBase(song);
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("SongId", song.getSongId() + "");
		event.put("SongName", song.getName());
		StatsTracker.trackEvent(GCApplication.getInstance()
				.getApplicationContext(), "PlayInfo", event);
		LocalBroadcastHelper.sendUpdateMusic(GCApplication.getInstance()
				.getApplicationContext());
	}

	/**
	 * Thresholds double from MIN_SIZE. With progress reports of 12000, 25000 and 50000 bytes, each
	 * crosses the current threshold (10240, 20480, 40960) and triggers one re-prepare, so
	 * re-prepares grow only logarithmically with file size.
	 */
	private synchronized void loadAudio(String path, String url) {
		offsetSize = MIN_SIZE;
		ApiManager.getInstance().getCache().clear();
		ApiManager.getInstance().download(path, url, new Listener<Void>() {
			@Override
			public void onError(VolleyError e) {
				Logger.logDebug("TAG", e.getMessage());
			}

			@Override
			public void onFinish(String targetFile) {
				Logger.logDebug("TAG", "onFinish" + targetFile);
				// A download that another song has replaced no longer drives the player.
				if (!(path + ".tmp").equals(audioPath)) {
					return;
				}
				// this is the Listener object here, so this block and the synchronized
				// onProgressChange exclude each other but not the service's synchronized methods.
				synchronized (this) {
					audioPath = targetFile;
					// Re-prepares from the finished file only while loading or playing; a paused
					// song is not re-prepared here.
					if (playerState == 4 || playerState == 1) {
						if (mPlayer.isPlaying()) {
							currentDuration = mPlayer.getCurrentPosition();
						}

						mExecutorService
								.execute(new MediaPlayerRunnable(MediaPlayerService.this));
					}
				}
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public synchronized void onProgressChange(long fileSize,
					long downloadedSize) {
				Logger.logDebug("TAG", "－fileSize : " + fileSize
						+ " downloadedSize : " + downloadedSize);
				if (!(path + ".tmp").equals(audioPath)) {
					return;
				}

				loadFileSize = fileSize;
				loadedSize = downloadedSize;
				// After a crossing the threshold doubles, e.g. 10240 to 20480, and the player is
				// re-prepared from the larger partial file at the saved position.
				if (downloadedSize > offsetSize) {
					offsetSize = offsetSize + offsetSize;
					if (playerState == 4
							|| playerState == 1) {
						if (mPlayer.isPlaying()) {
							currentDuration = mPlayer.getCurrentPosition();
							Logger.logDebug("TAG",
									"currentDuration ＝  " + currentDuration);
						}
						if (playerState != 2) {
							mExecutorService
									.execute(new MediaPlayerRunnable(MediaPlayerService.this));
						}
					}
				}
			}

			@Override
			public void onSuccess(Void result) {
				Logger.logDebug("TAG", "Chahe Success!");
			}

		});
	}

	/**
	 * Linear search by id; null when absent, the first match when ids repeat.
	 */
	private SongContent getSongById(long id) {
		for (SongContent s : list) {
			if (s.getSongId() == id) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Borrows the shared OrmLite helper and releases it once per call; createIfNotExists skips the
	 * insert when a row with the same id already exists.
	 */
	private void saveToDataBase(SongContent song) {
		MyDBHelper databaseHelper = OpenHelperManager.getHelper(
				GCApplication.getInstance(), MyDBHelper.class);
		PlayHistory history = new PlayHistory(song);
		databaseHelper.getPlayHistoryDao().createIfNotExists(history);
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Reads service.audioPath only when it runs, so a runnable queued for one song prepares
	 * whatever song is current by then.
	 */
	class MediaPlayerRunnable implements Runnable {

		final MediaPlayerService service;

		MediaPlayerRunnable(MediaPlayerService service) {
			this.service = service;
		}

		@Override
		public void run() {
			// One runnable at a time resets and prepares the shared player.
			synchronized (MediaPlayerRunnable.class) {
				try {
					// wait until the (partially) downloaded file shows up
					while (!StoragePaths.fileExists(service.audioPath)) {
						Logger.logDebug("TAG", "file not Exists  === "
								+ audioPath);
						Thread.sleep(100);
					}
					Logger.logDebug("TAG", "audioPath = " + service.audioPath);
					service.playerState = 2;

					// reset returns the player to its idle state, which setDataSource requires.
					// Preparing without it would throw IllegalStateException. It also clears
					// looping, so single-loop mode is applied again.
					mPlayer.reset();
					mPlayer.setLooping(playerMode == 1);
					prepare(service.audioPath);
					// Cleared and set to 4 as soon as prepareAsync returns; sound starts later in
					// onPrepared.
					isPrepare = false;
					service.playerState = 4;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	OnPreparedListener preparedListener = new OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			Logger.logDebug("TAG", "preparedListener ＝  " + currentDuration);
			// Seeking before start lets each re-prepare continue from currentDuration; a new song
			// has 0 and starts at the beginning.
			mp.seekTo(currentDuration);
			mp.start();
		}
	};

	/**
	 * State 5, position 0, and a flag 2 broadcast with zero position and duration plus the current
	 * title and cover.
	 */
	private void playerOver() {
		playerState = 5;
		currentDuration = 0;
		Intent broadcastIntent = new Intent("cn.weltenor.gcmusic.player.brocast");
		broadcastIntent.putExtra("flag",
				2);
		broadcastIntent.putExtra("currentPosition", 0);
		broadcastIntent.putExtra("duration", 0);
		broadcastIntent.putExtra("title", getTitle());
		broadcastIntent.putExtra("albumPic", getAlbumPic());
		sendBroadcast(broadcastIntent);
		updateWidget(true, 0, 0);
	}

	final void updateWidget(boolean playing, int len, int position) {

	}

	private void showPrepare() {
	}

	/**
	 * Chooses a song by mode and action, then plays it when flag is true and calls showPrepare
	 * otherwise. Mode 1 and unknown modes change nothing, and the local update broadcast is sent
	 * in every case.
	 */
	final void doPlayer(int action, boolean flag) {
		switch (playerMode) {
		// In order: a single song replays on next or previous and ends on auto.
		case 0:
			if (list.size() == 1) {
				if (action != ACTION_AUTO) {
					if (flag) {
						this.player();
					} else {
						showPrepare();
					}
				} else {
					this.playerOver();
				}
				break;
			}

			int s_index = -1;
			int m_len = list.size();
			for (int m = 0; m < m_len; m++) {
				SongContent item = list.get(m);
				if (item.getSongId() == song.getSongId()) {
					s_index = m;
					break;
				}
			}

			// A current song missing from list leaves mode 0 unchanged. With 3 songs at index 2,
			// ACTION_NEXT wraps to 0 and ACTION_AUTO calls playerOver; at index 0, ACTION_PREVIOUS
			// goes to 2.
			if (s_index != -1) {
				if (action != ACTION_AUTO && action != ACTION_NEXT) {
					if (s_index > 0) {
						song = list.get(s_index - 1);
						if (flag) {
							this.player();
						} else {
							showPrepare();
						}
					} else {
						if (action == ACTION_AUTO) {
							this.playerOver();
						} else {
							song = list.get(list.size() - 1);
							if (flag) {
								this.player();
							} else {
								showPrepare();
							}
						}
					}
				} else {
					if ((s_index + 1) < list.size()) {
						song = list.get(s_index + 1);
						if (flag) {
							this.player();
						} else {
							showPrepare();
						}
					} else {
						if (action == ACTION_AUTO) {
							this.playerOver();
						} else {
							song = list.get(0);
							if (flag) {
								this.player();
							} else {
								showPrepare();
							}
						}
					}
				}
			}
			break;
		// Random: one song replays, two songs alternate.
		case 2:
			int list_len = list.size();
			if (list_len == 1) {
				if (flag) {
					this.player();
				} else {
					showPrepare();
				}
			} else {
				if (list_len == 2) {
					if (song.getSongId() == list.get(0).getSongId()) {
						song = list.get(1);
					} else {
						song = list.get(0);
					}
					if (flag) {
						this.player();
					} else {
						showPrepare();
					}
				} else {
					if (action == ACTION_AUTO || action == ACTION_NEXT) {
						SongContent s;
						while (true) {
							// Draws until the id differs from the current one, which needs some
							// song in list with another id.
							int index = new Random().nextInt(list_len);
							s = list.get(index);
							if (song.getSongId() != s.getSongId()) {
								break;
							}
						}
						song = s;
						randomIds.add(song.getSongId());
						if (flag) {
							this.player();
						} else {
							showPrepare();
						}
					} else {
						// Steps back through the history. With [5, 8, 2] playing 2, previous gives
						// 8 and leaves [5, 8]; if 8 left the list, it gives 5 and [5]. With no
						// listed entry a fresh random song starts; with at most one entry the
						// current song replays.
						int len = randomIds.size();
						if (len > 1) {
							SongContent mSc = null;
							int index = 0;
							for (int i = len - 1; i > 0; i--) {
								mSc = searchPrevRandomSong(randomIds
										.get(i - 1));
								if (mSc != null) {
									index = i - 1;
									break;
								}
							}

							if (mSc == null) {
								randomIds.clear();
								song = null;
								if (this.list.size() > 0) {
									Random random = new Random();
									int i = random.nextInt(this.list.size());
									song = list.get(i);
									randomIds.add(song.getSongId());
								}
							} else {
								for (int i = len - 1; i > index; i--) {
									randomIds.remove(i);
								}
								song = mSc;
							}
						}

						if (flag) {
							this.player();
						} else {
							showPrepare();
						}
					}
				}
			}
			break;
		case 3:
			// List loop: both directions wrap. With 4 songs, next from index 3 gives 0 and
			// previous from 0 gives 3.
			if (list.size() == 1) {
				if (flag) {
					this.player();
				} else {
					showPrepare();
				}
				break;
			}
			int len = list.size();
			int index = -1;
			for (int m = 0; m < len; m++) {
				SongContent item = list.get(m);
				if (item.getSongId() == song.getSongId()) {
					index = m;
					break;
				}
			}

			if (index != -1) {
				if (action != ACTION_AUTO && action != ACTION_NEXT) {
					if (index > 0) {
						song = list.get(index - 1);
					} else {
						song = list.get(list.size() - 1);
					}
					if (flag) {
						this.player();
					} else {
						showPrepare();
					}
				} else {
					if (index < list.size() - 1) {
						song = list.get(index + 1);
					} else {
						song = list.get(0);
					}
					if (flag) {
						this.player();
					} else {
						showPrepare();
					}
				}
			}
			break;
		default:
			break;
		}
		LocalBroadcastHelper.sendUpdateMusic(GCApplication.getInstance()
				.getApplicationContext());
	}

	/**
	 * Same lookup as getSongById; null tells doPlayer the id is no longer in list.
	 */
	private SongContent searchPrevRandomSong(long id) {
		int alsize = list.size();
		for (int i = 0; i < alsize; i++) {
			SongContent s = list.get(i);
			if (s.getSongId() == id) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Needs the player idle, as reset in MediaPlayerRunnable leaves it. Preparation finishes
	 * asynchronously in preparedListener; exceptions are only printed.
	 */
	final void prepare(String filePath) {
		try {
			mPlayer.setDataSource(filePath);
			mPlayer.setOnPreparedListener(preparedListener);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getPlayerProgress() {
		return mPlayer.getCurrentPosition();
	}

	/**
	 * Gives the length only while playing or in state 3, and 0 otherwise, such as while a song is
	 * still preparing.
	 */
	public int getPlayerDuration() {
		if (mPlayer.isPlaying() || playerState == 3) {
			return mPlayer.getDuration();
		}

		return 0;
	}

	public void seekTo(int position) {
		mPlayer.seekTo(position);
	}

	public int getPlayerState() {
		return playerState;
	}

	/**
	 * Switches to random mode without saving it to prefs, unlike setPlayerMode, and starts a
	 * random song with a fresh history. An empty list stops the player and reports the end through
	 * playerOver.
	 */
	public void randomPlayer() {
		playerMode = 2;
		randomIds.clear();
		if (list.size() > 0) {
			Random random = new Random();
			int index = random.nextInt(list.size());
			song = list.get(index);
			randomIds.add(song.getSongId());
			currentDuration = 0;
			player();
		} else {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			song = null;
			currentDuration = 0;
			playerOver();
		}
	}

	public void nextPlayer() {
		this.doPlayer(ACTION_NEXT, true);
	}

	public IBinder getBinder() {
		return mBinder;
	}

	public String getTitle() {
		if (song == null) {
			return "error";
		} else {
			// Prefers getSongName and falls back to getName when it is empty.
			if (TextUtils.isEmpty(song.getSongName())) {
				return song.getName();
			}
			return song.getSongName();
		}
	}

	public String getAlbumPic() {
		return song == null ? null : song.getImageUri();
	}

	public void resetPlayerList(List<SongContent> list) {
		// Keeps the caller's list object itself, so later changes made by the caller are seen
		// here.
		this.list = list;
		initScannerSongInfo();
	}

	/**
	 * Looping is applied at once for mode 1 and cleared otherwise. Entering random mode restarts
	 * the history from the current song, and commit writes the pref synchronously.
	 */
	public void setPlayerMode(int playerMode) {
		this.playerMode = playerMode;
		if (playerMode == 1) {
			mPlayer.setLooping(true);
		} else {
			mPlayer.setLooping(false);
			if (playerMode == 2) {
				randomIds.clear();
				if (song != null) {
					randomIds.add(song.getSongId());
				}
			}
		}
		PrefsStorage.getPrefs().edit()
				.putInt(KEY_PLAY_MODE, playerMode)
				.commit();
	}

	public int getPlayerMode() {
		// Also overwrites the field, with 0 when nothing was saved.
		playerMode = PrefsStorage.getPrefs().getInt(KEY_PLAY_MODE,
				0);
		return playerMode;
	}

	public void initScannerSongInfo() {
		// This only acts in state 0. It moves to state 3 when the new list has songs. Nothing is
		// prepared in state 0, so the duration reported is 0 (getDuration is invalid there).
		if (playerState == 0) {
			playerState = 3;
			if (list.size() == 0) {
				playerState = 0;
			}
			Intent broadcastIntent = new Intent("cn.weltenor.gcmusic.player.brocast");
			broadcastIntent.putExtra("flag",
					2);
			broadcastIntent.putExtra("currentPosition", currentDuration);
			broadcastIntent.putExtra("duration", 0);
			broadcastIntent.putExtra("title", getTitle());
			broadcastIntent.putExtra("albumPic", getAlbumPic());
			sendBroadcast(broadcastIntent);

			updateWidget(true, currentDuration,
					0);
		}
	}

	/**
	 * Unlike initScannerSongInfo, it also carries playerState, playerMode and the live duration.
	 */
	public void initPlayerMainSongInfo() {
		Intent broadcastIntent = new Intent("cn.weltenor.gcmusic.player.brocast");
		broadcastIntent.putExtra("flag",
				2);
		broadcastIntent.putExtra("playerState", playerState);
		broadcastIntent.putExtra("currentPosition", currentDuration);
		broadcastIntent.putExtra("duration", getPlayerDuration());
		broadcastIntent.putExtra("title", getTitle());
		broadcastIntent.putExtra("albumPic", getAlbumPic());
		broadcastIntent.putExtra("playerMode", playerMode);
		sendBroadcast(broadcastIntent);
	}

	public SongContent getSongInfo() {
		return song;
	}

	public long getSongId() {
		// -1 stands for no current song.
		return song == null ? -1 : song.getSongId();
	}
}
