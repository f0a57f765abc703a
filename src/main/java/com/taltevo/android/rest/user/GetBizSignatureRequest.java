/*
 * Fetches a business signature and turns the returned fields into a URL query string, which
 * callers read through getQueryParameters once the result has been handled. Each non-null field is
 * appended as key=value followed by '&', and getQueryParameters drops that final '&'.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.GetSignatureCommandResponse;
import com.taltevo.user.GetBizSignatureRestResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetBizSignatureRequest extends RestRequestBase {

    /**
     * The charset given to URLEncoder for name and signature.
     */
    private String paramsEncoding = "UTF-8";
    /**
     * Built up by onBackgroundResult; it starts empty, so getQueryParameters returns an empty
     * string when the reply carried no payload.
     */
    private StringBuffer queryParameters = new StringBuffer();


    public GetBizSignatureRequest(Context context) {
        super(context);
        setApi("/user/getBizSignature");
        setResponseClazz(GetBizSignatureRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        GetBizSignatureRestResponse restResponse = (GetBizSignatureRestResponse) this.getRestResponse();
        if (restResponse.getResponse() != null) {
            GetSignatureCommandResponse response = restResponse.getResponse();
            try {
                if (response.getId() != null) {
                    // id, appKey, timeStamp and randomNum are appended as they are, and only name
                    // and signature are URL-encoded.
                    queryParameters.append("id=").append(response.getId()).append("&");
                }
                if (response.getName() != null) {
                    queryParameters.append("name=").append(URLEncoder.encode(response.getName(),paramsEncoding)).append("&");
                }
                if (response.getSignature() != null) {
                    queryParameters.append("signature=").append(URLEncoder.encode(response.getSignature(),paramsEncoding)).append("&");
                }
                if (response.getAppKey() != null) {
                    queryParameters.append("appKey=").append(response.getAppKey()).append("&");
                }
                if (response.getTimeStamp() != null) {
                    queryParameters.append("timeStamp=").append(response.getTimeStamp()).append("&");
                }
                if (response.getRandomNum() != null) {
                    queryParameters.append("randomNum=").append(response.getRandomNum()).append("&");
                }
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure the stack trace is printed, and whatever was appended
                // before the failure is kept.
                e.printStackTrace();
            }
        }
    }

    public String getQueryParameters() {
        String params = queryParameters.toString();
        // Example: id 7 and name "A B" build "id=7&name=A+B&", which is returned as
        // "id=7&name=A+B".
        if (params.endsWith("&")) {
            params = params.replaceAll("&$", "");
        }
        return params;
    }

}
