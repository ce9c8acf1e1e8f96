/*
 * Holds eleven values, namely eight Strings, two nullable Doubles and a nullable Integer, set
 * through the constructor and read or replaced through getters and setters. It does no parceling,
 * validation or conversion. Unlike ClassPlaybackParcel it does not implement Parcelable, so it
 * cannot be written into a Parcel as is.
 */
package com.elmelix.muliatrack;

public class ClassTemperature {
    private String mObjectId;
    private String mObjectRegNum;
    private String mGpsTime;
    private String mSpeed;
    private String mStatusDes;
    private String mPoiName;
    /**
     * Boxed so they may be null; any caller that unboxes one into a primitive double gets a
     * NullPointerException when no value was set.
     */
    private Double mLat;
    private Double mLon;
    private String mTemp1;
    private String mTemp2;
    /**
     * An Integer here, while ClassPlaybackParcel keeps mileage as a String, so moving a value
     * between the two needs an explicit conversion.
     */
    private Integer mMileage;

    /**
     * Takes speed before statusDes, the reverse of ClassPlaybackParcel's constructor; both are
     * Strings, so arguments copied positionally between the two compile but land in swapped
     * fields.
     */
    public ClassTemperature(String objectId, String objectRegNum, String gpsTime, String speed, String statusDes, String poiName, Double lat, Double lon, String temp1, String temp2, Integer mileage) {
        this.mObjectId = objectId;
        this.mObjectRegNum = objectRegNum;
        this.mGpsTime = gpsTime;
        this.mSpeed = speed;
        this.mStatusDes = statusDes;
        this.mPoiName = poiName;
        this.mLat = lat;
        this.mLon = lon;
        this.mTemp1 = temp1;
        this.mTemp2 = temp2;
        this.mMileage = mileage;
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

    public String getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(String mSpeed) {
        this.mSpeed = mSpeed;
    }

    public String getmStatusDes() {
        return mStatusDes;
    }

    public void setmStatusDes(String mStatusDes) {
        this.mStatusDes = mStatusDes;
    }

    public String getmPoiName() {
        return mPoiName;
    }

    public void setmPoiName(String mPoiName) {
        this.mPoiName = mPoiName;
    }

    public Double getmLat() {
        return mLat;
    }

    public void setmLat(Double mLat) {
        this.mLat = mLat;
    }

    public Double getmLon() {
        return mLon;
    }

    public void setmLon(Double mLon) {
        this.mLon = mLon;
    }

    public String getmTemp1() {
        return mTemp1;
    }

    public void setmTemp1(String mTemp1) {
        this.mTemp1 = mTemp1;
    }

    public String getmTemp2() {
        return mTemp2;
    }

    public void setmTemp2(String mTemp2) {
        this.mTemp2 = mTemp2;
    }

    public Integer getmMileage() {
        return mMileage;
    }

    public void setmMileage(Integer mMileage) {
        this.mMileage = mMileage;
    }
}
