// Stand-in for the Facebook Audience Network, an ad service that is not rebuilt here: no network.
package com.facebook.ads;

public interface Ad {
}
