/*
 * Immutable result of one averaging: the constructor takes the five values and the getters return
 * them unchanged.
 */
package com.brivatix.sdk.core.stats;

/**
 * CPU and memory load while streaming, averaged over the samples QualityDataHandler took: CPU in
 * percent of all cores (the whole device and this app), memory in percent of the device's memory
 * (in use and this app's heap) and the device's total memory in MB.
 */
public class QualityStatistics {
    private final float cpuTotal;
    private final float cpuAM;
    private final float memUsed;
    private final float memAM;
    private final long memTotal;

    /**
     * Argument order matters: device CPU, app CPU, device memory, app memory, then the total.
     * QualityDataHandler passes them in that order.
     */
    public QualityStatistics(float cpuTotal, float cpuAM, float memUsed, float memAM, long memTotal) {
        this.cpuTotal = cpuTotal;
        this.cpuAM = cpuAM;
        this.memUsed = memUsed;
        this.memAM = memAM;
        this.memTotal = memTotal;
    }

    public float getCpuTotal() {
        return cpuTotal;
    }

    public float getCpuAM() {
        return cpuAM;
    }

    public float getMemUsed() {
        return memUsed;
    }

    public float getMemAM() {
        return memAM;
    }

    public long getMemTotal() {
        return memTotal;
    }
}
