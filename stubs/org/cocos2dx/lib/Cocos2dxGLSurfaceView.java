// Stand-in for the Cocos2d-x engine's game view: a GLSurfaceView that runs the renderer it is given.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		Log.i("Cocos2dxGLSurfaceView", "setCocos2dxRenderer");
		setRenderer(renderer);
	}
}
