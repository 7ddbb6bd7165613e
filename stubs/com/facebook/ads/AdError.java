// Stand-in for the Facebook Audience Network (see Ad).
package com.facebook.ads;

public class AdError {
}
