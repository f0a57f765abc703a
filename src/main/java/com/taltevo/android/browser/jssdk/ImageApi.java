/*
 * Lets web pages take, pick and upload images through the JS bridge. chooseImage and pickImage
 * open a camera or album picker, either directly or through a bottom dialog, and register the
 * JsContext under a generated id together with an option string. onActivityResult looks that id up
 * and uses the option to decide how to answer: with base64 image data, or with a localId for a
 * copy placed in the web resource directory. uploadImage turns such a localId back into a file,
 * registers its context the same way and sends an UploadRequest carrying the id, so the upload
 * callbacks can answer the right context. Registration must happen before the picker or the upload
 * starts, because results come back only by id.
 */
package com.taltevo.android.browser.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.taltevo.android.R;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.browser.cache.WebResourceCache;
import com.taltevo.android.browser.wrscheme.WebResourceScheme;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.gallery.picturepicker.PickerType;
import com.taltevo.android.gallery.picturepicker.PicturePickerWithoutCrop;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.message.client.FileStorage;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Methods about images
 * <p>
 * 1. OPTION_CHOOSE_IMAGE, OPTION_PICK_IMAGE and OPTION_UPLOAD_IMAGE
 * are stored as the option of a JsContext. Used by onActivityResult to determine which method is running.
 */
public class ImageApi extends ApiWrapper implements UploadRestCallback {

    private static final String TAG = ImageApi.class.getSimpleName();

    /**
     * Holds the dialog from the last showImageChoosenDialog call; each call replaces it with a new
     * one.
     */
    private BottomDialog imageChoosenDialog;

    /**
     * One of these is stored with each registered JsContext and read back in onActivityResult; a
     * context whose option matches neither picker option is cancelled there.
     */
    private static final String OPTION_CHOOSE_IMAGE = "image_api_choose_image";
    private static final String OPTION_PICK_IMAGE = "image_api_pick_image";
    private static final String OPTION_UPLOAD_IMAGE = "image_api_upload_image";

    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_ALBUM = 1;
    private static final int INDEX_CANCEL = 2;

    public ImageApi(FeatureProxy proxy) {
        super(proxy);
    }

