/*
 * Fetches the business entry URL and realm from the server, caches both in local preferences and,
 * when the URL carries the sign fragment, replaces the cached URL with a signed one. startService
 * sends an action intent, onHandleIntent calls loadEntry, loadEntry calls signature, and signature
 * uses handle to build the signing parameters. Each request blocks for up to 15 seconds, and any
 * failure simply ends the work. The realm saved here is read by
 * OfflineAppsUpgradeService.upgradeBiz.
 */
package com.taltevo.android.services;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.browser.oauth.FragmentFilter;
import com.taltevo.android.browser.oauth.Oauth;
import com.taltevo.android.browser.oauth.OauthHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.GetBizSignatureRequest;
import com.taltevo.android.rest.user.ListTreasureRequest;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.framwork.toolbox.RequestFuture;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.rest.user.GetBizSignatureRestResponse;
import com.taltevo.rest.user.GetSignatureCommandResponse;
import com.taltevo.rest.user.ListTreasureRestResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BizPreProcessService extends IntentServiceBase {
    /**
     * Holds the unsigned entry URL after loadEntry; it is overwritten with the signed form only
     * when signing succeeds.
     */
    public static final String KEY_BIZ_ENTRY_CACHE = "key_biz_entry_cache";
    /**
     * Read by OfflineAppsUpgradeService.upgradeBiz, which falls back to "biz" when this key was
     * never written.
     */
    public static final String KEY_BIZ_REALM = "key_biz_realm";

    public BizPreProcessService() {
        super(BizPreProcessService.class.getSimpleName());
    }

    public BizPreProcessService(String name) {
        super(name);
    }

    /**
     * setPackage limits the implicit action to this app's own package.
     */
    public static void startService(Context context) {
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.biz_preprocess");
        intent.setPackage(StaticUtils.getPackageName());
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        loadEntry();
    }

    private void loadEntry() {
        // The future is passed as both the success and the error listener, so get() blocks until
        // one fires; server errors surface as ExecutionException.
        RequestFuture<ListTreasureRestResponse> future = RequestFuture.newFuture();
        ListTreasureRequest request = new ListTreasureRequest(getBaseContext());
        GsonRequest<ListTreasureRestResponse> gsonRequest = new GsonRequest<ListTreasureRestResponse>(request, future, future, false);
        executeRequest(gsonRequest);
        try {
            // A timeout, interrupt or request error is only printed, and nothing is saved.
            ListTreasureRestResponse response = future.get(15, TimeUnit.SECONDS);
            if (response == null || response.getResponse() == null) {
                return;
            }

            String url = response.getResponse().getBusinessUrl();
            // The URL and realm are stored before signing, so a failed signature step still leaves
            // the unsigned entry cached.
            LocalPreferences.saveString(getBaseContext(), KEY_BIZ_ENTRY_CACHE, url);
            LocalPreferences.saveString(getBaseContext(), KEY_BIZ_REALM, response.getResponse().getBusinessRealm());

            signature(url);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    private void signature(String url) {
        if (url == null) {
            return;
        }

        // Only URLs whose fragment matches the sign suffix, ignoring case, are signed; all others
        // keep the unsigned cached URL.
        String fragment = FragmentFilter.parse(url);
        if (!fragment.equalsIgnoreCase(Oauth.SIGN_SUFFIX.getFragment())) {
            return;
        }

        RequestFuture<GetBizSignatureRestResponse> future = RequestFuture.newFuture();
        GetBizSignatureRequest request = new GetBizSignatureRequest(getBaseContext());
        GsonRequest<GetBizSignatureRestResponse> gsonRequest = new GsonRequest<GetBizSignatureRestResponse>(request, future, future, false);
        executeRequest(gsonRequest);
        try {
            GetBizSignatureRestResponse response = future.get(15, TimeUnit.SECONDS);
            if (response == null || response.getResponse() == null) {
                return;
            }

            // The signed URL overwrites the value that loadEntry stored under the same key.
            url = OauthHelper.sign(url, handle(response.getResponse()));
            LocalPreferences.saveString(getBaseContext(), KEY_BIZ_ENTRY_CACHE, url);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the non-null fields as key=value pairs with "&" in a fixed order: id, name, signature,
     * appKey, timeStamp, randomNum. Only name and signature are URL-encoded as UTF-8; for example,
     * id 7 with name "a b" and all other fields null gives "id=7&name=a+b". A null response gives
     * an empty string.
     */
    private String handle(GetSignatureCommandResponse response) {
        if (response == null) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();
        try {
            if (response.getId() != null)
                stringBuffer.append("id=").append(response.getId()).append("&");

            if (response.getName() != null)
                stringBuffer.append("name=").append(URLEncoder.encode(response.getName(), "UTF-8")).append("&");

            if (response.getSignature() != null)
                stringBuffer.append("signature=").append(URLEncoder.encode(response.getSignature(), "UTF-8")).append("&");

            if (response.getAppKey() != null)
                stringBuffer.append("appKey=").append(response.getAppKey()).append("&");

            if (response.getTimeStamp() != null)
                stringBuffer.append("timeStamp=").append(response.getTimeStamp()).append("&");

            if (response.getRandomNum() != null)
                stringBuffer.append("randomNum=").append(response.getRandomNum()).append("&");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String query = stringBuffer.toString();
        // Every pair ends with "&", so the regex strips only that one trailing separator, and an
        // empty buffer stays empty.
        if (query.endsWith("&")) {
            return stringBuffer.toString().replaceAll("&$", "");
        }

        return stringBuffer.toString();
    }
}
