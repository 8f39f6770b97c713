package kotlinx.coroutines;

// Forwards the coroutine builder entry points to i_2.
public final class h_2 {
    /**
     * Every method passes its arguments to the matching i_2 method unchanged and returns its
     * result as is.
     */
    public static final m1 a(j0 scope, f.z.g_2 context, l0 start,
            f.c0.b.p<? super j0, ? super f.z.d_2<? super f.v>, ? extends Object> block) {
        return i_2.a(scope, context, start, block);
    }

    /**
     * The mask and marker arguments reach i_2.b untouched.
     */
    public static m1 b(j0 scope, f.z.g_2 context, l0 start, f.c0.b.p block, int mask, Object marker) {
        return i_2.b(scope, context, start, block, mask, marker);
    }

    public static final <T> Object c(f.z.g_2 context, f.c0.b.p<? super j0, ? super f.z.d_2<? super T>, ? extends Object> block,
            f.z.d_2<? super T> continuation) {
        return i_2.c(context, block, continuation);
    }
}
