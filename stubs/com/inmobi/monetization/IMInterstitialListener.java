/*
 * Stand-in for the InMobi SDK's interstitial listener (the ad service cannot be had here).
 */
package com.inmobi.monetization;

import java.util.Map;

public interface IMInterstitialListener {
	void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params);

	void onInterstitialLoaded(IMInterstitial interstitial);

	void onDismissInterstitialScreen(IMInterstitial interstitial);

	void onLeaveApplication(IMInterstitial interstitial);

	void onShowInterstitialScreen(IMInterstitial interstitial);

	void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode status);
}
