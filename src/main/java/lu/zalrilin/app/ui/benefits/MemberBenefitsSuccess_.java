package lu.zalrilin.app.ui.benefits;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import i.a.a.c.b_2;

import lu.zalrilin.app.R;

/**
 * Binds only the success layout's back button. This class adds no fields to MainRedirectActivity.
 */
public final class MemberBenefitsSuccess_
  extends MainRedirectActivity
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
    // Called after the previous notifier is restored, so this activity's own notifier is the one
    // told.
    setContentView(R.layout.activity_member_benefits_success);
  }

  private void init_(Bundle savedInstanceState) {
    // Register for view-change callbacks
    i.a.a.c.c_2.b(this);
    X(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after the superclass call means v finds the views already inflated.
    onViewChangedNotifier_.a(this);
  }

  // Binds listeners once the content view is set
  @Override
  public void v(i.a.a.c.a hasViews) {
    {
      // If the layout lacks this id, nothing is bound and no listener is set.
      View view = hasViews.r(R.id.activity_member_benefits_success_button_back);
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
    // Unchecked cast. A wrong target type fails at the caller's assignment.
    return ((T) findViewById(id));
  }

}
