package lu.zalrilin.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.github.channguyen.rl.RectangleGridLayout;

import i.a.a.c.a;
import i.a.a.c.b_2;
import i.a.a.c.c_2;

/**
 * Binds the layout views and click handlers to the MainFragment fields and wires the injector into
 * the fragment callbacks.
 */
public final class MainFragmentImpl extends MainFragment implements a, b_2 {
  private View rootView;

  private final c_2 injector = new c_2();

  public static MainFragmentBuilder newBuilder() {
    return new MainFragmentBuilder();
  }

  private void injectMembers(Bundle bundle) {

    c_2.b(this);
  }

  @Override
  public void K0(Bundle bundle) {
    // The value returned by c_2.c is kept and passed back after super.K0. Whatever was set before
    // this call is restored, even if super.K0 sets another.
    c_2 previousContext = c_2.c(injector);
    injectMembers(bundle);
    super.K0(bundle);
    c_2.c(previousContext);
  }

  // Falls back to inflating the layout when the parent creates no view
  @Override
  public View O0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent wins. attachToRoot is false because the fragment host attaches the
    // returned view.
    rootView = super.O0(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_main, container, false);
    }
    return rootView;
  }

  // Releases the root view and all bound views
  @Override
  public void R0() {
    // After this, r returns null and every bound field is null. Any callback that still reaches
    // these fields gets null.
    super.R0();
    rootView = null;
    mainMenuContainer = null;
    progressBar = null;
    button_login = null;
    linearLayout_joinAcl = null;
    textView_userName = null;
    textView_userCardNumber = null;
    dangerIcon = null;
    membercardIcon = null;
    fragment_main_logo = null;
    fragment_main_overlayGroup = null;
    fragment_main_overlay = null;
  }

  @Override
  void onMenuReady() {

    // The parent hook is passed as a Runnable with an empty id and a 0L delay, instead of being
    // called directly.
    i.a.a.a.d("", new Runnable() {
      @Override
      public void run() {
        MainFragmentImpl.super.onMenuReady();

      }
    }, 0L);
  }

  @Override
  public void j1(View contentView, Bundle savedInstanceState) {
    super.j1(contentView, savedInstanceState);
    // Runs after super.j1, so the content view already exists when this fragment is passed to the
    // injector.
    injector.a(this);
  }

  @Override
  public <T extends View> T r(int id) {
    // If keeping a reference to the root view, make sure to release it at some point (e.g. onDestroyView)
    return (rootView == null) ? null : (T) rootView.findViewById(id);
  }

  // Binds the views and their click handlers, then initializes the fragment
  @Override
  public void v(a rootView) {
    mainMenuContainer = (RectangleGridLayout) rootView.r(R.id.activity_main_mainMenuContainer);
    progressBar = (ProgressBar) rootView.r(R.id.activity_main_progressBar);
    button_login = (Button) rootView.r(R.id.activity_main_button_login);
    linearLayout_joinAcl = (LinearLayout) rootView.r(R.id.activity_main_linearLayout_joinAcl);
    textView_userName = (TextView) rootView.r(R.id.activity_main_textView_userName);
    textView_userCardNumber = (TextView) rootView.r(R.id.activity_main_textView_userCardNumber);
    dangerIcon = (ImageView) rootView.r(R.id.activity_main_dangerIcon);
    membercardIcon = (ImageView) rootView.r(R.id.activity_main_membercardIcon);
    fragment_main_logo = (ImageView) rootView.r(R.id.fragment_main_logo);
    fragment_main_overlayGroup = (Group) rootView.r(R.id.fragment_main_overlayGroup);
    fragment_main_overlay = (View) rootView.r(R.id.fragment_main_overlay);
    View view_button_joinAcl = rootView.r(R.id.activity_main_button_joinAcl);

    if (textView_userCardNumber != null) {
      textView_userCardNumber.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainFragmentImpl.this.openMemberCard();
        }
      });
    }
    if (textView_userName != null) {
      textView_userName.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainFragmentImpl.this.openMemberCard();
        }
      });
    }
    if (membercardIcon != null) {
      membercardIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainFragmentImpl.this.openMemberCard();
        }
      });
    }
    if (button_login != null) {
      button_login.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainFragmentImpl.this.openLogin();
        }
      });
    }
    if (view_button_joinAcl != null) {
      view_button_joinAcl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainFragmentImpl.this.openMembershipPage();
        }
      });
    }
    if (dangerIcon != null) {
      dangerIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainFragmentImpl.this.showPasswordWarning();
        }
      });
    }
    initialize();
  }

  public static class MainFragmentBuilder extends i.a.a.b.b_2<MainFragmentBuilder, MainFragment> {
    public MainFragment a() {
      MainFragmentImpl fragment = new MainFragmentImpl();
      fragment.R1(a);
      return fragment;
    }
  }
}
