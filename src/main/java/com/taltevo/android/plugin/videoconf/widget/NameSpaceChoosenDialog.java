/*
 * A centered dialog with no window title that lists namespaces and reports the user's pick through
 * a callback. The constructor sets up the window and inflates the layout first, then binds the
 * list. The second constructor's setTitle therefore runs only after the title view exists. Tapping
 * a row passes that namespace's id and enterprise id to onNamespaceChange and dismisses the
 * dialog. Cancelling, by back or by a touch outside, calls onCancel instead. Lists of more than
 * four entries are held to four rows' height, so the rest scroll.
 */
package com.taltevo.android.plugin.videoconf.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.utils.VmUtils;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.sdk.widget.statemachine.Utils;
import com.taltevo.rest.videoconf.GetNamespaceListResponse;

import java.util.ArrayList;
import java.util.List;

public class NameSpaceChoosenDialog extends Dialog {
    private Context mContext;
    private ListView mListView;
    private List<GetNamespaceListResponse> mNamespaces = new ArrayList<>();
    private NamespaceAdapter mAdapter;
    private TextView mTvTitle;
    private NamespaceChangeCallback mNamespaceChangeCallback;
    public NameSpaceChoosenDialog(Context context, List<GetNamespaceListResponse> namespaces,NamespaceChangeCallback namespaceChangeCallback) {
        super(context);
        mContext = context;
        mNamespaceChangeCallback = namespaceChangeCallback;
        // The caller's list replaces the empty default and is handed to the adapter as the same
        // object. It must not be null, because getCount calls size on it.
        mNamespaces = namespaces;
        // initViews must come first, since initData uses the ListView that initViews finds.
        initViews();
        initData();
    }

    public NameSpaceChoosenDialog(Context context,String title, List<GetNamespaceListResponse> namespaces,NamespaceChangeCallback namespaceChangeCallback) {
        this(context,namespaces,namespaceChangeCallback);
        setTitle(title);
    }

    private void initViews(){
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        Window window = getWindow();
        // requestFeature has to run before setContentView below, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Applies the center gravity set on the attributes above.
        onWindowAttributesChanged(attributes);
        setCanceledOnTouchOutside(true);
        View contextView = LayoutInflater.from(mContext).inflate(R.layout.dialog_namespace_choosen, null);
        // The minimum width is three fifths of the display width, for example 1080 px gives 648
        // px.
        contextView.setMinimumWidth(VmUtils.getDisplayWidth(mContext) * 3 / 5);
        setContentView(contextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = (ListView) findViewById(R.id.list);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

    }

    private void initData(){
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The callback is required; it is called here and on every row click.
                mNamespaceChangeCallback.onCancel();
            }
        });
        mAdapter = new NamespaceAdapter(mContext, mNamespaces);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> listView, View v, int position, long id) {
                GetNamespaceListResponse namespace = (GetNamespaceListResponse) mListView.getItemAtPosition(position);
                // The enterprise id arrives in the callback as its organizationId argument.
                mNamespaceChangeCallback.onNamespaceChange(namespace.getNamespaceId(),namespace.getEnterpriseId());
                // dismiss does not cancel, so onCancel is not called after a pick.
                dismiss();
            }
        });
        // With more than four items, one row is inflated and measured unconstrained, since
        // measure(0,0) means UNSPECIFIED on both sides. The list is then set to four times that
        // height, so rows of 120 px give a 480 px list. LinearLayout params are used, so the
        // list's parent is expected to be a LinearLayout.
        if(mAdapter.getCount()>4) {
            View item = mAdapter.getView(0, null,mListView);
            item.measure(0,0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.getMeasuredHeight() * 4);
            mListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A private overload of Dialog.setTitle. Given a String, it is chosen over
     * setTitle(CharSequence), so the text goes to the layout's tv_title view. It works only after
     * initViews has found that view.
     */
    private void setTitle(String title){
        mTvTitle.setText(title);
    }
    /**
     * Adapter over the dialog's namespace list; each row shows the namespace name in its
     * tv_display view.
     */
    class NamespaceAdapter extends BaseAdapter {

        private List<GetNamespaceListResponse> mNamespaces;
        private LayoutInflater mInflater;

        public NamespaceAdapter(Context mContext, List<GetNamespaceListResponse> namespaces) {
            mInflater = LayoutInflater.from(mContext);
            mNamespaces = namespaces;
        }

        @Override
        public int getCount() {
            return mNamespaces.size();
        }

        @Override
        public GetNamespaceListResponse getItem(int position) {
            return mNamespaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            GetNamespaceListResponse item = getItem(position);
            // Ids come from hashCode, so equal items share an id; a null entry maps to 0.
            return item == null ? 0 : item.hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Android passes back a scrolled-off row as convertView for reuse; a new row is
            // inflated only when none is given.
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.list_item_simple_string_in_center, parent, false);
            }
            GetNamespaceListResponse s = getItem(position);
            Holder holder = getHolder(convertView);
            // The text is set only when Utils.isNullString returns false for the name.
            if (!Utils.isNullString(s.getName())) {
                holder.tvDisplay.setText(s.getName());
            }
            return convertView;
        }

        public Holder getHolder(View convertView) {
            // The Holder is cached in the row's tag, so findViewById runs once per inflated row.
            Holder holder = (Holder) convertView.getTag();
            if (null == holder) {
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        class Holder {
            public TextView tvDisplay;

            public Holder(View layout) {
                tvDisplay = (TextView) layout.findViewById(R.id.tv_display);
            }
        }

    }


    /**
     * onNamespaceChange receives the chosen namespace id and its enterprise id. onCancel fires
     * only when the dialog is cancelled rather than dismissed by a pick.
     */
    public interface NamespaceChangeCallback{

        void onNamespaceChange(int namespaceId,long organizationId);
        void onCancel();
    }
}
