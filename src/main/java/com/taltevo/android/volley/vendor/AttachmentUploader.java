/*
 * Drives a sequential upload chain: uploadNext starts one UploadRequest with this object as its
 * callback, and each successful completion appends a descriptor and calls uploadNext again. The
 * number of finished uploads doubles as the index of the next attachment, so the list must not
 * change while uploads run. Progress is shown while a request is in flight and hidden on every
 * completion or failure.
 */
package com.taltevo.android.volley.vendor;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.AttachmentDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a form's attachments one by one, recording the given content type (null: each one's own), and
 * hands their descriptors, in order, to the callback once all are in; a failed upload toasts and stops.
 */
public class AttachmentUploader implements UploadRestCallback {

    public interface Callback {
        void onAttachmentsUploaded(List<AttachmentDescriptor> attachments);
        void onAttachmentsFailed();
    }

    private final BaseFragmentActivity mActivity;
    private final List<AttachmentDTO> mAttachments;
    private final String mContentType;
    private final Callback mCallback;
    private final List<AttachmentDescriptor> mUploaded = new ArrayList<>();

    public AttachmentUploader(BaseFragmentActivity activity, List<AttachmentDTO> attachments, String contentType, Callback callback) {
        mActivity = activity;
        mAttachments = attachments;
        mContentType = contentType;
        mCallback = callback;
    }

    /** Uploads the next attachment, or calls back once every one is uploaded. */
    public void uploadNext() {
        // A null list counts as nothing to upload, so the callback receives an empty list; with
        // three attachments, the fourth call reports all three.
        if (mAttachments == null || mUploaded.size() >= mAttachments.size()) {
            mCallback.onAttachmentsUploaded(mUploaded);
            return;
        }
        UploadRequest request = new UploadRequest(mActivity, mAttachments.get(mUploaded.size()).getContentUri(), this);
        request.setNeedCompress(true);
        request.call();
        mActivity.showProgress();
    }

    @Override
    public void onUploadComplete(UploadRequest transfer, UploadRestResponse response) {
        mActivity.hideProgress();
        // A missing response or payload is handled as a failure, which ends the chain.
        if (response == null || response.getResponse() == null) {
            onUploadFailed(transfer, null);
            return;
        }
        AttachmentDescriptor descriptor = new AttachmentDescriptor();
        // Runs before the add below, so the index still points at the attachment that was just
        // uploaded.
        descriptor.setContentType(mContentType != null ? mContentType : mAttachments.get(mUploaded.size()).getContentType());
        descriptor.setContentUri(response.getResponse().getUri());
        mUploaded.add(descriptor);
        uploadNext();
    }

    @Override
    public void onUploadFailed(UploadRequest transfer, String errorMessage) {
        mActivity.hideProgress();
        // No further uploads start after a failure, and the descriptors gathered so far are not
        // passed on.
        mCallback.onAttachmentsFailed();
        ToastManager.showToastShort(mActivity, mActivity.getString(R.string.upload_failed));
    }
}
