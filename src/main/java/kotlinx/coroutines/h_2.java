package kotlinx.coroutines;

// Forwards the coroutine builder entry points to BuildersKt.
public final class h_2 {
    /**
     * Every method passes its arguments to the matching BuildersKt method unchanged and returns its
     * result as is.
     */
    public static final Job a(CoroutineScope scope, kotlin.coroutines.CoroutineContext context, CoroutineStart start,
            kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> block) {
        return BuildersKt.launch(scope, context, start, block);
    }

    /**
     * The mask selects the defaults of launch: bit 1 the context, bit 2 the start.
     */
    public static Job b(CoroutineScope scope, kotlin.coroutines.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask, Object marker) {
        return BuildersKt.launch(scope, (mask & 1) != 0 ? kotlin.coroutines.EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    public static final <T> Object c(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super T>, ? extends Object> block,
            kotlin.coroutines.Continuation<? super T> continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }
}
