/*
 * A region entry in code listings: a name, a region code string, a first letter and a hot flag
 * byte. All four are nullable bean properties stored as given; firstLetter is a String, so nothing
 * here limits it to one character.
 */
package com.taltevo.rest.region;

public class RegionCodeDTO {

    private String firstLetter;
    private Byte hotFlag;
    private String name;
    private String regionCode;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public Byte getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(Byte hotFlag) {
        this.hotFlag = hotFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
