/*
 * Sends activity-related REST calls for one host screen. Every public method follows the same
 * steps: it fills a command object, wraps it in a request built with the host activity, gives the
 * request a fixed numeric id, attaches the caller's callback, and passes request.call() to the
 * host's executeRequest. The host activity is the only shared state. deleteTopic also needs an api
 * key, which it reads from a posted-activities list request that is built but never sent.
 */
package com.taltevo.android.modual.activity;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.activity.AddUserFavoriteRequest;
import com.taltevo.android.rest.activity.CancelSignUpRequest;
import com.taltevo.android.rest.activity.CheckInRequest;
import com.taltevo.android.rest.activity.CreateSignUpOrderRequest;
import com.taltevo.android.rest.activity.GetActivityVideoInfoRequest;
import com.taltevo.android.rest.activity.ListActivityAttachmentsRequest;
import com.taltevo.android.rest.activity.SetActivityVideoInfoRequest;
import com.taltevo.android.rest.activity.SignUpRequest;
import com.taltevo.android.rest.forum.DeleteTopicRequest;
import com.taltevo.android.rest.forum.GetTopicRequest;
import com.taltevo.android.rest.qrcode.GetQRCodeInfoRequest;
import com.taltevo.android.rest.user.CancelFavoriteRequest;
import com.taltevo.android.rest.user.ListPostedActivitiesRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.rest.activity.ActivityCancelSignupCommand;
import com.taltevo.rest.activity.ActivityCheckinCommand;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivitySignupCommand;
import com.taltevo.rest.activity.CreateSignupOrderCommand;
import com.taltevo.rest.activity.GetActivityVideoInfoCommand;
import com.taltevo.rest.activity.ListActivityAttachmentsCommand;
import com.taltevo.rest.activity.SetActivityVideoInfoCommand;
import com.taltevo.rest.forum.DeleteTopicCommand;
import com.taltevo.rest.forum.GetTopicCommand;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.qrcode.GetQRCodeInfoCommand;
import com.taltevo.rest.user.AddUserFavoriteCommand;
import com.taltevo.rest.user.CancelUserFavoriteCommand;
import com.taltevo.rest.user.ListPostedActivityByOwnerIdCommand;
import com.taltevo.rest.user.UserFavoriteTargetType;

public class ActivityRequestManager implements IActivityRequestManager {

	/**
	 * Host screen passed to every request constructor; its executeRequest runs every call, so a
	 * manager works only with the activity it was built for.
	 */
	private BaseFragmentActivity mActivity;

	public ActivityRequestManager(BaseFragmentActivity activity) {
		 mActivity = activity;
	}

