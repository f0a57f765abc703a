/*
 * Adds a fragment to a container view in a single fragment transaction with fade animations. Null
 * arguments are rejected first by a helper that throws or else returns its argument.
 */
package com.taltevo.android.nirvana.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taltevo.android.R;

public class ActivityUtils {
	
	
	public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
													@NonNull Fragment fragment, int frameId) {
		checkNotNull(fragmentManager);
		checkNotNull(fragment);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Custom animations apply only to operations added after this call, so this call must come
		// before add.
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.add(frameId, fragment);
		transaction.commit();
	}
	

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}

	public ActivityUtils() {
	}
}
