/*
 * Holds one fuel-related reading: identifier, time, speed, status and place strings, a Double
 * coordinate pair, an Integer mileage and a fuel value kept as text. It is a plain mutable holder
 * with a getter and setter for each field.
 */
package com.elmelix.muliatrack;

public class ClassFuel {

    private String mObjectId;
    private String mObjectRegNum;
    private String mGpsTime;
    private String mSpeed;
    private String mStatusDes;
    private String mPoiName;
    private Double mLat;
    private Double mLon;
    /**
     * mMileage is an Integer here, unlike the String mileage in ClassAssetParcelCounter, so values
     * moved between the two classes need explicit conversion. It may be null.
     */
    private Integer mMileage;
    /**
     * Kept as a String, so any arithmetic on it requires the caller to parse it first.
     */
    private String mFuel;

    /**
     * Ten positional arguments in field order; mLat comes before mLon, and both may be null.
     */
    public ClassFuel(String mObjectId, String mObjectRegNum, String mGpsTime, String mSpeed, String mStatusDes, String mPoiName, Double mLat, Double mLon, Integer mMileage, String mFuel) {
        this.mObjectId = mObjectId;
        this.mObjectRegNum = mObjectRegNum;
        this.mGpsTime = mGpsTime;
        this.mSpeed = mSpeed;
        this.mStatusDes = mStatusDes;
        this.mPoiName = mPoiName;
        this.mLat = mLat;
        this.mLon = mLon;
        this.mMileage = mMileage;
        this.mFuel = mFuel;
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

    public Integer getmMileage() {
        return mMileage;
    }

    public void setmMileage(Integer mMileage) {
        this.mMileage = mMileage;
    }

    /**
     * Returns the text exactly as stored, including null.
     */
    public String getmFuel() {
        return mFuel;
    }

    public void setmFuel(String mFuel) {
        this.mFuel = mFuel;
    }
}
