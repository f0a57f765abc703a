/*
 * A fragment that adds no view or state of its own. newInstance builds it without arguments, and
 * onCreateView returns whatever BaseFragment creates, which the @Nullable annotation allows to be
 * null.
 */
package com.taltevo.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class TodoFragment extends BaseFragment {
    private static transient boolean[] $jacocoData;

    public TodoFragment() {
        $jacocoInit()[0] = true;
    }

    /**
     * No arguments Bundle is attached, because the fragment reads none.
     */
    public static TodoFragment newInstance() {
        boolean[] $jacocoInit = $jacocoInit();
        TodoFragment todoFragment = new TodoFragment();
        $jacocoInit[1] = true;
        return todoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        boolean[] $jacocoInit = $jacocoInit();
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        $jacocoInit[2] = true;
        return onCreateView;
    }

    /**
     * Same lazy probe caching as the other classes: the array of three coverage flags is fetched
     * once and then reused.
     */
    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-510142355819553666L, "com/taltevo/android/base/TodoFragment", 3);
        $jacocoData = probes;
        return probes;
    }
}
