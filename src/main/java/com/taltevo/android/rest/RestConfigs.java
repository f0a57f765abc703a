/*
 * Maps each REST command class to a method code, an API path and a response class. A static block
 * registers every entry once, when the class loads. executeCommand looks up the command's runtime
 * class, fills a RestRequestBase from that entry, builds the GsonRequest and queues it in
 * RestRequestManager under a tag. Commands that have no entry are logged, and null is returned
 * instead of a request.
 */
package com.taltevo.android.rest;

import android.content.Context;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.group.GetGroupMemberSnapshotRestResponse;
import com.taltevo.group.GetRestResponse;
import com.taltevo.organization.pm.FindFamilyBillAndPaysByFamilyIdAndTimeRestResponse;
import com.taltevo.organization.pm.GetFamilyStatisticRestResponse;
import com.taltevo.organization.pm.ListFamilyBillsAndPaysByFamilyIdRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GetGroupMemberSnapshotCommand;
import com.taltevo.rest.organization.pm.FindFamilyBillAndPaysByFamilyIdAndTimeCommand;
import com.taltevo.rest.organization.pm.GetFamilyStatisticCommand;
import com.taltevo.rest.organization.pm.ListFamilyBillsAndPaysByFamilyIdCommand;
import com.taltevo.rest.user.FetchPastToRecentMessageCommand;
import com.taltevo.rest.user.GetUserSnapshotInfoCommand;
import com.taltevo.user.FetchPastToRecentMessagesRestResponse;
import com.taltevo.user.GetUserSnapshotInfoRestResponse;

import java.util.HashMap;

public class RestConfigs {

    /**
     * method holds the integer passed to setMethod; the registrations use 0 and 1.
     */
    private static class RestConfig {
        int method;
        String url;
        Class<? extends RestResponseBase> response;
    }

    /**
     * Keyed by exact class, so a subclass of a registered command is not found; registering the
     * same class again replaces its entry.
     */
    private static HashMap<Class, RestConfig> sMap = new HashMap<>();

    public static GsonRequest executeCommand(Context context, Object command, RestCallback callbackAndTag) {
        // Uses the callback itself as the manager tag, with id 0.
        return executeCommand(context, command, callbackAndTag, 0, callbackAndTag);
    }

    public static GsonRequest executeCommand(Context context, Object command, RestCallback callback, int id, Object tag) {

        // command must not be null, since getClass() would throw.
        RestConfig config = sMap.get(command.getClass());
        if (config == null) {
            ELog.w("RestConfigs", "executeCommand can't find config of " + command.getClass());
            return null;
        }

        RestRequestBase requestBase = new RestRequestBase(context, command);
        requestBase.setMethod(config.method);
        requestBase.setApi(config.url);
        requestBase.setResponseClazz(config.response);
        requestBase.setRestCallback(callback);
        requestBase.setId(id);

        // The request is built first, then queued under the tag, and returned to the caller as
        // well.
        GsonRequest request = requestBase.call();
        RestRequestManager.addRequest(request, tag);
        return request;
    }

    static {
        //chat
        addItem("/user/fetchPastToRecentMessages", FetchPastToRecentMessageCommand.class, FetchPastToRecentMessagesRestResponse.class);
        //user
        addItem(0, "/user/getUserSnapshotInfo", GetUserSnapshotInfoCommand.class, GetUserSnapshotInfoRestResponse.class);
        //group
        addItem(0, "/group/get", GetGroupCommand.class, GetRestResponse.class);
        // Both group entries pass method 0 explicitly instead of the default of 1.
        addItem(0, "/group/getGroupMemberSnapshot", GetGroupMemberSnapshotCommand.class, GetGroupMemberSnapshotRestResponse.class);
        //物业缴费
        addItem("/pm/findFamilyBillAndPaysByFamilyIdAndTime", FindFamilyBillAndPaysByFamilyIdAndTimeCommand.class, FindFamilyBillAndPaysByFamilyIdAndTimeRestResponse.class);
        addItem("/pm/listFamilyBillsAndPaysByFamilyId", ListFamilyBillsAndPaysByFamilyIdCommand.class, ListFamilyBillsAndPaysByFamilyIdRestResponse.class);
        addItem("/pm/getFamilyStatistic", GetFamilyStatisticCommand.class, GetFamilyStatisticRestResponse.class);
    }

    private static void addItem(String url, Class command, Class<? extends RestResponseBase> response) {
        // Example: "/pm/getFamilyStatistic" is registered through this overload and gets method 1.
        addItem(1, url, command, response);
    }

    private static void addItem(int method, String url, Class command, Class<? extends RestResponseBase> response) {
        RestConfig item = new RestConfig();
        item.method = method;
        item.response = response;
        item.url = url;

        // Entries are stored by command class and are only read after static initialization.
        sMap.put(command, item);
    }
}
