/*
 * Stand-in for the AdMob SDK's banner sizes (the ad service cannot be had here): the smart banner
 * spans the screen's width and is 50 dp high.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int m_heightDp;

	private AdSize(int heightDp) {
		m_heightDp = heightDp;
	}
}
