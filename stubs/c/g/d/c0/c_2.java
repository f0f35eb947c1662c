package c.g.d.c0;

import c.g.d.c0.n.f_2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for FirebaseRemoteConfig.fetch()'s success continuation (obfuscated c.g.d.c0.c_2):
 * turns the fetch response into Task&lt;Void&gt;.
 */
public class c_2 {
    public static final SuccessContinuation<f_2, Void> a = response -> Tasks.forResult((Void) null);
}
