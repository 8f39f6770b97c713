package lu.zalrilin.app.helper;

import android.util.Log;

import e.b.q.a;

public class LoadCallbacks extends a<Boolean> {

  /**
   * Exactly one of these runs for each value received.
   */
  private final Runnable onConnected;
  private final Runnable onDisconnected;

  public LoadCallbacks(Runnable onConnected, Runnable onDisconnected) {
    this.onConnected = onConnected;
    this.onDisconnected = onDisconnected;
  }


  @Override
  public void b() {

  }

  @Override
  public void f(Boolean data) {
    // Both branches call c() after running their callback.
    if (data) {
      onConnected.run();
      c();
    } else {
      Log.e("Error", "Not connected");
      onDisconnected.run();
      c();
    }
  }

  @Override
  public void a(Throwable t) {
    t.printStackTrace();
  }
}
