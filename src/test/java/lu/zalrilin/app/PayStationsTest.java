package lu.zalrilin.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.model.Marker;

import io.paperdb.Paper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lu.zalrilin.app.api.model.StationInfo;
import lu.zalrilin.app.single_views.PumpView;
import lu.zalrilin.app.ui.carpay.CarPayViewModel;
import lu.zalrilin.app.ui.carpay.CardsActivity;
import lu.zalrilin.app.ui.chargy.LocationService;
import lu.zalrilin.app.ui.pump.PumpInfoActivity;
import lu.zalrilin.app.ui.stations.CarPayStationsActivity;
import lu.zalrilin.app.ui.stations.StationDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayStationsTest extends CarPayTestBase {

    /**
     * Resolves the intent through the manifest with no flags and returns the handling activity's
     * class name. If nothing handles the intent, the chain throws NullPointerException.
     */
    private static String resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /**
     * The tile link opens the stations map; the stations come from the server as onMapReady asks
     * for them (the map never becomes ready here), and a marker's info window opens the station's pumps;
     * turned with the prompt up, it keeps going and the grant starts the location updates.
     */
    @Test
    public void tileLinkOpensTheStationsAndAnInfoWindowTheirPumps() throws ReflectiveOperationException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("acllu://stations"));
        assertEquals(CarPayStationsActivity.class.getName(), resolve(link));
        // Only create() runs, so the activity is not started when the view model is fetched.
        ActivityController<CarPayStationsActivity> controller = Robolectric.buildActivity(CarPayStationsActivity.class, link).create();
        // A ViewModelProvider on the same owner returns the instance the activity already holds
        // for this class, so stations loaded here are the ones its observers see.
        CarPayViewModel viewModel = new ViewModelProvider(controller.get()).get(CarPayViewModel.class);
        // Called directly because onMapReady, which normally asks for the stations, never runs.
        viewModel.loadStations();
        waitUntil(() -> viewModel.getStations().getValue() != null);
        List<StationInfo> stations = viewModel.getStations().getValue();
        assertEquals(2, stations.size());
        assertEquals("Aire de Berchem", stations.get(0).getName());
        assertEquals(49.5447, stations.get(0).toLocation().getLatitude(), 1e-9);

        // A marker as the map hands it back, tagged with the station id as the stations observer tags it.
        Object[] tag = new Object[1];
        // The proxy stores the first argument passed to zze and returns it from zzk. Every other
        // call returns null.
        Marker marker = new Marker((zzt) Proxy.newProxyInstance(zzt.class.getClassLoader(), new Class<?>[]{zzt.class}, (proxy, method, args) -> {
            if (method.getName().equals("zze")) tag[0] = args[0];
            return method.getName().equals("zzk") ? tag[0] : null;
        }));
        // The first station's id, which the extra check below expects to be "st-1".
        marker.setTag(stations.get(0).getId());
        // The info window click reads the tag back and starts StationDetailsActivity with it as
        // the stationId extra.
        controller.get().onInfoWindowClick(marker);
        Intent pumps = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StationDetailsActivity.class.getName(), resolve(pumps));
        assertEquals("st-1", pumps.getStringExtra("stationId"));

        // Turned while the location prompt is up: the kept stations come back before the new map is
        // ready, and the grant at the prompt starts the location updates.
        controller.start().resume();
        // The recreated activity gets a fresh locationService field, so it is replaced only after
        // this call.
        controller.recreate();
        List<String> calls = new ArrayList<>();
        // The private field is replaced by reflection, so only calls made after this point are
        // recorded.
        Field service = CarPayStationsActivity.class.getDeclaredField("locationService");
        service.setAccessible(true);
        service.set(controller.get(), Proxy.newProxyInstance(LocationService.class.getClassLoader(), new Class<?>[]{LocationService.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        // The shadow application is granted both location permissions, so permission checks made
        // during the result handling pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result is delivered by hand with request code 100 and both permissions granted, as
        // the prompt would report them.
        controller.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Exactly one call, start, means the grant started the location updates once and did
        // nothing else to the service.
        assertEquals(asList("start"), calls);
    }

    /** The station's name, pump grid and prices from the server, the stored card; a pump opens PumpInfo; Change card opens the cards. */
    @Test
    public void stationPumpsShowTheCardAndOpenAPump() {
        // The card type and alias are read from Paper by the details screen to build the pay line
        // checked below.
        Paper.book().write("selected_card_type", "VISA");
        Paper.book().write("selected_card_alias", "**** 4242");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("acllu://pumps")).putExtra("stationId", "st-1");
        StationDetailsActivity activity = Robolectric.buildActivity(StationDetailsActivity.class, intent).setup().get();
        // The grid's adapter fills once the server's two pumps arrive.
        waitUntil(() -> activity.getBinding().pumpsGrid.getAdapter().getCount() == 2);
        assertEquals("Aire de Berchem", activity.getBinding().stationName.getText().toString());
        // Each fuel price is shown on its own line as name, colon, price.
        assertEquals("Diesel: 1.549\nSuper 95: 1.689", activity.getBinding().fuelPricesText.getText().toString());
        assertEquals("Pay with VISA **** 4242", activity.getBinding().selectedCardDetails.getText().toString());

        GridView grid = activity.getBinding().pumpsGrid;
        // Builds position 1 fresh through the adapter instead of taking a laid-out child, so it
        // works even if the grid has not drawn it. Position 1 is pump number 2.
        PumpView pump = (PumpView) grid.getAdapter().getView(1, null, grid);
        assertEquals("2", ((TextView) pump.getPumpNumber()).getText().toString());
        pump.performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PumpInfoActivity.class.getName(), pay.getComponent().getClassName());
        // The pumpId follows the pattern station id, then "-p", then the pump number, so station
        // st-1 and pump 2 give "st-1-p2".
        assertEquals("st-1-p2", pay.getStringExtra("pumpId"));
        assertEquals(2, pay.getIntExtra("pumpNumber", 0));
        assertEquals("http://127.0.0.1:8089/files/offer-wash.png", pay.getStringExtra("pumpOffer"));
        PumpInfoActivity pumpScreen = Robolectric.buildActivity(PumpInfoActivity.class, pay).setup().get();
        // The offer image comes from the stub server's URL, so this waits until it has loaded.
        waitUntil(() -> pumpScreen.getBinding().offerImage.getDrawable() != null);

        activity.getBinding().changeCardButton.performClick();
        assertEquals(CardsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
