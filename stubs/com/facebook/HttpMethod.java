/*
 * Stand-in for the Facebook SDK 3 Graph request methods (the Graph server cannot be had here).
 */
package com.facebook;

public enum HttpMethod {
	GET
}
