/*
 * Shows a QR code for a given action type and action data, and lets the user save it to the
 * gallery or share it as a JPEG. Callers start it through action(), whose extras parseArguments
 * reads back in onCreate before the views are filled. initQrcode first asks QrCodeCache for a
 * stored QRCodeDTO. On a miss it clears the image and sends a NewQRCodeRequest whose reply reaches
 * onRestComplete. Either way showQrCode renders the DTO's URL with Encoder into mQrCodeBitmap,
 * which the menu actions read and onDestroy recycles.
 */
package com.taltevo.android.support.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.QrCodeCache;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.qrcode.NewQRCodeRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.qrcode.NewQRCodeRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.qrcode.NewQRCodeCommand;
import com.taltevo.rest.qrcode.QRCodeDTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodePreviewActivity extends BaseFragmentActivity implements RestCallback {

    private static final String TAG = QRCodePreviewActivity.class.getSimpleName();
    public static final String KEY_TITLE = "title";
    public static final String KEY_LOGO_URI = "logo_uri";
    /**
     * Menu ids are looked up once, when the class is initialised, through the application context
     * rather than an activity.
     */
    private static final int mMenuQrcodePreviewShare = Res.id(TaltevoApp.getContext(), "menu_qrcode_preview_share");
    private static final int mMenuQrcodePreviewSave = Res.id(TaltevoApp.getContext(), "menu_qrcode_preview_save");

    public static final String KEY_DESCRIPTION = "descrption";
    public static final String KEY_EXPIRE_SECONDES = "expire_secondes";
    public static final String KEY_ACTION_TYPE = "action_type";
    public static final String KEY_ACTION_DATA = "action_data";

    private static final int REST_ID_NEW_QR_CODE = 1;

    private QRCodeDTO mQrCodeDTO;

    private String mTitle;
    private String mLogoUri;
    private String mDescription;
    private Long mExpireSecondes;
    private Byte mActionType;
    private String mActionData;

    private Bitmap mQrCodeBitmap;

    private ImageView ivQrCode;

    public static void action(Context context, String title, String logoUri, String description,
                              Long expireSecondes, Byte actionType, String actionData) {

        Intent intent = new Intent(context, QRCodePreviewActivity.class);

        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_LOGO_URI, logoUri);
        intent.putExtra(KEY_DESCRIPTION, description);
        // The boxed Long and Byte go in as Serializable extras, so null values can be passed.
        intent.putExtra(KEY_EXPIRE_SECONDES, expireSecondes);
        intent.putExtra(KEY_ACTION_TYPE, actionType);
        intent.putExtra(KEY_ACTION_DATA, actionData);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_qrcode_preview"));

        parseArguments();
        initView();
        initQrcode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_qrcode_preview"), menu);
        return true;
    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTitle = bundle.getString(KEY_TITLE, null);
            mLogoUri = bundle.getString(KEY_LOGO_URI);
            mDescription = bundle.getString(KEY_DESCRIPTION);
            // A missing or null expiry or action type reads back as 0, so after a non-null bundle
            // mExpireSecondes and mActionType are never null.
            mExpireSecondes = bundle.getLong(KEY_EXPIRE_SECONDES, 0);
            mActionType = bundle.getByte(KEY_ACTION_TYPE);
            mActionData = bundle.getString(KEY_ACTION_DATA);
        }
    }

	private void initView() {
		// Falls back to a string-resource title when Utils.isNullString reports mTitle as empty.
		getActionBar().setTitle(Utils.isNullString(mTitle)? getResources().getString(Res.string(this, "others_name_2dimention_code")) : mTitle);
	}

    private void initQrcode() {

        TextView tvTitle = (TextView) findViewById(Res.id(this, "qrcode_hint"));
        tvTitle.setText(Html.fromHtml(getResources().getString(Res.string(this, "qrcode_preview_hint"), mTitle)));

        ivQrCode = (ImageView) findViewById(Res.id(this, "qrcode_image"));

        // The cache is keyed by action type and action data; a hit avoids the network request.
        mQrCodeDTO = QrCodeCache.getQrcodeDto(this, ActionType.fromCode(mActionType), mActionData);

        if (mQrCodeDTO == null) {
            // The image stays empty until onRestComplete supplies a DTO; onRestError leaves it
            // empty.
            ivQrCode.setImageBitmap(null);
            newQRCode();
        } else {
            showQrCode(mQrCodeDTO);
        }

    }

    @Override
    protected void onDestroy() {

        // Releases the pixel memory of the last rendered code.
        if (mQrCodeBitmap != null && !mQrCodeBitmap.isRecycled()) {
            mQrCodeBitmap.recycle();
            mQrCodeBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The ids are runtime-resolved static fields, not compile-time constants, so a switch
        // cannot be used and an if-chain compares them.
        if (item.getItemId() == mMenuQrcodePreviewShare) {
            performShare();

        } else if (item.getItemId() == mMenuQrcodePreviewSave) {
            performSave();

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    private void performSave() {

        // A null path from ImageUtils.insertImage is treated as failure.
        String filePath = saveToGallery();

        if (filePath != null) {
            ToastManager.showToastShort(this, getString(Res.string(this, "qrcode_save_success")));
        } else {
            ToastManager.showToastShort(this, Res.string(this, "qrcode_save_error"));
        }
    }

    /**
     * Accepts 2 to 255 characters with no whitespace other than inner spaces, none of \ / : * ? "
     * < > |, and no trailing dot. Example: "My code" passes, while "a.", "x" and " lead" fail, the
     * last two because the pattern needs separate first and last characters and forbids a leading
     * space.
     */
    public static boolean isValidFileName(String filename) {
        if (filename == null || filename.length() > 255)
            return false;
        else
            return filename.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");
    }

    private String saveToGallery() {
        // Titles that cannot serve as file names fall back to the current time in milliseconds.
        String name = (isValidFileName(mTitle) ? mTitle : System.currentTimeMillis()) + ".jpg";
        return ImageUtils.insertImage(getContentResolver(), mQrCodeBitmap, name, null);
    }

    private String saveBitmap() {
        if (mQrCodeBitmap == null) {
            return null;
        }
        String name = (isValidFileName(mTitle) ? mTitle : System.currentTimeMillis()) + ".jpg";
        // The file goes under external storage in FileManager.PATH_CACHE_PICTURE; an existing file
        // of the same name is deleted first, so repeated shares overwrite it.
        String filePath = Environment.getExternalStorageDirectory() + "/" + FileManager.PATH_CACHE_PICTURE + name;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream os = new FileOutputStream(new File(filePath));

            // The bitmap is present here, since a missing one returns early; only IOException is caught.
            mQrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);

            os.close();

            return filePath;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 执行分享二维码动作
     */
    private void performShare() {
        // Sharing needs a real file because the intent carries a file Uri built from the saved
        // path.
        String filePath = saveBitmap();

        if (filePath != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

            startActivity(intent);
        } else {
            ToastManager.showToastShort(QRCodePreviewActivity.this, Res.string(QRCodePreviewActivity.this, "qrcode_save_error"));
        }

    }

    private void showQrCode(QRCodeDTO qrCodeDTO) {
        if (qrCodeDTO != null) {
            // A new bitmap is built on every call and replaces the field that the save and share
            // actions read.
            mQrCodeBitmap = Encoder.createQRCodeBitmap(qrCodeDTO.getUrl(), this);

            ivQrCode.setImageBitmap(mQrCodeBitmap);
        }
    }

    private void newQRCode() {

        NewQRCodeCommand cmd = new NewQRCodeCommand();

        cmd.setLogoUri(mLogoUri);
        cmd.setDescription(mDescription);
        cmd.setActionType(mActionType);
        cmd.setActionData(mActionData);

        NewQRCodeRequest request = new NewQRCodeRequest(this, cmd);
        request.setId(REST_ID_NEW_QR_CODE);
        request.setRestCallback(this);
        executeRequest(request.call());

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        // Only REST_ID_NEW_QR_CODE replies that carry a NewQRCodeRestResponse are rendered.
        if (request != null && response != null) {

            switch (request.getId()) {

                case REST_ID_NEW_QR_CODE:

                    if (response instanceof NewQRCodeRestResponse) {
                        NewQRCodeRestResponse restResponse = (NewQRCodeRestResponse) response;
                        QRCodeDTO qrCodeDTO = restResponse.getResponse();

                        showQrCode(qrCodeDTO);

                    }

                    break;

            }
        }

        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String description) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState newState) {

        switch (newState) {

        }
    }

}
