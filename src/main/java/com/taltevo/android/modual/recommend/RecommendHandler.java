/*
 * Sends recommendation requests (fetch recommended users, ignore some, ignore all), tags each with
 * an id constant and routes results back through this handler. The ignore calls delete the users
 * from RecommendCache before the request is sent, so the cache changes even if the request then
 * fails. onRestComplete and onRestError forward to onComplete and onError from RequestHandler or a
 * subclass.
 */
package com.taltevo.android.modual.recommend;

import android.app.Activity;

import com.taltevo.android.cache.RecommendCache;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.recommend.IgnoreRecommendUsersRequest;
import com.taltevo.android.rest.recommend.RecommendUsersRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.recommend.IgnoreRecommendCommand;

import java.util.ArrayList;
import java.util.List;

public abstract class RecommendHandler extends RequestHandler implements RestCallback {

    /** 获取推荐用户列表 */
    private static final int REST_GET_RECOMMEND_USERS = 1;
    /** 忽略推荐用户列表 */
    private static final int REST_IGNORE_USERS = 2;
    /** 忽略全部推荐用户 */
    public static final int REST_IGNORE_ALL_USERS = 3;



    /**
     * Used both for cache access and for building every request.
     */
    private Activity context;

    /**
     *
     * @param context 必须是Activity或者Activity的子类
     */
    public RecommendHandler(Activity context) {
        super(context);
        this.context = context;
    }


    /**
     * 忽略单个推荐用户
     * @param item
     */
    public void ignoreUser(RecommendItem item){
        // A null item sends nothing.
        if (item != null) {
            List<RecommendItem> items = new ArrayList<>();
            items.add(item);
            ignoreUsers(items);
        }
    }


    /**
     * Every item needs a non-null userInfo, since wrapIgnores reads it. An empty list still sends
     * a request, with a null item list.
     */
    public void ignoreUsers(List<RecommendItem> items){
        // 先从本地缓存中删除被要求忽略的人
        RecommendCache.deleteItems(context, items);


        IgnoreRecommendCommand cmd = new IgnoreRecommendCommand();
        cmd.setRecommendItems(RecommendItem.wrapIgnores(items, RecommendType.USERS));

        IgnoreRecommendUsersRequest request = new IgnoreRecommendUsersRequest(context, cmd);
        // ignoreUser also ends here, so single and batch ignores share this id.
        request.setId(REST_IGNORE_USERS);
        request.setRestCallback(this);
        call(request.call());

    }


    public void ignoreAllUsers(){
        // Must be read before the delete below; in the other order the request would carry no
        // users.
        List<RecommendItem> items = RecommendCache.getByType(context, RecommendType.USERS);

        // 先从本地缓存中删除所有的人
        RecommendCache.deleteByType(context, RecommendType.USERS);

        IgnoreRecommendCommand cmd = new IgnoreRecommendCommand();
        cmd.setRecommendItems(RecommendItem.wrapIgnores(items, RecommendType.USERS));

        IgnoreRecommendUsersRequest request = new IgnoreRecommendUsersRequest(context, cmd);
        request.setId(REST_IGNORE_ALL_USERS);
        request.setRestCallback(this);
        call(request.call());
    }



    public void getRecommendUsers(){
        // The fetch has no command body, only the id for telling results apart.
        RecommendUsersRequest request = new RecommendUsersRequest(context);
        request.setId(REST_GET_RECOMMEND_USERS);
        request.setRestCallback(this);
        call(request.call());
    }




    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // onComplete's outcome is not used; the callback always reports true.
        onComplete(request, response);
        return true;
    }


    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Unlike completion, the error's return value is left to onError.
        return onError(request, errCode, errDesc);
    }


    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

}
