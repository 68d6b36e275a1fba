/*
 * When run, removes the given sheet's view from its decor view, which takes the sheet off the
 * screen.
 */
package unnamed;

import cn.weltenor.gcmusic.ui.widget.ActionSheet;

public class ActionSheetDismissTask implements Runnable {

	final ActionSheet actionSheet;

	public ActionSheetDismissTask(ActionSheet actionSheet) {
		super();
		this.actionSheet = actionSheet;
	}

	@Override
	public void run() {
		ActionSheet.getDecorView(actionSheet).removeView(ActionSheet.getSheetView(actionSheet));
	}

}
