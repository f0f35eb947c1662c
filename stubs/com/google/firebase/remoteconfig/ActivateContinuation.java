package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.List;

/**
 * Stand-in for the continuation of FirebaseRemoteConfig.activate(): copies the fetched container
 * into the activated cache when it is newer; answers whether it did.
 */
public class ActivateContinuation implements Continuation<List<Task<?>>, Task<Boolean>> {
    public final FirebaseRemoteConfig remoteConfig;
    public final Task<ConfigContainer> fetchedTask;
    public final Task<ConfigContainer> activeTask;

    public ActivateContinuation(FirebaseRemoteConfig remoteConfig, Task<ConfigContainer> fetchedTask, Task<ConfigContainer> activeTask) {
        this.remoteConfig = remoteConfig;
        this.fetchedTask = fetchedTask;
        this.activeTask = activeTask;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> task) {
        if (!fetchedTask.isSuccessful() || fetchedTask.getResult() == null) {
            return Tasks.forResult(false);
        }
        ConfigContainer fetched = fetchedTask.getResult();
        ConfigContainer active = activeTask.isSuccessful() ? activeTask.getResult() : null;
        if (active != null && !fetched.fetchTime.after(active.fetchTime)) {
            return Tasks.forResult(false);
        }
        // The put runs at once and no A/B Testing experiments are updated from the activated
        // values, unlike the SDK's activate.
        remoteConfig.activatedConfigsCache.put(fetched);
        return Tasks.forResult(true);
    }
}
