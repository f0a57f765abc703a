/*
 * Shows the details of one service alliance request. On creation it reads the id and template type
 * from its arguments, sets the title and sends a GetCustomRequestInfoRequest with itself as the
 * callback. Progress stays visible until a callback fires. On success, the create time goes into
 * the title view. Each returned field is turned into a row view appended to the container, chosen
 * by content type: text, audio, video and file become multi-line rows, images become a label plus
 * a picture view, and anything else becomes an unsupported row.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.modual.servicealliance.rest.GetCustomRequestInfoRequest;
import com.taltevo.android.vendor.modual.workflow.view.BaseItemView;
import com.taltevo.android.vendor.modual.workflow.view.MultiLineView;
import com.taltevo.android.vendor.modual.workflow.view.PictureView;
import com.taltevo.android.vendor.modual.workflow.view.TextContentView;
import com.taltevo.android.vendor.modual.workflow.view.UnsupportItemView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.FieldContentType;
import com.taltevo.rest.user.GetCustomRequestInfoRestResponse;
import com.taltevo.rest.user.GetRequestInfoCommand;
import com.taltevo.rest.user.RequestFieldDTO;
import com.taltevo.rest.yellowPage.GetRequestInfoResponse;

import java.sql.Timestamp;
import java.util.List;

public class ServiceAllianceApplyDetailFragment extends BaseFragment implements RestCallback{

    private static final String TAG = "ServiceAllianceApplyDetailFragment";

    /**
     * ApplyListClickListener uses these keys when it fills the launch Bundle for this fragment.
     */
    public static final String ID = "id";
    public static final String TEMPLATE_TYPE = "templateType";

    /**
     * Holds -1 when no id was given; only positive ids are sent to the server.
     */
    private long mId;
    private String mTemplateType;

    /**
     * views
     */
    private View mView;
    private Activity mActivity;
    private TextView mTvTitle;
    private LinearLayout mContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // applied against the container.
        mView = inflater.inflate(R.layout.fragment_service_alliance_apply_detail, null);
        mActivity = getActivity();
        // init must run after mView and mActivity are set, because initView looks up views in
        // mView and the request is built with mActivity.
        init();
        return mView;
    }

    public static Fragment newInstance(Long requestId, String moduleId, String moduleType) {
        Bundle args = new Bundle();
        // A null requestId is stored as -1, which getCustomRequestInfo later sends as a null id.
        args.putLong(ID, requestId == null ? -1 : requestId);
        args.putString(TEMPLATE_TYPE, moduleId);
        return newInstance(args);
    }

    public static Fragment newInstance(Bundle args){
        ServiceAllianceApplyDetailFragment fragment = new ServiceAllianceApplyDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here: arguments must be parsed before the request reads mId and mTemplateType,
     * and the views must be found before a response fills them.
     */
    private void init(){
        parseArgument();
        initView();
        initListener();
        initData();
    }

    private void parseArgument(){
        Bundle bundle = getArguments();
        // This needs arguments to have been set, as newInstance does. A missing id reads as -1.
        mId = bundle.getLong(ID, -1);
        mTemplateType = bundle.getString(TEMPLATE_TYPE);
    }

    private void initView(){
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mContainer = (LinearLayout) mView.findViewById(R.id.container);
    }

    private void initListener(){}

    private void initData() {
        setTitle(R.string.service_alliance_apply_detail);
        getCustomRequestInfo();
    }

    private void getCustomRequestInfo() {
        showProgress();
        GetRequestInfoCommand cmd = new GetRequestInfoCommand();
        // Zero and -1 both become null. For example, with mId -1 the command carries only the
        // template type.
        cmd.setId(mId > 0 ? mId : null);
        cmd.setTemplateType(mTemplateType);
        GetCustomRequestInfoRequest request = new GetCustomRequestInfoRequest(mActivity, cmd);
        // This is the only request the fragment sends, and none of the callbacks look at the
        // request id.
        request.setId(0);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        hideProgress();

        // The cast relies on the response always coming from the GetCustomRequestInfoRequest sent
        // above.
        GetCustomRequestInfoRestResponse restResponse = (GetCustomRequestInfoRestResponse)response;
        GetRequestInfoResponse info = restResponse.getResponse();
        Timestamp date = info.getCreateTime();
        String dateText =  DateUtils.changeDate2String3(date);
        // The formatted create time replaces the title view's text rather than being added as a
        // field row.
        mTvTitle.setText(dateText);
        List<RequestFieldDTO> list = info.getDtos();
        if(list!=null){
            // Old rows are cleared only when a field list came back, so a null list leaves the
            // earlier rows in place.
            mContainer.removeAllViews();

            for (final RequestFieldDTO dto : list) {
                BaseItemView.KeyValue keyValue = new BaseItemView.KeyValue();
                String fieldName = dto.getFieldName();
                keyValue.setKey(fieldName);
                keyValue.setValue(dto.getFieldValue());
                // Audio, video and file fall through to the text case, so their values show as
                // multi-line key/value rows.
                switch (FieldContentType.fromCode(dto.getFieldContentType())) {
                    case TEXT:
                    case AUDIO:
                    case VIDEO:
                    case FILE:
                        MultiLineView textView = new MultiLineView(mActivity);
                        View view = textView.getView();
                        // Each row view is added to the container before its data is bound, and
                        // the same pattern is used in every branch.
                        mContainer.addView(view);
                        keyValue.setType(BaseItemView.KeyValueType.MULTI_LINE);
                        textView.bindData(keyValue);
                        break;
                    case IMAGE:
                        //先以纯文本显示字段名，后面接个：号，再显示图片
                        TextContentView contentView = new TextContentView(mActivity);
                        keyValue.setType(BaseItemView.KeyValueType.TEXT);
                        // The label row reuses keyValue with its value replaced by the field name
                        // and a colon, so a field named Photo shows "Photo： ".
                        keyValue.setValue(fieldName + "： ");
                        mContainer.addView(contentView.getView());
                        contentView.bindData(keyValue);

                        // The picture view is added before the value is checked, so an image field
                        // with no value still shows its label and an empty picture area.
                        PictureView pictureView = new PictureView(mActivity);
                        mContainer.addView(pictureView.getView());
                        String value = dto.getFieldValue();
                        if(value==null){//没填直接跳出去不往下进行
                            //但是这里跳的只是for循环里面自己的
                            break;
                        }
                        // The value is a comma-separated list, and each piece is bound to the same
                        // picture view as its own IMAGE entry. For example, "a,b" leads to two
                        // bindData calls.
                        String[] values = value.split(",");
                        if(values!=null){
                            for (String s : values) {
                                keyValue = new BaseItemView.KeyValue();
                                keyValue.setKey(fieldName);
                                keyValue.setValue(s);
                                keyValue.setType(BaseItemView.KeyValueType.IMAGE);
                                pictureView.bindData(keyValue);
                            }
                        }
                        break;
                    default:
                        {
                            // An unrecognized type code still gets a placeholder row carrying the
                            // field name and value.
                            UnsupportItemView unsupportItemView = new UnsupportItemView(mActivity);
                            mContainer.addView(unsupportItemView.getView());
                            keyValue.setType(BaseItemView.KeyValueType.UNSUPPORT);
                            unsupportItemView.bindData(keyValue);
                        }

                        break;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // On error, only the progress is hidden, and the title and container keep whatever they
        // held.
        hideProgress();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Progress is hidden on every reported state change, not only when the request finishes.
        hideProgress();
    }

}
