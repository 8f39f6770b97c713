/*
 * Extends MainRedirectActivity to show the member benefits success screen and wire its back
 * button. onCreate installs this instance's notifier, then registers the activity as listener and
 * requests no title before the superclass runs. It then restores the previous notifier and sets
 * the layout. Each setContentView overload then calls notifyViewChanged, which triggers
 * onViewChanged.
 */
package lu.zalrilin.app.ui.benefits;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lu.zalrilin.app.R;

public final class MemberBenefitsSuccess_
  extends MainRedirectActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the superclass initializes, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs while this instance's notifier is current, so the registration lands on
    // onViewChangedNotifier_ and not on the restored one.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_member_benefits_success);
  }

  private void init_(Bundle savedInstanceState) {
    // Register for view-change callbacks
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Window features must be requested before any content is set, which is why this runs ahead of
    // setContentView in onCreate.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after the superclass call means onViewChanged finds the views already inflated.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  // Binds listeners once the content view is set
  @Override
  public void onViewChanged(HasViews hasViews) {
    {
      View view = hasViews.internalFindViewById(R.id.activity_member_benefits_success_button_back);
      // If the layout lacks the button, no listener is set and no error is raised.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            superOnBackPressed();
          }

        }
        );
      }
    }
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  public<T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

}
