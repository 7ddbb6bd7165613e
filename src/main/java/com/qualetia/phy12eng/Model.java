/*
 * Holds one ad-network record read from the database. Each field has a getter and setter, so
 * Firebase's getValue can fill it by property name, and the implicit no-argument constructor gives
 * it an empty object to fill.
 */
package com.qualetia.phy12eng;

public class Model {

    String GsdkID;
    String GbannerID;
    String GfsID;
    String FbsdkID;
    String FbbannerID;
    String FbfsID;

    /**
     * Held as text; the activities choose Google only when it equals "true".
     */
    String isGAds;

    public String getGsdkID() {
        return GsdkID;
    }

    public void setGsdkID(String gsdkID) {
        GsdkID = gsdkID;
    }

    public String getGbannerID() {
        return GbannerID;
    }

    public void setGbannerID(String gbannerID) {
        GbannerID = gbannerID;
    }

    public String getGfsID() {
        return GfsID;
    }

    public void setGfsID(String gfsID) {
        GfsID = gfsID;
    }

    public String getFbsdkID() {
        return FbsdkID;
    }

    public void setFbsdkID(String fbsdkID) {
        FbsdkID = fbsdkID;
    }

    public String getFbbannerID() {
        return FbbannerID;
    }

    public void setFbbannerID(String fbbannerID) {
        FbbannerID = fbbannerID;
    }

    public String getFbfsID() {
        return FbfsID;
    }

    public void setFbfsID(String fbfsID) {
        FbfsID = fbfsID;
    }

    public String getIsGAds() {
        return isGAds;
    }

    public void setIsGAds(String isGAds) {
        this.isGAds = isGAds;
    }
}
