/*
 * Parcelable list of menu tiles built from a JSON array, from a raw resource holding such an
 * array, or from a parcel. Each JSON object becomes a TileMenuItem, and a nested subMenu array is
 * parsed recursively into another TileMenu. Parceling writes the items as an array, which the
 * parcel constructor reads back.
 */
package lu.zalrilin.app.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

import lu.zalrilin.app.ACLApplication;
import lu.zalrilin.app.helper.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TileMenu extends ArrayList<TileMenuItem> implements Parcelable {
    public static final Creator<TileMenu> CREATOR = new Creator<TileMenu>() {
        @Override
        public TileMenu createFromParcel(Parcel in) {
            return new TileMenu(in);
        }

        @Override
        public TileMenu[] newArray(int size) {
            return new TileMenu[size];
        }
    };

    public TileMenu() {
        super();
    }

    private static TileMenu getSubMenuIfAvailable(JSONObject object) {
        // A missing or non-array subMenu gives null, which ends the recursion.
        JSONArray subMenuJson = object.optJSONArray("subMenu");
        return subMenuJson != null ?
                new TileMenu(subMenuJson) :
                null;
    }

    public TileMenu(JSONArray json) {
        super();

        for (int i = 0; i < json.length(); i++) {
            // Entries that are not objects are skipped, so the menu can be shorter than the array.
            JSONObject itemJson = json.optJSONObject(i);

            if (itemJson != null) {
                TileMenuItem item = new TileMenuItem();

                // The opt getters don't throw on missing keys: absent strings become empty text
                // and absent booleans false, so an item without "enabled" is disabled.
                item
                        .setSerial(itemJson.optString("serial"))
                        .setTitle(itemJson.optString("title"))
                        .setSubtitle(itemJson.optString("subtitle"))
                        .setEnabled(itemJson.optBoolean("enabled"))
                        .setLink(itemJson.optString("link"))
                        .setIconurl(itemJson.optString("iconurl"))
                        .setImage(itemJson.optString("image"))
                        .setLoggedInOnly(itemJson.optBoolean("loggedInOnly"))
                        .setSubMenu(getSubMenuIfAvailable(itemJson));

                add(item);
            }
        }
    }

    /**
     * Reads the whole raw resource as text and parses it as an array; malformed JSON throws
     * JSONException.
     */
    public TileMenu(int defaultMenuId) throws IOException, JSONException {
        this(new JSONArray(StreamUtils.readString(
                ACLApplication.Companion.getApplication().getResources().openRawResource(defaultMenuId)
        )));
    }

    protected TileMenu(Parcel in) {
        super();

        // Must mirror writeArray in writeToParcel; TileMenuItem's class loader lets the items be
        // recreated.
        addAll(in.readArrayList(TileMenuItem.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each item is written as a Parcelable element, including its submenu.
        dest.writeArray(this.toArray());
    }
}
