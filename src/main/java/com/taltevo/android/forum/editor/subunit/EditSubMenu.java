/*
 * Shows a tappable row with a title and a value text, passes taps on the row to the registered
 * callback, and takes the chosen value back from another screen's result. onActivityResult decodes
 * the returned extras by request code. It stores the choice in the matching field (selectedId,
 * scopeId, tags and tagId, contentCategoryId and embedAppId, or address) and copies its display
 * text into the value view. getView must run before setTitle, setContent, getString or toString,
 * since those use views that only getView creates. Drafts keep only the value text and selectedId.
 */
package com.taltevo.android.forum.editor.subunit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.modual.category.ActivityTagChoosenFragment;
import com.taltevo.android.sdk.widget.Res;

public class EditSubMenu extends EditView implements View.OnClickListener{

	private LinearLayout mLayout;
	private TextView mTvTitle;
	private TextView mTvContent;
	private ImageButton mIbButton;
	private View dividerMargin;
	private View dividerNoMarin;

	private String mTitle;
	private String mHint;

	private Bundle mBundle;
	private onClickListener mClickListener;
	private View view;

	private Context mContext;
	/**
	 * Chooses which of the two divider views getView shows; the five-argument constructor leaves
	 * it false.
	 */
	private boolean hasMargin = false;

	private long selectedId;
	private Address address = null;
	
	/**
	 * These defaults are read when the object is built. For the "visible_scope" tag, getView
	 * displays them until a REQUEST_VISIBLE_SCOPE result replaces them.
	 */
	private long scopeId = ForumHelper.getDefaultForumId();
	private String scopeDisplay = EntityHelper.getCurrentCommunityName();
	private String tags = "";
	private long tagId = 0l;
	
	/**
	 * These stay 1 and 0 until a REQUEST_CONTENT_CATEGORY result supplies a category.
	 */
	private long contentCategoryId = 1l;
	private Long embedAppId = 0l;
	
	/**
	 * Request codes matched in onActivityResult; code 2 has no case, so such a result falls to
	 * default and changes nothing.
	 */
	public static final int REQUEST_RENTING_RESULT = 1;
	
	public static final int REQUEST_VISIBLE_SCOPE = 3;
	public static final int REQUEST_TAGS = 4;
	public static final int REQUEST_LOCATION_BY_MAP = 5;
	public static final int REQUEST_ACTIVITY_TAG = 6;

	public static final int REQUEST_CONTENT_CATEGORY = 7;

	public EditSubMenu(int id,String tagName,Context context,String title,String hint){
		super(tagName);
		mContext = context;
		mTitle = title;
		mHint = hint;
		hasMargin = false;
	}

	public EditSubMenu(int id,String tagName,Context context,String title,String hint,boolean hasMargin){
		super(tagName);
		mContext = context;
		mTitle = title;
		mHint = hint;
		this.hasMargin = hasMargin;
	}

	@Override
	public boolean checkValid() {
		boolean ret = true;
		// Validation only runs once the view exists; empty value text gets an error marker and
		// fails the check.
		if(mTvContent != null && TextUtils.isEmpty(mTvContent.getText())) {
			mTvContent.setError(mTvContent.getResources().getString(
					Res.string(TaltevoApp.getContext(), "toast_input_null_content")));
			ret = false;
		}
		return ret;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		
		if (view == null) {
			Context context = TaltevoApp.getContext();
			view = inflater.inflate(Res.layout(context, "topic_editer_sub_menu"), container, false);
			mLayout = (LinearLayout) view.findViewById(Res.id(context, "editer_sub_menu_layout"));
			mTvTitle = (TextView) view.findViewById(Res.id(context, "editer_sub_menu_title"));
			mTvContent = (TextView) view.findViewById(Res.id(context, "editer_sub_menu_content"));
			mIbButton = (ImageButton) view.findViewById(Res.id(context, "editer_sub_menu_button"));
			dividerMargin = view.findViewById(Res.id(context, "divider_margin"));
			dividerNoMarin = view.findViewById(Res.id(context, "divider_no_margin"));

			if(hasMargin){
				dividerMargin.setVisibility(View.VISIBLE);
				dividerNoMarin.setVisibility(View.GONE);
			}else{
				dividerMargin.setVisibility(View.GONE);
				dividerNoMarin.setVisibility(View.VISIBLE);
			}

			mTvTitle.setText(mTitle);
			mTvContent.setHint(mHint);

			// tagName cannot be null here because the base constructor replaces null with "NO_ID".
			// Other tags show only the hint until a value arrives.
			switch (tagName) {
			case "visible_scope":
				mTvContent.setText(scopeDisplay);
				break;
			case "category_constant":
				mTvContent.setText(PostCategory.TOPIC.getCategory());
				break;
			default:
				break;
			}

			mLayout.setOnClickListener(this);
			
		}
	
		return view;
	}

