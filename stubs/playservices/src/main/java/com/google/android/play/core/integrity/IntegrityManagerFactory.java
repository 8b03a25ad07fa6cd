// Stand-in for Google Play's Integrity API (stubs/playservices): with no Play Store here, a token request
// fails with an ApiException (status 17, API unavailable).
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class IntegrityManagerFactory {
    public static IntegrityManager create(Context context) {
        return new IntegrityManager();
    }

    public static class IntegrityManager {
        public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
            return new Task<>(null, new ApiException(17));
        }
    }
}
