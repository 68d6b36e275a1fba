/*
 * Runs the play screen: a two-page pager with a dot indicator, transport buttons, a seek bar, a
 * favorite toggle and a second local player. Playback itself is driven through the
 * MediaPlayerManager singleton by song id; the fragment reads its state, mode and current song to
 * pick icons. initData wires the listeners, registers a local broadcast receiver for music
 * updates, builds the pages, starts the song and schedules the first progress message; onDestroy
 * undoes the receiver, the pending messages and any second player. Helper listeners, callbacks and
 * the handler reach private state through the static accessors.
 */
package cn.weltenor.gcmusic.ui.play;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragment;
import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.StatsTracker;
import unnamed.AccountSongRequest;
import unnamed.ShareClickListener;
import unnamed.PlayProgressHandler;
import unnamed.SeekBarListener;
import unnamed.LikeCallback;
import unnamed.UnlikeCallback;
import unnamed.PageTabClickListener;
import unnamed.PageChangeListener;
import unnamed.PlayPagerAdapter;
import unnamed.SongChangeReceiver;
import unnamed.LocalBroadcastHelper;
import unnamed.IdGenerator;
import unnamed.DensityUtils;
import unnamed.FavoriteManager;
import unnamed.StoragePaths;
import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * Listens to its own second MediaPlayer for preparation and completion, and to clicks on all six
 * control buttons.
 */
