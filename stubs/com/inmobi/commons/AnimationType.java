/*
 * Stand-in for the InMobi SDK's banner animation types (the ad service cannot be had here).
 */
package com.inmobi.commons;

public enum AnimationType {
	ANIMATION_OFF
}
