/*
 * Drives the group QR code job end to end against a StandInServer that setUp starts fresh and
 * tearDown stops for each test. The preview activity asks the server for a code and draws it. scan
 * turns that picture into a camera frame for the scanner reached through the scan action, and run
 * hands the resulting QRCodeService intent to a service built by hand.
 */
package com.taltevo.android.support.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.pushserver.PushServer;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * A group's QR code: the preview screen shows the code that the server made for the group's
 * action; the scanner (the launch pad's scan action) reads that picture, and the QR code service
 * looks it up and opens its action, or says that a withdrawn code is no longer valid.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The preview of the group's code, opened as the group screen opens it; its picture once shown. */
    private Bitmap previewOfGroupCode(String groupAction) throws Exception {
        // Empty logo and description and a null expiry are passed as the group screen passes them;
        // the cast makes the null resolve to the Serializable overload of putExtra, the only one a
        // Long fits.
        Intent intent = new Intent(app, QRCodePreviewActivity.class)
                .putExtra(QRCodePreviewActivity.KEY_TITLE, "Hikers")
                .putExtra(QRCodePreviewActivity.KEY_LOGO_URI, "")
                .putExtra(QRCodePreviewActivity.KEY_DESCRIPTION, "")
                .putExtra(QRCodePreviewActivity.KEY_EXPIRE_SECONDES, (Long) null)
                .putExtra(QRCodePreviewActivity.KEY_ACTION_TYPE, ActionType.GROUP_DETAILS.getCode())
                .putExtra(QRCodePreviewActivity.KEY_ACTION_DATA, groupAction);
        QRCodePreviewActivity preview = Robolectric.buildActivity(QRCodePreviewActivity.class, intent).setup().get();
        ImageView image = preview.findViewById(Res.id(preview, "qrcode_image"));
        // The picture appears only once the server has answered, so this blocks until the image
        // view has a drawable.
        StandInSession.await(() -> image.getDrawable() != null);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void shareBeforeTheServerAnswersSaysTheCodeWasNotSaved() throws Exception {
        Intent intent = new Intent(app, QRCodePreviewActivity.class)
                .putExtra(QRCodePreviewActivity.KEY_TITLE, "Hikers")
                .putExtra(QRCodePreviewActivity.KEY_ACTION_TYPE, ActionType.GROUP_DETAILS.getCode())
                .putExtra(QRCodePreviewActivity.KEY_ACTION_DATA, "{\"groupId\":14,\"privateFlag\":0,\"inviterId\":5}");
        synchronized (server.qrcode) { // the server makes the code only after the tap
            QRCodePreviewActivity preview = Robolectric.buildActivity(QRCodePreviewActivity.class, intent).setup().get();
            shadowOf(preview).clickMenuItem(Res.id(preview, "menu_qrcode_preview_share"));
        }
        // The toast is read after the lock is released; the save error shows that share was
        // handled while the code did not exist yet.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(Res.id(app, "toast_text"));
        assertEquals(app.getString(Res.string(app, "qrcode_save_error")), toast.getText().toString());
    }

    /** The scanner as the scan action opens it, fed the picture as a camera preview frame (NV21). */
    private Intent scan(Bitmap picture) throws Exception {
        // Going through the dispatcher checks that the scan action really starts CaptureActivity,
        // instead of building the scanner directly.
        Intent scanAction = ActionDispatcherActivity.getIntent(app, ActionType.QRCODE_SCAN.getCode(), "");
        ActionDispatcherActivity dispatcher = Robolectric.buildActivity(ActionDispatcherActivity.class, scanAction).setup().get();
        Intent scanner = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();

        int width = picture.getWidth();
        int height = picture.getHeight();
        // NV21 holds one luma byte per pixel followed by half as many interleaved chroma bytes, so
        // a 200 by 200 picture needs 40000 plus 20000 bytes; filling with 128 leaves the chroma
        // neutral.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The low byte of the ARGB pixel is its blue channel, which for a black and white
                // code is 0 on dark modules and 255 on light ones, so it serves as luma.
                frame[y * width + x] = (byte) (picture.getPixel(x, y) & 0xFF);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        capture.onPreviewFrame(frame, camera);
        // Once the scanner is finishing, the services it started can be inspected.
        StandInSession.await(capture::isFinishing);
        Intent service = shadowOf(capture).getNextStartedService();
        // Skips each PushServer start queued ahead of the scanner's service.
        while (service.getComponent().getClassName().equals(PushServer.class.getName())) {
            service = shadowOf(capture).getNextStartedService(); // the app's start
        }
        assertEquals(QRCodeService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    /**
     * Runs the scanned request through a real QRCodeService; start-activity records left by
     * earlier steps are drained first, so afterwards the queue holds only what the service itself
     * opens.
     */
    private void run(Intent service) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the scanner's camera permission request: not the job under test
        }
        ServiceController<QRCodeService> controller = Robolectric.buildService(QRCodeService.class, service).create();
        // startCommand delivers the scanned intent to onStartCommand with flags 0 and start id 1,
        // after create as the system would.
        controller.startCommand(0, 1);
    }

    @Test
    public void scannedGroupCodeOpensTheGroupAction() throws Exception {
        String groupAction = "{\"groupId\":12,\"privateFlag\":0,\"inviterId\":5}";
        Intent service = scan(previewOfGroupCode(groupAction));
        assertEquals(QRCodeService.ACTION_GET_QRCODE_INFO, service.getIntExtra(QRCodeService.KEY_ACTION, -1));

        run(service);
        StandInSession.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActionDispatcherActivity.class.getName(), opened.getComponent().getClassName());
        // Comparing the extras' text with those of a dispatcher intent built directly shows that
        // the group details action and its exact JSON came back from the server.
        assertEquals(ActionDispatcherActivity.getIntent(app, ActionType.GROUP_DETAILS.getCode(), groupAction).getExtras().toString(),
                opened.getExtras().toString());
    }

    @Test
    public void withdrawnCodeIsSaidToBeInvalid() throws Exception {
        Intent service = scan(previewOfGroupCode("{\"groupId\":13,\"privateFlag\":0,\"inviterId\":5}"));
        // The code is withdrawn after scanning but before the lookup, using the qrId extra the
        // scanner put on the service intent.
        server.qrcode.deactivate(service.getStringExtra("qrId"));

        run(service);
        StandInSession.await(() -> ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(Res.id(app, "toast_text"));
        assertEquals(app.getString(Res.string(app, "qrcode_already_invalid")), toast.getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
