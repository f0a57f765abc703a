/*
 * Attachment record of a byte type and two strings that Android can pass between components as a
 * Parcelable. writeToParcel flattens the fields, and the static CREATOR rebuilds an object through
 * the private Parcel constructor, so the two must keep the same field order. Every method also
 * marks a slot in a JaCoCo probe array that is fetched once per class.
 */
package com.taltevo.android.vendor.modual.park.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class UploadAttachment implements Parcelable {
    public String url;
    public String uri;
    public byte type;

    public UploadAttachment() {
        boolean[] zArray = $jacocoInit();
        zArray[0] = true;
    }

    /**
     * Reads type, then url, then uri, the order writeToParcel writes them; changing one side
     * without the other would read each field from the wrong slot.
     */
    private UploadAttachment(Parcel in) {
        boolean[] zArray = $jacocoInit();
        zArray[1] = true;
        this.type = in.readByte();
        zArray[2] = true;
        this.url = in.readString();
        zArray[3] = true;
        this.uri = in.readString();
        zArray[4] = true;
    }

    static {
        boolean[] zArray = $jacocoInit();
        // Android looks up this public static CREATOR field by name to unparcel the class;
        // newArray returns an array of nulls for the framework to fill.
        CREATOR = new Parcelable.Creator<UploadAttachment>() {
            private static transient boolean[] $jacocoData;


            {
                boolean[] zArray = $jacocoInit();
                zArray[0] = true;
            }


            @Override
            public UploadAttachment createFromParcel(Parcel source) {
                boolean[] zArray = $jacocoInit();
                UploadAttachment uploadAttachment = new UploadAttachment(source);
                zArray[1] = true;
                return uploadAttachment;
            }


            @Override
            public UploadAttachment[] newArray(int size) {
                boolean[] zArray = $jacocoInit();
                UploadAttachment[] uploadAttachmentArray = new UploadAttachment[size];
                zArray[2] = true;
                return uploadAttachmentArray;
            }

            // The anonymous creator keeps its own probe array, separate from the outer class's.
            private static boolean[] $jacocoInit() {
                boolean[] zArray = $jacocoData;
                if (zArray == null) {
                    zArray = Offline.getProbes(3627533668598309482L, "com/taltevo/android/vendor/modual/park/model/UploadAttachment$1", 5);
                    $jacocoData = zArray;
                }
                return zArray;
            }
        };
        zArray[10] = true;
    }

    @Override
    public int describeContents() {
        $jacocoInit()[8] = true;
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] zArray = $jacocoInit();
        dest.writeByte(this.type);
        zArray[5] = true;
        dest.writeString(this.url);
        zArray[6] = true;
        dest.writeString(this.uri);
        zArray[7] = true;
    }

    public static final Parcelable.Creator<UploadAttachment> CREATOR;

    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] zArray = $jacocoData;
        if (zArray == null) {
            zArray = Offline.getProbes(3768590321771326657L, "com/taltevo/android/vendor/modual/park/model/UploadAttachment", 11);
            $jacocoData = zArray;
        }
        return zArray;
    }
}
