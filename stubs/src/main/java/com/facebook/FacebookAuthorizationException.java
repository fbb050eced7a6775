// Stand-in for Facebook's FacebookAuthorizationException (Facebook's server; not available here).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) { super(message); }
}
