package c.g.d.c0;

import c.g.d.c0.n.f_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/**
 * Stand-in for FirebaseRemoteConfig.activate()'s continuation (obfuscated c.g.d.c0.b_2): copies the
 * fetched container into the activated cache when it is newer; answers whether it did.
 */
public class b_2 implements Continuation<List<Task<?>>, Task<Boolean>> {
    public final e_2 remoteConfig;
    public final Task<f_2> fetchedTask;
    public final Task<f_2> activeTask;

    public b_2(e_2 remoteConfig, Task<f_2> fetchedTask, Task<f_2> activeTask) {
        this.remoteConfig = remoteConfig;
        this.fetchedTask = fetchedTask;
        this.activeTask = activeTask;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> task) {
        if (!fetchedTask.isSuccessful() || fetchedTask.getResult() == null) {
            return Tasks.forResult(false);
        }
        f_2 fetched = fetchedTask.getResult();
        f_2 active = activeTask.isSuccessful() ? activeTask.getResult() : null;
        if (active != null && !fetched.fetchTime.after(active.fetchTime)) {
            return Tasks.forResult(false);
        }
        remoteConfig.d.a(fetched);
        return Tasks.forResult(true);
    }
}
