/*
 * Shows a launch-pad widget that cycles the current scene's published notices through a marquee,
 * filling it first from the local post cache and then from a remote list-notice request. bindView
 * sets the line limits, starts an async cache read and issues the request, so the two loads race.
 * The cache result and the REST callbacks both feed updateUI, which replaces mBulletList, rebuilds
 * the marquee and sets the widget status. Three flags coordinate that race: a cache result is
 * applied only if the remote load has not finished or has failed. A remote failure that comes
 * before the cache result is recorded, so the later cache result can decide between showing items
 * and LOAD_FAILED. Any click on the widget or a marquee item opens the bulletin list screen.
 */
package com.taltevo.android.modual.launchpad.view;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.fragment.PostShotsInCategoryFragment;
import com.taltevo.android.modual.launchpad.LaunchPadLayoutUtils;
import com.taltevo.android.rest.forum.ListNoticeBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.marqueeview.MarqueeView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.TopicPublishStatus;
import com.taltevo.rest.ui.forum.ForumListNoticeBySceneRestResponse;
import com.taltevo.rest.ui.forum.ListNoticeBySceneCommand;
import com.taltevo.rest.visibility.VisibleRegionType;
import com.taltevo.rest.widget.BulletinsInstanceConfig;

import java.util.ArrayList;
import java.util.List;

public class Bulletin extends LaunchPadBaseView implements RestCallback {

    private static final String TAG = Bulletin.class.getSimpleName();

    private MarqueeView mMarqueeView;
    private TextView mTvEmptyHint;
    private TextView mTvPlaceHolder;

    private LayoutInflater mInflater;

    private ListNoticeBySceneRequest  mRequest;

    private List<PostDTO> mBulletList = new ArrayList<>();
    /**
     * Default of one line, kept when the config or its row count is missing; a value of zero or
     * less leaves the views' own max-lines settings untouched.
     */
    private int mTextLines = 1;

    /**
     * Set on completion, error, DONE and QUIT, and cleared again when a request enters RUNNING.
     */
    boolean mFinishLoadFromRemote = false;
    boolean mFinishLoadFromLocal = false;
    /**
     * Set only when the remote load fails before the cache read has finished, so the cache
     * callback knows to show its data as a fallback.
     */
    boolean mRemoteLoadFailure = false;

    public Bulletin(FragmentActivity activity, Handler handler, RequestHandler requestHandler) {
        super(activity, handler, requestHandler);
    }

    @Override
    public View newView() {
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.launchpad_layout_bulletin,null);

        mMarqueeView = (MarqueeView) mView.findViewById(R.id.view_marquee);
        mView.setOnClickListener(mMildClickListener);

        mMarqueeView.setOnItemClickListener(mOnBulletinItemClickListener);

        mTvEmptyHint = (TextView) mView.findViewById(R.id.tv_empty_hint);
        mTvPlaceHolder = (TextView) mView.findViewById(R.id.tv_placeholder);

        mHiddenInitial = true;

        updateStatus(Status.LOADING);

