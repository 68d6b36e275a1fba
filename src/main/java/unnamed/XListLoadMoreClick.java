/*
 * Click listener that passes load-more clicks to XListView.handleClick.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.ui.widget.XListView;

public class XListLoadMoreClick implements View.OnClickListener
{
	final XListView listView;
	public XListLoadMoreClick(XListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void onClick(View v)
	{
		XListView.handleClick(listView);
	}

}
