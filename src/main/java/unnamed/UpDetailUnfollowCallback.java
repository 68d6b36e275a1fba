/*
 * After an unfollow request returns, refreshes the profile, marks it unfollowed, restores the
 * attention icon, lowers the shown fan count by one and shows a toast.
 */
package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.ups.UpDetailFragment;

public class UpDetailUnfollowCallback implements ResponseCallback<JSONDeserializable> {

	final UpDetailFragment upDetailFragment;

	public UpDetailUnfollowCallback(UpDetailFragment upDetailFragment) {
		this.upDetailFragment = upDetailFragment;
	}

	@Override
	public void onResponse(APIResponse<JSONDeserializable> response) {
		upDetailFragment.refreshData();
		UpDetailFragment.setFollowing(upDetailFragment, false);
		UpDetailFragment.getIvAttention(upDetailFragment).setImageResource(R.drawable.ic_attention);
		// Shows the value decrementFans returns, turned into text by joining it with an empty
		// string; this mirrors the follow callback's increment.
		UpDetailFragment.getTvFansNumber(upDetailFragment).setText(UpDetailFragment.decrementFans(upDetailFragment) + "");
		
		ToastUtils.show(upDetailFragment.getBaseActivity(), R.string.unfollow_success);
	}

}
