/*
 * Stand-in for the Millennial Media SDK's request listener (the ad service cannot be had here).
 */
package com.millennialmedia.android;

public interface RequestListener {
	void requestFailed(MMAd ad, MMException exception);

	void requestCompleted(MMAd ad);

	void onSingleTap(MMAd ad);

	void MMAdRequestIsCaching(MMAd ad);

	void MMAdOverlayLaunched(MMAd ad);

	void MMAdOverlayClosed(MMAd ad);
}
