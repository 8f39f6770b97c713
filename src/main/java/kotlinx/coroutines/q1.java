package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

// Forwards the job helper entry points to r1.
public final class q1 {
    /**
     * Each method forwards to the same-named r1 method with identical arguments.
     */
    public static final u a(m1 job) {
        return r1.a(job);
    }

    public static u b(m1 job, int mask, Object marker) {
        return r1.b(job, mask, marker);
    }

    public static final void c(f.z.g_2 context, CancellationException cause) {
        r1.c(context, cause);
    }

    /**
     * The cause may be passed as given, null included; no check happens here.
     */
    public static void d(f.z.g_2 context, CancellationException cause, int mask, Object marker) {
        r1.d(context, cause, mask, marker);
    }

    public static final void e(f.z.g_2 context) {
        r1.e(context);
    }

    public static final void f(m1 job) {
        r1.f(job);
    }
}