public class PlayFragment extends BaseFragment implements MediaPlayer
        .OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    /**
     * Taken from IdGenerator once when the class loads and shared by every instance, so login
     * results can be matched in onActivityResult.
     */
    public static final int loginRequestCode = IdGenerator.nextId();

    @Res(R.id.play_vp_page)
    private ViewPager vpPage;

    @Res(R.id.play_ly_dots)
    private LinearLayout lyDots;

    @Res(R.id.play_seek_bar)
    private SeekBar progressBar;

    @Res(R.id.play_iv_play)
    private ImageView ivPlayPause;

    @Res(R.id.play_iv_double_play)
    private ImageView ivDoublePlay;

    @Res(R.id.play_iv_pre)
    private ImageView ivPre;

    @Res(R.id.play_iv_next)
    private ImageView ivNext;

    @Res(R.id.play_iv_mode)
    private ImageView ivMode;

    @Res(R.id.play_iv_favorite)
    private ImageView ivFavorite;

    /**
     * Second player for the encoded local copy; null whenever that playback is off, and the double
     * play button uses null to tell which way to toggle.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept so onDestroy can unregister it.
     */
    private SongChangeReceiver receiver;
    /**
     * Index 0 is FirstFragment and 1 is LyricFragment; dot i in lyDots belongs to page i.
     */
    private ArrayList<BasePageFragment> pages;

    // Message id of the periodic progress update
    private final int progressWhat;
    /**
     * Built in the constructor so it exists before initData posts the first progress message.
     */
    private Handler progressHandler;
    private SeekBar.OnSeekBarChangeListener seekListener;

    /**
     * The message id is fixed at 100, the value initData posts and onDestroy removes.
     */
    public PlayFragment() {
        this.progressWhat = 100;
        this.progressHandler = new PlayProgressHandler(this);
        this.seekListener = new SeekBarListener(this);
    }

    // Accessors used by the helper classes of this fragment
    public static void setPageIndicator(PlayFragment fragment, int pageIndex) {
        fragment.highlightDot(pageIndex);
    }

    public static void refreshSongViews(PlayFragment fragment, SongContent songInfo) {
        fragment.refreshViews(songInfo);
    }

    public static SeekBar getProgressBar(PlayFragment fragment) {
        return fragment.progressBar;
    }

    public static ArrayList<BasePageFragment> getPages(PlayFragment fragment) {
        // Hands out the list itself, so changes made through it reach this fragment's pages.
        return fragment.pages;
    }

    public static Handler getProgressHandler(PlayFragment fragment) {
        return fragment.progressHandler;
    }

    public static ImageView getFavoriteIcon(PlayFragment fragment) {
        return fragment.ivFavorite;
    }

    public static ViewPager getPager(PlayFragment fragment) {
        return fragment.vpPage;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The activity intent must carry a SongContent under song; its id starts playback below.
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            getActivity().onBackPressed();
        }
        SongContent song = (SongContent) intent.getSerializableExtra("song");
        ImageView shareView = new ImageView(getContext());
        shareView.setImageResource(R.drawable.ic_share);
        // The share icon is created in code and put in the title bar's right slot.
        getBaseActivity().getTitleBar().setRightView(shareView, new ShareClickListener(this));
        ivPlayPause.setOnClickListener(this);
        ivDoublePlay.setOnClickListener(this);
        ivPre.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivMode.setOnClickListener(this);
        ivFavorite.setOnClickListener(this);
        // Sets the mode icon from the current mode without a toast.
        updatePlayModeIcon(false);
        progressBar.setOnSeekBarChangeListener(seekListener);
        // The receiver is registered before the pages are built and before playback starts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocalBroadcastHelper.UPDATE_MUSIC);
        receiver = new SongChangeReceiver(this);
        LocalBroadcastHelper.register(getContext(), receiver, filter);
        setupPages();
        MediaPlayerManager.getInstance().player(song.getSongId());
        // First progress message after 100 ms; the fixed id lets onDestroy cancel it.
        progressHandler.sendEmptyMessageDelayed(progressWhat, 100L);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_play;
    }

    protected void setupPages() {
        // pages must be filled before buildDots, which makes one dot per page.
        pages = new ArrayList<>();
        FirstFragment fPage0 = new FirstFragment();
        LyricFragment fPage1 = new LyricFragment();
        pages.add(fPage0);
        pages.add(fPage1);
        buildDots();
        PlayPagerAdapter pagerAdapter = new PlayPagerAdapter(this,
                                                             getChildFragmentManager(), pages);
        vpPage.setAdapter(pagerAdapter);
        vpPage.addOnPageChangeListener(new PageChangeListener(this));
        int index = 0;
        vpPage.setCurrentItem(index);
        // A limit of 2 keeps both pages attached while the other is shown.
        vpPage.setOffscreenPageLimit(2);
        highlightDot(index);
    }

    /**
     * Redraws every page from the manager's current song, then picks the favorite icon from
     * FavoriteManager for the current song id.
     */
    private void refreshViews(SongContent songContent) {
        for (BasePageFragment page : pages) {
            page.showCurrentSong();
        }
        long songId = MediaPlayerManager.getInstance().getSongId();
        boolean containerFlag = FavoriteManager.getInstance().containsSong(songId);
        if (containerFlag) {
            ivFavorite.setImageResource(R.drawable.ic_favorite);
        } else {
            ivFavorite.setImageResource(R.drawable.ic_no_like);
        }
    }

    private void buildDots() {
        // Each dot is 6.5 dp square with 2 dp on left and right, converted to pixels for this
        // activity.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(
                getBaseActivity(), 6.5f), DensityUtils.dip2px(getBaseActivity(), 6.5f));
        layoutParams.setMargins(DensityUtils.dip2px(getBaseActivity(), 2.0f), 0, DensityUtils.dip2px(
                getBaseActivity(), 2.0f), 0);
        for (int index = 0; index < pages.size(); index++) {
            ImageView imageView = new ImageView(getBaseActivity());
            if (index == 0) {
                imageView.setImageResource(R.drawable.ic_indicator_blue);
            }
            imageView.setImageResource(R.drawable.ic_indicator_grey);
            // The tag holds the page index for the tab click listener.
            imageView.setTag(index);
            imageView.setOnClickListener(new PageTabClickListener(this));
            lyDots.addView(imageView, layoutParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the login screen with its result code refreshes the favorite icon;
        // the favorite itself is not toggled here.
        if (requestCode == loginRequestCode && resultCode == LoginActivity.resultCode) {
            long songId = MediaPlayerManager.getInstance().getSongId();
            boolean containerFlag = FavoriteManager.getInstance().containsSong(songId);
            if (containerFlag) {
                ivFavorite.setImageResource(R.drawable.ic_favorite);
            } else {
                ivFavorite.setImageResource(R.drawable.ic_no_like);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivPlayPause) {
            togglePlayPause();
        } else if (v == ivDoublePlay) {
            // A null player means double play is off, so this tap turns it on.
            if (mediaPlayer == null) {
                StatsTracker.onEvent(GCApplication.getInstance().getApplicationContext(), "DoublePlay");
                String path = MediaPlayerManager.getInstance().getEncodeSongPath();
                // Without the encoded local file only a toast is shown.
                if (!StoragePaths.fileExists(path)) {
                    ToastUtils.show(getContext(), R.string.message_local_single);
                } else {
                    startDoublePlay();
                    // startDoublePlay leaves the player null when the source can't be set, so the
                    // icon only switches on success.
                    if (mediaPlayer != null) {
                        ivDoublePlay.setImageResource(R.drawable.ic_double_play_on);
                    }
                }
            } else {
                stopPlayback();
                ivDoublePlay.setImageResource(R.drawable.ic_double_play);
            }
        } else if (v == ivPre) {
            MediaPlayerManager.getInstance().previousPlayer();
        } else if (v == ivNext) {
            MediaPlayerManager.getInstance().nextPlayer();
        } else if (v == ivMode) {
            // Modes cycle 0, 1, 2 and back: mode 2 gives (2 + 1) % 3 = 0.
            int newMode = (MediaPlayerManager.getInstance().getPlayerMode() + 1) % 3;
            MediaPlayerManager.getInstance().setPlayerMode(newMode);
            updatePlayModeIcon(true);
        } else if (v == ivFavorite) {
            toggleFavorite();
        }
    }

    /**
     * Mode 0 shows the all icon, 1 the circle icon and 2 the shuffle icon; the toast text starts
     * as the all-mode string, so any other mode leaves the icon as it was and toasts that text.
     */
    private void updatePlayModeIcon(boolean showToast) {
        int playerMode = MediaPlayerManager.getInstance().getPlayerMode();
        int toastStringId = R.string.play_mode_all;
        switch (playerMode) {
            case 1:
                ivMode.setImageResource(R.drawable.ic_circle);
                toastStringId = R.string.play_mode_one;
                break;
            case 2:
                ivMode.setImageResource(R.drawable.ic_shuffer);
                toastStringId = R.string.play_mode_shuffle;
                break;
            case 0:
                ivMode.setImageResource(R.drawable.ic_all);
                break;
        }
        if (showToast) {
            ToastUtils.show(getContext(), toastStringId);
        }
    }

    private void togglePlayPause() {
        // Any second player is released first, so pause or play never leaves it running alongside.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            ivDoublePlay.setImageResource(R.drawable.ic_double_play);
        }
        long songId = MediaPlayerManager.getInstance().getSongId();
        MediaPlayerManager.getInstance().pauseOrPlayer(songId);
        // States 4 and 2 show the play icon and state 3 the pause icon; other states leave the
        // icon unchanged.
        int playerState = MediaPlayerManager.getInstance().getPlayerState();
        if (playerState == 4 ||
                playerState == 2) {
            ivPlayPause.setImageResource(R.drawable.ic_play);
        } else if (playerState == 3) {
            ivPlayPause.setImageResource(R.drawable.ic_pause);
        }
    }

    private void toggleFavorite() {
        // Without a logged-in profile the login screen opens; onActivityResult then refreshes the
        // icon.
        if (UserProfileUtils.getInstance().getUserProfile() == null) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, loginRequestCode);
        } else {
            long songId = MediaPlayerManager.getInstance().getSongId();
            boolean containerFlag = FavoriteManager.getInstance().containsSong(songId);
            // Membership in FavoriteManager decides between delete and insert.
            if (containerFlag) {
                removeFavorite();
            } else {
                addFavorite();
            }
        }
    }

    private void addFavorite() {
        // The loading indicator stays until LikeCallback or UnlikeCallback hides it.
        showLoading();
        // The callback gets this fragment and the song info read now, before the request is sent.
        LikeCallback likeCallback = new LikeCallback(this, MediaPlayerManager.getInstance()
                .getSongInfo());
        long currentAccountId = ServiceContext.getCurrentAccountId();
        // Insert request for the current account and song id.
        request(new AccountSongRequest(currentAccountId, MediaPlayerManager.getInstance()
                .getSongId(), "api/favorite/insert"),
                likeCallback);
    }

    private void removeFavorite() {
        showLoading();
        UnlikeCallback unlikeCallback = new UnlikeCallback(this, MediaPlayerManager.getInstance()
                .getSongInfo());
        long currentAccountId = ServiceContext.getCurrentAccountId();
        // Same shape as addFavorite but with the delete path and UnlikeCallback.
        request(new AccountSongRequest(currentAccountId, MediaPlayerManager.getInstance()
                .getSongId(), "api/favorite/delete"),
                unlikeCallback);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ivDoublePlay.setImageResource(R.drawable.ic_double_play);
    }

    private void startDoublePlay() {
        // Any previous second player is stopped and released before a new one is made.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(MediaPlayerManager.getInstance().getEncodeSongPath());
            Logger.logErrorText("dpuble play", MediaPlayerManager.getInstance().getEncodeSongPath
                    ());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // Preparation runs asynchronously; onPrepared starts playback when it ends, and
            // onCompletion resets the icon.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A cache file that can't be read is told as a missing one, and no player is kept.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            ToastUtils.show(getContext(), R.string.message_local_single);
        }
    }

    private void stopPlayback() {
        // Does nothing when no second player exists.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            stopPlayback();
        }
        if (receiver != null) {
            // The receiver is unregistered and cleared so a second call skips it.
            LocalBroadcastHelper.unregister(getContext(), receiver);
            receiver = null;
        }
        if (progressHandler != null) {
            // Pending progress messages are dropped so none is handled after destruction.
            progressHandler.removeMessages(progressWhat);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once prepareAsync finishes on the second player.
        mp.start();
    }

    private void highlightDot(int pageIndex) {
        // Relies on lyDots holding one child per page in page order: with index 1, dot 0 turns
        // grey and dot 1 blue.
        for (int i = 0; i < pages.size(); i++) {
            ImageView image = (ImageView) lyDots.getChildAt(i);
            if (i == pageIndex) {
                image.setImageResource(R.drawable.ic_indicator_blue);
            } else {
                image.setImageResource(R.drawable.ic_indicator_grey);
            }
        }
    }
}
