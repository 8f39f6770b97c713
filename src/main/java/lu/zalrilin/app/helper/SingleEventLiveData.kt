/*
 * Delivers each value set on this LiveData at most once: setValue raises a pending flag, and the
 * first wrapped observer to run clears it and receives the value.
 */
package lu.zalrilin.app.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import timber.log.Timber

import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner) {
            // compareAndSet lets exactly one observer consume a value; any other registered
            // observer finds the flag cleared and is skipped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    companion object

}
