/*
 * Lists an enterprise's contacts with a GET call and, after the background result, replaces that
 * enterprise's entries in the contact cache on a separate async task.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.cache.EnterpriseContactCache;
import com.taltevo.android.support.utils.thread.ThreadUtil;
import com.taltevo.android.support.utils.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.ListContactsByEnterpriseIdRestResponse;
import com.taltevo.rest.enterprise.ListContactsByEnterpriseIdCommand;

public class ListContactsByEnterpriseIdRequest extends RestRequestBase {

	public ListContactsByEnterpriseIdRequest(Context context, ListContactsByEnterpriseIdCommand request) {
		super(context, request);

		setApi("/contact/listContactsByEnterpriseId");
		setResponseClazz(ListContactsByEnterpriseIdRestResponse.class);
		// 0 = GET
		setMethod(0);
	}

	@Override
	protected void onBackgroundResult() {
		super.onBackgroundResult();

		final long contextId = ((ListContactsByEnterpriseIdCommand)getCommand()).getEnterpriseId();
		// An enterprise id of zero is treated as no enterprise, so nothing is cached.
		if (0L == contextId) {
			return;
		}

		// The id is captured as a final local so the task can use it; the task then reads the
		// contact list from the parsed response and hands it to the cache.
		ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
			@Override
			protected Object doInBackground(Object param, Object... params) {
				EnterpriseContactCache.update(ListContactsByEnterpriseIdRequest.this.getContext(), contextId, ((ListContactsByEnterpriseIdRestResponse)ListContactsByEnterpriseIdRequest.this.getRestResponse()).getResponse().getContacts());
				return null;
			}
		});
	}

}
