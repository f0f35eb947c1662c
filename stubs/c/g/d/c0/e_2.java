package c.g.d.c0;

import c.g.d.c0.n.e;
import c.g.d.c0.n.k;
import c.g.d.c0.n.m;

import java.util.concurrent.Executor;

/**
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (obfuscated c.g.d.c0.e_2),
 * kept in memory with no server: getters answer the activated values, else the defaults.
 * A test may set values with e_2.a().d.a(container) (activated) before reading them.
 */
public class e_2 {
    private static e_2 instance;

    /** executor. */
    public final Executor b = Runnable::run;
    /** fetched, activated and defaults caches. */
    public final e c_4 = new e();
    public final e d = new e();
    public final e e = new e();
    /** fetch handler and get-parameter handler. */
    public final k f = new k(c_4, b);
    public final m g = new m(d, e);

    /** getInstance(). */
    public static synchronized e_2 a() {
        if (instance == null) instance = new e_2();
        return instance;
    }

    /** getString(key). */
    public String a(String key) {
        return g.a(key);
    }
}
