package app.gift4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.d5_2;

/**
 * 礼品实体
 */
@SuppressWarnings({"SpellCheckingInspection", "FieldCanBeLocal"})
public final class GiftItem implements Parcelable {

    public int index;

    public String giftId;
    public String title;
    public String description;
    public String imageUrl;

    public boolean claimed;
    public String redeemCode;
    public boolean expiredFlag;
    public String rewardText;
    public String rewardType;
    public String thumbnailUrl;
    public String extraData;
    public boolean pinned;
    public boolean favourite;
    public int quantity;

    public int startTime;
    public int endTime;
    public int clickCount;
    public int viewCount;
    public int openCount;
    public int sortOrder;

    // Equality depends only on giftId, and two items with a null giftId are equal. Other fields,
    // such as counts or claimed state, are ignored.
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
                String ownId = this.giftId;
                String otherId = entity.giftId;
                if (ownId == null) {
                    if (otherId != null) {
                        result = false;
                    }

                    return result;
                } else {
                    return this.giftId.equals(entity.giftId);
                }
            }
        }
    }

    @Override
    public final String toString() {
        return d5_2.b(new StringBuilder("GiftEntity{index=").append(this.index).append(", title='"), this.title, "'}");
    }

    public GiftItem() {
    }

    // Fields must be read in exactly the order writeToParcel writes them. Note that thumbnailUrl
    // follows imageUrl here, unlike the field declarations. Each boolean takes one byte, and any
    // nonzero byte means true.
    public GiftItem(Parcel in) {
        this.index = in.readInt();
        this.giftId = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
        // The claimed flag is read as one byte; any nonzero value means true.
        this.claimed = in.readByte() != 0;
        this.redeemCode = in.readString();
        this.expiredFlag = in.readByte() != (byte) 0;
        this.rewardText = in.readString();
        this.rewardType = in.readString();
        this.quantity = in.readInt();
        this.sortOrder = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.clickCount = in.readInt();
        this.viewCount = in.readInt();
        this.openCount = in.readInt();
        this.pinned = in.readByte() != (byte) 0;
        this.favourite = in.readByte() != (byte) 0;
        this.extraData = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.giftId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeByte(this.claimed ? (byte) 1 : (byte) 0);
        dest.writeString(this.redeemCode);
        dest.writeByte(this.expiredFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.rewardText);
        dest.writeString(this.rewardType);
        dest.writeInt(this.quantity);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeInt(this.clickCount);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.openCount);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favourite ? (byte) 1 : (byte) 0);
        dest.writeString(this.extraData);
    }

    // CREATOR must stay a public static field named CREATOR so Parcel can rebuild GiftItem
    // instances. newArray returns a typed GiftItem array.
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
