package lu.zalrilin.app.single_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lu.zalrilin.app.R;

/**
 * Built from XML through the AttributeSet constructor, so the framework calls onFinishInflate
 * itself, and member_card_view supplies the views assigned in v.
 */
public final class MemberCardView_
    extends MemberCardView
    implements i.a.a.c.a, i.a.a.c.b_2
{

    private final i.a.a.c.c_2 onViewChangedNotifier_ = new i.a.a.c.c_2();
    private boolean alreadyInflated_ = false;

    public MemberCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        i.a.a.c.c_2 previousNotifier = i.a.a.c.c_2.c(onViewChangedNotifier_);
        i.a.a.c.c_2.b(this);
        i.a.a.c.c_2.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes a repeated call harmless. Inflating again would add a second set of
        // children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.member_card_view, this);
            onViewChangedNotifier_.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T r(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void v(i.a.a.c.a hasViews) {
        // Each cast throws ClassCastException if the view under that id has another type.
        cardImage = ((ImageView) hasViews.r(R.id.member_card_image));
        barcodeImage = ((ImageView) hasViews.r(R.id.member_card_barcode));
        nameView = ((TextView) hasViews.r(R.id.member_card_name));
        cardNumberView = ((TextView) hasViews.r(R.id.member_card_cardNumber));
        expiryDateView = ((TextView) hasViews.r(R.id.member_card_expiryDate));
    }

}
