/*
 * Collects an action sheet's settings through chained setters and, on show, packs them into a
 * Bundle, creates the ActionSheet fragment from that Bundle, attaches the listener and shows it
 * through the given FragmentManager. Setters only store values, so they may be called in any order
 * before show. Fields left unset go into the Bundle as null or false.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.weltenor.gcmusic.ui.widget.ActionSheet;

public class ActionSheetBuilder {

	private String cancelTitle;
	private String[] otherTitles;
	private boolean cancelable;
	private ActionSheetListener listener;

	private FragmentManager fragmentManager;
	/**
	 * Every sheet this builder shows is added under this one tag, because nothing changes it.
	 */
	private String fragmentTag = "actionSheet";

	private Context context;

	public ActionSheetBuilder(Context context, FragmentManager fm) {
		this.context = context;
		this.fragmentManager = fm;
	}

	public Bundle toBundle() {
		Bundle args = new Bundle();

		args.putString("cancel_button_title", cancelTitle);
		args.putStringArray("other_button_titles", otherTitles);
		args.putBoolean("cancelable_ontouchoutside", cancelable);

		return args;
	}

	public ActionSheetBuilder setCancelButtonTitle(int strId) {
		return setCancelButtonTitle(context.getString(strId));
	}

	public ActionSheetBuilder setCancelButtonTitle(String title) {
		this.cancelTitle = title;
		return this;
	}

	public ActionSheetBuilder setListener(ActionSheetListener l) {
		this.listener = l;
		return this;
	}

	public ActionSheetBuilder setCancelableOnTouchOutside(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public ActionSheetBuilder setOtherButtonTitles(String... otherTitles) {
		this.otherTitles = otherTitles;
		return this;
	}

	public ActionSheet show() {
		Bundle args = toBundle();
		ActionSheet as = (ActionSheet) Fragment.instantiate(context,
				ActionSheet.class.getName(), args);
		// The listener is set on the created instance and is not part of the Bundle arguments.
		as.setActionSheetListener(listener);
		as.show(fragmentManager, fragmentTag);
		return as;
	}
}
