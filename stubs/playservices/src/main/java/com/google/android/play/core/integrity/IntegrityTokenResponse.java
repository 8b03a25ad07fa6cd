// Stand-in for Google Play's Integrity API (stubs/playservices): the token a request gives.
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenResponse {
    public abstract String token();
}
