/*
 * Binds one followed user to a list row, showing their nickname with the highlight always hidden.
 * Tapping the row opens that user's page in BlankActivity. bind must come before a click, since
 * onClick sends the stored profile.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.content.UpContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.my.AttentionFragment;
import cn.weltenor.gcmusic.utils.viewholder.AutomaticViewHolder;
import cn.weltenor.gcmusic.utils.viewholder.Res;

public class UpViewHolder extends AutomaticViewHolder implements View.OnClickListener{

    @Res(value = R.id.ivHilite)
    private ImageView ivHilite;

    @Res(value = R.id.txtName)
    private TextView txtName;

    /**
     * Set only by bind; onClick sends it as the profile extra.
     */
    private UpContent upContent;
    final AttentionFragment fragment;

    public UpViewHolder(AttentionFragment self, View root){
        super(root);
        fragment = self;
        root.setOnClickListener(this);
    }

    public void bind(UpContent profile){
        upContent = profile;
        txtName.setText(profile.getNickname());
        // GONE on every bind, so this row layout never shows a highlight and takes no space for
        // it.
        ivHilite.setVisibility(View.GONE);
    }

    public void onClick(View v){
        // The returned song is not used by anything below.
        MediaPlayerManager.getInstance().getSongInfo();
        Intent playIntent = new Intent(fragment.getBaseActivity(), BlankActivity.class);
        // layoutId picks the user-page layout that BlankActivity hosts, and the bound profile goes
        // with it.
        playIntent.putExtra("layoutId", R.layout.activity_up);
        playIntent.putExtra("profile", upContent);
        fragment.getBaseActivity().startActivity(playIntent);
    }
}
