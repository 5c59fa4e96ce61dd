// Stand-in for Google's mobile ads SDK, which Maven Central does not serve: it shows no ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
