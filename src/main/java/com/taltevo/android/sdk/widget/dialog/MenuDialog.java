/*
 * Shows a titled list of menu entries in a dialog with a cancel control. Tapping an entry
 * dismisses the dialog and passes that entry's position and item to the registered listener. The
 * constructor builds the window and views once. setMenu swaps in the list that the inner adapter
 * reads, and the adapter reports no rows until a list is set.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;

import java.util.ArrayList;

public class MenuDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Receives the tapped row's position and the MenuDialogItem at that position in the list
     * passed to setMenu.
     */
    public interface OnMenuClickListener {
        void OnMenuClick(int position, MenuDialogItem item);
    }

    private OnMenuClickListener listener;
    private TextView titleView;
    private ListView   menuListView;
    private ArrayList<MenuDialogItem> menus;
    private MyAdapter adapter;
    

	public MenuDialog(Context context) {
		super(context);

		Window dialogWindow = getWindow();
		// Must run before setContentView at the end of the constructor, because requesting a
		// window feature after content is added throws.
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setBackgroundDrawableResource(Res.drawable(getContext(), "shape_bg_transparent"));
		dialogWindow.setWindowAnimations(Res.style(getContext(), "dialog_default_anim"));
		View v = View.inflate(context, Res.layout(getContext(), "menu_dialog"), null);
		// Keeps the dialog at least 270 dp wide, converted to pixels, even when every title is
		// short.
		v.setMinimumWidth(StaticUtils.dpToPixel(270));

		titleView = (TextView) v.findViewById(Res.id(getContext(), "menu_dialog_title"));
		menuListView = (ListView) v.findViewById(Res.id(getContext(), "menu_dialog_menu_list"));
		menuListView.setOnItemClickListener(this);

		v.findViewById(Res.id(getContext(), "menu_dialog_cancel")).setOnClickListener(
				this);
		
		adapter = new MyAdapter();
		menuListView.setAdapter(adapter);
		
		setContentView(v);
	}

    public void setOnMenuClickListener(OnMenuClickListener l){
        listener = l;
    }

    public void setTitleString(String title) {
        titleView.setText(title);
    }
    
    /**
     * The list is kept by reference, not copied, and passing null empties the rows.
     */
    public void setMenu(ArrayList<MenuDialogItem> menus){
    	this.menus = menus;
    	adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dialog closes before the listener runs. The position indexes menus directly because
        // the adapter maps row n to menus.get(n).
        this.dismiss();
        if (listener != null){
            listener.OnMenuClick(position, menus.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener, and its id is looked up through
        // the application context.
        if (v.getId() == Res.id(TaltevoApp.getContext(), "menu_dialog_cancel")){
            this.dismiss();
        }
    }
    
    private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as zero rows, so getItem and getView are not reached before
			// setMenu supplies a list.
			return MenuDialog.this.menus == null ? 0 : MenuDialog.this.menus.size();
		}

		@Override
		public Object getItem(int position) {
			return MenuDialog.this.menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the title is set on every call, not only when a new row is
			// inflated.
			if(convertView == null){
				convertView = View.inflate(MenuDialog.this.getContext(), Res.layout(MenuDialog.this.getContext(), "menu_dialog_menu_item"), null);
			}
			
			TextView titleView = (TextView) convertView.findViewById(Res.id(MenuDialog.this.getContext(), "menu_dialog_menu_item_title"));
			titleView.setText(MenuDialog.this.menus.get(position).title);
			
			return convertView;
		}
    }
}
