package c.g.d.c0;

import c.g.d.c0.n.f_2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for FirebaseRemoteConfig.setDefaultsAsync()'s success continuation (obfuscated
 * c.g.d.c0.d_2): turns the stored defaults into Task&lt;Void&gt;.
 */
public class d_2 {
    public static final SuccessContinuation<f_2, Void> a = container -> Tasks.forResult((Void) null);
}
