/*
 * Holds three Strings, three nullable Integers and two nullable Doubles as one mutable Parcelable
 * object. Values come in through the constructor or setters. writeToParcel flattens them, and
 * CREATOR rebuilds a copy through the protected Parcel constructor. Every boxed field travels as a
 * presence byte, followed by its value only when it is non-null. Strings rely on writeString and
 * readString to carry null themselves.
 */
package com.elmelix.muliatrack;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassPoiParcel implements Parcelable {
    /**
     * Integer fields are boxed so null is a legal value; writeToParcel checks each one before
     * unboxing, since writeInt on a null Integer would throw NullPointerException.
     */
    private Integer mPointId;
    private String mPointname;
    private Integer mPointtype;
    private String mTypeName;
    private String mRemark;
    private Double mLatitude;
    private Double mLongitude;
    private Integer mCountAsset;

    /**
     * Stores each argument reference unchanged, without checks, so any of the eight values may be
     * null.
     */
    public ClassPoiParcel(Integer pointId, String pointname, Integer pointtype, String typeName, String remark, Double latitude, Double longitude, Integer countAsset) {
        this.mPointId = pointId;
        this.mPointname = pointname;
        this.mPointtype = pointtype;
        this.mTypeName = typeName;
        this.mRemark = remark;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mCountAsset = countAsset;
    }

    /**
     * The accessors below get or replace single fields with no validation; nulling an Integer or
     * Double is allowed and only changes its flag byte when parceled.
     */
    public Integer getmPointId() {
        return mPointId;
    }

    public void setmPointId(Integer mPointId) {
        this.mPointId = mPointId;
    }

    public String getmPointname() {
        return mPointname;
    }

    public void setmPointname(String mPointname) {
        this.mPointname = mPointname;
    }

    public Integer getmPointtype() {
        return mPointtype;
    }

    public void setmPointtype(Integer mPointtype) {
        this.mPointtype = mPointtype;
    }

    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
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

    public Integer getmCountAsset() {
        return mCountAsset;
    }

    public void setmCountAsset(Integer mCountAsset) {
        this.mCountAsset = mCountAsset;
    }

    /**
     * Reads in the same order writeToParcel writes: id, name, type, type name, remark, latitude,
     * longitude, asset count. Each boxed Integer or Double is preceded by a flag byte, where 0
     * means null and no value follows.
     */
    protected ClassPoiParcel(Parcel in) {
        // Example: a null id leaves only byte 0 in the parcel, so the next read is the name
        // string; an id of 12 leaves byte 1 followed by the int 12.
        if (in.readByte() == 0) {
            mPointId = null;
        } else {
            mPointId = in.readInt();
        }
        // Strings carry no flag byte of their own, since readString returns null when null was
        // written.
        mPointname = in.readString();
        if (in.readByte() == 0) {
            mPointtype = null;
        } else {
            mPointtype = in.readInt();
        }
        mTypeName = in.readString();
        mRemark = in.readString();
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
        if (in.readByte() == 0) {
            mCountAsset = null;
        } else {
            mCountAsset = in.readInt();
        }
    }

    /**
     * Must stay in lock step with the Parcel constructor: a new field has to be written and read
     * at the same position in both, or every later value is read from the wrong place. The flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mPointId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mPointId);
        }
        dest.writeString(mPointname);
        if (mPointtype == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mPointtype);
        }
        dest.writeString(mTypeName);
        dest.writeString(mRemark);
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
        if (mCountAsset == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mCountAsset);
        }
    }

    /**
     * Zero, since no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR when unmarshalling; newArray returns
     * an array of the given size filled with null.
     */
    public static final Creator<ClassPoiParcel> CREATOR = new Creator<ClassPoiParcel>() {
        @Override
        public ClassPoiParcel createFromParcel(Parcel in) {
            return new ClassPoiParcel(in);
        }

        @Override
        public ClassPoiParcel[] newArray(int size) {
            return new ClassPoiParcel[size];
        }
    };
}
