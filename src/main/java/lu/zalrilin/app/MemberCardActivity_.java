/*
 * Wires the member card screen's views and buttons onto the inherited profile screen once its
 * layout is set. onCreate routes listener registration to this instance's notifier, runs the base
 * onCreate, then sets the layout. Every setContentView call notifies that notifier, which calls
 * onViewChanged to look up the views, attach click handlers and load the profile.
 */
package lu.zalrilin.app;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import lu.zalrilin.app.single_views.MemberCardView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberCardActivity_ extends MemberProfileActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the swap is undone, but it still reaches onViewChanged because setContentView
        // notifies this instance's notifier directly.
        setContentView(R.layout.activity_membercard);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the activity's own findViewById.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The no-title request is made here, before any layout is set, because window features
        // must be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks that id; the fields are assigned
        // regardless, while buttons get listeners only when they are found.
        phoneView = ((TextView) hasViews.internalFindViewById(R.id.phone_number));
        cardNumberView = ((TextView) hasViews.internalFindViewById(R.id.activity_membercard_textView_cardNumber));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.activity_membercard_textView_name));
        additionalAddressView = ((TextView) hasViews.internalFindViewById(R.id.additional_address));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.activity_membercard_textView_address));
        zipCityView = ((TextView) hasViews.internalFindViewById(R.id.activity_membercard_textView_zipCity));
        birthDateView = ((TextView) hasViews.internalFindViewById(R.id.activity_membercard_textView_birthDay));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.activity_membercard_container_update));
        memberCardView = ((MemberCardView) hasViews.internalFindViewById(R.id.member_card));
        View view_logout = hasViews.internalFindViewById(R.id.activity_membercard_button_logout);
        View view_back = hasViews.internalFindViewById(R.id.activity_membercard_button_back);
        View view_cars = hasViews.internalFindViewById(R.id.button_vehicles);
        if (view_logout != null) {
            view_logout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberCardActivity_.this.logout();
                }

            }
            );
        }
        if (view_back != null) {
            view_back.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberCardActivity_.this.goBack();
                }

            }
            );
        }
        if (view_cars != null) {
            view_cars.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberCardActivity_.this.openCars();
                }

            }
            );
        }
        // Runs last so the profile loads only after the view fields above are bound; any later
        // setContentView call binds the views and loads the profile again.
        loadProfile();
    }

}