    /**
     * Always shows the source dialog first; the picked image comes back to the page as base64 JPEG
     * data, not as a file reference.
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void chooseImage(JsContext jsContext) {
        showImageChoosenDialog(jsContext, OPTION_CHOOSE_IMAGE);
    }

    /**
     * The optional arg "sourceType" opens a picker at once when it is "album" or "camera"; a
     * missing or other value falls back to the dialog. The answer is a localId that uploadImage
     * accepts.
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void pickImage(JsContext jsContext) {

        String sourceType = null;

        try {

            ELog.d(TAG, "pickImage, jsContext = " + jsContext.toString());

            JSONObject argObject = jsContext.getArg();
            if(argObject != null && argObject.has("sourceType")) {
                sourceType = argObject.getString("sourceType");
            }
            if(sourceType == null){
                showImageChoosenDialog(jsContext, OPTION_PICK_IMAGE);
            }else if(sourceType.equals("album")){
                action4Image(jsContext, OPTION_PICK_IMAGE, PickerType.TYPE_ALBUM);
            }else if(sourceType.equals("camera")){
                action4Image(jsContext, OPTION_PICK_IMAGE, PickerType.TYPE_CAMERA);
            }else{
                showImageChoosenDialog(jsContext, OPTION_PICK_IMAGE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException while reading the argument cancels the call.
            jsContext.cancel();
        }

    }

    /**
     * Expects the arg keys "localId" and "isShowProgressTips"; the localId must resolve to a file
     * inside the web resource directory, and other paths are refused.
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void uploadImage(JsContext jsContext) {

        try {

            JSONObject argObject = jsContext.getArg();

            String localId = argObject.getString("localId");
            int isShowProgressTips = argObject.getInt("isShowProgressTips");

            String path = WebResourceCache.fromLocalId(getActivity(), localId);
            // A null path, or one outside the resource directory, cancels the call before any
            // context is registered.
            if (path == null || !isInResourceDir(path)) {
                jsContext.cancel();
            } else {

                // The same id is set on the UploadRequest, which is how onUploadComplete and
                // onUploadFailed find this context again.
                int contextId = contextIdGenerator();
                newJsContext(contextId, jsContext, OPTION_UPLOAD_IMAGE);
                uploadRequest(contextId, path);
                // Only the value 1 shows the uploading progress; any other number hides progress.
                if (1 == isShowProgressTips) {
                    showProgress(R.string.uploading);
                } else {
                    hideProgress();
                }

            }

        } catch (JSONException e) {
            // JSON errors are only printed, and no callback reaches the page.
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Context and option are fetched before the request code is expired; a null context, such
        // as an unknown or already handled code, ends here without any callback.
        final JsContext jsContext = getJsContext(requestCode);
        final String option = getOption(requestCode);
        expiredJsContext(requestCode);

        if (jsContext == null) {
            return;
        }

        // Any result other than RESULT_OK, including a user cancel, cancels the JS call; an OK
        // result without intent data is cancelled as well.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data == null) {
                    jsContext.cancel();
                } else {

                    if (option.equals(OPTION_CHOOSE_IMAGE)) {

                        // Both picker branches read the file path from the "result-path" extra and
                        // cancel if it is absent or the file no longer exists.
                        String picPath = data.getStringExtra("result-path");
                        ELog.d(TAG, "picPath = " + picPath);
                        if (picPath == null) {
                            jsContext.cancel();
                            return;
                        }
                        if (!new File(picPath).exists()) {
                            jsContext.cancel();
                            return;
                        }
                        jsContext.success(result4ChooseImage(picPath));
                    } else if (option.equals(OPTION_PICK_IMAGE)) {

                        String picPath = data.getStringExtra("result-path");
                        ELog.d(TAG, "picPath = " + picPath);
                        if (picPath == null) {
                            jsContext.cancel();
                            return;
                        }
                        if (!new File(picPath).exists()) {
                            jsContext.cancel();
                            return;
                        }
                        // The copy is named jsapi_<millis>.<extension>; for example, millis 12345
                        // and extension png give jsapi_12345.png.
                        long millis = System.currentTimeMillis();

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("jsapi_");
                        stringBuilder.append(millis);
                        stringBuilder.append(".");
                        stringBuilder.append(FileManager.getExtension(picPath));

                        // Copy the picked image into the web resource directory and expose it through the resource scheme
                        String targetFilePath = FileManager.getDir(getActivity(), "taltevo/Android_Xunmei/resources/") + "/" + stringBuilder.toString();
                        ELog.e(TAG, "targetFilePath = " + targetFilePath);

                        FileManager.copyFile(new File(picPath), new File(targetFilePath));
                        // The localId is the resource scheme prefix plus that file name, which
                        // uploadImage later turns back into a path through
                        // WebResourceCache.fromLocalId.
                        String localId = WebResourceScheme.ZL_RESOURCE.getScheme() + stringBuilder;
                        jsContext.success(result4PickImage(localId));

                    } else {
                        jsContext.cancel();
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
            default:
                jsContext.cancel();
                break;
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links, so a path like
     * resources/../other.jpg is tested where it really points. Appending the separator stops a
     * sibling such as resourcesX/a.jpg from passing a plain prefix match against resources. An
     * IOException counts as outside.
     */
    private boolean isInResourceDir(String path) {
        try {
            String base = new File(String.valueOf(FileManager.getDir(getActivity(), "taltevo/Android_Xunmei/resources/"))).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Item ids, not list positions, choose the action: id 1 (album, listed first) and id 0
     * (camera) map to the picker types. The JsContext is registered only after a choice is made.
     */
    private void showImageChoosenDialog(final JsContext jsContext, final String option) {

        ArrayList<BottomDialogItem> bottomDialogItems = new ArrayList<>();
        bottomDialogItems.add(new BottomDialogItem(1, R.string.picture_album));
        bottomDialogItems.add(new BottomDialogItem(0, R.string.picture_camera));

        imageChoosenDialog = new BottomDialog(getActivity(), bottomDialogItems, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem bottomDialogItem) {
                if (bottomDialogItem.id == 0) {
                    action4Image(jsContext, option, PickerType.TYPE_CAMERA);
                } else if (bottomDialogItem.id == 1) {
                    action4Image(jsContext, option, PickerType.TYPE_ALBUM);
                }
            }
        });
        imageChoosenDialog.show();

    }

