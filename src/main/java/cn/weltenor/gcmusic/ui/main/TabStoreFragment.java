/*
 * Store tab that puts a three-button segment group into the activity's shared title bar and shows
 * one AlbumsFragment per button in a child container, each given its category as a type argument.
 * While a song is loaded, the right side of the title bar holds a cover image, and a
 * RotationHandler built with that image is started with a delayed message; the static methods let
 * outside code read and change the rotation field and reach the handler. When the tab is hidden it
 * clears its views from the title bar and cancels pending rotation messages; when shown again it
 * restores them. UPDATE_MUSIC broadcasts rebuild the cover only while the tab is visible.
 */
package cn.weltenor.gcmusic.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragment;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.store.AlbumsFragment;
import cn.weltenor.gcmusic.ui.widget.TitleBarView;

import unnamed.LocalBroadcastHelper;
import unnamed.ReceiverCallback;
import unnamed.RotationHandler;
import unnamed.SongDetailClickListener;
import unnamed.StoreBlankClickListener;

public class TabStoreFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ReceiverCallback {
    private TitleBarView titleBar;
    /**
     * Id of the checked segment button; 0 until the first selection.
     */
    private int currentTab;

    /**
     * Cover angle applied to each newly built cover, so a rebuilt cover starts at the stored
     * angle.
     */
    private float rotation;
    /**
     * Message code of the handler's delayed messages; removing it cancels pending rotation steps.
     */
    private final int MSG_REFRESH = 100;
    /**
     * Null until a song is present; replaced on each refresh.
     */
    private Handler refreshHandler;

    private void showTab(int idx) {
        String tag = idx + "";
        Fragment fragment = findFragment(tag);
        if (fragment == null) {
            fragment = createTabFragment(idx);
        }
        fragment.setRetainInstance(false);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.storeContainer, fragment, tag);
        }
        transaction.show(fragment).commit();
    }

    /**
     * Every button yields an AlbumsFragment that differs only in its type argument; gc is also the
     * fallback for unknown ids.
     */
    private Fragment createTabFragment(int idx) {
        Bundle args = new Bundle();
        AlbumsFragment albumsFragment = new AlbumsFragment();
        switch (idx) {
            case R.id.yc:
                args.putString("type", "yc");
                break;
            case R.id.fc:
                args.putString("type", "fc");
                break;
            case R.id.gc:
            default:
                args.putString("type", "gc");
                break;
        }
        albumsFragment.setArguments(args);
        return albumsFragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The segment layout is inflated with no parent and placed in the title bar, so its
        // buttons live outside this fragment's own views.
        View trackLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.viewholder_tab_segment, null);
        titleBar = getBaseActivity().getTitleBar();
        titleBar.setTitleExtView(trackLayout);
        RadioGroup rdoMain = (RadioGroup) trackLayout.findViewById(R.id.rdoStoreSegment);
        RadioButton rbtnBusiness = (RadioButton) trackLayout.findViewById(R.id.gc);

        // The listener is set before performClick on gc so the first album list shows at once.
        rdoMain.setOnCheckedChangeListener(this);
        rbtnBusiness.performClick();
        titleBar.showTitleExtView();
        setupLeftView();
        this.registerUserListener(this, this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tab_store;
    }

    /**
     * Sets the store icon and its click listener on the left, then rebuilds the cover on the
     * right.
     */
    public void setupLeftView() {
        ImageView containerView = new ImageView(getContext());
        containerView.setImageResource(R.drawable.ic_nav_store);
        View.OnClickListener listener = new StoreBlankClickListener(this);
        titleBar.setLeftView(containerView, listener);
        refreshRightIcon();
    }

    /**
     * Post-increment: it returns the old value, so a field of 5 returns 5 and becomes 6.
     */
    public static float incrementRotation(TabStoreFragment fragment) {
        return fragment.rotation++;
    }

    public static float setRotation(TabStoreFragment fragment, float rotation) {
        fragment.rotation = rotation;
        return rotation;
    }

    public static Handler getRefreshHandler(TabStoreFragment fragment) {
        return fragment.refreshHandler;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides the previously shown album list before showing or creating the one for the new
        // button.
        if (currentTab != 0) {
            BaseFragment old = findFragment(currentTab + "");
            getChildFragmentManager().beginTransaction().hide(old).commit();
        }
        showTab(checkedId);
        currentTab = checkedId;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding removes everything this tab put into the shared title bar so the next tab starts
        // from a clear bar, and cancels pending rotation messages; showing again rebuilds both
        // sides.
        if (hidden) {
            titleBar.hideTitleExtView();
            titleBar.clearLeftView();
            titleBar.clearRightView();
            if (refreshHandler != null) {
                refreshHandler.removeMessages(MSG_REFRESH);
            }
        } else {
            titleBar.showTitleExtView();
            setupLeftView();
        }
    }

    private void refreshRightIcon() {
        SongContent songContent = MediaPlayerManager.getInstance().getSongInfo();
        // With no song loaded nothing is set on the right and any existing handler is left as it
        // is.
        if (songContent != null) {
            ImageView cover = new ImageView(getContext());
            cover.setImageResource(R.drawable.ic_rotation_cover);
            cover.setRotation(rotation);
            View.OnClickListener listener = new SongDetailClickListener(this, songContent);
            titleBar.setRightView(cover, listener);
            // The previous handler's pending messages are dropped before it is replaced, so the
            // old cover is no longer updated.
            if (refreshHandler != null) {
                refreshHandler.removeMessages(MSG_REFRESH);
                refreshHandler = null;
            }
            refreshHandler = new RotationHandler(this, cover);
            // The first rotation step is scheduled 100 ms later.
            refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, 100);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LocalBroadcastHelper.UPDATE_MUSIC.equals(intent.getAction())) {
            // Skipped while hidden; onHiddenChanged rebuilds the icon when the tab becomes visible
            // again.
            if (!isHidden())
                refreshRightIcon();
        }
    }
}
