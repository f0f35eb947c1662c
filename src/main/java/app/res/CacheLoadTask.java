package app.res;

import java.util.concurrent.ExecutionException;

    /**
     * Loads the view's current drawable through the request chain and waits for it. The result is
     * not stored.
     */
    public class CacheLoadTask implements Runnable {
        public final u1 view;

        public CacheLoadTask(u1 v) {
            this.view = v;
        }

        @Override
        public void run() {
            try {
                c.e.a.j requestManager = c.e.a.b_2.b(view.context);
                c.e.a.i_2 gifRequest = requestManager.a(c.e.a.n.p.g.c_2.class).a(c.e.a.j.n);
                gifRequest.G = view.imageView.getDrawable();
                gifRequest.K = true;
                c.e.a.i_2 requestBuilder = gifRequest.a(c.e.a.r.g_2.b(c.e.a.n.n.k.b));

                // Load synchronously through a future target at the original size
                c.e.a.r.e_2 futureTarget = new c.e.a.r.e_2<>(Integer.MIN_VALUE, Integer.MIN_VALUE);
                requestBuilder.a(futureTarget, futureTarget, requestBuilder, c.e.a.t.e_2.b);

                // get() blocks this thread until the load ends; interruption or a failed load is
                // only printed.
                c.e.a.n.p.g.c_2 gifDrawable = (c.e.a.n.p.g.c_2) futureTarget.get();
                gifDrawable.getIntrinsicWidth();
                gifDrawable.getIntrinsicHeight();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }


        }
    }
