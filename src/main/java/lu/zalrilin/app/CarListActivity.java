/*
 * Lists the logged-in user's cars and reloads them from the service whenever network connectivity
 * is reported. onResume creates a fresh disposable container and calls setup, which subscribes to
 * connectivity. Each emission runs loadCars, whose result is cached and then shown through the
 * adapter. onPause disposes all subscriptions, so loads only run while the activity is resumed.
 */
package lu.zalrilin.app;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lu.zalrilin.app.api.Car;
import lu.zalrilin.app.helper.CarAdapter;
import lu.zalrilin.app.helper.InternetCheck;
import lu.zalrilin.app.helper.LoadCallbacks;

public class CarListActivity extends AppCompatActivity {

    private CarAdapter adapter;

    private ACLApplication app;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs on every resume, so each resume binds a new empty adapter and opens a new connectivity
     * subscription.
     */
    void setup() {

        app = (ACLApplication)getApplication();

        if( !app.isLoggedIn() ) {

            // Without a logged-in user the screen closes before the adapter or any subscription is
            // created.
            finish();

            return;
        }

        // set car adapter
        adapter = new CarAdapter( this, new ArrayList<Car>());
        listView.setAdapter( adapter );

        // reload the cars on every emission
        disposables.add(
                ReactiveNetwork.observeInternetConnectivity(InternetCheck.settings(this))
                        .subscribeOn( Schedulers.io() )
                        .observeOn( Schedulers.io() )
                        .subscribeWith(
                                new LoadCallbacks(
                                        () -> loadCars(),
                                        () -> {
                                        })
                        ));
    }


    ListView listView;

    /**
     * Reached from the io scheduler through the connectivity callback; the request subscribes on
     * io and delivers on the main thread, so showCars and handleError run where views may be
     * changed.
     */
    private void loadCars() {

        app.getCurrentUser();

        // get car list
        disposables.add( app.getAclService()
                .getCars()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                        this::showCars,
                        this::handleError));
    }

    private void showCars( List<Car> cars ) {

        // store cars in paper
        LoggedInStore.book().write( "cars", cars);

        // Clearing first replaces the list rather than appending to it, so reloading the same 3
        // cars still shows 3 rows.
        adapter.clear();
        adapter.addAll( cars );
        adapter.notifyDataSetChanged();
    }

    private void handleError( Throwable throwable ) {
        app.showErrorMessage( throwable, this );
    }

    void openEditCar() {
        final Intent i = new Intent( this, EditCarActivity_.class );
        startActivity( i );
    }

    void goBack() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        disposables.dispose();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A disposed CompositeDisposable disposes anything added to it later, so a new one is
        // needed before setup adds subscriptions again.
        disposables = new CompositeDisposable();

        setup();
    }
}
