/*
 * Lets the user edit a block of text and hands it back to the calling screen. buildIntent packs a
 * title, length limit, hint and starting text into an Intent aimed at FragmentLaunch. onCreate
 * reads the limit, hint and text back from the fragment arguments under the same keys, and
 * onViewCreated fills the views from them. When the limit is positive and below Integer.MAX_VALUE,
 * a length filter caps the input and a counter label is refreshed on every edit. The done action
 * returns the text; the home action either finishes at once or first asks whether to save when the
 * text differs from the starting value.
 */
package com.taltevo.android.editor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.tools.Utils;

/**
 * <ul>
 * <li>通用多行输入框fragment</li>
 * </ul>
 */
public class DefaultMultiLineInputFragment extends BaseFragment {

    private EditText mEtInput;
    /**
     * The starting value means no limit, but parseArguments always overwrites it; Bundle.getInt
     * gives 0 when the key is absent, and initViews also treats 0 as no limit.
     */
    private int mTextNumLimit = Integer.MAX_VALUE;
    private TextView mTvTextNumLimit;
    private String mHint;
    private String mInput;

    public DefaultMultiLineInputFragment() {
        super();
    }

    /**
     * The "fragmentName" extra names this class for FragmentLaunch; the keys "text_num_limit",
     * "hint" and "input" must match the ones parseArguments reads.
     */
    public static Intent buildIntent(Context context, String actionBarTitle, int textNumLimit, String hint, String input) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragmentName", DefaultMultiLineInputFragment.class.getName());

        intent.putExtra("displayName", actionBarTitle);
        intent.putExtra("text_num_limit", textNumLimit);
        intent.putExtra("hint", hint);
        intent.putExtra("input", input);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so the fields are set before onViewCreated calls initViews.
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default_multiline_input, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_action_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean flag = true;
        // Returns true for home and done, which this screen handles itself; any other item goes to
        // the base class, and its answer is returned.
        switch (item.getItemId()) {
            // The up button goes through showConfirm so that changed text is not dropped without
            // asking.
            case android.R.id.home:
                showConfirm();
                break;
            case R.id.menu_action_done:
                saveTextAndFinish();
                break;
            default:
                flag = super.onOptionsItemMildSelected(item);
        }
        return flag;
    }

    private void parseArguments() {
        mTextNumLimit = getArguments().getInt("text_num_limit");
        mHint = getArguments().getString("hint");
        mInput = getArguments().getString("input");
    }

    private void initViews() {
        if (!Utils.isNullString(mActionBarTitle)) {
            setTitle(mActionBarTitle);
        }

        mEtInput = (EditText) findViewById(R.id.et_content);
        mTvTextNumLimit = (TextView) findViewById(R.id.tv_text_limit);

        mEtInput.setHint(mHint);

        if (!Utils.isNullString(mInput)) {
            mEtInput.setText(mInput);
            // Puts the cursor after the preloaded text so typing continues at its end.
            mEtInput.setSelection(mInput.length());
        }

        // Zero or below, and Integer.MAX_VALUE, both mean no limit: the counter is not made
        // visible and no filter or watcher is added.
        if (mTextNumLimit <= 0) {
            // no limit
        } else if (mTextNumLimit >= Integer.MAX_VALUE) {
            // no limit
        } else {
            mTvTextNumLimit.setVisibility(View.VISIBLE);

            // Shows the count for the preloaded text before any edit; for example, "hello" with a
            // limit of 200 passes 5 and 200 to the format string.
            updateInputTextNum();

            // LengthFilter stops typed or pasted input from growing past mTextNumLimit characters.
            mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTextNumLimit)});

            mEtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every change, deletions included, so the counter follows the
                    // current length.
                    updateInputTextNum();
                }
            });
        }
    }

    private void updateInputTextNum() {
        // The current length and the limit are passed as strings into the formater_text_limit
        // resource.
        mTvTextNumLimit.setText(TaltevoApp.getContext().getString(R.string.formater_text_limit,
                String.valueOf(mEtInput.getText().length()), String.valueOf(mTextNumLimit)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showConfirm() {
        // Compares against the starting text; when mInput is null, equals returns false, so the
        // dialog appears even if the field was never touched.
        if (!mEtInput.getText().toString().equals(mInput)) {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.prompt_dialog_title)
                    .setMessage(R.string.dialog_msg_save_edit)
                    .setNegativeButton(R.string.dialog_not_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing not to save finishes without calling setResult here.
                            getActivity().finish();
                        }
                    })
                    .setPositiveButton(R.string.dialog_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveTextAndFinish();
                        }
                    }).create();

            dialog.show();
        } else {
            getActivity().finish();
        }
    }

    private void saveTextAndFinish() {
        Intent intent = new Intent();
        // The caller reads the edited text under the "result" key.
        intent.putExtra("result", mEtInput.getText().toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
