package cn.weltenor.gcmusic.utils.viewholder;

import android.view.View;

import unnamed.ViewInjector;

/**
 * Base of the list row holders: the subclass's @Res fields are bound from the item view.
 */
public class AutomaticViewHolder {

	public AutomaticViewHolder(View itemView) {
		ViewInjector.inject(this, itemView);
	}

}
