package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A dialog that cannot be cancelled: title, message and one button, from the parts of
 * reserveConstanier.
 */
final class ReserveDialog {

	private final Activity mActivity;

	ReserveDialog(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Shows content[0] as the title, content[1] as the message and content[2] on the button.
	 * Fewer than three parts throw before anything is shown.
	 */
	void show(String[] content, final ReserveAction action) {
		String title = content[0];
		String message = content[1];
		String button = content[2];
		AlertDialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						action.performAction();
					}
				})
				.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
