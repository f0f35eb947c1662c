package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/**
 * Stand-in for the success continuation of FirebaseRemoteConfig.fetch(): turns the fetch response
 * into Task&lt;Void&gt;.
 */
public class FetchContinuation {
    public static final SuccessContinuation<ConfigContainer, Void> INSTANCE = response -> Tasks.forResult((Void) null);
}
