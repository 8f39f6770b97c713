package lu.zalrilin.app.ui.benefits;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lu.zalrilin.app.R;

/**
 * Binds the member benefits layout's views to MemberBenefitsActivity fields and wires the back
 * button to superOnBackPressed.
 */
public final class MemberBenefitsActivity_
  extends MemberBenefitsActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the superclass initializes, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs while this activity's notifier is installed and before super.onCreate.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the previous notifier is restored, so the override below notifies this
    // activity's own notifier.
    setContentView(R.layout.activity_member_benefits);
  }

  private void init_(Bundle savedInstanceState) {
    // Register for view-change callbacks
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies after the superclass call, so the views exist when
    // onViewChanged looks them up.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  // Binds views and listeners once the content view is set
  @Override
  public void onViewChanged(HasViews hasViews) {
    webView = hasViews.internalFindViewById(R.id.activity_member_benefits_webview);
    scanQrButton = hasViews.internalFindViewById(R.id.activity_member_benefits_button);
    {
      // Without this view, no listener is set and binding continues.
      View view = hasViews.internalFindViewById(R.id.activity_member_benefits_button_back);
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
    setupWebView();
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
    // Unchecked cast. A mismatched field type fails with ClassCastException at the assignment in
    // onViewChanged.
    return ((T) findViewById(id));
  }

}
