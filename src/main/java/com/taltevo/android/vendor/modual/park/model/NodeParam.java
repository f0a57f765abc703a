/*
 * Bean that carries a single node type string through a getter and a setter, with each method
 * marking its own JaCoCo probe slot.
 */
package com.taltevo.android.vendor.modual.park.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class NodeParam {

	private String nodeType;

	public String getNodeType() {
		boolean[] zArray = $jacocoInit();
		String nodeType = this.nodeType;
		zArray[1] = true;
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		boolean[] zArray = $jacocoInit();
		this.nodeType = nodeType;
		zArray[2] = true;
	}
	public NodeParam() {
		boolean[] zArray = $jacocoInit();
		zArray[0] = true;
	}
	private static transient boolean[] $jacocoData;

	/**
	 * Fetches the probe array from the JaCoCo runtime on first use and caches it; slots 0 to 2 are
	 * written, which fits the count of 3.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(-542386063388568452L, "com/taltevo/android/vendor/modual/park/model/NodeParam", 3);
			$jacocoData = probes;
		}
		return probes;
	}
}
