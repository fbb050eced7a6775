// Stand-in for Facebook's LoginManager (Facebook's server; not available here): a log-in attempt ends in the registered
// callback's onError on the main thread; logging out does nothing, as no one is logged in.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) { this.callback = callback; }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        FacebookCallback<LoginResult> c = callback;
        new Handler(Looper.getMainLooper()).post(() -> { if (c != null) c.onError(new FacebookException("Facebook log-in is not available")); });
    }

    public void logOut() {}
}
