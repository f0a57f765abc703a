package com.taltevo.android.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taltevo.android.gallery.module.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, one a page. In MODE_EDIT a picture can be taken out, and the ones
 * left are answered as the extra "images".
 */
public class ImageViewerActivity extends Activity {
    public static final int MODE_VIEW = 0;
    public static final int MODE_EDIT = 2;
    public static final String KEY_IMAGES = "images";
    private static final String KEY_INDEX = "index";
    private static final String KEY_MODE = "mode";
    private static final int MENU_DELETE = 1;

    private ArrayList<Image> images;
    private int mode;
    private ViewPager pager;

    public static void activeActivity(Context context, String url) {
        ArrayList<Image> list = new ArrayList<Image>();
        list.add(new Image(url));
        activeActivity(context, list, 0, MODE_VIEW);
    }

    public static void activeActivity(Context context, Image image) {
        ArrayList<Image> list = new ArrayList<Image>();
        list.add(image);
        activeActivity(context, list, 0, MODE_VIEW);
    }

    public static void activeActivity(Context context, List<String> urls, int index, int mode) {
        ArrayList<Image> list = new ArrayList<Image>();
        for (String url : urls) {
            list.add(new Image(url));
        }
        activeActivity(context, list, index, mode);
    }

    public static void activeActivity(Context context, ArrayList<Image> images, int index, int mode) {
        context.startActivity(buildIntent(context, images, index, mode));
    }

    public static void activeActivityForResult(Activity activity, ArrayList<Image> images, int index, int mode, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, images, index, mode), requestCode);
    }

    private static Intent buildIntent(Context context, ArrayList<Image> images, int index, int mode) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putParcelableArrayListExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        if (images == null) {
            images = new ArrayList<Image>();
        }
        mode = getIntent().getIntExtra(KEY_MODE, MODE_VIEW);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        setContentView(pager);
        pager.setCurrentItem(getIntent().getIntExtra(KEY_INDEX, 0));
        showTitle();
        answer();
    }

    private void showTitle() {
        setTitle(images.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void answer() {
        if (mode == MODE_EDIT) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(KEY_IMAGES, images);
            setResult(RESULT_OK, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mode == MODE_EDIT) {
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, "删除").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DELETE && !images.isEmpty()) {
            images.remove(pager.getCurrentItem());
            pager.getAdapter().notifyDataSetChanged();
            answer();
            if (images.isEmpty()) {
                finish();
            } else {
                showTitle();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A url the image loader reads: plain file paths become file:// urls. */
    static String uriOf(Image image) {
        String path = image == null ? null : image.urlPath;
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(uriOf(images.get(position)), view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
