/*
 * Binds one entry of the profile list: nickname, 1-based rank, avatar and fan count. A tap opens
 * the profile detail screen with the entry passed as the profile extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.URLChooser;
import cn.weltenor.gcmusic.net.api.content.UpContent;
import cn.weltenor.gcmusic.ui.ups.UpsFragment;
import cn.weltenor.gcmusic.ui.widget.NetRoundedImageView;
import cn.weltenor.gcmusic.utils.viewholder.AutomaticViewHolder;
import cn.weltenor.gcmusic.utils.viewholder.Res;

public class UpHolder extends AutomaticViewHolder implements
		View.OnClickListener {
	
	@Res(R.id.txtNumber)
	private TextView txtNumber;
	
	@Res(R.id.txtSongInfo)
	private TextView txtSongInfo;
	
	@Res(R.id.nivUpIcon)
    private NetRoundedImageView roundedImageView;
	
	@Res(R.id.txtUpFans)
	private TextView txtFans;
	
	private UpContent up;

	final UpsFragment upsFragment;

	public UpHolder(UpsFragment upsFragment, View itemView) {
		super(itemView);
		this.upsFragment = upsFragment;
		itemView.setOnClickListener(this);
	}

	public void bindUp(UpContent up, int position) {
		this.up = up;
		txtSongInfo.setText(up.getNickname());
		// position is 0-based, so the first row shows 1.
		txtNumber.setText(String.valueOf(position + 1));
		// The image is set only when an avatar is present; an empty or null one leaves the view
		// untouched.
		if (!TextUtils.isEmpty(up.getAvatar()))
			roundedImageView.setImageUrl(URLChooser.resolveUrl(up.getAvatar()), true);
		// The fan count is formatted into the n_fans string; for example, 12 fans fills its
		// placeholder with 12.
		txtFans.setText(upsFragment.getString(R.string.n_fans, up.getFans()));
	}

	@Override
	public void onClick(View v) {
        Context ctx = upsFragment.getBaseActivity();
        Intent intent = new Intent(ctx, BlankActivity.class);
        intent.putExtra("layoutId", R.layout.fragment_up_detail);
        intent.putExtra("profile", up);
        upsFragment.getBaseActivity().startActivity(intent);    
	}

}
