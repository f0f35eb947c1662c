package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for FirebaseRemoteConfig.setDefaultsAsync()'s success continuation (obfuscated
 * com.google.firebase.remoteconfig.SetDefaultsContinuation): turns the stored defaults into Task&lt;Void&gt;.
 */
public class SetDefaultsContinuation {
    public static final SuccessContinuation<ConfigContainer, Void> a = container -> Tasks.forResult((Void) null);
}
