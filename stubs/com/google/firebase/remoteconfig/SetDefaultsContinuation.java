package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/**
 * Stand-in for the success continuation of FirebaseRemoteConfig.setDefaultsAsync(): turns the
 * stored defaults into Task&lt;Void&gt;.
 */
public class SetDefaultsContinuation {
    public static final SuccessContinuation<ConfigContainer, Void> INSTANCE = container -> Tasks.forResult((Void) null);
}
