/*
 * Provides a single text-field editor that another screen launches for a result. buildIntent packs
 * the title, initial text, hint, character limit and line count; onCreateView reads them from the
 * fragment arguments and sets up the field, and initData fills it once the view exists. Tapping
 * the done menu item returns the text as RESULT_OK under "result", but only when the field is not
 * empty.
 */
package com.taltevo.android.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.tools.ValidatorUtil;

public class TextEditorFragment extends BaseFragment
{

	/**
	 * Keys for the values buildIntent writes and onCreateView reads back.
	 */
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_DEFAULT_VALUE = "key_default_value";
	public static final String KEY_HINT = "key_hint";
	public static final String KEY_LIMIT = "key_limit";
	public static final String KEY_LINES = "key_lines";
	private CleanableEditText mEditor;

	private TextView tvHint;

	private String mDefaultValue;
	private String mHint;
	private int mLimit;
	private String mTitle;
	private int mLines;

	/**
	 * Single-line editor; it delegates with lines set to 1.
	 */
	public static Intent buildIntent(Context ctx, String title, String defaultValue, String hint, int limitChars) {
		return buildIntent(ctx, title, defaultValue, hint, limitChars, 1);
	}

	public static Intent buildIntent(Context ctx, String title, String defaultValue, String hint, int limitChars, int lines) {
		Intent intent = new Intent(ctx, FragmentLaunch.class);
		intent.putExtra("fragment-name", TextEditorFragment.class.getName());
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_DEFAULT_VALUE, defaultValue);
		intent.putExtra(KEY_HINT, hint);
		intent.putExtra(KEY_LIMIT, limitChars);
		intent.putExtra(KEY_LINES, lines);
		return intent;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		View view = inflater.inflate(Res.layout(getActivity(), "fragment_text_editor"), container, false);


		// Reads from the fragment's arguments, which must be non-null; missing keys fall back to
		// the edit title, empty text, no limit and one line.
		Bundle args = getArguments();
		mTitle = args.getString(KEY_TITLE, getString(Res.string(getActivity(), "menu_edit")));
		mDefaultValue = args.getString(KEY_DEFAULT_VALUE, "");
		mHint = args.getString(KEY_HINT, "");
		mLimit = args.getInt(KEY_LIMIT, 0);
		mLines = args.getInt(KEY_LINES, 1);

		mEditor = (CleanableEditText)view.findViewById(Res.id(getActivity(), "et_editor"));
		tvHint = (TextView)view.findViewById(Res.id(getActivity(), "tv_hint"));

		// A limit of 0 or less adds no length filter; otherwise the overflow message is formatted
		// with the limit, such as 30.
		if (mLimit > 0) {
			ValidatorUtil.lengthFilter(getActivity(), mEditor, mLimit, String.format(getString(Res.string(getActivity(), "info_editor_overdue")), mLimit));
		}
		// More than one line switches to a multi-line field that fills from the top left.
		if (mLines > 1) {
			mEditor.setSingleLine(false);
			mEditor.setLines(mLines);
			mEditor.setGravity(Gravity.TOP | Gravity.LEFT);
		}
		setTitle(mTitle);

		return view;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu would not be called and the done item would never
        // appear.
        setHasOptionsMenu(true);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after onCreateView, so mEditor and tvHint are already bound.
		initData();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(Res.menu(getActivity(), "menu_action_done"), menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// The done item's id is looked up at runtime, and item ids are compared against it.
		int id = Res.id(getActivity(), "menu_action_done");

		// Validation runs only for the done item; an empty value falls through to the superclass
		// handler, and the screen stays open.
		if(item.getItemId() == id && validator(mEditor.getText().toString())){
			Intent intent = new Intent();
			intent.putExtra("result", mEditor.getText().toString());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			result = true;

		}else{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}


	private void initData(){
		// Leaves the field blank when no default value was passed.
		if (!Utils.isNullString(mDefaultValue)) {
			mEditor.setText(mDefaultValue);
		}
		if (!Utils.isNullString(mHint)) {
			tvHint.setText(mHint);
		}

	}

	private boolean validator(String value){
		boolean result = true;

		// An empty value blocks saving; setError with a non-null empty message flags the field,
		// and null clears an earlier flag.
		if(Utils.isNullString(value)){
			mEditor.setError("");
			result = false;
		}else{
			mEditor.setError(null);
			result = true;
		}

		return result;
	}
}
