/*
 * Binds the vehicle edit form's views and handlers onto CarEditActivity. onCreate makes this
 * activity's notifier current around the superclass's creation, then sets activity_car_edit. The
 * setContentView overloads notify that notifier, and onViewChanged fills 39 view fields, wires the
 * click handlers and one touch handler, and ends with initialize(). bindCar is overridden so that
 * the parent's version runs through UiThreadExecutor rather than directly on the calling thread.
 */
package lu.zalrilin.app;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import lu.zalrilin.app.api.Car;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditCarActivity_ extends CarEditActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives the listener registered in initInjections and is notified by each setContentView
     * overload.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Called before super.onCreate, so both registerOnViewChangedListener(this) and
     * supportRequestWindowFeature(Window.FEATURE_NO_TITLE) have run before the superclass's
     * onCreate.
     */
    private void initInjections(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The override keeps the parent's signature, so every bindCar call on this activity goes
     * through the executor; only the qualified super call inside the task reaches the parent's
     * code.
     */
    @Override
    void bindCar(final Car car) {
        // The parent's bindCar is run inside the Runnable handed to UiThreadExecutor.runTask instead of directly.
        // car is final so the anonymous class can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified EditCarActivity_.super is needed here: inside the Runnable a plain
                // super would mean the anonymous class's own superclass, and calling bindCar on
                // EditCarActivity_.this would re-enter this override and queue yet another task
                // each time.
                EditCarActivity_.super.bindCar(car);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This injector is installed through replaceNotifier only while initInjections and super.onCreate
        // run. The returned previous value is put back right after.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        initInjections(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout goes through the override below, which follows it with
        // injector.notifyViewChanged(this).
        setContentView(R.layout.activity_car_edit);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // The generic return lets the result be assigned to any View subtype; a wrong type
        // surfaces as ClassCastException where the caller casts or assigns it.
        return findViewById(i);
    }

    /**
     * All three setContentView overloads call injector.notifyViewChanged(this) after the content is set, so a
     * layout set by any route takes the same step.
     */
    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews views) {
        // Each lookup is cast to the field's type, so a view of another class under that id throws
        // ClassCastException, and an id absent from the layout leaves the field null.
        this.formContainer = (LinearLayout) views.internalFindViewById(R.id.root);
        this.progressView = views.internalFindViewById(R.id.activity_car_edit_overlay_loading);
        // progressView and camperSection stay plain View, so any view class under those ids fits.
        this.camperSection = views.internalFindViewById(R.id.activity_car_edit_group_camper);
        this.numberPlateInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_numberPlate);
        this.brandInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_brand);
        this.makeInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_model);
        this.vinInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_vinNumber);
        this.colorInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_color);
        // firstDateInput is also the view that gets the touch handler set below.
        this.firstDateInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_firstRegistration);
        this.garageLabel = (TextView) views.internalFindViewById(R.id.activity_car_edit_textView_garage);
        this.garageNameInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_garage);
        this.lengthInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_length);
        this.weightInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_weight);
        this.heightInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_height);
        this.widthInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_width);
        this.garageAddress1Input = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_garageAddress);
        this.garageAddress2Input = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_garageZipCity);
        this.garageCountryInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_garageCountry);
        this.garageEmailInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_garageEmail);
        this.garagePhoneInput = (EditText) views.internalFindViewById(R.id.activity_car_edit_editText_garagePhoneNumber);
        this.photoButton = (ImageButton) views.internalFindViewById(R.id.activity_car_edit_image);
        this.defaultCarSwitch = (Switch) views.internalFindViewById(R.id.activity_car_edit_switch_default);
        this.saveButton = (Button) views.internalFindViewById(R.id.activity_car_edit_button_save);
        this.deleteButton = (Button) views.internalFindViewById(R.id.activity_car_edit_button_delete);
        // The fifteen radio fields are assigned one by one: four vehicle types, four fuels, two
        // transmissions, three drives and two pedelec choices; nothing here sets which one is
        // checked.
        this.carRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_car);
        this.motorcycleRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_moto);
        this.camperRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_camper);
        this.bicycleRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_bicycle);
        this.dieselRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_diesel);
        this.gasolineRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_gas);
        this.electricRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_electric);
        this.hybridRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_hybrid);
        this.manualRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_manual);
        this.automaticRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_automatic);
        this.frontRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_front);
        this.rearRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_rear);
        this.fourByFourRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_fourbyfour);
        this.nonPedelecRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_non_pedelec);
        this.pedelecRadio = (RadioButton) views.internalFindViewById(R.id.activity_car_edit_radio_pedelec);
        // The back button is kept only in a local variable; unlike the other handled views, it is
        // not stored in a field.
        View backButton = views.internalFindViewById(R.id.activity_car_edit_button_back);
        // Each listener below is set only when its view was found, so a missing view skips its
        // handler without error.
        if (this.saveButton != null) {
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.saveCar();
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.goBack();
                }
            });
        }
        if (this.photoButton != null) {
            this.photoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.showPhotoSourceDialog();
                }
            });
        }
        // The four vehicle-type radios share one handler, updateVehicleTypeVisibility; the fuel,
        // transmission, drive and pedelec radios get no listener here.
        if (this.carRadio != null) {
            this.carRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.updateVehicleTypeVisibility();
                }
            });
        }
        if (this.motorcycleRadio != null) {
            this.motorcycleRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.updateVehicleTypeVisibility();
                }
            });
        }
        if (this.camperRadio != null) {
            this.camperRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.updateVehicleTypeVisibility();
                }
            });
        }
        if (this.bicycleRadio != null) {
            this.bicycleRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.updateVehicleTypeVisibility();
                }
            });
        }
        if (this.deleteButton != null) {
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.deleteCar();
                }
            });
        }
        // The handler returns onFirstDateTouch's result, which tells Android whether the event was
        // consumed; true keeps the EditText's own touch handling from running for that event.
        if (this.firstDateInput != null) {
            this.firstDateInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return EditCarActivity_.this.onFirstDateTouch(motionEvent);
                }
            });
        }
        // initialize runs after all fields and listeners are set, and runs again on every later
        // setContentView, since each call comes back into this method.
        EditCarActivity_.this.initialize();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Same notification as the int overload, so content set from a View also rebinds every
        // field and reruns initialize.
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }
}
