/*
 * Turns a list of ActivityDTO into list rows for an enterprise-facing activity list. getView
 * inflates a row only when no recycled view is supplied, getHolder caches that row's child views
 * in the view's tag, and Holder.bindView writes one DTO's title, start time, location and guest,
 * tag label and icon, ended notice and enrolment count into them. The tag icons and tag labels are
 * static, resolved once from the application context, and shared by all adapter instances. The
 * constructor stores the caller's list reference, so rows reflect that list's contents whenever
 * the list is redrawn.
 */
package com.taltevo.android.modual.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.modual.activity.ActivityConstants;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.activity.ActivityDTO;

import java.util.ArrayList;
import java.util.List;

public class ActivityShotsForEnterpriseAdapter extends BaseAdapter {
	/**
	 * Resolved once when the class first loads, through the application context, so every adapter
	 * instance uses the same icon ids.
	 */
	private static final int sImgOther = Res.drawable(TaltevoApp.getContext(), "ic_tag_other");
	public static final int sImgMaker = Res.drawable(TaltevoApp.getContext(), "ic_tag_maker");
	public static final int sImgHall = Res.drawable(TaltevoApp.getContext(), "ic_tag_lecture_hall");
	public static final int sImgSocial = Res.drawable(TaltevoApp.getContext(), "ic_tag_socials");
	public static final int sImgProject = Res.drawable(TaltevoApp.getContext(), "ic_tag_project_matching");
	public static final int sImgSalon = Res.drawable(TaltevoApp.getContext(), "ic_tag_president_salon");

	/**
	 * Localised tag labels; bindView compares a DTO's tag to these with exact equals, so a tag
	 * only gets an icon and colour if its text matches the app's current string resources.
	 */
	public static final String tagOther = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "activity_tag_other"));
	public static final String tagMaker = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "activity_tag_maker"));
	public static final String tagHall = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "activity_tag_hall"));
	public static final String tagSocial = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "activity_tag_social"));
	public static final String tagProject = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "activity_tag_project"));
	public static final String tagSalon = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "activity_tag_salon"));

	private LayoutInflater mInflater;
	/**
	 * The constructor overwrites this empty list, possibly with null, which getCount and getItem
	 * both handle.
	 */
	private List<ActivityDTO> activityDTOs = new ArrayList<>();
	private Context context;
	public ActivityShotsForEnterpriseAdapter(Context context, List<ActivityDTO> activityDTOs){
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.activityDTOs = activityDTOs;
	}
	public int getCount() {
		// A null list makes the adapter empty rather than failing.
		return activityDTOs == null ? 0 : activityDTOs.size();
	}

	public ActivityDTO getItem(int position) {
		// No bounds check: a position outside the list throws from List.get.
		return activityDTOs == null ? null:activityDTOs.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow an item when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with attachToRoot false because the list view attaches the row itself;
			// recycled rows skip inflation.
			convertView = mInflater.inflate(Res.layout(parent.getContext(), "list_item_activity_for_enterprise"), parent, false);
		}
		ActivityDTO activityDTO = getItem(position);
		Holder holder = getHolder(convertView);

		holder.bindView(activityDTO);
		return convertView;
	}

	public Holder getHolder(View view) {
		// A freshly inflated row has no tag, so the child-view lookups run once per row view and
		// later binds reuse them.
		Holder holder = (Holder) view.getTag();
		if (holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}

	private class Holder {
		//海报
		NetworkImageView imgPoster;
		//标签logo
		ImageView ivTagLogo;
		//标题
		TextView tvTitle;
		//时间
		TextView tvTime;
		//地址
		TextView tvAddress;
		//标签
		TextView tvTag;
		//描述
		TextView tvDesc;
		TextView tvEnrollCount;

		public Holder(View view) {
			imgPoster = (NetworkImageView) view.findViewById(Res.id(context, "img_poster"));
			ivTagLogo = (ImageView) view.findViewById(Res.id(context, "iv_tag_logo"));
			tvTitle = (TextView) view.findViewById(Res.id(context, "tv_title"));
			tvTime = (TextView) view.findViewById(Res.id(context, "tv_time"));
			tvAddress = (TextView) view.findViewById(Res.id(context, "tv_address"));
			tvTag = (TextView) view.findViewById(Res.id(context, "tv_tag"));
			tvDesc = (TextView) view.findViewById(Res.id(context, "tv_desc"));
			tvEnrollCount = (TextView) view.findViewById(Res.id(context, "tv_enroll_count"));
		}

		/**
		 * Rows are recycled, so every field must be set or reset on each call or the previous
		 * row's values remain; the DTO must be non-null.
		 */
		public void bindView(ActivityDTO activityDTO) {

			if (TextUtils.isEmpty(activityDTO.getSubject())){
				this.tvTitle.setText(Res.string(context, "activity_subject_default"));
			} else {
				this.tvTitle.setText(activityDTO.getSubject());
			}
			this.tvTime.setText(TimeUtils.format4Activity(activityDTO.getStartTime()));
			// With a guest the address line becomes location, then the guest label string, then
			// the guest, concatenated with no separator added here.
			if (!Utils.isNullString(activityDTO.getGuest())) {
                this.tvAddress.setText(activityDTO.getLocation() + context.getString(Res.string(context, "activity_honored_guest")) + activityDTO.getGuest());
            } else {
                this.tvAddress.setText(activityDTO.getLocation());
            }

			// Cleared first so a recycled row keeps no old icon or colour; a tag matching none of
			// the six labels is shown with no icon and a transparent background.
			ivTagLogo.setImageDrawable(null);
			tvTag.setBackgroundColor(Color.TRANSPARENT);
			if (TextUtils.isEmpty(activityDTO.getTag())) {
				this.tvTag.setVisibility(View.GONE);
			} else {
				this.tvTag.setText(activityDTO.getTag());
				this.tvTag.setVisibility(View.VISIBLE);
				if (activityDTO.getTag().equals(tagOther)) {
					ivTagLogo.setImageResource(sImgOther);
					tvTag.setBackgroundColor(Color.parseColor("#f2c500"));
				} else if (activityDTO.getTag().equals(tagMaker)) {
					ivTagLogo.setImageResource(sImgMaker);
					tvTag.setBackgroundColor(Color.parseColor("#d20001"));
				} else if (activityDTO.getTag().equals(tagHall)) {
					ivTagLogo.setImageResource(sImgHall);
					tvTag.setBackgroundColor(Color.parseColor("#1fa24d"));
				} else if (activityDTO.getTag().equals(tagSocial)) {
					ivTagLogo.setImageResource(sImgSocial);
					tvTag.setBackgroundColor(Color.parseColor("#e12324"));
				} else if (activityDTO.getTag().equals(tagProject)) {
					ivTagLogo.setImageResource(sImgProject);
					tvTag.setBackgroundColor(Color.parseColor("#f58f3e"));
				} else if (activityDTO.getTag().equals(tagSalon)) {
					ivTagLogo.setImageResource(sImgSalon);
					tvTag.setBackgroundColor(Color.parseColor("#2468ac"));
				}
			}

			// A null status is treated as not ended, so the notice is hidden.
			if (activityDTO.getProcessStatus() != null && activityDTO.getProcessStatus().intValue() == ActivityConstants.PROCESS_ENDED) {
				this.tvDesc.setText(Res.string(context, "activity_expired"));
				this.tvDesc.setVisibility(View.VISIBLE);
			} else {
				this.tvDesc.setVisibility(View.GONE);
			}
			
			this.tvEnrollCount.setText(context.getString(Res.string(context, "activity_enroll_user_count")) + activityDTO.getEnrollUserCount());
		}
	}
}
