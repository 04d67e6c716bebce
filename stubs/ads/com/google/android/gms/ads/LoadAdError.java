/*
 * Stand-in for the Google Mobile Ads SDK's load error (stubs/, not the SDK).
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
