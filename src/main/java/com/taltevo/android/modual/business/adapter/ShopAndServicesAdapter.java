/*
 * Lists businesses as rows, each built from a BusinessDTO: a logo, an optional recommend flag, a
 * name with a shop marker, a description, a distance and a favorite toggle. getView recycles row
 * views, and getHolder keeps one Holder per view in its tag. When the favorite button or its
 * layout is tapped, the Holder flips the bound item's favorite status in place and redraws the
 * button. It then reports the new state to the BusinessShopFragment.BusinessHandler given to the
 * constructor. The checkbox and shop-flag drawables are static and shared by every row and every
 * adapter instance.
 */
package com.taltevo.android.modual.business.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.business.fragment.BusinessShopFragment;
import com.taltevo.android.sdk.widget.RoundRectangleImageView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.business.BusinessDTO;
import com.taltevo.rest.business.BusinessFavoriteStatus;
import com.taltevo.rest.business.BusinessTargetType;
import com.taltevo.rest.launchpad.ScaleType;

import java.util.List;

public class ShopAndServicesAdapter extends BaseAdapter{
	
	/**
	 * Loaded once, when the class is first used, from the application context, so no Context has
	 * to be passed in; the same Drawable objects are set on every row.
	 */
	private static Drawable drawableNormal = TaltevoApp.getContext().getResources().getDrawable(Res.drawable(TaltevoApp.getContext(), "checkbox_multi_unchecked_plus"));
	private static Drawable drawableChecked = TaltevoApp.getContext().getResources().getDrawable(Res.drawable(TaltevoApp.getContext(), "checkbox_multi_checked"));
	private static Drawable drawableShopFlag = TaltevoApp.getContext().getResources().getDrawable(Res.drawable(TaltevoApp.getContext(), "ic_business_shop"));
	
	static{
		// setCompoundDrawables draws a drawable at its own bounds, so the shop flag needs bounds
		// taken from its minimum size or it would not show beside the name.
		if(null != drawableShopFlag){
			drawableShopFlag.setBounds(0,0, drawableShopFlag.getMinimumWidth(), drawableShopFlag.getMinimumHeight());
		}
	}
	
	private Context mContext;

	private LayoutInflater mInflater;

	private List<BusinessDTO> list;
	
	/**
	 * May be null; taps on the favorite controls then change nothing.
	 */
	private BusinessShopFragment.BusinessHandler mHandler;

