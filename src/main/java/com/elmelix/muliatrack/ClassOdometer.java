/*
 * Holds one odometer summary: id and registration strings, Integer start and end readings,
 * distance, fuel type, fuel ratio and estimated fuel, and a place name, with a getter and setter
 * for each field.
 */
package com.elmelix.muliatrack;

public class ClassOdometer {

    private String mObjectId;
    private String mObjectRegNum;
    /**
     * All six numeric fields are boxed Integers that may be null, so unboxing them without a check
     * can throw NullPointerException.
     */
    private Integer mStartOdo;
    private Integer mEndOdo;
    /**
     * The class computes nothing. mDistance is not derived from mStartOdo and mEndOdo, nor
     * mEstFuel from mDistance and mFuelRatio, so whoever builds the object must supply consistent
     * values, for example start 1000, end 1250 and distance 250.
     */
    private Integer mDistance;
    private Integer mFuelType;
    private Integer mFuelRatio;
    private Integer mEstFuel;
    private String mPoiName;

    /**
     * Nine positional arguments. The six Integers are adjacent, so any two can be swapped without
     * a compile error.
     */
    public ClassOdometer(String mObjectId, String mObjectRegNum, Integer mStartOdo, Integer mEndOdo, Integer mDistance, Integer mFuelType, Integer mFuelRatio, Integer mEstFuel, String mPoiName) {
        this.mObjectId = mObjectId;
        this.mObjectRegNum = mObjectRegNum;
        this.mStartOdo = mStartOdo;
        this.mEndOdo = mEndOdo;
        this.mDistance = mDistance;
        this.mFuelType = mFuelType;
        this.mFuelRatio = mFuelRatio;
        this.mEstFuel = mEstFuel;
        this.mPoiName = mPoiName;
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

    public Integer getmStartOdo() {
        return mStartOdo;
    }

    public void setmStartOdo(Integer mStartOdo) {
        this.mStartOdo = mStartOdo;
    }

    public Integer getmEndOdo() {
        return mEndOdo;
    }

    public void setmEndOdo(Integer mEndOdo) {
        this.mEndOdo = mEndOdo;
    }

    public Integer getmDistance() {
        return mDistance;
    }

    public void setmDistance(Integer mDistance) {
        this.mDistance = mDistance;
    }

    public Integer getmFuelType() {
        return mFuelType;
    }

    public void setmFuelType(Integer mFuelType) {
        this.mFuelType = mFuelType;
    }

    public Integer getmFuelRatio() {
        return mFuelRatio;
    }

    public void setmFuelRatio(Integer mFuelRatio) {
        this.mFuelRatio = mFuelRatio;
    }

    public Integer getmEstFuel() {
        return mEstFuel;
    }

    public void setmEstFuel(Integer mEstFuel) {
        this.mEstFuel = mEstFuel;
    }

    public String getmPoiName() {
        return mPoiName;
    }

    public void setmPoiName(String mPoiName) {
        this.mPoiName = mPoiName;
    }
}
