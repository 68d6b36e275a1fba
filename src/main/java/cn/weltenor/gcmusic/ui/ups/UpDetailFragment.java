/*
 * Shows one uploader's profile, their songs and a follow button, and lets the logged-in user
 * follow or unfollow them. The profile comes from the hosting activity's "profile" extra when the
 * list view is ready. The header is filled from it and fansCount is seeded from its fan number.
 * The follow state is then queried, with login opened first when no one is logged in. The
 * following flag, set by that query, by a failed query or by the callbacks, decides whether a
 * click on the follow button adds or deletes the relation.
 */
package cn.weltenor.gcmusic.ui.ups;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseListFragment;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.net.api.content.UpContent;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.ui.widget.CircleImageView;
import cn.weltenor.gcmusic.utils.UserProfileUtils;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import java.util.List;

import unnamed.IdGenerator;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.ProfileSongsRequest;
import unnamed.ReceiverCallback;
import unnamed.RelationAddRequest;
import unnamed.RelationDeleteRequest;
import unnamed.RelationQueryRequest;
import unnamed.UpDetailFollowStateCallback;
import unnamed.UpDetailFollowSuccessCallback;
import unnamed.UpDetailSongHolder;
import unnamed.UpDetailSongsCallback;
import unnamed.UpDetailUnfollowCallback;

public class UpDetailFragment extends BaseListFragment<SongContent> implements View.OnClickListener, ReceiverCallback {
    /**
     * Assigned once when the class loads, so every instance uses the same code to start login and
     * to match the result in onActivityResult.
     */
    public static final int loginRequestCode = IdGenerator.nextId();
    private List<SongContent> songs;
    /**
     * True when the current user follows this uploader; onClick reads it to choose unfollowUser or
     * followUser, and it stays false until a query or callback sets it.
     */
    private boolean following;
    private UpContent up;
    /**
     * Local fan count seeded from up.getFans(); incrementFans and decrementFans change it in
     * place, so 41 becomes 42 and then goes back to 41.
     */
    private int fansCount;

    @Res(R.id.ivAvatar)
    private CircleImageView ivAvatar;

    @Res(R.id.tvNickName)
    private TextView tvNickName;

    @Res(R.id.tv_description)
    private TextView tvDescription;

    @Res(R.id.tvWorksNumber)
    private TextView tvWorksNumber;

    @Res(R.id.tvFansNumber)
    private TextView tvFansNumber;

    @Res(R.id.ivBack)
    private ImageView ivBack;


    @Res(R.id.ivAttention)
    private ImageView ivAttention;

    public UpDetailFragment() {
        super(true, R.layout.lx_music_store_song_list, "api/profile/songs");
    }

    // Accessors used by the holder and the request callbacks
    public static List<SongContent> getSongs(UpDetailFragment fragment) {
        return fragment.songs;
    }

    public static List<SongContent> setSongs(UpDetailFragment fragment, List<SongContent> songs) {
        fragment.songs = songs;
        return songs;
    }

    public static boolean setFollowing(UpDetailFragment fragment, boolean following) {
        fragment.following = following;
        return following;
    }

    public static ImageView getIvAttention(UpDetailFragment fragment) {
        return fragment.ivAttention;
    }

    public static TextView getTvFansNumber(UpDetailFragment fragment) {
        return fragment.tvFansNumber;
    }

    public static TextView getTvWorksNumber(UpDetailFragment fragment) {
        return fragment.tvWorksNumber;
    }

    /**
     * Returns the new count, which the callbacks show.
     */
    public static int incrementFans(UpDetailFragment fragment) {
        return ++fragment.fansCount;
    }

    public static int decrementFans(UpDetailFragment fragment) {
        return --fragment.fansCount;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.lx_music_store_up_detail_content;
    }

    @Override
    protected void onListViewReady(ListView listView) {
        // The activity's intent must carry a serializable UpContent under "profile"; every later
        // step here and in loadData reads up.
        up = (UpContent) getBaseActivity().getIntent().getSerializableExtra("profile");
        getBaseActivity().getTitleBar().setVisibility(View.GONE);
        tvNickName.setText(up.getNickname());
        tvDescription.setText(up.getDescription());
        ivAvatar.setImageUrl(up.getAvatar());
        // Joining with "" turns the int fan count into text, because setText with an int would
        // look up a string resource instead.
        tvFansNumber.setText("" + up.getFans());
        ivBack.setOnClickListener(this);
        ivAttention.setOnClickListener(this);
        fansCount = up.getFans();
        registerUserListener(this, this);
        queryFollowState();
    }

