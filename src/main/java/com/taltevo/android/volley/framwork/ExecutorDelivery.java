/*
 * Wraps each response or error in a runnable and hands it to an executor. The Handler constructor
 * builds one that posts to that handler, so callbacks run on the handler's thread.
 */
package com.taltevo.android.volley.framwork;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 在给定的线程（通常是主线程）上交付响应和错误。
 */
public class ExecutorDelivery implements ResponseDelivery {

	private final Executor mResponsePoster;

	public ExecutorDelivery(final Handler handler) {
		this(new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		});
	}

	public ExecutorDelivery(Executor executor) {
		mResponsePoster = executor;
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response) {
		postResponse(request, response, null);
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
		mResponsePoster.execute(new DeliveryRunnable(request, response, runnable));
	}

	@Override
	public void postError(Request<?> request, VolleyError error) {
		mResponsePoster.execute(new DeliveryRunnable(request, Response.error(error), null));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static class DeliveryRunnable implements Runnable {
		private final Request mRequest;
		private final Response mResponse;
		private final Runnable mRunnable;

		DeliveryRunnable(Request request, Response response, Runnable runnable) {
			mRequest = request;
			mResponse = response;
			mRunnable = runnable;
		}

		@Override
		public void run() {
			// A request cancelled after parsing gets no callback but is still removed from its
			// queue.
			if (mRequest.isCanceled()) {
				mRequest.finish();
				return;
			}
			if (mResponse.isSuccess()) {
				mRequest.deliverResponse(mResponse.result);
			} else {
				mRequest.deliverError(mResponse.error);
			}
			// An intermediate response leaves the request in the queue's current set, because a
			// later response is still to come.
			if (!mResponse.intermediate) {
				mRequest.finish();
			}
			// The extra runnable runs after delivery on the same thread. It does not run for a
			// cancelled request.
			if (mRunnable != null) {
				mRunnable.run();
			}
		}
	}
}
