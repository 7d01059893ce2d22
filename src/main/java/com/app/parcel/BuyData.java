package com.app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a purchase carries from the count dialog to the buy screen and on to the result screen.
 * unitPrice is the unit price (0 for a free item), unitCount the number of units, issueId the
 * activity id and goodsName its display name; after the purchase unitCount is the number wanted,
 * resultCount the number bought, activityId/resultName/term the activity id, name and term shown
 * in the result list.
 */
public class BuyData implements Parcelable {
    public static final Parcelable.Creator<BuyData> CREATOR = new ParcelCreator();

    public int unitPrice;
    public long unitCount;
    public String issueId;
    public String goodsName;
    public String activityId;
    public int totalPrice;
    public int couponId;
    public int resultCount;
    public int successCount;
    public String resultName;
    public long term;

    public BuyData() {
    }

    BuyData(Parcel in) {
        unitPrice = in.readInt();
        unitCount = in.readLong();
        issueId = in.readString();
        goodsName = in.readString();
        activityId = in.readString();
        totalPrice = in.readInt();
        couponId = in.readInt();
        resultCount = in.readInt();
        successCount = in.readInt();
        resultName = in.readString();
        term = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(unitPrice);
        out.writeLong(unitCount);
        out.writeString(issueId);
        out.writeString(goodsName);
        out.writeString(activityId);
        out.writeInt(totalPrice);
        out.writeInt(couponId);
        out.writeInt(resultCount);
        out.writeInt(successCount);
        out.writeString(resultName);
        out.writeLong(term);
    }
}
