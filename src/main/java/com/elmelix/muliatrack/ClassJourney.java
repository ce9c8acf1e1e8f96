/*
 * Holds one journey record for an object: id and registration strings, start and stop times,
 * Integer distance and average speed, duration strings, two coordinate pairs and two place names.
 * Every field has a public getter and setter, and nothing is derived. The class only carries
 * values from whoever builds it to whoever reads it.
 */
package com.elmelix.muliatrack;

public class ClassJourney {

    private String mObjectId;
    private String mObjectRegNum;
    private String mStartTime;
    private String mStopTime;
    private Integer mDistance;
    private String mDuration;
    private String mStopDuration;
    private Integer mAvgSpeed;
    /**
     * Two latitude/longitude pairs, numbered 1 and 2 like mPoi1 and mPoi2. Each Double may be null
     * on its own, so a reader must check both values of a pair before using it as a position.
     */
    private Double mLat1;
    private Double mLon1;
    private Double mLat2;
    private Double mLon2;
    private String mPoi1;
    private String mPoi2;

    /**
     * Fourteen positional arguments in field order. The coordinates go mLat1, mLon1, mLat2, mLon2,
     * all Doubles, so a latitude and longitude passed in swapped order compile without error and
     * land in the wrong fields.
     */
    public ClassJourney(String mObjectId, String mObjectRegNum, String mStartTime, String mStopTime, Integer mDistance, String mDuration, String mStopDuration, Integer mAvgSpeed, Double mLat1, Double mLon1, Double mLat2, Double mLon2, String mPoi1, String mPoi2) {
        this.mObjectId = mObjectId;
        this.mObjectRegNum = mObjectRegNum;
        this.mStartTime = mStartTime;
        this.mStopTime = mStopTime;
        this.mDistance = mDistance;
        this.mDuration = mDuration;
        this.mStopDuration = mStopDuration;
        this.mAvgSpeed = mAvgSpeed;
        this.mLat1 = mLat1;
        this.mLon1 = mLon1;
        this.mLat2 = mLat2;
        this.mLon2 = mLon2;
        this.mPoi1 = mPoi1;
        this.mPoi2 = mPoi2;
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

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmStopTime() {
        return mStopTime;
    }

    public void setmStopTime(String mStopTime) {
        this.mStopTime = mStopTime;
    }

    /**
     * mDistance and mAvgSpeed are stored as given; nothing checks that they agree with the
     * durations or the coordinates.
     */
    public Integer getmDistance() {
        return mDistance;
    }

    public void setmDistance(Integer mDistance) {
        this.mDistance = mDistance;
    }

    public String getmDuration() {
        return mDuration;
    }

    public void setmDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getmStopDuration() {
        return mStopDuration;
    }

    public void setmStopDuration(String mStopDuration) {
        this.mStopDuration = mStopDuration;
    }

    public Integer getmAvgSpeed() {
        return mAvgSpeed;
    }

    public void setmAvgSpeed(Integer mAvgSpeed) {
        this.mAvgSpeed = mAvgSpeed;
    }

    public Double getmLat1() {
        return mLat1;
    }

    public void setmLat1(Double mLat1) {
        this.mLat1 = mLat1;
    }

    public Double getmLon1() {
        return mLon1;
    }

    public void setmLon1(Double mLon1) {
        this.mLon1 = mLon1;
    }

    public Double getmLat2() {
        return mLat2;
    }

    public void setmLat2(Double mLat2) {
        this.mLat2 = mLat2;
    }

    /**
     * Returns null when no second longitude was supplied.
     */
    public Double getmLon2() {
        return mLon2;
    }

    public void setmLon2(Double mLon2) {
        this.mLon2 = mLon2;
    }

    public String getmPoi1() {
        return mPoi1;
    }

    public void setmPoi1(String mPoi1) {
        this.mPoi1 = mPoi1;
    }

    public String getmPoi2() {
        return mPoi2;
    }

    public void setmPoi2(String mPoi2) {
        this.mPoi2 = mPoi2;
    }
}
