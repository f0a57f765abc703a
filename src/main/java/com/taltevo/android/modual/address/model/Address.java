/*
 * Plain data holders for a place and, nested, an apartment entry, with getters and setters and no
 * other logic; being Serializable they can be passed whole as Intent or Bundle extras.
 */
package com.taltevo.android.modual.address.model;

import java.io.Serializable;

/**
 * 地图上选中的地点：城市、名称、详细地址和经纬度。
 */
public class Address implements Serializable {

    /**
     * A fixed version id keeps serialized forms readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String cityName;
    private String name;
    private String address;
    /**
     * Coordinates are primitives, so an unset location reads as 0.0, 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    /**
     * Leaves the strings null and both coordinates at 0.0.
     */
    public Address() {
    }

    public Address(String cityName, String address, double latitude, double longitude) {
        // Delegates with an empty name, so getName returns an empty string rather than null for
        // objects built this way.
        this(cityName, "", address, latitude, longitude);
    }

    public Address(String cityName, String name, String address, double latitude, double longitude) {
        this.cityName = cityName;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 地址下的一户（门牌）：门牌号、显示名、头像，以及列表里的勾选与底色。
     */
    public static class Apt implements Serializable {

        /**
         * Apt is a static nested class, so serializing it carries no enclosing Address; it keeps
         * its own version id.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The only public field; every other property goes through accessors.
         */
        public String displayName;
        private long id;
        private String aptNumber;
        private String avatarPath;
        private boolean attach;
        private boolean checked;
        private int bgColorId;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAptNumber() {
            return aptNumber;
        }

        public void setAptNumber(String aptNumber) {
            this.aptNumber = aptNumber;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        public boolean isAttach() {
            return attach;
        }

        public void setAttach(boolean attach) {
            this.attach = attach;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getBgColorId() {
            return bgColorId;
        }

        public void setBgColorId(int bgColorId) {
            this.bgColorId = bgColorId;
        }
    }
}
