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
 * Binds the scanner layout's views to CodeScannerActivity fields and wires its back button.
 */
public final class MemberBenefitsCodeScannerActivity_
  extends CodeScannerActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the superclass initializes, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the previous notifier is restored, so the override below notifies this
    // activity's own notifier.
    setContentView(R.layout.activity_member_benefits_codescanner);
  }

  private void init_(Bundle savedInstanceState) {
    // Register for view-change callbacks
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after the superclass call, so onViewChanged runs only once the views exist.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  // Binds views and listeners once the content view is set
  @Override
  public void onViewChanged(HasViews hasViews) {
    scannerView = hasViews.internalFindViewById(R.id.activity_member_benefits_scanner_view);
    {
      // If this view is missing, no listener is set and setupScanner still runs.
      View view = hasViews.internalFindViewById(R.id.activity_member_benefits_scanner_button_back);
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
    // scannerView is null here if the layout lacks that id.
    setupScanner();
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
    // Unchecked cast. A mismatched field type fails at the assignment in onViewChanged.
    return ((T) findViewById(id));
  }

}
