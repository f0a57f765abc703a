/*
 * Lets the user pick a post content category from a fixed list and returns the chosen category's
 * byte code as an activity result. buildIntent starts it inside FragmentLaunch with a default
 * content category id. onViewCreated maps that id to a PostCategory so the adapter can mark the
 * current choice with a check icon. Tapping a row puts the code under KEY_POST_CATEGORY_CODE, sets
 * RESULT_OK and finishes the hosting activity.
 */
package com.taltevo.android.forum.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;

import java.util.ArrayList;

public class PostContentCategoryChoosenFragment extends BaseFragment {
    private static final String KEY_DEFALT_CONTENT_CATEGORY = "key_post_content_category_default";
    public static final String KEY_POST_CATEGORY_CODE = "key_post_category_code";

    /**
     * Code of the category shown as checked; it falls back to TOPIC when the passed id maps to no
     * category.
     */
    private byte defaultCode;
    private byte postCategoryCode;
    private ListView listView;
    private ArrayList<PostCategory> categories = new ArrayList<>();
    private MyAdapter adapter;

    /**
     * Names this fragment's class under the "fragment-name" extra and stores the default id as a
     * long extra. onViewCreated reads that extra from the activity's intent, not from fragment
     * arguments.
     */
    public static Intent buildIntent(Context context, long defaultCode) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PostContentCategoryChoosenFragment.class.getName());
        intent.putExtra(KEY_DEFALT_CONTENT_CATEGORY, defaultCode);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(Res.layout(getActivity(), "fragment_post_content_category"), container, false);
        listView = (ListView) contentView.findViewById(Res.id(getActivity(), "list_filter"));
        setTitle(getString(Res.string(getActivity(), "forum_choose_content_category")));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An intent without the extra gives content category id 1.
        long defaultContentCategoryId = getActivity().getIntent().getLongExtra(KEY_DEFALT_CONTENT_CATEGORY, 1l);

        PostCategory postCategory = PostCategory.fromContentCategory(defaultContentCategoryId);
        if (postCategory == null) {
            defaultCode = PostCategory.TOPIC.getCode();
        } else {
            defaultCode = postCategory.getCode();
        }

        // The list is fixed to these five categories in this order, which is also the row order.
        categories.add(PostCategory.TOPIC);
        categories.add(PostCategory.USED_AND_RENTAL);
        categories.add(PostCategory.FREE_STUFF);
        categories.add(PostCategory.LOST_AND_FOUND);
        categories.add(PostCategory.URGENT_NOTICE);

        adapter = new MyAdapter(getActivity(), categories);
        adapter.setDefaultCode(defaultCode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostCategory postCategory = (PostCategory) listView.getItemAtPosition(position);
                // Rows that map to no category are ignored, so the screen stays open.
                if (postCategory!=null) {
                    postCategoryCode = postCategory.getCode();
                    Intent intent = new Intent();
                    // postCategoryCode is a byte, so this stores a byte extra and callers must
                    // read it with getByteExtra.
                    intent.putExtra(KEY_POST_CATEGORY_CODE, postCategoryCode);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }


    /**
     * Shows each category's name with a check mark on the row whose code equals defaultCode. It
     * keeps a reference to the fragment's own list rather than a copy.
     */
    protected class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<PostCategory> categories;
        /**
         * Starts as TOPIC until setDefaultCode replaces it.
         */
        private byte defaultCode = PostCategory.TOPIC.getCode();

        public MyAdapter(Context context, ArrayList<PostCategory> categories) {
            inflater = LayoutInflater.from(context);
            this.categories = categories;
        }

        public void setDefaultCode(byte defaultCode) {
            this.defaultCode = defaultCode;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return categories==null ? 0 : categories.size();
        }

        @Override
        public PostCategory getItem(int position) {
            return categories==null ? null : categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a new row is inflated only when there is none to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(Res.layout(getContext(), "list_item_post_filter"), parent, false);
            }

            Holder holder = getHolder(convertView);
            PostCategory category = getItem(position);
            holder.tvDisplayName.setText(category.getCategory());
            // These rows never show an avatar, so it is always hidden.
            holder.imgAvatar.setVisibility(View.GONE);
            if (defaultCode == category.getCode()) {
                holder.imgChecked.setVisibility(View.VISIBLE);
            } else {
                holder.imgChecked.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * The Holder is kept in the row's tag, so the findViewById lookups happen once per
         * inflated row.
         */
        public Holder getHolder(View view) {
            Holder holder = (Holder) view.getTag();
            if (holder==null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }

        class Holder {
            private TextView tvDisplayName;
            private CircleImageView imgAvatar;
            private ImageView imgChecked;

            public Holder(View view) {
                // getContext here is the enclosing fragment's method, since BaseAdapter has none.
                tvDisplayName = (TextView) view.findViewById(Res.id(getContext(),"tv_display_name"));
                imgAvatar = (CircleImageView) view.findViewById(Res.id(getContext(),"img_avatar"));
                imgChecked = (ImageView) view.findViewById(Res.id(getContext(),"img_checked"));
            }
        }
    }
}
