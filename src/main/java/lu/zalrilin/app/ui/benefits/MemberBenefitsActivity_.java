package lu.zalrilin.app.ui.benefits;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import i.a.a.c.b_2;

import lu.zalrilin.app.R;

/**
 * Binds the member benefits layout's views to MemberBenefitsActivity fields and wires the back
 * button to superOnBackPressed.
 */
public final class MemberBenefitsActivity_
  extends MemberBenefitsActivity
  implements i.a.a.c.a, b_2
{

  private final i.a.a.c.c_2 onViewChangedNotifier_ = new i.a.a.c.c_2();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the superclass initializes, then restore the previous one
    i.a.a.c.c_2 previousNotifier = i.a.a.c.c_2.c(onViewChangedNotifier_);
    // init_ runs while this activity's notifier is installed and before super.onCreate.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    i.a.a.c.c_2.c(previousNotifier);
    // Called after the previous notifier is restored, so the override below notifies this
    // activity's own notifier.
    setContentView(R.layout.activity_member_benefits);
  }

  private void init_(Bundle savedInstanceState) {
    // Register for view-change callbacks
    i.a.a.c.c_2.b(this);
    X(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies after the superclass call, so the views exist when v
    // looks them up.
    onViewChangedNotifier_.a(this);
  }

  // Binds views and listeners once the content view is set
  @Override
  public void v(i.a.a.c.a hasViews) {
    webView = hasViews.r(R.id.activity_member_benefits_webview);
    scanQrButton = hasViews.r(R.id.activity_member_benefits_button);
    {
      // Without this view, no listener is set and binding continues.
      View view = hasViews.r(R.id.activity_member_benefits_button_back);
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
    // Unchecked cast. A mismatched field type fails with ClassCastException at the assignment in
    // v.
    return ((T) findViewById(id));
  }

}
