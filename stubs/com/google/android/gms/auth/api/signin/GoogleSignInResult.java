/* Stand-in for Google Play services' GoogleSignInResult (not available here): successful only
 * when it carries a non-empty account name. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    private final String accountName;

    public GoogleSignInResult(String accountName) {
        this.accountName = accountName;
    }

    public boolean isSuccess() {
        return accountName != null && !accountName.isEmpty();
    }
}
