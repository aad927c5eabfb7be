/*
 * Parcelable record of one gift entry: package, texts, links, icon and poster state, flags and
 * several counters. Identity depends on packageName alone through equals and hashCode, so items
 * with different counters still match in sets and maps. writeToParcel and the Parcel constructor
 * are a pair that must keep the same field order, and CREATOR exposes that constructor to
 * Android's Parcelable handling.
 */
package app.gift4;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * 礼品实体
 */
@SuppressWarnings({"SpellCheckingInspection", "FieldCanBeLocal"})
public final class GiftItem implements Parcelable {

    public int index;

    public String packageName;
    public String title;
    public String details;
    public String url;

    public boolean iconCached;
    public String poster;
    public boolean posterCached;
    public String version;
    public String type;
    public String icon;
    public String target;
    public boolean submitted;
    public boolean installed;
    public int rCount;

    public int lCount;
    public int sCount;
    public int iCount;
    public int bCount;
    public int clicked;
    public int dCount;

    // Equality depends only on packageName, and two items with a null packageName are equal.
    // Other fields, such as counts or iconCached state, are ignored.
    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else {
            Class oClass = obj.getClass();
            Class eClass = GiftItem.class;
            if (eClass != oClass) {
                return false;
            } else {
                GiftItem entity = (GiftItem) obj;
                String ownId = this.packageName;
                String otherId = entity.packageName;
                if (ownId == null) {
                    if (otherId != null) {
                        result = false;
                    }

                    return result;
                } else {
                    return this.packageName.equals(entity.packageName);
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        // Follows the same rule as equals, so every item without a package hashes to 0 and they
        // all compare equal.
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public final String toString() {
        // Only index and title are printed, so two equal items can print differently.
        return "GiftEntity{index=" + this.index + ", title='" + this.title + "'}";
    }

    public GiftItem() {
    }

    // Fields must be read in exactly the order writeToParcel writes them. Note that icon
    // follows url here, unlike the field declarations. Each boolean takes one byte, and any
    // nonzero byte means true.
    public GiftItem(Parcel in) {
        this.index = in.readInt();
        this.packageName = in.readString();
        this.title = in.readString();
        this.details = in.readString();
        this.url = in.readString();
        this.icon = in.readString();
        // The iconCached flag is read as one byte; any nonzero value means true.
        this.iconCached = in.readByte() != 0;
        this.poster = in.readString();
        this.posterCached = in.readByte() != (byte) 0;
        this.version = in.readString();
        this.type = in.readString();
        this.rCount = in.readInt();
        // dCount is read second among the counters, matching the writer, although it is declared
        // last.
        this.dCount = in.readInt();
        this.lCount = in.readInt();
        this.sCount = in.readInt();
        this.iCount = in.readInt();
        this.bCount = in.readInt();
        this.clicked = in.readInt();
        this.submitted = in.readByte() != (byte) 0;
        this.installed = in.readByte() != (byte) 0;
        this.target = in.readString();
    }

    @Override
    public final int describeContents() {
        // Returning 0 tells the framework that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order is index, five strings through icon, iconCached, poster, posterCached,
        // version, type, seven counts, two flags, then target. Any change here needs the same
        // change in GiftItem(Parcel).
        dest.writeInt(this.index);
        dest.writeString(this.packageName);
        dest.writeString(this.title);
        dest.writeString(this.details);
        dest.writeString(this.url);
        dest.writeString(this.icon);
        // Booleans are written as 1 or 0, which the reader turns back with a nonzero test.
        dest.writeByte(this.iconCached ? (byte) 1 : (byte) 0);
        dest.writeString(this.poster);
        dest.writeByte(this.posterCached ? (byte) 1 : (byte) 0);
        dest.writeString(this.version);
        dest.writeString(this.type);
        dest.writeInt(this.rCount);
        dest.writeInt(this.dCount);
        dest.writeInt(this.lCount);
        dest.writeInt(this.sCount);
        dest.writeInt(this.iCount);
        dest.writeInt(this.bCount);
        dest.writeInt(this.clicked);
        dest.writeByte(this.submitted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.installed ? (byte) 1 : (byte) 0);
        dest.writeString(this.target);
    }

    // createFromParcel rebuilds an item through the Parcel constructor, and newArray returns a
    // GiftItem array of the requested length with all slots null.
    public static final Creator<GiftItem> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new GiftItem(source);
        }

        @Override
        public final Object[] newArray(int size) {
            return new GiftItem[size];
        }
    };

}
