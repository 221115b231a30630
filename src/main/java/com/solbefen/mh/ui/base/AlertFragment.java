/*
 * Adds to BaseFragment a tip dialog that can be cancelled and whose positive button dismisses it.
 * It also hands the fragment's inflated rootView to the ScrollVp listener.
 */
package com.solbefen.mh.ui.base;

import android.content.DialogInterface;
import android.view.View;

import com.solbefen.mh.widget.TipDialog;
import com.solbefen.mh.widget.scrollVp.ScrollVp;

public abstract class AlertFragment extends BaseFragment implements ScrollVp.ScrollVpListener {
	private TipDialog dialog;

	public void showDialog(String title, String msg) {
		TipDialog.Builder builder = new TipDialog.Builder(parentActivity, 5);
		builder.setContent(title, msg);
		builder.setCancelable(true);
		builder.setCanceledOnTouchOutside(true);
		builder.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				AlertFragment.this.dialog.dismiss();
			}
		});

		// Each call builds a new dialog and replaces the field, so the button dismisses the latest
		// dialog; an older one still showing is not dismissed here.
		dialog = builder.create();
		// A freshly created dialog is not showing yet; the finishing check keeps it from being
		// shown on a closing activity.
		if (!dialog.isShowing() && !parentActivity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public View getRootView() {
		return rootView;
	}
}
