package lu.zalrilin.app.helper;

import androidx.fragment.app.Fragment;

import e.b.m.a;

public abstract class BaseFragment extends Fragment {
  protected a disposables = new a();


  @Override
  public void a1() {
    super.a1();
    disposables.c();
  }

  @Override
  public void f1() {
    // Replaces the container cleared in a1() before calling super.f1().
    disposables = new a();
    super.f1();
  }
}
