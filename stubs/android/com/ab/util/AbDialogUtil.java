// Stand-in for andbase's AbDialogUtil: closes the dialog fragment andbase shows under its tag.
package com.ab.util;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class AbDialogUtil {

	public static final String DIALOG_TAG = "dialog";

	public static void removeDialog(Context context) {
		if (context instanceof FragmentActivity) {
			Fragment f = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
			if (f instanceof DialogFragment) {
				((DialogFragment) f).dismissAllowingStateLoss();
			}
		}
	}
}
