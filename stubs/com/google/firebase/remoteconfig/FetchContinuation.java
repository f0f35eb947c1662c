package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for FirebaseRemoteConfig.fetch()'s success continuation (obfuscated com.google.firebase.remoteconfig.FetchContinuation):
 * turns the fetch response into Task&lt;Void&gt;.
 */
public class FetchContinuation {
    public static final SuccessContinuation<ConfigContainer, Void> a = response -> Tasks.forResult((Void) null);
}
