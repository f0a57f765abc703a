/*
 * Shows the text and images of one subject loaded by its id. actionActivity starts the screen with
 * the id as an extra. onCreate finds the views, reads the id and sends a GetSubjectByIdRequest
 * with this activity as its callback. onRestComplete fills the text view and, when there are
 * images, adds a PictureView to the container. Errors and state changes are ignored.
 */
package com.taltevo.android.vendor.modual.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.modual.workflow.rest.GetSubjectByIdRequest;
import com.taltevo.android.vendor.modual.workflow.view.BaseItemView;
import com.taltevo.android.vendor.modual.workflow.view.PictureView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FlowGetSubjectDetailById;
import com.taltevo.rest.flow.FlowSubjectDTO;
import com.taltevo.rest.flow.GetSubjectByIdRestResponse;

import java.util.ArrayList;
import java.util.List;

public class PostscriptDetailActivity extends BaseFragmentActivity implements RestCallback {

    private static final String TAG = PostscriptDetailActivity.class.getSimpleName();

    private static final String SUBJECT_ID= "SubjectId";

    private Activity mActivity;

    private TextView mContent;

    private LinearLayout mContainer;
    private long mSubjectId;

    private PictureView mPictureView;

    /**
     * The Long is stored as a Serializable extra. A null id stores no long value, so initData
     * falls back to its default of -1.
     */
    public static void actionActivity(Context context, Long subjectId){
        Intent intent = new Intent(context, PostscriptDetailActivity.class);
        intent.putExtra(SUBJECT_ID, subjectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postscript_detail);
        // Kept so the REST callback can build a PictureView with this activity as its context.
        mActivity = this;

        init();
    }


    /**
     * Views must be looked up before initData sends the request, because onRestComplete writes
     * straight into mContent and mContainer.
     */
    private void init() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mContent = (TextView) findViewById(R.id.content);
        mContainer = (LinearLayout) findViewById(R.id.container);
    }

    private void initListener() {

    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives -1, and getSubjectById turns any negative id into a null subject
        // id on the command.
        mSubjectId = intent.getLongExtra(SUBJECT_ID, -1l);
        getSubjectById();
    }

    /**
     * Builds the command, wraps it in request id 1 with this activity as callback, and hands
     * request.call() to executeRequest. The result arrives in onRestComplete.
     */
    public void getSubjectById(){
        FlowGetSubjectDetailById cmd = new FlowGetSubjectDetailById();
        // a negative id means no subject id was passed
        cmd.setSubjectId(mSubjectId<0?null:mSubjectId);
        GetSubjectByIdRequest request = new GetSubjectByIdRequest(this, cmd);
        request.setId(1);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast assumes every response reaching this callback comes from the subject request
        // sent above.
        GetSubjectByIdRestResponse ret = (GetSubjectByIdRestResponse) response;
        FlowSubjectDTO dto = ret.getResponse();

        // With no DTO the screen keeps its layout defaults and nothing is filled in.
        if(dto == null){
            return false;
        }
        String content = dto.getContent();
        mContent.setText(content);

        // A null list and an empty list both hide the container. Only a non-empty list shows it
        // with a picture view.
        List<String> images = dto.getImages();
        if(images == null){
            mContainer.setVisibility(View.GONE);
        }else{
            if(images.size() > 0){
                mContainer.setVisibility(View.VISIBLE);

                List<BaseItemView.KeyValue> kvs = new ArrayList<BaseItemView.KeyValue>();

                for(int i = 0, size =  images.size(); i < size; i++){
                    BaseItemView.KeyValue kv = new BaseItemView.KeyValue();
                    // The key is the index as text, so the third image gets key "2".
                    kv.setKey(i+"");

                    kv.setValue(images.get(i));
                    kv.setType(BaseItemView.KeyValueType.IMAGE);
                    kvs.add(kv);
                }

                // The new picture view is appended without clearing the container, so a second
                // completion would add a second view.
                mPictureView = new PictureView(mActivity, kvs);
                View pictureView = mPictureView.getView();
                mContainer.addView(pictureView);
            }else{
                mContainer.setVisibility(View.GONE);
            }
        }

        // Returns false on every path, including success.
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // Errors leave the screen as laid out and return false.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
    }
}
