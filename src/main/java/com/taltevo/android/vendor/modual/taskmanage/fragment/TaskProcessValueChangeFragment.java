/*
 * Shows a single-choice list of Items handed in by a calling fragment, checks the row whose id
 * matches the current choice, and returns the tapped Item as an activity result. The static
 * launcher packs the items, the title and the current choice into arguments. onViewCreated reads
 * them back before it builds the list, so parsing must come before view setup. The adapter's row
 * holder reads the shared mCheckItem to decide which row shows the check image. Item travels both
 * ways as a Parcelable, written and read in the fixed order id, name, extraJson.
 */
package com.taltevo.android.vendor.modual.taskmanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;

import java.util.ArrayList;
import java.util.List;

public class TaskProcessValueChangeFragment extends BaseFragment {

    /**
     * Argument keys shared by the launcher and parseArguments. KEY_RETURN_VALUE is public so the
     * caller can read the chosen Item from the result Intent's extras.
     */
    private static String KEY_VALUES = "values";
    private static String KEY_CHECK_ITEM = "check_item";
    private static String KEY_PAGE_TITLE = "page_title";
    public static String KEY_RETURN_VALUE = "return_value";

    private FrameLayout mRoot;
    private UiSceneView mUiSceneView;
    private LayoutInflater mLayoutInflater;
    private ListView mListView;
    ValueAdapter mValueAdapter;

    /**
     * Replaced by the argument list in parseArguments. It becomes null if no list was passed, and
     * the adapter treats that as empty.
     */
    private List<Item> values = new ArrayList<>();
    private Item mCheckItem;
    private String mPageTitle;

    /**
     * The keys written here must match the ones parseArguments reads. The requestCode is passed
     * through to FragmentLaunch unchanged.
     */
    public static void actionActivityForResult(Fragment fragment, String pageTitle, int requestCode,
                                               ArrayList<Item> items, Item checkItem) {
        Bundle param = new Bundle();
        param.putParcelableArrayList(KEY_VALUES, items);
        param.putString(KEY_PAGE_TITLE, pageTitle);
        param.putParcelable(KEY_CHECK_ITEM, checkItem);
        FragmentLaunch.launchForResult(fragment, TaskProcessValueChangeFragment.class.getName(), param, requestCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_value_change, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parsing must run first, because initViews builds the adapter from values and sets the
        // title from mPageTitle.
        parseArguments();
        initViews();
    }

    private void parseArguments() {
        // Assumes arguments were set, as actionActivityForResult does. Without them getArguments()
        // is null and this line throws.
        values = getArguments().getParcelableArrayList(KEY_VALUES);
        mCheckItem = getArguments().getParcelable(KEY_CHECK_ITEM);
        mPageTitle = getArguments().getString(KEY_PAGE_TITLE);
    }

    private void initViews() {
        // Leaves the default title in place when no title or an empty one was passed.
        if(!Utils.isNullString(mPageTitle)) {
            setTitle(mPageTitle);
        }
        mLayoutInflater = LayoutInflater.from(getActivity());
        mRoot = (FrameLayout) findViewById(R.id.root);
        mListView = (ListView) findViewById(R.id.listview);
        mValueAdapter = new ValueAdapter(values);
        mListView.setAdapter(mValueAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The list is wrapped in a UiSceneView, added to the root layout, and switched straight to
        // LOADING_SUCCESS, since all data is already in hand from the arguments.
        mUiSceneView = new UiSceneView(getActivity(), mListView);
        mRoot.addView(mUiSceneView.getView());
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
    }

    // Returns the tapped item to the caller and closes the page
    private OnMildItemClickListener mOnItemClickListener = new OnMildItemClickListener() {
        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent result = new Intent();
            Bundle b = new Bundle();
            // getItem returns null for an out-of-range position. In that case the cast passes and
            // a null extra is sent back.
            b.putParcelable(KEY_RETURN_VALUE, (Parcelable) mValueAdapter.getItem(position));
            result.putExtras(b);
            // The result goes to the hosting activity, which is then finished, so a choice always
            // closes the page.
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        }
    };

    class ValueAdapter extends BaseAdapter {
        private List<Item> items;

        public ValueAdapter(List<Item> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Item getItem(int position) {
            // Bounds-checked: in a 3-item list, both position -1 and position 5 give null instead
            // of throwing.
            return items == null ? null : position < 0 ? null
                    : position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            Item item = getItem(position);
            // The Item's own id doubles as the row id, and 0 is used when there is no item.
            return item == null ? 0 : item.getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when the ListView has no recycled view to reuse.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_item_process_value, parent, false);
            }
            Holder holder = getHolder(convertView);
            holder.setData(getItem(position));
            return convertView;
        }

        public Holder getHolder(View convertView) {
            Holder holder;
            // The holder is cached in the view's tag, so findViewById runs once per inflated row,
            // not on every bind.
            Object tag= convertView.getTag();
            if (tag != null) {
                holder = (Holder) tag;
            } else {
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        class Holder {
            private TextView tvDisplayName;
            private ImageView imgChecked;

            public Holder(View root) {
                tvDisplayName = (TextView)root.findViewById(R.id.tv_display_name);
                imgChecked = (ImageView)root.findViewById(R.id.img_checked);
            }

            public void setData(Item item) {
                tvDisplayName.setText(item.name);
                // The check shows only when there is a current choice and its id equals this row's
                // id. For example, with mCheckItem id 2, only the row with id 2 shows the image.
                // Matching is by id, so an Item rebuilt from a Parcel still matches.
                imgChecked.setVisibility(mCheckItem == null ? View.GONE :
                        mCheckItem.getId() == item.getId() ?
                                View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * A value object carried through Bundles in both directions. The optional extraJson travels
     * with it untouched by this page.
     */
    public static class Item implements Parcelable {
        private int id;
        private String name;
        private String extraJson;

        public Item(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public Item(int id, String name, String extraJson) {
            this.id = id;
            this.name = name;
            this.extraJson = extraJson;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExtraJson() {
            return extraJson;
        }

        public void setExtraJson(String extraJson) {
            this.extraJson = extraJson;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order must match the reading constructor exactly: id, then name, then
            // extraJson.
            parcel.writeInt(id);
            parcel.writeString(name);
            parcel.writeString(extraJson);
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel parcel) {
                return new Item(parcel);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        /**
         * Reads the fields in the same order writeToParcel wrote them. Any field added later must
         * be added at the same point in both places.
         */
        public Item(Parcel from) {
            id = from.readInt();
            name = from.readString();
            extraJson = from.readString();
        }
    }

}
