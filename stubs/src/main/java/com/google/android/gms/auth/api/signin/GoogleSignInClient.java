// Stand-in for Google Sign-In's GoogleSignInClient (Google's server; not available here): its sign-in screen ends cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) { this.context = context; }

    public Intent getSignInIntent() { return new Intent(context, SignInHubActivity.class); }

    public Task<Void> signOut() { return Tasks.forResult(null); }
}
