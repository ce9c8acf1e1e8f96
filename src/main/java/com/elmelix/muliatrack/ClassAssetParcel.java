/*
 * Holds one tracked asset's readings, mostly as text, and carries them between Android components
 * through a Parcel. writeToParcel and the Parcel constructor handle the sixteen fields in the same
 * order, because Parcel reads are positional. Changing one without the other would shift every
 * later field. CREATOR is what Android calls to rebuild single instances and arrays.
 */
package com.elmelix.muliatrack;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassAssetParcel implements Parcelable {
    /**
     * Parcelable requires this public static field named CREATOR.
     */
    public static final Creator<ClassAssetParcel> CREATOR = new Creator<ClassAssetParcel>() {
        @Override
        public ClassAssetParcel createFromParcel(Parcel in) {
            return new ClassAssetParcel(in);
        }

        @Override
        public ClassAssetParcel[] newArray(int size) {
            return new ClassAssetParcel[size];
        }
    };
    private String mObjectId;
    private String mObjectRegNum;
    private String mGpsTime;
    private String mStatusDes;
    private String mSpeed;
    /**
     * AssetMapActivity parses this with Float.parseFloat for marker rotation, so it must hold
     * numeric text.
     */
    private String mDirect;
    private String mUsageFuel;
    private String mTemperature;
    private String mMileage;
    /**
     * Boxed, so a coordinate may be absent; writeToParcel records that with a flag byte.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mPoiName;
    private String mObjectType;
    private String mTemp2;
    private String mCustomerName;
    private String mGpsFlag;

    /**
     * Stores every argument as given, with no checks; nulls are allowed.
     */
    public ClassAssetParcel(String mObjectId, String mObjectRegNum, String mGpsTime, String mStatusDes,
                            String mSpeed, String mDirect, String mUsageFuel, String mTemperature, String mMileage,
                            Double mLatitude, Double mLongitude, String mPoiName, String mObjectType,
                            String mTemp2, String mCustomerName, String mGpsFlag) {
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

    /**
     * Can return null; passing that to LatLng unboxes it and throws NullPointerException.
     */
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

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected ClassAssetParcel(Parcel in) {
        mObjectId = in.readString();
        mObjectRegNum = in.readString();
        mGpsTime = in.readString();
        mStatusDes = in.readString();
        mSpeed = in.readString();
        mDirect = in.readString();
        mUsageFuel = in.readString();
        mTemperature = in.readString();
        mMileage = in.readString();
        // A flag byte of 0x00 means the value was null and no double follows; any other value
        // means the next eight bytes hold the double.
        mLatitude = in.readByte() == 0x00 ? null : in.readDouble();
        mLongitude = in.readByte() == 0x00 ? null : in.readDouble();
        mPoiName = in.readString();
        mObjectType = in.readString();
        mTemp2 = in.readString();
        mCustomerName = in.readString();
        mGpsFlag = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null strings, so the string fields need no flag bytes.
        dest.writeString(mObjectId);
        dest.writeString(mObjectRegNum);
        dest.writeString(mGpsTime);
        dest.writeString(mStatusDes);
        dest.writeString(mSpeed);
        dest.writeString(mDirect);
        dest.writeString(mUsageFuel);
        dest.writeString(mTemperature);
        dest.writeString(mMileage);
        // For example, a latitude of 3.5 is written as the byte 0x01 followed by the double 3.5,
        // and a null latitude as the byte 0x00 alone.
        if (mLatitude == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mLatitude);
        }
        if (mLongitude == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mLongitude);
        }
        // The remaining strings follow the two coordinates, matching the read order in the Parcel
        // constructor.
        dest.writeString(mPoiName);
        dest.writeString(mObjectType);
        dest.writeString(mTemp2);
        dest.writeString(mCustomerName);
        dest.writeString(mGpsFlag);
    }
}
