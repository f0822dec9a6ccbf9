// Stand-in for the consent library's request parameters (an ad-consent service, not rebuilt here).
// The stand-in asks no server, so the parameters carry nothing.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
