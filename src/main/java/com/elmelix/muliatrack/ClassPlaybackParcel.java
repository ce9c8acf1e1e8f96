/*
 * Bundles thirteen String values and two nullable Double coordinates into one mutable object that
 * Android can flatten into a Parcel and rebuild. The public constructor and the setters fill the
 * fields. writeToParcel flattens them. CREATOR rebuilds an instance through the protected Parcel
 * constructor, which must read the values in exactly the order they were written because a Parcel
 * carries no field names. Strings go through writeString and readString, which carry null as well.
 * Each Double is preceded by a presence byte.
 */
package com.elmelix.muliatrack;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassPlaybackParcel implements Parcelable {
    /**
     * Every String field is stored and parceled exactly as given, so values such as mSpeed and
     * mMileage stay text and are never parsed or validated here.
     */
    private String mObjectId;
    private String mObjectRegNum;
    private String mGpsTime;
    private String mStatusDes;
    private String mSpeed;
    private String mDirect;
    private String mUsageFuel;
    private String mTemperature;
    private String mMileage;
    /**
     * Boxed so it can be null; the parcel code carries that null as a flag byte in place of a
     * value.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mPoiName;
    private String mObjectType;
    private String mTemp2;
    private String mCustomerName;

    /**
     * Takes the fifteen values in field order and stores each reference unchanged, with no checks,
     * so any argument may be null.
     */
    public ClassPlaybackParcel(String objectId, String objectRegNum, String gpsTime, String statusDes, String speed, String direct, String usageFuel, String temperature, String mileage, Double latitude, Double longitude, String poiName, String objectType, String temp2, String customerName) {
        this.mObjectId = objectId;
        this.mObjectRegNum = objectRegNum;
        this.mGpsTime = gpsTime;
        this.mStatusDes = statusDes;
        this.mSpeed = speed;
        this.mDirect = direct;
        this.mUsageFuel = usageFuel;
        this.mTemperature = temperature;
        this.mMileage = mileage;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mPoiName = poiName;
        this.mObjectType = objectType;
        this.mTemp2 = temp2;
        this.mCustomerName = customerName;
    }

    /**
     * The getters and setters below read or replace one field each with no checks; a Double set to
     * null is allowed and is parceled as a 0 flag byte.
     */
    public String getmObjectId() {
        return mObjectId;
    }

    public void setmObjectId(String mObjectId) {
        this.mObjectId = mObjectId;
    }

    public String getmObjectRegNum() {
        return mObjectRegNum;
    }

    public void setmObjectRegNum(String mObjectRegNum) {
        this.mObjectRegNum = mObjectRegNum;
    }

    public String getmGpsTime() {
        return mGpsTime;
    }

    public void setmGpsTime(String mGpsTime) {
        this.mGpsTime = mGpsTime;
    }

    public String getmStatusDes() {
        return mStatusDes;
    }

    public void setmStatusDes(String mStatusDes) {
        this.mStatusDes = mStatusDes;
    }

    public String getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(String mSpeed) {
        this.mSpeed = mSpeed;
    }

    public String getmDirect() {
        return mDirect;
    }

    public void setmDirect(String mDirect) {
        this.mDirect = mDirect;
    }

    public String getmUsageFuel() {
        return mUsageFuel;
    }

    public void setmUsageFuel(String mUsageFuel) {
        this.mUsageFuel = mUsageFuel;
    }

    public String getmTemperature() {
        return mTemperature;
    }

    public void setmTemperature(String mTemperature) {
        this.mTemperature = mTemperature;
    }

    public String getmMileage() {
        return mMileage;
    }

    public void setmMileage(String mMileage) {
        this.mMileage = mMileage;
    }

    public Double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public Double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(Double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmPoiName() {
        return mPoiName;
    }

    public void setmPoiName(String mPoiName) {
        this.mPoiName = mPoiName;
    }

    public String getmObjectType() {
        return mObjectType;
    }

    public void setmObjectType(String mObjectType) {
        this.mObjectType = mObjectType;
    }

    public String getmTemp2() {
        return mTemp2;
    }

    public void setmTemp2(String mTemp2) {
        this.mTemp2 = mTemp2;
    }

    public String getmCustomerName() {
        return mCustomerName;
    }

    public void setmCustomerName(String mCustomerName) {
        this.mCustomerName = mCustomerName;
    }

    /**
     * Used by CREATOR to read the values back in the same sequence writeToParcel wrote them;
     * adding, removing or swapping a read here without the matching write shifts every later read
     * onto the wrong data.
     */
    protected ClassPlaybackParcel(Parcel in) {
        mObjectId = in.readString();
        mObjectRegNum = in.readString();
        mGpsTime = in.readString();
        mStatusDes = in.readString();
        mSpeed = in.readString();
        mDirect = in.readString();
        mUsageFuel = in.readString();
        mTemperature = in.readString();
        mMileage = in.readString();
        // A 0 byte means latitude was null and no double follows; any other byte is followed by
        // the double itself, so the next flag read stays aligned.
        if (in.readByte() == 0) {
            mLatitude = null;
        } else {
            mLatitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            mLongitude = null;
        } else {
            mLongitude = in.readDouble();
        }
        mPoiName = in.readString();
        mObjectType = in.readString();
        mTemp2 = in.readString();
        mCustomerName = in.readString();
    }

    /**
     * Fixes the wire order the Parcel constructor depends on; the flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mObjectId);
        dest.writeString(mObjectRegNum);
        dest.writeString(mGpsTime);
        dest.writeString(mStatusDes);
        dest.writeString(mSpeed);
        dest.writeString(mDirect);
        dest.writeString(mUsageFuel);
        dest.writeString(mTemperature);
        dest.writeString(mMileage);
        // Example: a latitude of -6.2 writes byte 1 then -6.2, while null writes only byte 0. The
        // null check also keeps writeDouble from unboxing a null Double, which would throw
        // NullPointerException.
        if (mLatitude == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(mLatitude);
        }
        if (mLongitude == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(mLongitude);
        }
        dest.writeString(mPoiName);
        dest.writeString(mObjectType);
        dest.writeString(mTemp2);
        dest.writeString(mCustomerName);
    }

    /**
     * Returns 0 because none of the parceled values is a file descriptor, the only special content
     * the Parcelable contract flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the exact name CREATOR when unmarshalling;
     * createFromParcel delegates to the protected constructor and newArray returns an array of the
     * given size filled with null.
     */
    public static final Creator<ClassPlaybackParcel> CREATOR = new Creator<ClassPlaybackParcel>() {
        @Override
        public ClassPlaybackParcel createFromParcel(Parcel in) {
            return new ClassPlaybackParcel(in);
        }

        @Override
        public ClassPlaybackParcel[] newArray(int size) {
            return new ClassPlaybackParcel[size];
        }
    };
}
