/*
 * Shows passed-in text in a selectable, link-aware view with the action bar hidden, and lets two
 * buttons step its size. onCreateView derives size limits from the layout's text size, then
 * applies the size last saved in shared preferences. onClick sends each button to zoom, which
 * clamps, saves and applies the new size.
 */
package com.taltevo.android.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StringUtils;

public class TextReviewFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_CONTENT = "key_content";

    /**
     * Pixel limits set to double and half the layout's original text size, before any saved size
     * is applied; a 30px layout size gives 60px and 15px.
     */
    private float maxSize;
    private float minSize;

    private static final String SHARED_PREFERENCE_KEY = "text_review_text_size";

    private TextView textView;

    public static void action(Context context, String content){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", TextReviewFragment.class.getName());
        intent.putExtra(KEY_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing content argument shows empty text.
        String text = getArguments().getString(KEY_CONTENT, "");

        // Lets the screen rotate freely while the text is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getActivity().getActionBar().hide();

        View v = inflater.inflate(Res.layout(getActivity(), "text_review"), container, false);
        v.findViewById(Res.id(getActivity(), "zoom_in")).setOnClickListener(this);
        v.findViewById(Res.id(getActivity(), "zoom_out")).setOnClickListener(this);

        textView = (TextView) v.findViewById(Res.id(getActivity(), "text"));

        maxSize = 2 * textView.getTextSize();
        minSize = textView.getTextSize() / 2;

        // Restores the saved size, falling back to the layout's size; the saved value is not
        // clamped here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SharedPreferenceManager.getFloat(getActivity(), SHARED_PREFERENCE_KEY, textView.getTextSize()));
        textView.setText(StringUtils.transferred(getActivity(), text));
        // Carriage returns are drawn as zero-width characters rather than shown.
        textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        textView.setTextIsSelectable(true);
        // Every link kind Linkify recognises becomes clickable.
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setLinksClickable(true);
        return v;
    }

    private void zoom(boolean zoomIn) {
        // The size is in pixels, and the step is one pixel.
        float textSize = zoomIn ? textView.getTextSize()+1 : textView.getTextSize()-1;
        // Clamps to the range from minSize to maxSize: at 60px with maxSize 60, zooming in gives
        // 61, which is held at 60.
        textSize = textSize > maxSize ? maxSize : (textSize < minSize ? minSize : textSize);
        // The size is saved before it is applied, so the next time this text view opens it starts
        // at this size.
        SharedPreferenceManager.saveFloat(getActivity(), SHARED_PREFERENCE_KEY, textSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void onClick(View v) {
        int idZoomIn = Res.id(getActivity(), "zoom_in");
        int idZoomOut = Res.id(getActivity(), "zoom_out");

        if (v.getId() == idZoomIn) {
            zoom(true);
        } else if (v.getId() == idZoomOut) {
            zoom(false);
        }
    }
}
