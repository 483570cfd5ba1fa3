/*
 * Stand-in for the InMobi SDK's error codes (the ad service cannot be had here). The stand-in ads
 * never fail, so it names no code.
 */
package com.inmobi.monetization;

public enum IMErrorCode {
}
