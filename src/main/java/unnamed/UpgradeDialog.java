/*
 * Upgrade prompt built from server upgrade info. The constructor sets forceUpdate, which later
 * changes text, cancelability, back handling and button behavior. Button taps go to
 * ConfirmCallback. In forced mode the dialog only closes if the caller closes it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.api.content.UpgradeInfoContent;

public class UpgradeDialog extends Dialog implements View.OnClickListener {

	private boolean forceUpdate;
	private ConfirmCallback callback;
	
	public UpgradeDialog(Context context, UpgradeInfoContent resp, ConfirmCallback callback) {
		super(context, R.style.loading_dialog_style);
		setContentView(R.layout.upgrade_dialog_wrap);
		int vc = AppInfoUtils.getVersionCode(getContext());
		// Forced when the installed version code is below the server's lowest allowed version,
		// e.g. installed 12 against 15.
		forceUpdate = vc < resp.getVersion().getaLowerVersion();
		this.callback = callback;
		bindContent(resp);
	}

	private <V extends View> V findView(int viewId){
		return (V)findViewById(viewId);
	}

	public void bindContent(UpgradeInfoContent resp) {
		if (resp == null) {
			dismiss();
			return;
		}

		findView(R.id.text_update).setOnClickListener(this);
		findView(R.id.text_cancel).setOnClickListener(this);
		
		((TextView) findView(R.id.text_version)).setText(getContext().getResources()
				.getString(R.string.text_latest_version, resp.getVersion().getaCurrentVersion()));
		
		TextView txt_important = findView(R.id.text_important);
		TextView txt_content = findView(R.id.text_content);
		txt_content.setMovementMethod(new ScrollingMovementMethod());

		// In forced mode the important notice and forcing text show and outside taps or back
		// cannot cancel.
		if (forceUpdate) { // 强制更新
			txt_important.setVisibility(View.VISIBLE);
			setCancelable(false); // 不可取消
			txt_content.setText(resp.getVersion().getaForcing());
		} else {
			txt_important.setVisibility(View.GONE);
			setCancelable(true); // 可以取消
			txt_content.setText(resp.getVersion()
					.getaRecommendation());
		}

	}

	/**
	 * Back in forced mode only shows the need-update toast.
	 */
	@Override
	public void onBackPressed() {
		if (forceUpdate) { // 强制升级
			ToastUtils.show(getContext(), R.string.text_need_update);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_update) {
			callback.onConfirm();
			// After onConfirm a forced dialog stays open and repeats the toast.
			if (forceUpdate) { // 强制升级
				ToastUtils.show(getContext(), R.string.text_need_update);
			} else {
				dismiss();
			}
		} else if (v.getId() == R.id.text_cancel) {
			callback.onCancel();
			// Cancel in forced mode disables that button, so onCancel fires at most once while the
			// dialog lives.
			if (forceUpdate) { // 强制升级
				v.setEnabled(false);
			} else {
				dismiss();
			}
		}
	}

}