	public ShopAndServicesAdapter(Context context, List<BusinessDTO> list, BusinessShopFragment.BusinessHandler handler){
		mContext = context;

		mInflater = LayoutInflater.from(mContext);

		this.list = list;
		
		mHandler = handler;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public BusinessDTO getItem(int position) {
		// No range check: position must be in 0..size-1 or List.get throws; a null list returns
		// null and binds an empty row.
		return null == list ? null : list.get(position);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(null == view){
			view = mInflater.inflate(Res.layout(mContext, "list_item_business"), parent, false);
		}

		Holder holder = getHolder(view);
		BusinessDTO dto = getItem(position);
		holder.bindView(dto);

		return view;
	}

	private Holder getHolder(View view){
		Holder holder = (Holder) view.getTag();
		if(null == holder){
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}

	/**
	 * ViewHold绑定
	 */
	private class Holder implements View.OnClickListener{
		private RoundRectangleImageView imgAvatar;
		private TextView tvRecommendFlag;
		private TextView tvName;
		private TextView tvDescription;
		private View LayoutFavorite;
		private ImageButton btnFavorite;
		private TextView tvDistance;
		
		/**
		 * The item this holder last bound, kept so the click listener, attached once in the
		 * constructor, acts on whichever item the recycled row now shows.
		 */
		private BusinessDTO mBusinessDTO;
		
		public Holder(View view){
			imgAvatar = (RoundRectangleImageView) view.findViewById(Res.id(mContext, "img_avatar"));
			tvRecommendFlag = (TextView) view.findViewById(Res.id(mContext, "tv_recommend_flag"));
			tvName = (TextView) view.findViewById(Res.id(mContext, "tv_name"));
			tvDescription = (TextView) view.findViewById(Res.id(mContext, "tv_description"));
			LayoutFavorite = view.findViewById(Res.id(mContext, "layout_favorite"));
			btnFavorite = (ImageButton) view.findViewById(Res.id(mContext, "btn_favorite"));
			tvDistance = (TextView) view.findViewById(Res.id(mContext, "tv_distance"));
			
			setListener();
		}
		
		public void bindView(BusinessDTO businessDTO){
			mBusinessDTO = businessDTO;
			
			// Reset first because the holder is reused; only a TAILOR scale type sets a corner
			// value again further down.
			imgAvatar.setCorner(0);
			// A null item hides the flag and distance, clears the texts and the shop marker, and
			// shows the default avatar with an unchecked favorite button.
			if(null == businessDTO){
				tvRecommendFlag.setVisibility(View.GONE);
				tvName.setText("");
				tvName.setCompoundDrawables(null, null, null, null);
				tvDescription.setText("");
				tvDistance.setVisibility(View.GONE);
				
				btnFavorite.setBackgroundDrawable(drawableNormal);
				imgAvatar.setBackgroundDrawable(mContext.getResources().getDrawable(Res.drawable(mContext, "default_avatar_business")));
			}else{
				// The null check comes before comparing with 1, so a missing status hides the flag
				// instead of failing on unboxing.
				tvRecommendFlag.setVisibility((null!=businessDTO.getRecommendStatus() && businessDTO.getRecommendStatus() == 1) ? View.VISIBLE : View.GONE);
				tvName.setText(businessDTO.getName());
				// The shop marker goes to the right of the name only when the target type equals
				// the ZUOLIN code.
				tvName.setCompoundDrawables(null, null, 
						(null!=businessDTO.getTargetType() && businessDTO.getTargetType()==BusinessTargetType.ZUOLIN.getCode()) 
										? drawableShopFlag : null, null);
				tvDescription.setText(businessDTO.getDescription());
				// Visibility is set on every bind because rows are recycled; an empty description
				// hides the view.
				tvDescription.setVisibility(Utils.isNullString(businessDTO.getDescription()) ? View.GONE : View.VISIBLE);
				
				updateFavoriteStatus();
				
				// Distance shows only when it is positive and the business has the ZUOLIN target
				// type; otherwise the view is hidden, so a recycled row drops its old value.
				if(null != businessDTO.getDistance() && businessDTO.getDistance() > 0
						&& null != businessDTO.getTargetType() && businessDTO.getTargetType() == BusinessTargetType.ZUOLIN.getCode()){
					// Below 1000 the raw value gets "m"; otherwise /10 then /100f divides by 1000
					// as a float, e.g. 2500 gives 250, then 2.5, shown as "2.5km".
					tvDistance.setText(businessDTO.getDistance() < 1000 ? (businessDTO.getDistance() + "m") : (businessDTO.getDistance()/10/100f + "km"));
					tvDistance.setVisibility(View.VISIBLE);
				}else{
					tvDistance.setVisibility(View.GONE);
				}
				
				if(null != businessDTO.getScaleType() && businessDTO.getScaleType() == ScaleType.TAILOR.getCode()){
					imgAvatar.setCorner(Integer.MAX_VALUE);
				}
				
				RequestManager.applyPortrait(imgAvatar, Res.drawable(mContext, "default_avatar_business"), businessDTO.getLogoUrl());
			}
		}
		
		/**
		 * Requires mBusinessDTO to be non-null, which both callers ensure; a null or non-FAVORITE
		 * status shows the unchecked drawable.
		 */
		private void updateFavoriteStatus(){
			if(null != mBusinessDTO.getFavoriteStatus() 
					&& mBusinessDTO.getFavoriteStatus() == BusinessFavoriteStatus.FAVORITE.getCode()){
				btnFavorite.setBackgroundDrawable(drawableChecked);
			}else{
				btnFavorite.setBackgroundDrawable(drawableNormal);
			}
		}
		
		private void setListener(){
			// Both the surrounding layout and the button share this listener, so a tap on either
			// area toggles the favorite.
			LayoutFavorite.setOnClickListener(this);
			btnFavorite.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// IDs are looked up by name at click time and compared, since one listener serves both
			// views.
			int favoriteLayId = Res.id(mContext, "layout_favorite");
            int favoriteBtnId = Res.id(mContext, "btn_favorite");
            
            if(v.getId() == favoriteLayId || v.getId() == favoriteBtnId){ //点击了收藏按钮或者收藏布局
            	if(null != mHandler && null != mBusinessDTO){
            		if(null != mBusinessDTO.getFavoriteStatus() 
            				&& mBusinessDTO.getFavoriteStatus() == BusinessFavoriteStatus.FAVORITE.getCode()){
            			// Changes the list's own BusinessDTO, so the new state survives recycling
            			// and rebinding; a null status counts as not favorite and becomes
            			// FAVORITE.
            			mBusinessDTO.setFavoriteStatus(BusinessFavoriteStatus.NONE.getCode());
            		}else{
            			mBusinessDTO.setFavoriteStatus(BusinessFavoriteStatus.FAVORITE.getCode());
            		}
            		updateFavoriteStatus();
            		// The button is redrawn before the handler is told; the handler gets true when
            		// the item is now a favorite.
            		mHandler.onOption(mBusinessDTO.getFavoriteStatus() == BusinessFavoriteStatus.FAVORITE.getCode(), mBusinessDTO);
            	}
            }
			
		}
	}
}
