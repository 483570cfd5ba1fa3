/*
 * Stand-in for the Millennial Media SDK's ad request (the ad service cannot be had here): a
 * request with no targeting.
 */
package com.millennialmedia.android;

public class MMRequest {
}
