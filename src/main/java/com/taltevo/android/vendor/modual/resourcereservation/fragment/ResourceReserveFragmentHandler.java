/*
 * Adapts the fragment to the request-handler callbacks: requests are sent through the fragment and
 * results go back to it. Errors and state changes for request id 1011 drive the fragment's state
 * view. The progress and request-for-result callbacks are left empty, so the state view is the
 * only progress display driven from here.
 */
package com.taltevo.android.vendor.modual.resourcereservation.fragment;

import android.app.Activity;
import android.content.Intent;

import com.taltevo.android.vendor.modual.resourcereservation.ResourceReserveHandler;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

class ResourceReserveFragmentHandler extends ResourceReserveHandler {
    final ResourceReserveFragment fragment;

    ResourceReserveFragmentHandler(final ResourceReserveFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void call(Request request) {
        fragment.callRequest(request);
    }

    @Override
    public void cancel(Request request) {
        // Cancels the request directly instead of going through the fragment.
        request.cancel();
    }

    @Override
    public void progressShow() {

    }

    @Override
    public void progressHide() {

    }

    @Override
    public void onComplete(RestRequestBase request, RestResponseBase result) {
        fragment.onRequestComplete(request, result);
    }

    @Override
    public boolean onError(RestRequestBase request, int errorCode, String errorDescription) {
        // Only request 1011 sets the state view on error; every other id goes to handleOtherError.
        switch (request.getId()) {
            case 1011:
                fragment.getStateView().updateState(1);
                break;
            default:
                fragment.handleOtherError();
                break;
        }
        return false;
    }

    @Override
    public void onStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // For request 1011 only, RUNNING sets the state view to 2 and DONE or QUIT set it to 1;
        // other ids and states change nothing.
        switch (state) {
            case RUNNING:
                switch (request.getId()) {
                    case 1011:
                        fragment.getStateView().updateState(2);
                        break;
                }
                break;
            case DONE:
            // DONE and QUIT share the same handling.
            case QUIT:
                switch (request.getId()) {
                    case 1011:
                        fragment.getStateView().updateState(1);
                        break;
                }
        }
    }

    @Override
    public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {

    }
}