    // Asks for login first; otherwise queries whether the current user follows this up
    private void queryFollowState() {
        // Without login info, login is opened first. onActivityResult calls queryFollowState again
        // after a matching result.
        if (UserProfileUtils.getInstance().getLoginInfo() == null) {
            startActivityForResult(new Intent(getContext(), LoginActivity.class), loginRequestCode);
        } else {
            // lid is this profile's id and mid is the logged-in account; when they are equal, the
            // user is viewing their own profile, so no query is made and following keeps its
            // current value.
            long lid = up.getId();
            long mid = UserProfileUtils.getInstance().getLoginInfo().getUserProfile().getAccountId();
            if (lid != mid) {
                UpDetailFollowStateCallback callback = new UpDetailFollowStateCallback(this);
                request(new RelationQueryRequest(lid, mid), callback);
            }
        }
    }

    @Override
    protected void loadData(int start, int count, long loadSession) {
        ProfileSongsRequest req = new ProfileSongsRequest(up.getId());
        req.setAlwaysInformCache(true);
        req.setPaging(start, count);
        request(req, new UpDetailSongsCallback(this, start, loadSession));
    }

    @Override
    public boolean handleResponseError(APIResponse<? extends JSONDeserializable> response) {
        // Only a failure of the relation query is handled here. It is taken to mean not following,
        // so the follow icon is shown and returning true keeps the base handler out. A failed
        // profile-songs load, for example, still goes to super.
        if (response != null && response.getDeserializer().getUrl().equals(RelationQueryRequest.url)) {
            ivAttention.setImageResource(R.mipmap.lx_music_store_btn_follow_up_detail);
            ivAttention.setVisibility(View.VISIBLE);
            following = false;
            return true;
        } else {
            return super.handleResponseError(response);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is compared with LoginActivity.resultCode, not with RESULT_OK.
        if (requestCode == loginRequestCode && resultCode == LoginActivity.resultCode) {
            queryFollowState();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logErrorText("UpDetailFragment", "onReceive = " + intent.getAction());
        // Every action is logged; only UPDATE_MUSIC with an adapter present redraws the song rows.
        if (LocalBroadcastHelper.UPDATE_MUSIC.equals(intent.getAction()) && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void bindView(Context context, View view, SongContent song, int position) {
        // The holder cached in the tag is reused on recycled rows and gets both the song and its
        // position.
        UpDetailSongHolder holder = (UpDetailSongHolder) view.getTag();
        if (holder == null) {
            holder = new UpDetailSongHolder(this, view);
            view.setTag(holder);
        }
        holder.bindSong(song, position);
    }

    @Override
    public void onClick(View v) {
        if (ivBack == v) {
            getBaseActivity().onBackPressed();
            return;
        }
        if (ivAttention == v) {
            // following alone decides the action, so a click before any query result arrives is
            // treated as a follow.
            if (following) {
                unfollowUser();
            } else {
                followUser();
            }
            return;
        }
    }


    private void unfollowUser() {
        // showLoading comes first so the wait is visible while RelationDeleteRequest runs;
        // getLoginInfo() must be non-null here because it is dereferenced without a check.
        showLoading();
        long lid = up.getId();
        long mid = UserProfileUtils.getInstance().getLoginInfo().getUserProfile().getAccountId();
        UpDetailUnfollowCallback callback = new UpDetailUnfollowCallback(this);
        request(new RelationDeleteRequest(lid, mid), callback);
    }


    private void followUser() {
        // Works like unfollowUser but sends RelationAddRequest, and it needs the same non-null
        // login info.
        showLoading();
        long lid = up.getId();
        long mid = UserProfileUtils.getInstance().getLoginInfo().getUserProfile().getAccountId();
        UpDetailFollowSuccessCallback callback = new UpDetailFollowSuccessCallback(this);
        request(new RelationAddRequest(lid, mid), callback);
    }
}
