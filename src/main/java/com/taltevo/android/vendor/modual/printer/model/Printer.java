/*
 * Holds a device record of MAC address, name and an isInNew flag, with identity defined by the MAC
 * address alone. Name and flag take no part in equals or hashCode, so two instances with the same
 * address but different names count as one entry in a HashSet, or as one key in a HashMap. Each
 * method except hashCode marks a JaCoCo probe slot.
 */
package com.taltevo.android.vendor.modual.printer.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class Printer {
    private static transient boolean[] $jacocoData = null;
    private String macAddress;
    private String name;
    /**
     * Defaults to false and is ignored by equals and hashCode.
     */
    private boolean isInNew;

    public Printer() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    public String getName() {
        boolean[] probes = $jacocoInit();
        String name = this.name;
        probes[1] = true;
        return name;
    }

    public void setName(String name) {
        boolean[] probes = $jacocoInit();
        this.name = name;
        probes[2] = true;
    }

    public String getMacAddress() {
        boolean[] probes = $jacocoInit();
        String macAddress = this.macAddress;
        probes[3] = true;
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        boolean[] probes = $jacocoInit();
        this.macAddress = macAddress;
        probes[4] = true;
    }

    public boolean isInNew() {
        boolean[] probes = $jacocoInit();
        boolean isInNew = this.isInNew;
        probes[5] = true;
        return isInNew;
    }

    public void setInNew(boolean inNew) {
        boolean[] probes = $jacocoInit();
        this.isInNew = inNew;
        probes[6] = true;
    }

    /** Two printers are equal when their MAC addresses match. */
    @Override
    public boolean equals(Object obj) {
        boolean[] probes = $jacocoInit();
        if (obj instanceof Printer) {
            probes[7] = true;
            String otherMacAddress = ((Printer) obj).getMacAddress();
            boolean equals = this.macAddress.equals(otherMacAddress);
            probes[8] = true;
            return equals;
        }
        // Objects that are not Printer instances, including null, fall through to Object.equals,
        // which compares identity and so returns false here.
        boolean superEquals = super.equals(obj);
        probes[9] = true;
        return superEquals;
    }

    /** Hash of the MAC address, matching equals. */
    @Override
    public int hashCode() {
        // A null address hashes to 0, and otherwise the String hash is used. Unlike the other
        // methods, this one marks no coverage probe.
        return this.macAddress == null ? 0 : this.macAddress.hashCode();
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Ten slots cover probes 0 to 9, and the last three are used by the branches of
            // equals.
            probes = Offline.getProbes(169286561848317768L, "com/taltevo/android/vendor/modual/printer/model/Printer", 10);
            $jacocoData = probes;
        }
        return probes;
    }
}
