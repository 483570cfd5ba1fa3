/*
 * Stand-in for the Millennial Media SDK's ad type (the ad service cannot be had here).
 */
package com.millennialmedia.android;

public interface MMAd {
}
