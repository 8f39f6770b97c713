/*
 * Subclass that binds MainFragment's views and click handlers to the fragment_main layout and then
 * starts the fragment. onCreate registers this fragment with its own OnViewChangedNotifier, and
 * onCreateView keeps the root view. onViewCreated notifies that injector, which calls
 * onViewChanged to look up each view by ID, attach listeners and call initialize. onDestroyView
 * drops the root and every view field, so lookups after it return null. Instances come from
 * newBuilder, whose build attaches the builder's arguments.
 */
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragmentImpl extends MainFragment implements HasViews, OnViewChangedListener {
  /**
   * Held from onCreateView until onDestroyView; internalFindViewById searches only inside it.
   */
  private View rootView;

  /**
   * Per-instance notifier; notifyViewChanged calls only the listeners that were registered while
   * it was the current notifier.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public static MainFragmentBuilder newBuilder() {
    return new MainFragmentBuilder();
  }

  /**
   * Registers with whichever notifier is current, which onCreate has made this fragment's
   * injector.
   */
  private void injectMembers(Bundle bundle) {

    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(Bundle bundle) {
    // The value returned by replaceNotifier is kept and passed back after super.onCreate. Whatever
    // was set before this call is restored, even if super.onCreate sets another.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    injectMembers(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  // Falls back to inflating the layout when the parent creates no view
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // super may supply a view; the layout is inflated only when it returns null, with attachToRoot
    // false because the fragment manager adds the view to the container.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_main, container, false);
    }
    return rootView;
  }

  // Releases the root view and all bound views
  @Override
  public void onDestroyView() {
    // After this, internalFindViewById returns null and every bound field is null. Any callback that still reaches
    // these fields gets null.
    super.onDestroyView();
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

  /**
   * Schedules the base hook on the UI thread through UiThreadExecutor, with zero delay and an
   * empty task id, instead of running it inline.
   */
  @Override
  void onMenuReady() {

    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MainFragmentImpl.super.onMenuReady();

      }
    }, 0L);
  }

  @Override
  public void onViewCreated(View contentView, Bundle savedInstanceState) {
    super.onViewCreated(contentView, savedInstanceState);
    // Runs after super.onViewCreated, so the content view already exists when this fragment is passed to the
    // injector.
    injector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // If keeping a reference to the root view, make sure to release it at some point (e.g. onDestroyView)
    return (rootView == null) ? null : (T) rootView.findViewById(id);
  }

  // Binds the views and their click handlers, then initializes the fragment
  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the ID is absent or the root is released; the casts pass null
    // through unchanged.
    mainMenuContainer = (RectangleGridLayout) hasViews.internalFindViewById(R.id.activity_main_mainMenuContainer);
    progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.activity_main_progressBar);
    button_login = (Button) hasViews.internalFindViewById(R.id.activity_main_button_login);
    linearLayout_joinAcl = (LinearLayout) hasViews.internalFindViewById(R.id.activity_main_linearLayout_joinAcl);
    textView_userName = (TextView) hasViews.internalFindViewById(R.id.activity_main_textView_userName);
    textView_userCardNumber = (TextView) hasViews.internalFindViewById(R.id.activity_main_textView_userCardNumber);
    dangerIcon = (ImageView) hasViews.internalFindViewById(R.id.activity_main_dangerIcon);
    membercardIcon = (ImageView) hasViews.internalFindViewById(R.id.activity_main_membercardIcon);
    fragment_main_logo = (ImageView) hasViews.internalFindViewById(R.id.fragment_main_logo);
    fragment_main_overlayGroup = (Group) hasViews.internalFindViewById(R.id.fragment_main_overlayGroup);
    fragment_main_overlay = hasViews.internalFindViewById(R.id.fragment_main_overlay);
    // The join button is only given a listener, so a local variable holds it rather than a field.
    View view_button_joinAcl = hasViews.internalFindViewById(R.id.activity_main_button_joinAcl);

    // The name, the card number and the card icon all open the member card; a view missing from
    // the layout simply gets no listener.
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
    // Called last so showSessionState and showMenu see bound views; onResume also calls
    // initialize, and the started flag keeps the one-time setup from repeating.
    initialize();
  }

  public static class MainFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<MainFragmentBuilder, MainFragment> {
    /**
     * Returns the concrete subclass typed as MainFragment, carrying the arguments collected in the
     * builder's args.
     */
    public MainFragment build() {
      MainFragmentImpl fragment = new MainFragmentImpl();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
