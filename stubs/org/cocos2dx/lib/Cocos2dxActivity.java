/*
 * Stand-in for the Cocos2d-x engine's activity (the engine cannot be had here): it shows the view
 * that onCreateView() returns and runs GL-thread work later on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private final Handler m_glHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * Never runs the runnable inside the caller.
	 */
	public void runOnGLThread(Runnable runnable) {
		m_glHandler.post(runnable);
	}
}
