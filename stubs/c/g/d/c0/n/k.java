package c.g.d.c0.n;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Remote Config's ConfigFetchHandler (obfuscated c.g.d.c0.n.k). There is no
 * server here: a fetch brings nothing new and answers with what the fetched cache already holds.
 */
public class k {
    /** fetchedConfigsCache. */
    public final e f;
    /** executor. */
    public final Executor c_4;

    public k(e fetchedCache, Executor executor) {
        this.f = fetchedCache;
        this.c_4 = executor;
    }

    /** fetchIfCacheExpiredAndNotThrottled(minimumFetchIntervalInSeconds, cachedFetchConfigsTask). */
    public static Task<f_2> a(k handler, long minimumFetchIntervalInSeconds, Task<f_2> cachedFetchConfigsTask) {
        return Tasks.forResult(cachedFetchConfigsTask.isSuccessful() ? cachedFetchConfigsTask.getResult() : null);
    }
}
