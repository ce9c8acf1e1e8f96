/*
 * Holds one event record: identifier strings, two Integer codes, time and speed strings, a place
 * name and a Double coordinate pair. It has a getter and setter for each field and no logic of its
 * own.
 */
package com.elmelix.muliatrack;

public class ClassEvent {

    private String mObjectId;
    private String mObjectRegNum;
    /**
     * mEventType and mEventStatus are boxed Integers and may be null. Unboxing a null into an int
     * throws NullPointerException. Comparing two Integers with == compares references, which gives
     * wrong results outside the small cached range, so use equals.
     */
    private Integer mEventType;
    private Integer mEventStatus;
    private String mGpsTime;
    private String mSpeed;
    private String mStatusDes;
    private String mEventTime;
    private String mPoiName;
    private Double mLat;
    private Double mLon;

    /**
     * Eleven positional arguments in field order. The five consecutive String parameters from
     * mGpsTime to mPoiName can be swapped without a compile error, so callers must match this
     * order. Values are stored without validation.
     */
    public ClassEvent(String mObjectId, String mObjectRegNum, Integer mEventType, Integer mEventStatus, String mGpsTime, String mSpeed, String mStatusDes, String mEventTime, String mPoiName, Double mLat, Double mLon) {
        this.mObjectId = mObjectId;
        this.mObjectRegNum = mObjectRegNum;
        this.mEventType = mEventType;
        this.mEventStatus = mEventStatus;
        this.mGpsTime = mGpsTime;
        this.mSpeed = mSpeed;
        this.mStatusDes = mStatusDes;
        this.mEventTime = mEventTime;
        this.mPoiName = mPoiName;
        this.mLat = mLat;
        this.mLon = mLon;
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

    public Integer getmEventType() {
        return mEventType;
    }

    public void setmEventType(Integer mEventType) {
        this.mEventType = mEventType;
    }

    public Integer getmEventStatus() {
        return mEventStatus;
    }

    public void setmEventStatus(Integer mEventStatus) {
        this.mEventStatus = mEventStatus;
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

    public String getmEventTime() {
        return mEventTime;
    }

    public void setmEventTime(String mEventTime) {
        this.mEventTime = mEventTime;
    }

    public String getmPoiName() {
        return mPoiName;
    }

    public void setmPoiName(String mPoiName) {
        this.mPoiName = mPoiName;
    }

    /**
     * Returns the stored reference, which is null if the constructor or setter received null;
     * callers that need a double must check first.
     */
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
}
