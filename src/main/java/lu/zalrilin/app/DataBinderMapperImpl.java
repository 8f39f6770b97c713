/*
 * Maps data-bound layouts to binding classes for the data binding library. getDataBinder turns a
 * layout resource id into an index through layoutIndexes, checks the root view's tag against the
 * tag string expected for that layout, and builds the matching binding from the component and
 * view. getLayoutId runs the other way, from a tag string back to a layout id, and
 * convertBrIdToString names the bindable ids. The index table is filled in a static block and the
 * two lookup tables in nested classes; after that they are only read.
 */
package lu.zalrilin.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lu.zalrilin.app.bindings.ChargingPointItemBindingImpl;
import lu.zalrilin.app.bindings.ItemChargingPointBindingImpl;
import lu.zalrilin.app.bindings.ItemConnectorBindingImpl;
import lu.zalrilin.app.bindings.MapContainerBindingImpl;
import lu.zalrilin.app.bindings.PointerMarkerBinding;
import lu.zalrilin.app.bindings.SearchRecyclerBindingImpl;
import lu.zalrilin.app.bindings.SpikeBinding;
import lu.zalrilin.app.bindings.StationDetailBinding;
import lu.zalrilin.app.bindings.TabsActivityBinding;
import lu.zalrilin.app.bindings.ToolbarBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    // Maps each data-bound layout to its case in getDataBinder().
    private static final SparseIntArray layoutIndexes = new SparseIntArray(10);

    static {
        // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and
        // getDataBinder relies on that to detect unknown layouts. A new layout needs an entry
        // here, a case in getDataBinder and a tag in InnerLayoutIdLookup.
        layoutIndexes.put(R.layout.activity_charging_station_detail, 1);
        layoutIndexes.put(R.layout.activity_chargy, 2);
        layoutIndexes.put(R.layout.fragment_chargy_list, 3);
        layoutIndexes.put(R.layout.fragment_chargy_map, 4);
        layoutIndexes.put(R.layout.item_charging_point, 5);
        layoutIndexes.put(R.layout.item_connector, 6);
        layoutIndexes.put(R.layout.list_item_chargy, 7);
        layoutIndexes.put(R.layout.map_info_window_chargy, 8);
        layoutIndexes.put(R.layout.map_marker, 9);
        layoutIndexes.put(R.layout.toolbar, 10);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds a new one-element list on each call, naming the base-adapters mapper as this
        // mapper's only dependency.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // Example: R.layout.fragment_chargy_map gives 4, and a view tagged
        // "layout/fragment_chargy_map_0" then gets a MapContainerBindingImpl; a layout id not in
        // the table gives 0 and the method returns null.
        int layoutIndex = layoutIndexes.get(layoutId);
        if (layoutIndex <= 0) {
            return null;
        }
        // For a known layout, a view with no tag fails with RuntimeException, while a tag that is
        // present but differs from the expected string fails with IllegalArgumentException naming
        // the layout.
        Object tag = view.getTag();
        if (tag != null) {
            switch (layoutIndex) {
                // Only the tag ending in _0 is accepted for each layout, so each layout has
                // exactly one tag that yields a binding.
                case 1:
                    if ("layout/activity_charging_station_detail_0".equals(tag)) {
                        return new StationDetailBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_charging_station_detail is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_chargy_0".equals(tag)) {
                        return new TabsActivityBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_chargy is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_chargy_list_0".equals(tag)) {
                        return new SearchRecyclerBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chargy_list is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_chargy_map_0".equals(tag)) {
                        return new MapContainerBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chargy_map is invalid. Received: " + tag);
                case 5:
                    if ("layout/item_charging_point_0".equals(tag)) {
                        return new ItemChargingPointBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_charging_point is invalid. Received: " + tag);
                case 6:
                    if ("layout/item_connector_0".equals(tag)) {
                        return new ItemConnectorBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_connector is invalid. Received: " + tag);
                case 7:
                    if ("layout/list_item_chargy_0".equals(tag)) {
                        return new ChargingPointItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_chargy is invalid. Received: " + tag);
                case 8:
                    if ("layout/map_info_window_chargy_0".equals(tag)) {
                        return new SpikeBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for map_info_window_chargy is invalid. Received: " + tag);
                case 9:
                    if ("layout/map_marker_0".equals(tag)) {
                        return new PointerMarkerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for map_marker is invalid. Received: " + tag);
                case 10:
                    if ("layout/toolbar_0".equals(tag)) {
                        return new ToolbarBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
            }
        } else {
            throw new RuntimeException("view must have a tag");
        }
        // Reached only for an index without a case; the table above stores just 1 to 10, and each
        // has a case.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // This overload never builds a binding. It returns null for a null or empty array, an
        // unknown layout, or a tagged first view, and throws when the first view of a known layout
        // has no tag.
        if (views == null || views.length == 0 || layoutIndexes.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0, the same value layoutIndexes yields for an
        // absent layout.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        // The stored Integer is unboxed only after the null check, so a missing key gives 0
        // instead of a NullPointerException.
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for ids with no entry, such as 2, since only 0, 1 and 3 are stored.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * As a nested class, it fills its table on the first convertBrIdToString call rather than when
     * the mapper class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "chargingPoint");
            sKeys.put(3, "station");
        }
    }

    /**
     * Same holder pattern. The keys are the tag strings checked in getDataBinder and the values
     * are the layout ids in layoutIndexes, so the three tables must be kept in step.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(10);

        static {
            sKeys.put("layout/activity_charging_station_detail_0", R.layout.activity_charging_station_detail);
            sKeys.put("layout/activity_chargy_0", R.layout.activity_chargy);
            sKeys.put("layout/fragment_chargy_list_0", R.layout.fragment_chargy_list);
            sKeys.put("layout/fragment_chargy_map_0", R.layout.fragment_chargy_map);
            sKeys.put("layout/item_charging_point_0", R.layout.item_charging_point);
            sKeys.put("layout/item_connector_0", R.layout.item_connector);
            sKeys.put("layout/list_item_chargy_0", R.layout.list_item_chargy);
            sKeys.put("layout/map_info_window_chargy_0", R.layout.map_info_window_chargy);
            sKeys.put("layout/map_marker_0", R.layout.map_marker);
            sKeys.put("layout/toolbar_0", R.layout.toolbar);
        }
    }
}
