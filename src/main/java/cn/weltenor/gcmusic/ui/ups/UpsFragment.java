/*
 * Lists uploaders, handing the path "api/profile/ups" to the base list fragment, loading each page
 * with a ProfileUpsRequest paged by start and count and binding rows through a per-view UpHolder.
 */
package cn.weltenor.gcmusic.ui.ups;

import android.content.Context;
import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseListFragment;
import cn.weltenor.gcmusic.net.api.content.UpContent;

import unnamed.ProfileUpsRequest;
import unnamed.UpHolder;
import unnamed.UpsResponseCallback;

public class UpsFragment extends BaseListFragment<UpContent> {


    public UpsFragment() {
        super(true, R.layout.lx_music_store_ups, "api/profile/ups");
    }

    @Override
    protected void loadData(int start, int count, long loadSession) {
        ProfileUpsRequest req = new ProfileUpsRequest();
        req.setAlwaysInformCache(true);
        // start and count set the page; start and loadSession also go to UpsResponseCallback
        // together with this fragment.
        req.setPaging(start, count);
        request(req, new UpsResponseCallback(this, start, loadSession));
    }

    @Override
    public void bindView(Context context, View view, UpContent up, int position) {
        // The tag keeps the row's holder, so only a view bound for the first time gets a new
        // UpHolder.
        UpHolder holder = (UpHolder) view.getTag();
        if (holder == null) {
            holder = new UpHolder(this, view);
            view.setTag(holder);
        }
        holder.bindUp(up, position);
    }
}
