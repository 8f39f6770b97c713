/*
 * Ties subclass subscriptions to the resumed period: pause disposes the shared container, and
 * resume swaps in a new one.
 */
package lu.zalrilin.app.helper;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {
  protected CompositeDisposable disposables = new CompositeDisposable();


  @Override
  public void onPause() {
    super.onPause();
    // Anything added to this disposed container before the next onResume is disposed at once by
    // RxJava.
    disposables.dispose();
  }

  @Override
  public void onResume() {
    // Replaces the container cleared in onPause() before calling super.onResume().
    disposables = new CompositeDisposable();
    super.onResume();
  }
}
