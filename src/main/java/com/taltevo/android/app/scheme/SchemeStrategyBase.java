/*
 * Base for link handlers. The constructor splits the link string once into scheme, host and path
 * segments. Callers then use handle(), which runs the subclass's schemeStrategy() and returns
 * whether the link was handled.
 */
package com.taltevo.android.app.scheme;

import android.app.Activity;
import android.net.Uri;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public abstract class SchemeStrategyBase implements ISchemeStrategy {
    private static transient boolean[] $jacocoData;
    protected Activity context;
    protected String data;
    protected String host;
    protected List<String> params;
    protected String scheme;

    public SchemeStrategyBase(Activity activity, String data) {
        boolean[] $jacocoInit = $jacocoInit();
        this.context = activity;
        $jacocoInit[0] = true;
        Uri uri = Uri.parse(data);
        $jacocoInit[1] = true;
        this.scheme = uri.getScheme();
        $jacocoInit[2] = true;
        this.host = uri.getHost();
        $jacocoInit[3] = true;
        this.params = uri.getPathSegments();
        this.data = data;
        $jacocoInit[4] = true;
    }

    /**
     * By default no link is claimed; subclasses override this to match a link and act on it.
     */
    @Override
    public boolean schemeStrategy() {
        $jacocoInit()[5] = true;
        return false;
    }

    /**
     * Final, so every strategy is entered through this one call.
     */
    public final boolean handle() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean schemeStrategy = schemeStrategy();
        $jacocoInit[6] = true;
        return schemeStrategy;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-483403429448277815L, "com/taltevo/android/app/scheme/SchemeStrategyBase", 7);
        $jacocoData = probes;
        return probes;
    }
}
