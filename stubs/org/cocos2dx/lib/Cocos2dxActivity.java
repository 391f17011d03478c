// Stand-in for the game engine's activity: the engine is native code and not part of this project.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	private String packageName;

	/**
	 * Only stores it; cocos2d-x also passes the APK path to native code.
	 */
	protected void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
