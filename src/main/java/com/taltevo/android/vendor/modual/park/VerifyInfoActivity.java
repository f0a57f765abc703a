/*
 * Shows the photos attached to a parking card request and lets the user open any of them full
 * screen. actionActivity passes the request as a JSON string in the launch intent. onCreate finds
 * six image slots, gives each one and the complete button the same VerifyInfoClickListener, then
 * parses the JSON and loads each attachment's URL into a slot. The URL is also stored as the
 * slot's view tag, and the listener reads that tag to open the image viewer.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.RoundedNetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.parking.ParkingAttachmentDTO;
import com.taltevo.rest.parking.ParkingCardRequestDTO;
import com.taltevo.rest.parking.ParkingRequestContentType;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class VerifyInfoActivity extends BaseFragmentActivity {

    /**
     * Extra key that actionActivity writes the JSON under. loadData reads the same "data" key as a
     * literal string, so the two must stay equal.
     */
    private static final String INTENT_DATA = "data";

    /**
     * There are two slots per kind of document: the Id slots take ID_CARD attachments, the Vl
     * slots TRAVEL_LICENSE, and the Dl slots DRIVING_LICENSE, as routed in loadData.
     */
    private RoundedNetworkImageView mFirstIdImg;
    private RoundedNetworkImageView mSecondIdImg;
    private RoundedNetworkImageView mFirstVlImg;
    private RoundedNetworkImageView mSecondVlImg;
    private RoundedNetworkImageView mFirstDlImg;
    private RoundedNetworkImageView mSecondDlImg;

    /**
     * One instance serves all six images and the complete button; it tells them apart by view id.
     */
    private MildClickListener mMildClickListener;

    public VerifyInfoActivity() {
        // The listener is built before onCreate runs. It only keeps the activity reference and is
        // attached to views in initListener.
        mMildClickListener = new VerifyInfoClickListener(VerifyInfoActivity.this);
    }

    /**
     * data is expected to be JSON that deserializes into a ParkingCardRequestDTO.
     */
    public static void actionActivity(Context context, String data) {
        Intent intent = new Intent(context, VerifyInfoActivity.class);
        intent.putExtra(INTENT_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_info);

        // initView must run first, because initListener and loadData both use the view fields it
        // sets.
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        mFirstIdImg = (RoundedNetworkImageView) findViewById(R.id.img_id_first);
        mSecondIdImg = (RoundedNetworkImageView) findViewById(R.id.img_id_second);
        mFirstVlImg = (RoundedNetworkImageView) findViewById(R.id.img_vl_first);
        mSecondVlImg = (RoundedNetworkImageView) findViewById(R.id.img_vl_second);
        mFirstDlImg = (RoundedNetworkImageView) findViewById(R.id.img_dl_first);
        mSecondDlImg = (RoundedNetworkImageView) findViewById(R.id.img_dl_second);
    }

    private void initListener() {
        mFirstIdImg.setOnClickListener(mMildClickListener);
        mSecondIdImg.setOnClickListener(mMildClickListener);
        mFirstVlImg.setOnClickListener(mMildClickListener);
        mSecondVlImg.setOnClickListener(mMildClickListener);
        mFirstDlImg.setOnClickListener(mMildClickListener);
        mSecondDlImg.setOnClickListener(mMildClickListener);

        findViewById(R.id.btn_complete).setOnClickListener(mMildClickListener);
    }

    /**
     * Stops quietly if there are no extras, the JSON is empty, it parses to null, or it has no
     * attachments. In those cases the slots keep no URL tag, so taps on them do nothing.
     */
    private void loadData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // These count how many attachments of each kind have been placed so far. They pick
            // which slot the next one of that kind goes to.
            int idMark = 0;
            int vlMark = 0;
            int dlMark = 0;

            String json = extras.getString("data");
            if (TextUtils.isEmpty(json)) {
                return;
            }

            ParkingCardRequestDTO parkingCardRequestDTO = GsonHelper.fromJson(json, ParkingCardRequestDTO.class);
            if (parkingCardRequestDTO != null) {
                List<ParkingAttachmentDTO> list = parkingCardRequestDTO.getAttachments();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                for (ParkingAttachmentDTO dto : list) {
                    // Attachments without a type can't be routed to a slot, so they are skipped.
                    if (dto.getInformationType() == null) {
                        continue;
                    }
                    Byte type = dto.getInformationType();
                    String url = dto.getContentUrl();

                    // the first image of each kind goes to the first slot, later ones to the second
                    switch (ParkingRequestContentType.fromCode(type)) {
                        case ID_CARD: {
                            // Any count above zero goes to the second slot. With three ID_CARD
                            // attachments, the third overwrites the second's image and tag, so
                            // only two are kept.
                            if (idMark == 0) {
                                RequestManager.applyPortrait(mFirstIdImg, R.color.sdk_color_003, url);
                                // The click listener reads this tag as the URL to open in the
                                // viewer.
                                mFirstIdImg.setTag(url);
                            } else {
                                RequestManager.applyPortrait(mSecondIdImg, R.color.sdk_color_003, url);
                                mSecondIdImg.setTag(url);
                            }
                            idMark++;
                        }
                        break;
                        case TRAVEL_LICENSE: {
                            if (vlMark == 0) {
                                RequestManager.applyPortrait(mFirstVlImg, R.color.sdk_color_003, url);
                                mFirstVlImg.setTag(url);
                            } else {
                                RequestManager.applyPortrait(mSecondVlImg, R.color.sdk_color_003, url);
                                mSecondVlImg.setTag(url);
                            }
                            vlMark++;
                        }
                        break;
                        case DRIVING_LICENSE: {
                            if (dlMark == 0) {
                                RequestManager.applyPortrait(mFirstDlImg, R.color.sdk_color_003, url);
                                mFirstDlImg.setTag(url);
                            } else {
                                RequestManager.applyPortrait(mSecondDlImg, R.color.sdk_color_003, url);
                                mSecondDlImg.setTag(url);
                            }
                            dlMark++;
                        }
                        break;
                        // Attachments of any other content type are not shown.
                        default:
                            break;
                    }
                }
            }
        }
    }

}
