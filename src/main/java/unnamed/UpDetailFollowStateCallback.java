/*
 * On a response, marks the profile as followed and shows the attention icon in its followed image.
 * The response body is not read, so any response that reaches this callback counts as following.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.ups.UpDetailFragment;

public class UpDetailFollowStateCallback implements ResponseCallback<JSONDeserializable> {

	final UpDetailFragment upDetailFragment;

	public UpDetailFollowStateCallback(UpDetailFragment upDetailFragment) {
		this.upDetailFragment = upDetailFragment;
	}

	@Override
	public void onResponse(APIResponse<JSONDeserializable> response) {
		UpDetailFragment.setFollowing(upDetailFragment, true);		
		UpDetailFragment.getIvAttention(upDetailFragment).setImageResource(R.drawable.ic_canceltodo);
		UpDetailFragment.getIvAttention(upDetailFragment).setVisibility(View.VISIBLE);
	}

}
