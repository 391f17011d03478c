// Stand-in for the Facebook sign-in service: with no Facebook server here, the feed dialog
// keeps each post that it is given on the wall and reports completion.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {
	public static final List<Bundle> wall = new ArrayList<Bundle>();

	public interface DialogListener {
		void onComplete(Bundle values);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	/**
	 * Completes at once here; the Facebook SDK first shows a web dialog.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		wall.add(parameters);
		listener.onComplete(new Bundle());
	}
}
