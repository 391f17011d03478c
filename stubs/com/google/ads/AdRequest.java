// Stand-in for the ad service's request for an ad.
package com.google.ads;

public class AdRequest {
}
