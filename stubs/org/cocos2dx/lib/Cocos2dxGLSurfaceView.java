// Stand-in for the game engine's GL view: no renderer, the engine draws in native code.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores it; cocos2d-x also wires the field's editor actions.
	 */
	public void setTextField(Cocos2dxEditText textField) {
		this.textField = textField;
	}
}
