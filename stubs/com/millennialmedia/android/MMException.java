/*
 * Stand-in for the Millennial Media SDK's request error (the ad service cannot be had here). The
 * stand-in uses two codes: 12, an ad is still caching, and 17, an ad is already fetched.
 */
package com.millennialmedia.android;

public class MMException extends Exception {
	private final int m_code;

	public MMException(int code) {
		super("MMException code " + code);
		m_code = code;
	}

	public int getCode() {
		return m_code;
	}
}
