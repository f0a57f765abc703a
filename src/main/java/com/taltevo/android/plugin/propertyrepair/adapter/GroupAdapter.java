/*
 * Supplies rows for a list of ChooseType categories. Each row shows the category name and,
 * depending on the mode set by setType, a check mark, an arrow and a task count. getView inflates
 * item_choose only when no recycled view is passed. getHolder then caches the row's child views in
 * the view tag. The mode and the list are shared adapter state read on every bind, so a change
 * shows on rows bound after it.
 */
package com.taltevo.android.plugin.propertyrepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseType;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

   private Context mContext;  
    
   private LayoutInflater mInflater;  
   private List<ChooseType> mData;
   
   /**
    * Display mode, one of the TYPE_ constants; being an int field it starts at 0, so
    * TYPE_NO_CHECK_NO_ARROW applies until setType is called.
    */
   private int type;
   
   public static final int TYPE_NO_CHECK_NO_ARROW = 0; // 无勾选无箭头
   public static final int TYPE_NO_ARROW = 1; // 无箭头
   public static final int TYPE_NO_CHECK = 2; // 无勾选
   public static final int TYPE_CHECK_ARROW = 3; // 有勾选和箭头
   public static final int TYPE_WITH_NUM_CHECK = 4; // 类别包含任务数量
   public GroupAdapter(Context mContext, List<ChooseType> mData) {  
       super();  
       this.mContext = mContext;  
       this.mInflater = LayoutInflater.from(mContext);
       this.mData = mData;
   }
   
   public void setType(int type) {
	   this.type = type;
   }
   
   public void setData(List<ChooseType> mData) {
	   this.mData = mData;
   }

   @Override  
   public int getCount() {  
	   // A null list counts as empty, so the list shows no rows; getItemId likewise maps a null
	   // list or entry to 0.
	   return mData == null ? 0 : mData.size();
   }  

   @Override  
   public ChooseType getItem(int position) {
	   return mData == null ? null : mData.get(position);  
   }  
   
   @Override  
   public long getItemId(int position) {
	   ChooseType item = getItem(position);
	   return item == null ? 0 : item.getId();  
   }  

   @Override  
   public View getView(int position, View convertView, ViewGroup parent) {  
       if (convertView == null) {
    	   convertView = mInflater.inflate(R.layout.item_choose, parent, false);
       }

       ChooseType entity = getItem(position);
       Holder holder = getHolder(convertView);
       holder.bindView(entity);
       
       return convertView;  
   }

   public Holder getHolder(View view) {
       // The holder lives in the view's tag, so findViewById runs only when a row is first
       // inflated and a reused row gets its existing holder back.
       Holder holder = (Holder) view.getTag();  
       
       if (holder == null) {  
           holder = new Holder(view);  
           view.setTag(holder);  
       }  
       
       return holder;
   }
   
   private class Holder {  

		TextView tvCategory; 
		ImageView imgChecked,imgArrow;
		TextView tvNum;
		public Holder(View view) {
		    tvCategory = (TextView) view.findViewById(R.id.tv_category);
		    imgChecked = (ImageView) view.findViewById(R.id.img_checked);
		    imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
		    tvNum = (TextView)view.findViewById(R.id.tv_num);
		}
		
		public void bindView(ChooseType entity) {
			// Each bind starts from defaults (arrow and check visible, count hidden) because rows
			// are recycled; a mode matching no constant keeps these defaults.
			imgArrow.setVisibility(View.VISIBLE);
			imgChecked.setVisibility(View.VISIBLE);
			tvNum.setVisibility(View.GONE);
			if(type == TYPE_NO_CHECK_NO_ARROW) {
				imgArrow.setVisibility(View.INVISIBLE);
				imgChecked.setVisibility(View.INVISIBLE);
			}else if(type == TYPE_NO_ARROW) {
				imgArrow.setVisibility(View.INVISIBLE);
				if(entity.isChoosen()) {
					imgChecked.setVisibility(View.VISIBLE);
				}else {
					// GONE rather than INVISIBLE, so an unchosen row gives up the check mark's
					// space while the arrow keeps its slot.
					imgChecked.setVisibility(View.GONE);
				}
			}else if(type == TYPE_NO_CHECK) {
				imgChecked.setVisibility(View.INVISIBLE);
			}else if(type == TYPE_CHECK_ARROW) {
				imgArrow.setVisibility(View.VISIBLE);
				imgChecked.setVisibility(View.VISIBLE);
			}else if(type == TYPE_WITH_NUM_CHECK) {
				imgArrow.setVisibility(View.GONE);
				// Example: an object of 3 shows "3个任务"; zero, a negative or null keeps the count
				// hidden from the reset above.
				Integer num = (Integer) entity.getObject();
				if(entity.getObject() != null) {
					if(num > 0) {
						tvNum.setVisibility(View.VISIBLE);
						tvNum.setText(num +"个任务");
					}
				}
				if(entity.isChoosen()) {
					imgChecked.setVisibility(View.VISIBLE);
				}else {
					imgChecked.setVisibility(View.GONE);
				}
			}
	    	if(entity == null)
	    		return;
	    	// A null type name becomes two spaces rather than empty text.
	    	tvCategory.setText(entity.getType() == null ? "  " : entity.getType());
		}
    }  
}
