/*
 * After a follow request returns, refreshes the profile, marks it followed, swaps the icon, raises
 * the shown fan count by one and shows a success toast.
 */
package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.ups.UpDetailFragment;

public class UpDetailFollowSuccessCallback implements ResponseCallback<JSONDeserializable> {

	final UpDetailFragment upDetailFragment;

	public UpDetailFollowSuccessCallback(UpDetailFragment upDetailFragment) {
		this.upDetailFragment = upDetailFragment;
	}

	@Override
	public void onResponse(APIResponse<JSONDeserializable> response) {
		upDetailFragment.refreshData();
		UpDetailFragment.setFollowing(upDetailFragment, true);
		UpDetailFragment.getIvAttention(upDetailFragment).setImageResource(R.drawable.ic_canceltodo);
		// Shows the value incrementFans returns, turned into text by joining it with an empty
		// string.
		UpDetailFragment.getTvFansNumber(upDetailFragment).setText(UpDetailFragment.incrementFans(upDetailFragment) + "");
		ToastUtils.show(upDetailFragment.getBaseActivity(), R.string.follow_success);
	}

}
