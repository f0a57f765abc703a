/*
 * Edits either a name or a description and returns the trimmed text to the calling activity.
 * buildIntent packs the editor type, title and initial content, and onCreateView reads them back
 * from the fragment arguments before building the view. The type decides which input layout shows
 * and which field the done action reads. On done, empty text is rejected with a toast; otherwise
 * the text is set as the activity result under "result" and the activity finishes.
 */
package com.taltevo.android.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.manager.ToastManager;

public class ClubEditorFragment extends BaseFragment {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CONTENT = "content";
    private String mTitle;
    private String mName;
    private String mDesc;
    private int mType;
    public static final int TYPE_NAME = 1;
    public static final int TYPE_DESC = 2;

    private LinearLayout mLayoutName;
    private RelativeLayout mLayoutDesc;
    private EditText mEditName;
    private EditText mEditDesc;
    private TextView mLeftNum;


    /**
     * The type should be TYPE_NAME or TYPE_DESC; the content becomes the initial name or
     * description accordingly.
     */
    public static Intent buildIntent(Context context,int type, String title, String content) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragmentName", ClubEditorFragment.class.getName());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        return intent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_editor1, container, false);
        // Must run before initView, which reads the title, type and initial text that parsing
        // fills in.
        parseArguments();
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the done menu is never created.
        setHasOptionsMenu(true);
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        // With no arguments, mType stays 0, so neither layout is toggled and done does nothing.
        if (null == bundle) {
            return;
        }

        mTitle = bundle.getString(EXTRA_TITLE);
        mType = bundle.getInt(EXTRA_TYPE,0);
        String content = bundle.getString(EXTRA_CONTENT);
        // Only one of mName and mDesc gets the content; the other stays null.
        if (mType == TYPE_NAME ){
          mName = content;
        }else if (mType == TYPE_DESC){
            mDesc = content;
        }
    }

    private void initView(View rootView) {
        setTitle(mTitle);
        mLayoutName = (LinearLayout) rootView.findViewById(R.id.layout_name);
        mLayoutDesc = (RelativeLayout) rootView.findViewById(R.id.layout_desc);
        mEditName = (EditText) rootView.findViewById(R.id.et_name);
        mEditDesc = (EditText) rootView.findViewById(R.id.et_desc);
        mLeftNum = (TextView) rootView.findViewById(R.id.tv_leftnum);

        // Any other type leaves both layouts as the layout file defines them.
        if (mType == TYPE_DESC){
            mLayoutName.setVisibility(View.GONE);
            mLayoutDesc.setVisibility(View.VISIBLE);
        }else if (mType == TYPE_NAME){
            mLayoutName.setVisibility(View.VISIBLE);
            mLayoutDesc.setVisibility(View.GONE);
        }

        // Caps the name at 15 and the description at 30 characters; the 30 must stay in step with
        // the counter text below.
        mEditName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mEditDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        mEditDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the current length as a string and the cap, e.g. typing "abc" yields 3
                // against 30.
                mLeftNum.setText(getString(R.string.formater_text_limit,String.valueOf(s.toString().length()),30));
            }
        });

        if (TextUtils.isEmpty(mName)){

        }else {
            mEditName.setText(mName);
            // Puts the cursor after the prefilled text.
            mEditName.setSelection(mEditName.getText().length());
        }
        if (TextUtils.isEmpty(mDesc)){
        } else {
            mEditDesc.setText(mDesc);
            mEditDesc.setSelection(mEditDesc.getText().length());
            // Sets the initial counter directly, e.g. "12/30" for a 12-character description,
            // until the first edit switches to the format resource.
            mLeftNum.setText(mDesc.length()+"/30");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_action_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles the done item; returning false keeps the screen open after a rejected input.
     */
    @Override

    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.menu_action_done) {

           if (mType == TYPE_NAME){
               // Trimming makes whitespace-only input empty, so "  " is rejected with a toast.
               mName = mEditName.getText().toString().trim();
               if (TextUtils.isEmpty(mName)){
                   ToastManager.show(getContext(),"名称输入不能为空");
                   return result = false;
               }
               // The caller receives the trimmed text under "result" with RESULT_OK.
               Intent intent = new Intent();
               intent.putExtra("result",mName);
               getActivity().setResult(Activity.RESULT_OK,intent);
               getActivity().finish();
           }
            if (mType == TYPE_DESC){
                mDesc = mEditDesc.getText().toString().trim();
                if (TextUtils.isEmpty(mDesc)){
                    ToastManager.show(getContext(),"描述输入不能为空");
                    return result = false;
                }
                Intent intent = new Intent();
                intent.putExtra("result",mDesc);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
           // Also reached when the type is neither, in which case done only consumes the click.
           result = true;
        } else {
            // Other menu items go to the base class.
            result = super.onOptionsItemMildSelected(item);
        }
        return result;
    }
}
