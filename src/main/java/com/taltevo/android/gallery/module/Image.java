/*
 * Parcelable value object pairing a file name with a URL path, so an image reference can be passed
 * between Android components; CREATOR rebuilds it from a Parcel through the protected constructor.
 */
package com.taltevo.android.gallery.module;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    public String fileName;
    public String urlPath;

    public Image() {
    }

    public Image(String urlPath){
        this.urlPath = urlPath;
    }

    public Image(String fileName, String urlPath){
        this.fileName = fileName;
        this.urlPath = urlPath;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them, so changing the order on one
     * side alone swaps fileName and urlPath after unparcelling.
     */
    protected Image(Parcel in) {
        fileName = in.readString();
        urlPath = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(urlPath);
    }
}
