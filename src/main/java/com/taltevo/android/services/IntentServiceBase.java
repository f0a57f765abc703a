package com.taltevo.android.services;

import android.app.IntentService;

import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;

public abstract class IntentServiceBase extends IntentService {

	public IntentServiceBase() {
		// Worker thread is named after this base class; subclasses pass their own name instead.
		super(IntentServiceBase.class.getName());
	}

	/**
	 * Creates an IntentService.  Invoked by your subclass's constructor.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public IntentServiceBase(String name) {
		super(name);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Requests added through executeRequest are tagged with this service, so destroying it
		// cancels any still pending.
		RestRequestManager.cancelAll(this);
	}

	public void executeRequest(Request request) {
		RestRequestManager.addRequest(request, this);
	}

}
