/*
 * One menu tile: text, link, image references, an enabled flag, a logged-in-only flag and an
 * optional nested TileMenu. Setters return the item so TileMenu can chain them while parsing JSON.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package lu.zalrilin.app.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class TileMenuItem implements Parcelable {
    /**
     * Used when parcels are read, including by TileMenu's readArrayList, to rebuild items.
     */
    public static final Creator<TileMenuItem> CREATOR = new Creator<TileMenuItem>() {
        @Override
        public TileMenuItem createFromParcel(Parcel in) {
            return new TileMenuItem(in);
        }

        @Override
        public TileMenuItem[] newArray(int size) {
            return new TileMenuItem[size];
        }
    };
    public boolean enabled;
    public String iconurl;
    public String image;
    public String link;
    public boolean loggedInOnly;
    public String serial;
    /**
     * Null when the tile has no children; otherwise it is parceled recursively.
     */
    public TileMenu subMenu;
    public String subtitle;
    public String title;

    public TileMenuItem() {
    }

    public TileMenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;

        return this;
    }

    public TileMenuItem setIconurl(String iconurl) {
        this.iconurl = iconurl;

        return this;
    }

    public TileMenuItem setImage(String image) {
        this.image = image;

        return this;
    }

    public TileMenuItem setLink(String link) {
        this.link = link;

        return this;
    }

    public TileMenuItem setLoggedInOnly(boolean loggedInOnly) {
        this.loggedInOnly = loggedInOnly;

        return this;
    }

    public TileMenuItem setSerial(String serial) {
        this.serial = serial;

        return this;
    }

    public TileMenuItem setSubMenu(TileMenu subMenu) {
        this.subMenu = subMenu;

        return this;
    }

    public TileMenuItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;

        return this;
    }

    public TileMenuItem setTitle(String title) {
        this.title = title;

        return this;
    }

    protected TileMenuItem(Parcel in) {
        serial = in.readString();
        title = in.readString();
        subtitle = in.readString();
        link = in.readString();
        image = in.readString();
        iconurl = in.readString();
        // Booleans travel as one byte each, where any nonzero value means true.
        enabled = in.readByte() != 0;
        loggedInOnly = in.readByte() != 0;
        // A null submenu written by writeParcelable reads back as null.
        subMenu = in.readParcelable(TileMenu.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serial);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(link);
        dest.writeString(image);
        dest.writeString(iconurl);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (loggedInOnly ? 1 : 0));
        // The nested menu writes itself through TileMenu.writeToParcel, so deep menus nest
        // recursively.
        dest.writeParcelable(subMenu, flags);
    }
}