	@Override
	public String getString() {
		return mTvContent.getText().toString();
	}

	@Override
	public void useDraft(String key, SparseArray<String> sparseArray) {
		if (mTvContent != null && tagName != null) {
			mTvContent.setText(sparseArray.get((key + tagName + "content").hashCode()));
			// The default "0" means a draft without a stored id restores selectedId to 0 instead
			// of failing to parse.
			selectedId = Long.valueOf(sparseArray.get((key + tagName + "selectedId").hashCode(), "0"));
		}
	}

	@Override
	public void saveDraft(String key, SparseArray<String> sparseArray) {
		if (mTvContent != null && tagName != null) {
			// Two entries are written per unit, told apart by the "selectedId" and "content"
			// suffixes before hashing. scopeId, tags, tagId, address and the category ids are not
			// saved.
			sparseArray.put((key + tagName + "selectedId").hashCode(), String.valueOf(selectedId));
			sparseArray.put((key + tagName + "content").hashCode(), mTvContent.getText().toString());
		}
	}

	@Override
	public void onClick(View view) {
		int subMenuId = Res.id(TaltevoApp.getContext(), "editer_sub_menu_layout");
		// Only taps on the row layout reach the callback; nothing happens if no listener was set.
		if (view.getId() == subMenuId) {
			if (mClickListener != null) {
				mClickListener.onClick();
			}
		}
	}
	
	public void setTitle(String title){
		mTvTitle.setText(title);
	}
	
	public void setContent(String content) {
		mTvContent.setText(content);
	}
	
	public void setOnClickListener(onClickListener clickListener) {
		mClickListener = clickListener;
	}
	
	/**
	 * Subview's onClickListener
	 */
	public interface onClickListener {
		void onClick();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, or results without data, leave every field as it was.
		if (resultCode == Activity.RESULT_OK && data != null) {
			mBundle = data.getExtras();
			switch(requestCode){
			case REQUEST_RENTING_RESULT:
				selectedId = mBundle.getLong("key_community_id", 0);
				mTvContent.setText(mBundle.getString("city-communityName")+mBundle.getString("key_community_name"));
				break;

			case REQUEST_VISIBLE_SCOPE:
				scopeId = data.getLongExtra("key_id", 0);
				scopeDisplay = data.getStringExtra("key_display");
				mTvContent.setText(scopeDisplay);
				break;

			case REQUEST_TAGS:
				tags = mBundle.getString("key_activity_category_name", "");
				mTvContent.setText(tags);
				break;

			case REQUEST_ACTIVITY_TAG:
				tags = mBundle.getString("key_activity_category_name", "");
				// If the id extra is missing, tagId falls back to
				// ActivityTagChoosenFragment.ALL_CATEGORY_ID rather than 0.
				tagId = mBundle.getLong("key_activity_category_id", ActivityTagChoosenFragment.ALL_CATEGORY_ID);
				mTvContent.setText(tags);
				break;
				
			case REQUEST_CONTENT_CATEGORY:
				// getByte returns 0 when the key is absent, so PostCategory.fromCode then receives
				// code 0.
				byte code = mBundle.getByte("key_post_category_code");
				PostCategory postCategory = PostCategory.fromCode(code);
				this.contentCategoryId = postCategory.getContentCategoryId();
				this.embedAppId = postCategory.getEmbedAppId();
				mTvContent.setText(postCategory.getCategory());
				break;
				
			case REQUEST_LOCATION_BY_MAP:
				address = (Address) data.getSerializableExtra("key_poi_info");
				mTvContent.setText(address.getAddress());
				break;

			default:
				break;
			
			}
		}
	}

	/**
	 * Holds the extras of the last accepted result, or null if none has arrived.
	 */
	public Bundle getBundle(){
		return mBundle;
	}

	@Override
	public String toString(){
		return mTvContent.getText().toString();
	}

	public long getSelectedId() {
		return selectedId;
	}

	public long getScopeId() {
		return scopeId;
	}

	public String getTags() {
		return tags;
	}

	public long getTagId() {
		return tagId;
	}

	public Address getAddress() {
		return address;
	}

	public long getContentCategoryId() {
		return contentCategoryId;
	}

	public long getEmbedAppId() {
		return embedAppId;
	}

}
