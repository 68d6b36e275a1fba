/*
 * Shows the current song's artist, turning album art, elapsed time and uploader avatar as a play
 * screen page. Each updateProgress call advances the spin by one degree and rewrites the time
 * text. showCurrentSong runs from initData, and PlayFragment calls it on every page when it
 * refreshes. Song data is read from the MediaPlayerManager singleton on each call rather than kept
 * here. The uploader profile comes back through a request callback built around this fragment, and
 * the static accessors let such outside listeners and callbacks reach the private profile, avatar
 * view and dialog.
 */
package cn.weltenor.gcmusic.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.URLChooser;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.ProfileContent;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.widget.NetRoundedImageView;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.ProfileInfoRequest;
import unnamed.FirstFragmentClickListener;
import unnamed.ProfileLoadCallback;
import unnamed.FeedbackDialogListener;

public class FirstFragment extends BasePageFragment implements View.OnClickListener {

    @Res(R.id.play_tv_name)
    private TextView tvName;

    @Res(R.id.play_tv_time)
    private TextView tvTime;

    @Res(R.id.play_rt_avatar)
    private RoundedImageView ivAvatar;

    @Res(R.id.play_iv_right)
    private ImageView ivRight;

    @Res(R.id.play_iv_circle)
    private ImageView ivCircle;

    @Res(R.id.play_rv_photo)
    private NetRoundedImageView rvAlbumPhoto;

    /**
     * Grows by one degree per updateProgress call and is never reset, so the artwork keeps turning
     * across songs.
     */
    private float rotationAngle;
    /**
     * Stays null until setProfile stores a value; onClick reads it to open the uploader page.
     */
    private ProfileContent profile;

    // Accessors used by the helper classes of this fragment
    public static ProfileContent setProfile(FirstFragment fragment, ProfileContent profile) {
        fragment.profile = profile;
        return profile;
    }

    public static void callShowConfirmDialog(FirstFragment fragment) {
        fragment.showConfirmDialog();
    }

    public static ProfileContent getProfile(FirstFragment fragment) {
        return fragment.profile;
    }

    public static RoundedImageView getAvatarView(FirstFragment fragment) {
        return fragment.ivAvatar;
    }

    @Override
    public void updateProgress(int current, int total) {
        rotationAngle = rotationAngle + 1f;
        // Ring and album photo turn by the same angle in opposite directions.
        ivCircle.setRotation(-rotationAngle);
        rvAlbumPhoto.setRotation(rotationAngle);
        // Both values are split as whole seconds: current 125 and total 240 give 02:05/04:00.
        String time = String.format("%02d:%02d", current / 60, current % 60) + '/' + String.format
                ("%02d:%02d", (
                total / 60), (total % 60));
        tvTime.setText(time);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showCurrentSong();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    public boolean handleResponseError(APIResponse<? extends JSONDeserializable> response) {
        // Errors from the profile info request are reported as handled and never reach the base
        // handler; every other response goes to super.
        if (response.getDeserializer().getUrl().equals("api/profile/info")) {
            return true;
        }

        return super.handleResponseError(response);
    }

    @Override
    public void showCurrentSong() {
        // Returns while the bound views are still null, as when PlayFragment refreshes its pages
        // before this one has its view.
        if (tvName == null) {
            return;
        }
        SongContent songInfo = MediaPlayerManager.getInstance().getSongInfo();
        tvName.setText("---" + songInfo.getArtist() + "---");
        rvAlbumPhoto.setImageUrl(URLChooser.resolveUrl(songInfo.getImageUri()), true);
        getBaseActivity().getTitleBar().setTitle(songInfo.getName());
        // Bit 1 of the status shows the right-hand icon: status 3 gives 3 & 2 = 2 and shows it,
        // status 1 gives 0 and hides it.
        if ((songInfo.getStatus() & 2) > 0) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(new FirstFragmentClickListener(this));
        } else {
            ivRight.setVisibility(View.GONE);
        }
        // The listener is set again on every redraw, replacing the previous one.
        ivAvatar.setOnClickListener(this);
        // When the hosting activity was opened with fromUps true, the avatar is hidden and no
        // profile is requested.
        if (getBaseActivity().getIntent().getBooleanExtra("fromUps", false)) {
            this.ivAvatar.setVisibility(View.INVISIBLE);
        } else {
            loadUploaderProfile();
        }
    }

    private void loadUploaderProfile() {
        SongContent songInfo = MediaPlayerManager.getInstance().getSongInfo();
        // A moderator id of 0 is taken as no uploader, so the avatar is hidden and no request is
        // sent.
        if (songInfo.getModeratorId() == 0) {
            ivAvatar.setVisibility(View.INVISIBLE);
        } else {
            ProfileLoadCallback callback = new ProfileLoadCallback(this);
            // The profile is not set here; only the callback passed to request receives the
            // response.
            request(new ProfileInfoRequest(songInfo.getModeratorId()), callback);
        }
    }

    private void showConfirmDialog() {
        String title = getString(R.string.feedback_content_title);
        String message = getString(R.string.feedback_content_hint);
        String confirm = getString(R.string.feedback_content_yes);
        String cancel = getString(R.string.feedback_content_no);
        // All four texts come from string resources, and the listener is built around this
        // fragment.
        showDialog(title, message, confirm, cancel, new FeedbackDialogListener(this));
    }

    @Override
    public void onClick(View v) {
        // Opens BlankActivity with the uploader container layout and the loaded profile's data;
        // profile must have been set before the avatar is tapped.
        MediaPlayerManager.getInstance().getSongInfo();
        Intent intent = new Intent(getBaseActivity(), BlankActivity.class);
        intent.putExtra("layoutId", R.layout.fragment_ups_container);
        intent.putExtra("profile",profile.getProfile());
        getBaseActivity().startActivity(intent);
    }


}
