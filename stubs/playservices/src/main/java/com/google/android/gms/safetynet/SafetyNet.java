// Stand-in for Google Play services' SafetyNet (stubs/playservices): with no Play services here, an
// attestation fails with an ApiException (status 17, API unavailable).
package com.google.android.gms.safetynet;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class SafetyNet {
    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }

    public static class SafetyNetClient {
        public Task<AttestationResponse> attest(byte[] nonce, String apiKey) {
            return new Task<>(null, new ApiException(17));
        }
    }

    public static class AttestationResponse {
        public String getJwsResult() {
            return null;
        }
    }
}