	@Override
	public void getTopic(Long forumId, Long topicId, Long communityId, RestCallback callback) {
		GetTopicCommand cmd = new GetTopicCommand();
		cmd.setForumId(forumId);
		cmd.setTopicId(topicId);
		cmd.setCommunityId(communityId);
		GetTopicRequest request = new GetTopicRequest(mActivity, cmd);
		// Each method uses its own id from 1001 to 1012, so a callback shared by several calls can
		// tell the responses apart. The ids do not follow declaration order: deleteTopic is 1009
		// and getVideoInfo is 1010.
		request.setId(1001);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void addUserFavorite(Long targetId, ActivityDTO activityDTO, RestCallback callback) {
		AddUserFavoriteCommand cmd = new AddUserFavoriteCommand();
		cmd.setTargetId(targetId);
		// The target type is always ACTIVITY, so targetId is read as an activity id; activityDTO
		// goes to the request, not into the command.
		cmd.setTargetType(UserFavoriteTargetType.ACTIVITY.getCode());
		AddUserFavoriteRequest request = new AddUserFavoriteRequest(mActivity, cmd, activityDTO);
		request.setId(1002);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void cancelUserFavorite(Long targetId, ActivityDTO activityDTO, RestCallback callback) {
		CancelUserFavoriteCommand cmd = new CancelUserFavoriteCommand();
		cmd.setTargetId(targetId);
		cmd.setTargetType(UserFavoriteTargetType.ACTIVITY.getCode());
		CancelFavoriteRequest request = new CancelFavoriteRequest(mActivity, cmd, activityDTO);
		request.setId(1003);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void enroll(ActivityDTO activityDTO, ActivitySignupCommand cmd, PostDTO postDTO, RestCallback callback) {
		// Unlike the other methods, enroll takes a command the caller has already built and sends
		// it unchanged, together with both DTOs.
		SignUpRequest request = new SignUpRequest(mActivity, cmd, activityDTO, postDTO);
		request.setId(1004);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void enrollCancel(ActivityDTO activityDTO, PostDTO postDTO, RestCallback callback) {
		ActivityCancelSignupCommand cmd = new ActivityCancelSignupCommand();
		// A null activityDTO produces a command with a null activity id instead of failing here.
		cmd.setActivityId((null == activityDTO) ? null : activityDTO.getActivityId());
		CancelSignUpRequest request = new CancelSignUpRequest(mActivity, cmd, activityDTO, postDTO);
		request.setId(1005);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void checkIn(ActivityDTO activityDTO, Long targetId, PostDTO postDTO, RestCallback callback) {
		ActivityCheckinCommand cmd = new ActivityCheckinCommand();
		// The activity id comes from targetId, not from activityDTO. The post is attached with a
		// setter because CheckInRequest's constructor takes only the command and activity.
		cmd.setActivityId(targetId);
		CheckInRequest request = new CheckInRequest(mActivity, cmd, activityDTO);
		request.setPostDTO(postDTO);
		request.setId(1006);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void getQRCodeInfo(String uri, RestCallback callback) {
		GetQRCodeInfoCommand cmd = new GetQRCodeInfoCommand();
		// The whole scanned string is sent as the QR id, with no parsing.
		cmd.setQrid(uri);
		GetQRCodeInfoRequest request = new GetQRCodeInfoRequest(mActivity, cmd);
		request.setId(1007);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void setActivityVideoInfo(Long activityId, String roomId, String vid, byte state, RestCallback callback){
		SetActivityVideoInfoCommand cmd = new SetActivityVideoInfoCommand();
		cmd.setActivityId(activityId);
		cmd.setRoomId(roomId);
		cmd.setVid(vid);
		cmd.setState(state);
		SetActivityVideoInfoRequest request = new SetActivityVideoInfoRequest(mActivity,cmd);
		request.setId(1008);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void getVideoInfo(Long activityId, RestCallback callback) {
		GetActivityVideoInfoCommand cmd = new GetActivityVideoInfoCommand();
		cmd.setActivityId(activityId);
		GetActivityVideoInfoRequest request = new GetActivityVideoInfoRequest(mActivity,cmd);
		request.setId(1010);
		request.setRestCallback(callback);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void deleteTopic(Long forumId, Long topicId, Long ownerId, RestCallback callback) {
		DeleteTopicCommand cmd = new DeleteTopicCommand();
		cmd.setForumId(forumId);
		cmd.setTopicId(topicId);
		// ownerId is unboxed, so passing null throws NullPointerException before any request is
		// sent. The owner id and the api key of the current user's posted-activities list go along
		// with the delete request.
		DeleteTopicRequest request = new DeleteTopicRequest(mActivity, cmd, ownerId.longValue(), getOwnerActivityApiKey());
		request.setRestCallback(callback);
		request.setId(1009);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void listActivityAttachments(Long id, Long pageAnchor, RestCallback callback) {
		ListActivityAttachmentsCommand cmd = new ListActivityAttachmentsCommand();
		cmd.setActivityId(id);
		cmd.setPageAnchor(pageAnchor);
		ListActivityAttachmentsRequest request = new ListActivityAttachmentsRequest(mActivity, cmd);
		request.setRestCallback(callback);
		request.setId(1011);
		mActivity.executeRequest(request.call());
	}

	@Override
	public void createSignUpOrder(Long activityId, RestCallback callback) {
		CreateSignupOrderCommand cmd = new CreateSignupOrderCommand();
		cmd.setActivityId(activityId);
		CreateSignUpOrderRequest request = new CreateSignUpOrderRequest(mActivity, cmd);
		request.setRestCallback(callback);
		request.setId(1012);
		mActivity.executeRequest(request.call());
	}

	// Api key of the current user's posted-activities list request
	private String getOwnerActivityApiKey() {
		ListPostedActivityByOwnerIdCommand cmd = new ListPostedActivityByOwnerIdCommand();
		// The community and uid are read at call time, so the key follows whichever user and
		// community are current. The request exists only so its api key can be read; it is never
		// executed.
		cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
		cmd.setOwnerUid(LocalPreferences.getUid(mActivity));
		ListPostedActivitiesRequest request = new ListPostedActivitiesRequest(mActivity, cmd);
		return request.getApiKey();
	}

}
