package com.app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a purchase carries from the count dialog to the buy screen and on to the result screen.
 * quantity is the unit price (0 for a free item), count the number of units, issueId the activity
 * id and itemId its display name; after the purchase count is the number wanted, resultCount the
 * number bought, activityId/cover/endTime the activity id, name and term shown in the result list.
 */
public class BuyData implements Parcelable {
    public static final Parcelable.Creator<BuyData> CREATOR = new ParcelCreator();

    public int quantity;
    public long count;
    public String issueId;
    public String itemId;
    public String activityId;
    public int totalPrice;
    public int couponId;
    public int resultCount;
    public int successCount;
    public String cover;
    public long endTime;

    public BuyData() {
    }

    BuyData(Parcel in) {
        quantity = in.readInt();
        count = in.readLong();
        issueId = in.readString();
        itemId = in.readString();
        activityId = in.readString();
        totalPrice = in.readInt();
        couponId = in.readInt();
        resultCount = in.readInt();
        successCount = in.readInt();
        cover = in.readString();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(quantity);
        out.writeLong(count);
        out.writeString(issueId);
        out.writeString(itemId);
        out.writeString(activityId);
        out.writeInt(totalPrice);
        out.writeInt(couponId);
        out.writeInt(resultCount);
        out.writeInt(successCount);
        out.writeString(cover);
        out.writeLong(endTime);
    }
}
