// Stand-in for Google Play's Integrity API (stubs/playservices): the token request the app builds.
package com.google.android.play.core.integrity;

public class IntegrityTokenRequest {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setCloudProjectNumber(long cloudProjectNumber) {
            return this;
        }

        public Builder setNonce(String nonce) {
            return this;
        }

        public IntegrityTokenRequest build() {
            return new IntegrityTokenRequest();
        }
    }
}
