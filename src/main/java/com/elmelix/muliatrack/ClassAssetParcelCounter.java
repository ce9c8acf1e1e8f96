/*
 * Carries one record of fifteen String values and two nullable Double coordinates, and lets it
 * cross Android component boundaries as a Parcelable. writeToParcel flattens the fields into a
 * Parcel in a fixed sequence. The CREATOR rebuilds an instance through the protected Parcel
 * constructor, which reads the values back in that same sequence. The two sides share nothing but
 * that sequence, so a field added, removed or reordered in one must be mirrored in the other.
 * Every field also has a public getter and setter, so instances stay mutable after construction or
 * unparceling.
 */
package com.elmelix.muliatrack;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassAssetParcelCounter implements Parcelable {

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
     * Boxed Double rather than double, so a position can be absent. A null is carried through the
     * parcel by a presence byte, because writeDouble cannot take null.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mPoiName;
    private String mObjectType;
    private String mTemp2;
    private String mCustomerName;
    private String mGpsFlag;
    private String mStatusDes2;

    /**
     * Required by the Parcelable contract: Android looks up this public static field to rebuild
     * instances and arrays of this type from a Parcel.
     */
    public static final Creator<ClassAssetParcelCounter> CREATOR = new Creator<ClassAssetParcelCounter>() {
        @Override
        public ClassAssetParcelCounter createFromParcel(Parcel source) {
            return new ClassAssetParcelCounter(source);
        }

        @Override
        public ClassAssetParcelCounter[] newArray(int size) {
            return new ClassAssetParcelCounter[size];
        }
    };


    /**
     * Takes all seventeen values positionally, in the order the fields are declared. Because most
     * neighbouring parameters are Strings, swapping two arguments still compiles, so callers must
     * keep this order. References are stored as given, with no null or format checks.
     */
    public ClassAssetParcelCounter(String mObjectId, String mObjectRegNum, String mGpsTime, String mStatusDes, String mSpeed, String mDirect, String mUsageFuel, String mTemperature, String mMileage, Double mLatitude, Double mLongitude, String mPoiName, String mObjectType, String mTemp2, String mCustomerName, String mGpsFlag, String mStatusDes2) {
        this.mObjectId = mObjectId;
        this.mObjectRegNum = mObjectRegNum;
        this.mGpsTime = mGpsTime;
        this.mStatusDes = mStatusDes;
        this.mSpeed = mSpeed;
        this.mDirect = mDirect;
        this.mUsageFuel = mUsageFuel;
        this.mTemperature = mTemperature;
        this.mMileage = mMileage;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mPoiName = mPoiName;
        this.mObjectType = mObjectType;
        this.mTemp2 = mTemp2;
        this.mCustomerName = mCustomerName;
        this.mGpsFlag = mGpsFlag;
        this.mStatusDes2 = mStatusDes2;
    }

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

    public String getmGpsFlag() {
        return mGpsFlag;
    }

    public void setmGpsFlag(String mGpsFlag) {
        this.mGpsFlag = mGpsFlag;
    }

    public String getmStatusDes2() {
        return mStatusDes2;
    }

    public void setmStatusDes2(String mStatusDes2) {
        this.mStatusDes2 = mStatusDes2;
    }

    /**
     * Reading counterpart of writeToParcel. Each read consumes the next value in the Parcel, so
     * the statement order here must match the write order exactly, or every later field receives a
     * neighbour's data.
     */
    protected ClassAssetParcelCounter(Parcel in) {
        this.mObjectId = in.readString();
        this.mObjectRegNum = in.readString();
        this.mGpsTime = in.readString();
        this.mStatusDes = in.readString();
        this.mSpeed = in.readString();
        this.mDirect = in.readString();
        this.mUsageFuel = in.readString();
        this.mTemperature = in.readString();
        this.mMileage = in.readString();
        // A zero flag means the writer had a null latitude and wrote no double, so nothing more is
        // read for it. Otherwise the next value is the double. Skipping the read when the flag is
        // 0 keeps the next flag aligned with the longitude.
        if (in.readByte() == 0) {
            this.mLatitude = null;
        } else {
            this.mLatitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.mLongitude = null;
        } else {
            this.mLongitude = in.readDouble();
        }
        this.mPoiName = in.readString();
        this.mObjectType = in.readString();
        this.mTemp2 = in.readString();
        this.mCustomerName = in.readString();
        this.mGpsFlag = in.readString();
        this.mStatusDes2 = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor or other object that needs the
     * CONTENTS_FILE_DESCRIPTOR bit.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags. String fields go through writeString, which also carries null, so only the
     * two Double fields need extra handling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mObjectId);
        dest.writeString(this.mObjectRegNum);
        dest.writeString(this.mGpsTime);
        dest.writeString(this.mStatusDes);
        dest.writeString(this.mSpeed);
        dest.writeString(this.mDirect);
        dest.writeString(this.mUsageFuel);
        dest.writeString(this.mTemperature);
        dest.writeString(this.mMileage);
        // Example: a null latitude writes only byte 0. A latitude of 3.5 writes byte 1 and then
        // the double 3.5, and the Parcel constructor reads these back in the same two steps.
        if (this.mLatitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.mLatitude);
        }
        if (this.mLongitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.mLongitude);
        }
        // These six strings follow the coordinates in both methods; keep them after the longitude
        // block.
        dest.writeString(this.mPoiName);
        dest.writeString(this.mObjectType);
        dest.writeString(this.mTemp2);
        dest.writeString(this.mCustomerName);
        dest.writeString(this.mGpsFlag);
        dest.writeString(this.mStatusDes2);
    }
}
