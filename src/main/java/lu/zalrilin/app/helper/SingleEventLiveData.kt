package lu.zalrilin.app.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import k.a.a

import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (g()) {
            a.f("Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner) {
            // The first wrapper to find pending true clears it and delivers. Other observers and
            // repeat calls for the same value are skipped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    override fun n(t: T?) {
        pending.set(true)
        super.n(t)
    }

    companion object

}
