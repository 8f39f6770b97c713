/*
 * Supplies the view binding for MemberCardView. The constructor registers this view with its own
 * notifier, and onFinishInflate inflates member_card_view into it and notifies. That runs
 * onViewChanged, which fills the card image, barcode and three text fields that bindUser relies
 * on. Unlike the list-row views, this class has no create factory.
 */
package lu.zalrilin.app.single_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lu.zalrilin.app.R;

/**
 * Built from XML through the AttributeSet constructor, so the framework calls onFinishInflate
 * itself, and member_card_view supplies the views assigned in onViewChanged.
 */
public final class MemberCardView_
    extends MemberCardView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Guards against inflating twice: onFinishInflate can run again, and a second inflate would
     * add another copy of member_card_view and rebind the fields to it.
     */
    private boolean alreadyInflated_ = false;

    public MemberCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.member_card_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Reached on every call, repeated ones included, so FrameLayout's own finishing step
        // always runs.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // An id missing from member_card_view leaves the matching field null.
        cardImage = ((ImageView) hasViews.internalFindViewById(R.id.member_card_image));
        barcodeImage = ((ImageView) hasViews.internalFindViewById(R.id.member_card_barcode));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.member_card_name));
        cardNumberView = ((TextView) hasViews.internalFindViewById(R.id.member_card_cardNumber));
        expiryDateView = ((TextView) hasViews.internalFindViewById(R.id.member_card_expiryDate));
    }

}
