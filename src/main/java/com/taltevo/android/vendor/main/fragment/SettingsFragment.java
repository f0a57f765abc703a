/*
 * Settings screen that toggles the notification voice, vibration and system emoji preferences,
 * checks for updates, clears the cache and logs out. onCreateView inflates the layout, and
 * initViews sets this fragment as the click listener of every row and loads each checkbox from
 * stored preferences. onClick then routes each click by view id. Clearing the cache runs on the
 * app thread pool through ClearCacheJob, with progress shown before the job starts and hidden when
 * it completes. Logout goes through a lazily built bottom dialog, sends a log-off request, clears
 * the local session state and restarts at the launcher.
 */
package com.taltevo.android.vendor.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.app.version.VersionChecker;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.LogonOffRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.NotificationUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.LauncherActivity;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment implements View.OnClickListener{

	private CheckBox mVoice;
	private CheckBox mVibration;
	private CheckBox mEmoji;
	private TextView mVersion;
	private BottomDialog mBottomDialog;

	/**
	 * Opens the settings with the shake-to-open-door flags of the namespace and of the user.
	 */
	public static void actionActivity(Context context, byte shakeOpenDoorNamespace, byte shakeOpenDoorUser) {
		Bundle args = new Bundle();
		args.putByte("shakeOpenDoorNamespace", shakeOpenDoorNamespace);
		args.putByte("shakeOpenDoorUser", shakeOpenDoorUser);
		FragmentLaunch.launch(context, SettingsFragment.class.getName(), args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle(Res.string(getActivity(), "left_setting"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the container only supplies layout params and the framework
		// adds the view itself.
		View view = inflater.inflate(Res.layout(getActivity(), "fragment_settings"), container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view){
		// Clicks land on whole rows, not on the checkboxes, so onClick flips each checkbox itself.
		view.findViewById(Res.id(getActivity(), "layout_voice")).setOnClickListener(this);
		view.findViewById(Res.id(getActivity(), "layout_vibration")).setOnClickListener(this);
		view.findViewById(Res.id(getActivity(), "layout_emoji")).setOnClickListener(this);
		view.findViewById(Res.id(getActivity(), "layout_check_update")).setOnClickListener(this);
		view.findViewById(Res.id(getActivity(), "layout_clear_cache")).setOnClickListener(this);
		view.findViewById(Res.id(getActivity(), "tv_exit")).setOnClickListener(this);
		
		mVoice = (CheckBox) view.findViewById(Res.id(getActivity(), "checkbox_voice"));
		mVibration = (CheckBox) view.findViewById(Res.id(getActivity(), "checkbox_vibration"));
		mEmoji = (CheckBox) view.findViewById(Res.id(getActivity(), "checkbox_emoji"));
		mVersion = (TextView) view.findViewById(Res.id(getActivity(), "text_version"));
		
		// Checkboxes start from the stored values, and the emoji flag defaults to false when it
		// was never saved. The version label is the app_version string followed by the version
		// name.
		mVoice.setChecked(SharedPreferenceManager.getNotificationVoice(getActivity()));
		mVibration.setChecked(SharedPreferenceManager.getNotificationVibraton(getActivity()));
		mEmoji.setChecked(SharedPreferenceManager.getBoolean(getActivity(), "use_system_emoji", false));
		mVersion.setText(getString(Res.string(getActivity(), "app_version")) + StaticUtils.getVersionName());
	}
	
	private void handleExit(){
		// The dialog is built on the first exit tap and reused afterwards. Only the item with id 0
		// (exit) triggers logout; the listener does nothing for id 1 (cancel).
		if(mBottomDialog == null){
			final ArrayList<BottomDialogItem> items = new ArrayList<>();
			items.add(new BottomDialogItem(0, Res.string(getActivity(), "others_main_exit"), BottomDialogItem.ItemStyle.STYLE_RED));
			items.add(new BottomDialogItem(1, Res.string(getActivity(), "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
			
			mBottomDialog = new BottomDialog(getActivity(), items, new BottomDialog.OnBottomDialogClickListener() {
				@Override
				public void onClick(BottomDialogItem bottomDialogItem) {
					if(bottomDialogItem.id == 0){
						logonOffRequest();
					}
				}
			});
			mBottomDialog.setMessage(Res.string(getActivity(), "others_activity_exit_msg"));
		}
		
		mBottomDialog.show();
	}

	/**
	 * The log-off request is handed to executeRequest, and doExit runs as soon as that call
	 * returns; this method does not look at any response.
	 */
	private void logonOffRequest(){
		LogonOffRequest request = new LogonOffRequest(getActivity());
		executeRequest(request.call());
		doExit();
	}

	private void requestVersionCode() {
		// The update check is delegated entirely to VersionChecker.
		VersionChecker.checkUp(getActivity(), false);
	}
	
	private void doExit() {
		NotificationUtils.cancelNotification(getActivity(), 1);//消除通知栏
		// The steps run in this order: clear the notification, mark the user offline, blank the
		// session id, then start the launcher before finishing this activity.
		LocalPreferences.offLine(getActivity());
		StaticUtils.setSessionId("");
		LauncherActivity.actionActivity(getActivity());
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		// IDs are resolved by name through Res on each click, so they are not compile-time
		// constants. A switch cannot use them, hence the if-else chain.
		final int layout_voice = Res.id(getActivity(), "layout_voice");
		final int layout_vibration = Res.id(getActivity(), "layout_vibration");
		final int layout_emoji = Res.id(getActivity(), "layout_emoji");
		final int layout_check_update = Res.id(getActivity(), "layout_check_update");
		final int layout_clear_cache = Res.id(getActivity(), "layout_clear_cache");
		final int tv_exit = Res.id(getActivity(), "tv_exit");

		if(v.getId() == layout_voice){
			// Inverts the checkbox first and then saves its new state, so after the click the
			// stored value matches what is shown.
			mVoice.setChecked(mVoice.isChecked() ? false : true);
			SharedPreferenceManager.saveNotificationVoice(getActivity(), mVoice.isChecked());
		}else if(v.getId() == layout_vibration){
			mVibration.setChecked(mVibration.isChecked() ? false : true);
			SharedPreferenceManager.saveNotificationVibration(getActivity(), mVibration.isChecked());
		} else if(v.getId() == layout_emoji){
			mEmoji.setChecked(mEmoji.isChecked() ? false : true);
			SharedPreferenceManager.saveBoolean(getActivity(), "use_system_emoji", mEmoji.isChecked());
		}else if(v.getId() == layout_check_update){
			requestVersionCode();
		}else if(v.getId() == layout_clear_cache){
			showProgress();
			// The constructor submits the job itself, so no reference is kept here. The progress
			// indicator stays up until onFutureDone.
			new ClearCacheJob();
		}else if(v.getId() == tv_exit) {
			// The exit row does nothing when no user is logged in.
			if(LocalPreferences.isLoggedIn(getActivity())) {
				handleExit();
			}
		}
	}

	/**
	 * Serves both as the background work and as its own completion listener.
	 */
	private class ClearCacheJob implements ThreadPool.Job<Boolean>, FutureListener<Boolean> {

		public ClearCacheJob() {
			TaltevoApp.getThreadPool().submit(this, this, true);
		}

		@Override
		public Boolean run(ThreadPool.JobContext jc) {
			// Runs on a pool thread. onFutureDone reads its Boolean result through future.get().
			return FileManager.ClearCache(getActivity());
		}

		@Override
		public void onFutureDone(Future<Boolean> future) {
			hideProgress();

			if (future.get()) {
				ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_clear_catch_success"));
			}
		}
	}
}
