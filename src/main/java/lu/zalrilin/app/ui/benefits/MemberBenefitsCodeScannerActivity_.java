package lu.zalrilin.app.ui.benefits;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import i.a.a.c.b_2;

import lu.zalrilin.app.R;

/**
 * Binds the scanner layout's views to CodeScannerActivity fields and wires its back button.
 */
public final class MemberBenefitsCodeScannerActivity_
  extends CodeScannerActivity
  implements i.a.a.c.a, b_2
{

  private final i.a.a.c.c_2 onViewChangedNotifier_ = new i.a.a.c.c_2();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the superclass initializes, then restore the previous one
    i.a.a.c.c_2 previousNotifier = i.a.a.c.c_2.c(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    i.a.a.c.c_2.c(previousNotifier);
    // Called after the previous notifier is restored, so the override below notifies this
    // activity's own notifier.
    setContentView(R.layout.activity_member_benefits_codescanner);
  }

  private void init_(Bundle savedInstanceState) {
    // Register for view-change callbacks
    i.a.a.c.c_2.b(this);
    X(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after the superclass call, so v runs only once the views exist.
    onViewChangedNotifier_.a(this);
  }

  // Binds views and listeners once the content view is set
  @Override
  public void v(i.a.a.c.a hasViews) {
    scannerView = hasViews.r(R.id.activity_member_benefits_scanner_view);
    {
      // If this view is missing, no listener is set and setupScanner still runs.
      View view = hasViews.r(R.id.activity_member_benefits_scanner_button_back);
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
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.a(this);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  public<T extends View> T r(int id) {
    // Unchecked cast. A mismatched field type fails at the assignment in v.
    return ((T) findViewById(id));
  }

}
