// Stand-in for Facebook's AccessToken (Facebook's server; not available here): there is never a current token.
package com.facebook;

public final class AccessToken {
    private final String token;

    AccessToken(String token) { this.token = token; }

    public String getToken() { return token; }

    public static AccessToken getCurrentAccessToken() { return null; }
}
