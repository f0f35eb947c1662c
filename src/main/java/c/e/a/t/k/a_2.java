package c.e.a.t.k;

import android.util.Log;

import java.util.List;

/**
 * Pool helpers. Released objects pass through a resetter before going back to the backing pool;
 * objects are created only when the pool has none.
 */
public final class a_2 {
    /**
     * Shared resetter that leaves released objects unchanged; the sized overload uses it for every
     * pool.
     */
    public static final e_2<Object> a = new e_2<Object>() {
        @Override
        public void a(Object o) {}
    };

    /**
     * Pool of d_2 objects holding up to size entries. Released instances are not reset.
     */
    public static <T extends d_2> b.i.p.c_2<T> a(int size, b_2<T> factory) {
        b.i.p.e_2 pool = new b.i.p.e_2<>(size);
        e_2 resetter = a;
        return new c_2<>(pool, factory, resetter);
    }

    /**
     * List pool with a fixed size of 20, using its own factory and resetter.
     */
    public static <T> b.i.p.c_2<List<T>> a() {
        b.i.p.e_2 pool = new b.i.p.e_2<>(20);
        c.e.a.t.k.b_2 factory = new c.e.a.t.k.b_2();
        c.e.a.t.k.c_2 resetter = new c.e.a.t.k.c_2();
        return new c_2<>(pool, factory, resetter);
    }

    public static final class c_2<T> implements b.i.p.c_2<T> {
        public final b.i.p.c_2<T> c_4;
        public final b_2<T> a;
        public final e_2<T> b;

        @Override
        public T a() {
            Object o = c_4.a();
            if (o == null) {
                // Nothing pooled yet, so a new instance is created
                o = a.a();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + o.getClass());
                }
            }
            // The flag on the object from c() is cleared when handed out and set again on release,
            // so it tracks whether the instance is in the pool.
            if (o instanceof d_2) {
                ((c.e.a.t.k.d_2.b_2) ((d_2) o).c()).a = false;
            }
            return (T) o;
        }

        @Override
        public boolean a(T o) {
            if (o instanceof d_2) {
                ((c.e.a.t.k.d_2.b_2) ((d_2) o).c()).a = true;
            }
            // The resetter runs before the object re-enters the backing pool. The backing pool's
            // result is returned as is.
            b.a(o);
            return c_4.a(o);
        }

        public c_2(b.i.p.c_2<T> pool, b_2<T> factory, e_2<T> resetter) {
            this.c_4 = pool;
            a = factory;
            b = resetter;
        }
    }

    public interface d_2 {
        c.e.a.t.k.d_2 c();
    }

    public interface e_2<T> {
        void a(T p0);
    }

    public interface b_2<T> {
        T a();
    }
}
