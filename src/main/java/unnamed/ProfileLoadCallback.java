/*
 * Handles a profile response for FirstFragment. It stores the profile on the fragment, requests
 * the avatar image into the fragment's avatar view and then makes that view visible.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.ProfileContent;
import cn.weltenor.gcmusic.ui.play.FirstFragment;

public class ProfileLoadCallback implements ResponseCallback<ProfileContent>{
    final FirstFragment fragment;

    public ProfileLoadCallback(FirstFragment self){
        fragment = self;
    }

    @Override
    public void onResponse(APIResponse<ProfileContent> response){
        FirstFragment.setProfile(fragment, response.getContent());
        // default_avatar is the fallback image the request is given for the avatar view.
        ImageRequest avatar = new ImageRequest(FirstFragment.getProfile(fragment).getProfile().getAvatar(), FirstFragment.getAvatarView(fragment), R.drawable.default_avatar);
        fragment.request(avatar, null);
        // The view is shown right after the request is issued, not when the image has loaded.
        FirstFragment.getAvatarView(fragment).setVisibility(View.VISIBLE);
    }
}
