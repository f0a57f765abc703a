/*
 * Loads the contact list for an activity and prefers a cached copy when the device is offline.
 * Results reach listeners as a map from section to contacts, posted on the default EventBus. How
 * the executed request's response is handled is not part of this class.
 */
package com.taltevo.android.contacts;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.ContactCache;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.volley.vendor.RestRequestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ContactHelper {
    private static transient boolean[] $jacocoData;

    private static final String TAG = ContactHelper.class.getSimpleName();
    private static final long CacheTime = 3600000;

    public ContactHelper() {
        $jacocoInit()[0] = true;
    }

    /**
     * Does nothing when either argument is null. When online, it goes straight to executing the
     * request. When offline, a non-empty cached map keyed by the request's API key is posted and
     * the method returns. If that cache is absent or empty, an empty map is posted and the request
     * is still handed to the activity.
     */
    public static void loadContactList(final BaseFragmentActivity activity, final RestRequestBase restRequest) {
        if (activity != null) {
            if (restRequest != null) {
                String cacheKey = restRequest.getApiKey();
                $jacocoInit()[4] = true;
                if (!NetHelper.isNetworkConnected(activity)) {
                    $jacocoInit()[6] = true;
                    Map<String, List<Contact>> cacheData = ContactCache.getDataMap(activity, cacheKey);
                    $jacocoInit()[7] = true;
                    if (cacheData != null) {
                        if (cacheData.size() <= 0) {
                            $jacocoInit()[9] = true;
                        } else {
                            $jacocoInit()[10] = true;
                            postContactListEvent(cacheData);
                            $jacocoInit()[11] = true;
                            return;
                        }
                    } else {
                        $jacocoInit()[8] = true;
                    }
                    // The network is checked again rather than reusing the earlier result. If the
                    // connection came up in between, no empty map is posted.
                    if (NetHelper.isNetworkConnected(activity)) {
                        $jacocoInit()[12] = true;
                    } else {
                        $jacocoInit()[13] = true;
                        postContactListEvent(new HashMap<String, List<Contact>>());
                        $jacocoInit()[14] = true;
                    }
                } else {
                    $jacocoInit()[5] = true;
                }
                activity.executeRequest(restRequest.call());
                $jacocoInit()[15] = true;
                return;
            }
            $jacocoInit()[2] = true;
        } else {
            $jacocoInit()[1] = true;
        }
        $jacocoInit()[3] = true;
    }

    /**
     * A null map is dropped without posting. Any other map, including an empty one, is delivered
     * to default-bus subscribers of the map type.
     */
    public static void postContactListEvent(Map<String, List<Contact>> dataMap) {
        if (dataMap == null) {
            $jacocoInit()[16] = true;

        } else {
            EventBus.getDefault().post(dataMap);
            $jacocoInit()[17] = true;
        }
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(4184355070204117349L, "com/taltevo/android/contacts/ContactHelper", 18);
        $jacocoData = probes;
        return probes;
    }
}
