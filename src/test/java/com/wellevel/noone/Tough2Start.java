package com.wellevel.noone;

import com.wellevel.template.AdAdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program under Robolectric as Android does: the manifest's application, then Tough2
 * through its lifecycle, with the log on the console. Not run by "mvn test"; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Tough2Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ActivityController<Tough2> controller = Robolectric.buildActivity(Tough2.class).create().start();
		// the native game's first call once its scene runs, so the lifecycle has a banner to reach
		AdAdMobAdapter.init("admob-banner-id");
		controller.resume().visible().pause().stop().destroy();
	}
}
