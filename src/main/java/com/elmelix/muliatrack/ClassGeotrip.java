/*
 * Holds one trip summary: a registration string, start and stop time strings, Integer distance,
 * average speed and fuel, two duration strings and two place names, with a getter and setter for
 * each field. Unlike ClassJourney it has no object id and no coordinates. Its fuel is an Integer,
 * where ClassFuel keeps fuel as a String.
 */
package com.elmelix.muliatrack;

public class ClassGeotrip {
    private String mObjectRegNum;
    private String mStartTime;
    private String mStopTime;
    /**
     * The Integer fields may be null, and unboxing a null throws NullPointerException.
     */
    private Integer mDistance;
    /**
     * Durations are kept as text, so nothing here checks that mDuration or mStopDuration agrees
     * with mStartTime and mStopTime.
     */
    private String mDuration;
    private String mStopDuration;
    private Integer mAvgSpeed;
    private Integer mFuel;
    private String mPoi1;
    private String mPoi2;

    /**
     * Positional arguments in field order. mPoi1 and mPoi2 are both Strings and come last, so
     * swapping them compiles unnoticed.
     */
    public ClassGeotrip(String mObjectRegNum, String mStartTime, String mStopTime, Integer mDistance, String mDuration, String mStopDuration, Integer mAvgSpeed, Integer mFuel, String mPoi1, String mPoi2) {
        this.mObjectRegNum = mObjectRegNum;
        this.mStartTime = mStartTime;
        this.mStopTime = mStopTime;
        this.mDistance = mDistance;
        this.mDuration = mDuration;
        this.mStopDuration = mStopDuration;
        this.mAvgSpeed = mAvgSpeed;
        this.mFuel = mFuel;
        this.mPoi1 = mPoi1;
        this.mPoi2 = mPoi2;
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

    public Integer getmFuel() {
        return mFuel;
    }

    public void setmFuel(Integer mFuel) {
        this.mFuel = mFuel;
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

    /**
     * Like every setter here, it replaces the field without validation, and the change is visible
     * to any code holding the same reference.
     */
    public void setmPoi2(String mPoi2) {
        this.mPoi2 = mPoi2;
    }
}
