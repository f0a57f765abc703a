/*
 * Action strings for broadcasts inside the app. In the code shown, only the app-exit action is
 * used: VersionChecker sends it through LocalBroadcastManager, and every BaseFragmentActivity
 * listens for it.
 */
package com.taltevo.android.app.actions;

public class EHAction {

	/**
	 * All of these share one prefix, so each action stays distinct from system and other apps'
	 * actions in an IntentFilter.
	 */
	public static final String EH_LOCAL_ACTION_LOGON_IN = "com.taltevo.park.xmtec.localaction.logon_in";
	/**
	 * Sent after a forced update with the boolean extra key_app_exit set to true. Each
	 * BaseFragmentActivity that receives it finishes itself, unless it is already finishing.
	 * Without that extra, the receivers ignore the broadcast.
	 */
	public static final String EH_LOCAL_ACTION_APP_EXIT = "com.taltevo.park.xmtec.localaction.app_exit";
	public static final String EH_LOCAL_ACTION_CONTACT_SYNC_STATUS_CHANGED = "com.taltevo.park.xmtec.localaction.contact_sync_status_changed";
	public static final String EH_LOCAL_ACTION_CHECK_IN_ACTIVITY = "com.taltevo.park.xmtec.localaction.check_in_activity";
	public static final String EH_LOCAL_ACTION_PAY_SUCCESS = "com.taltevo.park.xmtec.localaction.pay_success";
	public static final String EH_LOCAL_ACTION_UNLOCK_STATUS_CHANGED = "com.taltevo.park.xmtec.localaction.unlock_status_changed";
	public static final String EH_LOCAL_ACTION_PUBLIC_GROUP_SUBCRIBE_STATUS_CHANGED = "com.taltevo.park.xmtec.localaction.public_group_subcribe_status_changed";
	public static final String EH_LOCAL_ACTION_WX_PAY = "com.taltevo.park.xmtec.localaction.wx_pay";
	public static final String EH_LOCAL_ACTION_UPDATE_LAUNCHPAD_ITEMS = "com.taltevo.park.xmtec.localaction.update_launchpad_items";
	public static final String EH_LOCAL_ACTION_SYNC_USER_LOCATION = "com.taltevo.park.xmtec.localaction.sync_user_location";
	public static final String EH_LOCAL_ACTION_SERVICE_RESERVE_UPDATE = "com.taltevo.park.xmtec.localaction.service_reserve_update";
	public static final String EH_LOCAL_ACTION_VIDEOMEETING_UPDATE = "com.taltevo.park.xmtec.localaction.videomeeting_update";
	public static final String EH_LOCAL_ACTION_PAYMENT_NOTIFIER = "com.taltevo.park.xmtec.localaction.payment_notifier";
	public static final String EH_LOCAL_ACTION_QRCODE_SERVICE = "com.taltevo.park.xmtec.localaction.qrcode_service";
	public static final String EH_LOCAL_ACTION_DATA_SERVICE_UNIT = "com.taltevo.park.xmtec.localaction.data_service_unit";
	public static final String EH_LOCAL_ACTION_DATA_SYNC = "com.taltevo.park.xmtec.localaction.data_sync";
	public static final String EH_LOCAL_ACTION_JOIN_GROUP_BY_QRCODE = "com.taltevo.park.xmtec.localaction.join_group_by_qrcode";

}
