// Stand-in for Google Sign-In's GoogleSignInAccount (Google's server; not available here): never made, as no one signs in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private GoogleSignInAccount() {}

    public String getIdToken() { return null; }

    public String getEmail() { return null; }

    public String getId() { return null; }

    public String getGivenName() { return null; }

    public String getFamilyName() { return null; }
}
