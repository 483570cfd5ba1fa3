package com.wellevel.template;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevel.noone.Tough2;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts Tough2 as Android does before each test, with the native calls cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<Tough2> controller;
	protected Tough2 activity;

	@Before
	public void startGame() {
		NativeShadows.calls.clear();
		controller = Robolectric.buildActivity(Tough2.class).setup();
		activity = controller.get();
	}

	/**
	 * Runs what is due on the UI and GL threads.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The first view of the type under root, or one whose text is the given text.
	 */
	protected static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected View content() {
		return activity.getWindow().getDecorView();
	}
}
