/*
 * Turns a single connectivity result into one of two callbacks: true runs onConnected, false or an
 * error runs onDisconnected, and each path then disposes the observer so later values are ignored.
 */
package lu.zalrilin.app.helper;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

public class LoadCallbacks extends DisposableObserver<Boolean> {

  private final Runnable onConnected;
  private final Runnable onDisconnected;

  public LoadCallbacks(Runnable onConnected, Runnable onDisconnected) {
    this.onConnected = onConnected;
    this.onDisconnected = onDisconnected;
  }


  /**
   * Completion with no value runs neither callback.
   */
  @Override
  public void onComplete() {

  }

  @Override
  public void onNext(Boolean data) {
    // Both branches call dispose() after running their callback.
    if (data) {
      onConnected.run();
      dispose();
    } else {
      Log.e("Error", "Not connected");
      onDisconnected.run();
      dispose();
    }
  }

  @Override
  public void onError(Throwable t) {
    t.printStackTrace();
    // A check that fails counts as not connected.
    onDisconnected.run();
    dispose();
  }
}