    /**
     * A null type cancels before anything is registered; otherwise the context is stored under a
     * fresh id, and that id becomes the request code that onActivityResult receives.
     */
    private void action4Image(JsContext jsContext, String option, PickerType type) {
        if (type == null) {
            jsContext.cancel();
        } else {
            int contextId = contextIdGenerator();
            newJsContext(contextId, jsContext, option);
            Intent intent = null;
            switch (type) {
                case TYPE_CAMERA:
                    intent = PicturePickerWithoutCrop.buildIntent(getActivity(), PickerType.TYPE_CAMERA);
                    break;
                case TYPE_ALBUM:
                    intent = PicturePickerWithoutCrop.buildIntent(getActivity(), PickerType.TYPE_ALBUM);
                    break;
                default:
                    jsContext.cancel();
                    break;
            }
            startActivityForResult(contextId, intent);
        }
    }

    /**
     * Get the base64 of an image file, compressed as JPEG with quality 85.
     */
    private JSONObject result4ChooseImage(String path) {

        ELog.d(TAG, "result4ChooseImage, path = " + path);

        // If ImageUtils.decodeFile returns null, compress throws a NullPointerException, which is
        // caught, and this object is returned empty.
        JSONObject result = new JSONObject();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            File file = new File(path);
            Bitmap bm = ImageUtils.decodeFile(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            byte[] b = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output, and the page receives the
            // string with them.
            String base64 = Base64.encodeToString(b, Base64.DEFAULT);

            FileStorage fileStorage = new FileStorage(path);

            result.put("base64", base64);
            result.put("format", fileStorage.getJsFormat());
        } catch (NullPointerException e) {
            return result;
        }

        ELog.d(TAG, "result4ChooseImage, result = " + result);

        return result;
    }

    private JSONObject result4PickImage(String localId) {

        JSONObject result = new JSONObject();
        result.put("localId", localId);

        return result;
    }

    /**
     * Answers the upload's context with fail when the upload failed or no response body came back,
     * and otherwise with success carrying "url" and "uid" (the latter from getUri). Each found
     * context is expired after its answer, and an unknown id does nothing.
     */
    private void result4UploadImage(int contextId, UploadRestResponse response, boolean isSuccess) {

        JsContext jsContext = getJsContext(contextId);
        if (jsContext == null) {
        } else if (!isSuccess) {
            jsContext.fail();
            expiredJsContext(contextId);
        } else if (response == null) {
            jsContext.fail();
            expiredJsContext(contextId);
        } else if (response.getResponse() == null) {
            jsContext.fail();
            expiredJsContext(contextId);
        } else {
            JSONObject result = new JSONObject();
            result.put("url", response.getResponse().getUrl());
            result.put("uid", response.getResponse().getUri());
            jsContext.success(result);
            expiredJsContext(contextId);
        }

    }

    /**
     * Compression is requested, and the id ties the callbacks back to the registered context.
     */
    private void uploadRequest(int contextId, String path) {
        UploadRequest uploadRequest = new UploadRequest(getActivity(), path, this);
        uploadRequest.setId(contextId);
        uploadRequest.setNeedCompress(true);
        uploadRequest.call();
    }

    /**
     * Progress is hidden and the page is answered before the local files are removed.
     */
    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {

        hideProgress();
        result4UploadImage(request.getId(), response, true);

        String filePath = request.getFilePath();
        // listFiles returns null unless the path is a directory, so the loop only empties a
        // directory; the path itself is deleted afterwards if it still exists.
        File[] files = new File(filePath).listFiles();
        if(files != null){
            for(File file : files){
                file.delete();
                ELog.d(TAG, "deleteX, path = " + file.getPath());
            }
        }

        if(!new File(filePath).exists()){

        }else{
            new File(filePath).delete();
            ELog.d(TAG, "delete, path = " + filePath);
        }

    }

    /**
     * The pathid string is not used; the context receives fail and is expired.
     */
    @Override
    public void onUploadFailed(UploadRequest request, String pathid) {

        hideProgress();
        result4UploadImage(request.getId(), null, false);

    }
}
