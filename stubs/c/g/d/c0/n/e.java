package c.g.d.c0.n;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config's ConfigCacheClient (obfuscated c.g.d.c0.n.e): holds one
 * config container in memory (no file on disk).
 */
public class e {
    public f_2 container;

    /** get(): the stored container, or null. */
    public Task<f_2> b() {
        return Tasks.forResult(container);
    }

    /** put(container). */
    public Task<f_2> a(f_2 container) {
        this.container = container;
        return Tasks.forResult(container);
    }
}