        return mView;
    }

    @Override
    public void bindView() {
        // Line limits are applied before any content arrives, and the cache read starts before the
        // network request so cached notices can appear while the request runs.
        setUpMaxLines();
        loadFromCache();
        updateData();
    }

    @Override
    public void onDestroy() {
        mView =  null;
        super.onDestroy();
    }

    @Override
    public void updateData() {
        // Cancelling first ensures only one request at a time can call back into this view.
        cancelUpdateData();
        requestBulletin();
    }

    @Override
    public void cancelUpdateData() {
        if(mRequest != null) {
            // The callback is detached before cancel so the cancelled request cannot report to
            // this view.
            mRequest.setRestCallback(null);
            mRequest.cancel();
            mRequest = null;
        }
        super.cancelUpdateData();
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // The listener is attached only to the root view, so navigation happens only when the
            // root's id is layout_bulletin.
            switch (v.getId()) {
                case R.id.layout_bulletin:
                    gotoBulletinList();
                    break;
            }
        }
    };

    private MarqueeView.OnItemClickListener mOnBulletinItemClickListener = new MarqueeView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, TextView textView) {
            gotoBulletinList();
        }
    };

    private void setUpMaxLines(){
        BulletinsInstanceConfig config = LaunchPadLayoutUtils.getInstanceConfig(mLayoutGroup, BulletinsInstanceConfig.class);
        if(config != null && config.getRowCount() != null){
            mTextLines = config.getRowCount();
        }

        if(mTextLines > 0){
            mTvEmptyHint.setMaxLines(mTextLines);
            mTvPlaceHolder.setMaxLines(mTextLines);
            mMarqueeView.setTextMaxLines(mTextLines);
        }
    }

    /**
     * Flipping is stopped and old children removed before restarting, so the marquee never holds
     * duplicate items. Posts with a null id or content that Utils.isNullString flags are skipped:
     * five posts with two blank ones yield three marquee lines.
     */
    private synchronized void addBulletinItemViews() {
        mMarqueeView.stopFlipping();
        mMarqueeView.removeAllViews();
        if(mBulletList == null || mBulletList.size() == 0){
            mTvEmptyHint.setVisibility(View.VISIBLE);
            mMarqueeView.setVisibility(View.GONE);
        } else {
            mTvEmptyHint.setVisibility(View.GONE);
            mMarqueeView.setVisibility(View.VISIBLE);
            //添加条目
            List<String> bulletinContents = new ArrayList<String>();
            for (PostDTO postDTO : mBulletList) {
                if (postDTO != null && postDTO.getId() != null && !Utils.isNullString(postDTO.getContent())) {
                    bulletinContents.add(postDTO.getContent());
                }
            }

            mMarqueeView.startWithList(bulletinContents);
        }
    }

    private void loadFromCache(){
        ThreadUtil.executeAsyncTask(new WeakAsyncTask(mContext){
            @Override
            protected List<PostDTO> doInBackground(Object context, Object... params) {
                // The cache is looked up under the API key of a request built from the same
                // command as the remote call.
                return PostCache.getBulletins(mContext, getApiKey());
            }

            @Override
            protected void onPostExecute(Object context, Object result) {
                List<PostDTO> postDTOs = (List<PostDTO>) result;
                mFinishLoadFromLocal = true;
                // If the cache arrives first, it is shown. If the remote load already succeeded,
                // the cache is ignored so fresher data is not overwritten. If the remote load
                // already failed, the cache is shown as a fallback.
                if(!mFinishLoadFromRemote){
                    updateUI(postDTOs, false);
                } else {
                    if(mRemoteLoadFailure){
                        updateUI(postDTOs, false);
                    }
                }
            }
        });
    }

    private void requestBulletin() {
        mRequest = new ListNoticeBySceneRequest(mContext, getListNoticeBySceneCommand());
        mRequest.setRestCallback(this);
        mRequestHandler.call(mRequest.call());
    }

    private ListNoticeBySceneCommand getListNoticeBySceneCommand(){
        ListNoticeBySceneCommand command = new ListNoticeBySceneCommand();
        command.setSceneToken(SceneHelper.getToken());
        command.setPublishStatus(TopicPublishStatus.PUBLISHED.getCode());
        command.setPageAnchor(null);
        // Only the first page, with a null anchor, holding at most five published notices is
        // requested.
        command.setPageSize(5);
        return command;
    }

    /**
     * A throwaway request is built only to read its API key, so the cache key follows the same
     * command fields as requestBulletin.
     */
    final String getApiKey(){
        ListNoticeBySceneRequest request = new ListNoticeBySceneRequest(mContext, getListNoticeBySceneCommand());
        return request.getApiKey();
    }

    final synchronized  void updateUI(List<PostDTO> postDTOs, boolean fromRemote){
        mBulletList.clear();
        if(postDTOs != null)
            mBulletList.addAll(postDTOs);

        // When the list is empty, the status depends on the source. After a remote failure it
        // becomes LOAD_FAILED, and an empty remote result becomes EMPTY. An empty cache result
        // with no failure leaves the status as it was, normally LOADING.
        if(mBulletList.size() == 0){
            if(mRemoteLoadFailure){
                updateStatus(Status.LOAD_FAILED);
            } else if(fromRemote){
                updateStatus(Status.EMPTY);
            }
        } else {
            addBulletinItemViews();
            updateStatus(Status.LOAD_FINISHED);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        mFinishLoadFromRemote = true;
        ForumListNoticeBySceneRestResponse listNoticeBySceneRestResponse = (ForumListNoticeBySceneRestResponse)response;
        ListPostCommandResponse result = listNoticeBySceneRestResponse.getResponse();

        // A missing response body becomes a null list, which updateUI treats as empty.
        List<PostDTO> postDTOs = result == null ? null : result.getPosts();
        updateUI(postDTOs, true);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        onRequestBulletinFailed();
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                // RUNNING resets both flags so a new request is not judged by the previous one's
                // outcome.
                mFinishLoadFromRemote = false;
                mRemoteLoadFailure = false;
                break;
            case DONE:
                mFinishLoadFromRemote = true;
                // DONE sets the final status from whatever list is currently held, whether it came
                // from the cache or the network.
                if(mBulletList.size() == 0){
                    updateStatus(Status.EMPTY);
                } else {
                    updateStatus(Status.LOAD_FINISHED);
                }
                break;
            case QUIT:
                onRequestBulletinFailed();
                break;
        }
    }

    private void onRequestBulletinFailed(){
        mFinishLoadFromRemote = true;
        // Once the cache has been read, cached items keep the widget finished and an empty list
        // means failure. Before that, only the flag is set and the pending cache callback decides.
        if(mFinishLoadFromLocal){
            if(mBulletList == null){
                updateStatus(Status.LOAD_FAILED);
            } else if(mBulletList.size() > 0){
                updateStatus(Status.LOAD_FINISHED);
            } else {
                updateStatus(Status.LOAD_FAILED);
            }
        } else {
            mRemoteLoadFailure = true;
        }
    }


    final void gotoBulletinList(){
        // The default forum is opened with community visibility for the current community, and the
        // title and empty text come from string resources.
        PostShotsInCategoryFragment.actionActivity(mContext, null, ForumHelper.getDefaultForumId(), VisibleRegionType.COMMUNITY.getCode()
                , EntityHelper.getCurrentCommunityId(), 1003L, 0L, mContext.getString(R.string.community_bulletin)
                , mContext.getString(R.string.blank_community_bulletin, mContext.getString(R.string.flavor_vi)));
    }
}
