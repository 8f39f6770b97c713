/*
 * Adapts a list of cars into reusable row views; tapping a row opens the edit-car screen with that
 * car passed under the "edit_car_existing" extra.
 */
package lu.zalrilin.app.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import lu.zalrilin.app.EditCarActivity_;
import lu.zalrilin.app.R;
import lu.zalrilin.app.api.Car;
import lu.zalrilin.app.single_views.CarItemView;
import lu.zalrilin.app.single_views.CarView;

public class CarAdapter extends ArrayAdapter<Car> {

    public CarAdapter(Context context, List<Car> list) {
        super(context, R.layout.single_car, list);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CarItemView carItemView;
        // Recycled rows are reused and rebound; the cast assumes this adapter only ever receives
        // its own CarItemView rows back.
        if (convertView == null) {

            carItemView = CarView.create(getContext());
        } else {
            carItemView = (CarItemView) convertView;
        }
        carItemView.bind(getItem(position));
        // The listener is reset on each bind so a recycled row opens the car now at position, not
        // the one it showed before.
        carItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditCarActivity_.class);
                intent.putExtra("edit_car_existing", getItem(position));
                getContext().startActivity(intent);
            }
        });
       return carItemView;
    }
}
