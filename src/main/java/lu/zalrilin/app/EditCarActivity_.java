package lu.zalrilin.app;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import i.a.a.c.a;
import i.a.a.c.b_2;
import i.a.a.c.c_2;

import lu.zalrilin.app.api.Car;

public final class EditCarActivity_ extends EditCarActivity implements a, b_2 {
    private final c_2 injector = new c_2();

    /**
     * Called before super.onCreate, so both c_2.b(this) and X(1) have run before the superclass's
     * onCreate.
     */
    private void initInjections(Bundle bundle) {
        c_2.b(this);
        X(1);
    }

    @Override
    void bindCar(final Car car) {
        // The parent's bindCar is run inside the Runnable handed to i.a.a.a.d instead of directly.
        // car is final so the anonymous class can capture it.
        i.a.a.a.d("", new Runnable() {
            @Override
            public void run() {
                EditCarActivity_.super.bindCar(car);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This injector is installed through c_2.c only while initInjections and super.onCreate
        // run. The returned previous value is put back right after.
        c_2 previous = c_2.c(this.injector);
        initInjections(bundle);
        super.onCreate(bundle);
        c_2.c(previous);
        // Setting the layout goes through the override below, which follows it with
        // injector.a(this).
        setContentView(R.layout.activity_car_edit);
    }

    @Override
    public <T extends View> T r(int i) {
        return findViewById(i);
    }

    /**
     * All three setContentView overloads call injector.a(this) after the content is set, so a
     * layout set by any route takes the same step.
     */
    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injector.a(this);
    }

    @Override
    public void v(a views) {
        // Any id missing from the layout leaves its field null. The casts do not fail on null, but
        // each listener below is attached only after a null check.
        this.rootLayout = (LinearLayout) views.r(R.id.root);
        this.loadingOverlay = views.r(R.id.activity_car_edit_overlay_loading);
        this.camperGroup = views.r(R.id.activity_car_edit_group_camper);
        this.numberPlateField = (EditText) views.r(R.id.activity_car_edit_editText_numberPlate);
        this.brandField = (EditText) views.r(R.id.activity_car_edit_editText_brand);
        this.modelField = (EditText) views.r(R.id.activity_car_edit_editText_model);
        this.vinField = (EditText) views.r(R.id.activity_car_edit_editText_vinNumber);
        this.colorField = (EditText) views.r(R.id.activity_car_edit_editText_color);
        this.firstRegistrationField = (EditText) views.r(R.id.activity_car_edit_editText_firstRegistration);
        this.garageLabel = (TextView) views.r(R.id.activity_car_edit_textView_garage);
        this.garageField = (EditText) views.r(R.id.activity_car_edit_editText_garage);
        this.lengthField = (EditText) views.r(R.id.activity_car_edit_editText_length);
        this.weightField = (EditText) views.r(R.id.activity_car_edit_editText_weight);
        this.heightField = (EditText) views.r(R.id.activity_car_edit_editText_height);
        this.widthField = (EditText) views.r(R.id.activity_car_edit_editText_width);
        this.garageAddressField = (EditText) views.r(R.id.activity_car_edit_editText_garageAddress);
        this.garageZipCityField = (EditText) views.r(R.id.activity_car_edit_editText_garageZipCity);
        this.garageCountryField = (EditText) views.r(R.id.activity_car_edit_editText_garageCountry);
        this.garageEmailField = (EditText) views.r(R.id.activity_car_edit_editText_garageEmail);
        this.garagePhoneField = (EditText) views.r(R.id.activity_car_edit_editText_garagePhoneNumber);
        this.imageButton = (ImageButton) views.r(R.id.activity_car_edit_image);
        this.defaultSwitch = (Switch) views.r(R.id.activity_car_edit_switch_default);
        this.saveButton = (Button) views.r(R.id.activity_car_edit_button_save);
        this.deleteButton = (Button) views.r(R.id.activity_car_edit_button_delete);
        this.carRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_car);
        this.motoRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_moto);
        this.camperRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_camper);
        this.bicycleRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_bicycle);
        this.dieselRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_diesel);
        this.gasRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_gas);
        this.electricRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_electric);
        this.hybridRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_hybrid);
        this.manualRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_manual);
        this.automaticRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_automatic);
        this.frontRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_front);
        this.rearRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_rear);
        this.fourByFourRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_fourbyfour);
        this.nonPedelecRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_non_pedelec);
        this.pedelecRadio = (RadioButton) views.r(R.id.activity_car_edit_radio_pedelec);
        View backButton = views.r(R.id.activity_car_edit_button_back);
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
        if (this.imageButton != null) {
            this.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.showPhotoSourceDialog();
                }
            });
        }
        // Only the four vehicle type radios refresh visibility. The fuel, transmission, drive and
        // pedelec radios get no listener here.
        if (this.carRadio != null) {
            this.carRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCarActivity_.this.updateVehicleTypeVisibility();
                }
            });
        }
        if (this.motoRadio != null) {
            this.motoRadio.setOnClickListener(new View.OnClickListener() {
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
                    // The delete button calls deleteCar2, not a method named deleteCar.
                    EditCarActivity_.this.deleteCar2();
                }
            });
        }
        if (this.firstRegistrationField != null) {
            // onFirstDateTouch's result becomes onTouch's return value. Returning true consumes
            // the touch, so the EditText does not handle it itself.
            this.firstRegistrationField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return EditCarActivity_.this.onFirstDateTouch(motionEvent);
                }
            });
        }
        // initialize() runs only after every field above is assigned and every listener attached,
        // so it can rely on them.
        EditCarActivity_.this.initialize();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.a(this);
    }
}
