/* Stand-in for Google Play services' Auth entry point (not available here): its GoogleSignInApi
 * reads the result from the intent only. Success needs a non-empty String extra
 * "googleSignInAccount" (the signed-in account name); anything else, a null intent included,
 * gives a failed result. */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new IntentSignInApi();

    private Auth() {
    }

    private static final class IntentSignInApi implements GoogleSignInApi {
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String accountName = data == null ? null : data.getStringExtra("googleSignInAccount");
            return new GoogleSignInResult(accountName);
        }
    }
}
