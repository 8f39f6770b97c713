package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

// Forwards the job helper entry points to JobKt.
public final class q1 {
    /**
     * Each method forwards to the matching JobKt method with identical arguments.
     */
    public static final CompletableJob a(Job job) {
        return JobKt.Job(job);
    }

    public static CompletableJob b(Job job, int mask, Object marker) {
        return JobKt.Job((mask & 1) != 0 ? null : job);
    }

    public static final void c(kotlin.coroutines.CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }

    /**
     * The cause may be passed as given, null included; no check happens here.
     */
    public static void d(kotlin.coroutines.CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt.cancel(context, (mask & 1) != 0 ? null : cause);
    }

    public static final void e(kotlin.coroutines.CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    public static final void f(Job job) {
        JobKt.ensureActive(job);
    }
}
