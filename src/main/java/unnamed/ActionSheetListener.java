/*
 * Receives an ActionSheet's dismissal, flagged when it came from cancel, and item taps by index.
 */
package unnamed;

import cn.weltenor.gcmusic.ui.widget.ActionSheet;

public interface ActionSheetListener {
	
	public void onDismiss(ActionSheet actionsheet, boolean byCancel);
	
	public void onItemClick(ActionSheet actionsheet, int itemIndex);
	
}
