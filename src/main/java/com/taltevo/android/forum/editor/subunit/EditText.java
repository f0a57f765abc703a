/*
 * Shows one text input styled as a title, subtitle or body, and returns or drafts its text.
 * getView builds the widget once. It applies the style's font size, weight and minimum height,
 * then an optional input type, then the hint and the preset text; later calls return the same
 * view. Titles are limited to 128 characters and have newlines stripped as they are typed.
 * checkValid requires a non-blank value only for TITLE and SUB_TITLE. Drafts store the raw text
 * under a hash of the draft key plus tagName.
 */
package com.taltevo.android.forum.editor.subunit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.ValidatorUtil;

public class EditText extends EditView {

	public enum TextStyle{
		TITLE, SUB_TITLE, CONTENT
	}

	public TextStyle textStyle;
	public String hint;
	/**
	 * Every constructor overwrites this default. A value of -1 keeps the input type from the
	 * layout.
	 */
	public int inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE;
	/**
	 * Set this before getView to prefill the field; it is read only when the view is first built.
	 */
	public String text;

	private android.widget.EditText editText;
	private View view;

	public EditText(int id, String tagName, String hint, TextStyle textStyle) {
		super(tagName);
		this.id = id;
		this.hint = hint;
		this.textStyle = textStyle;
		// -1 here leaves the layout's input type in place.
		this.inputType = -1;
	}

	public EditText(int id, String tagName, String hint, TextStyle textStyle, int inputType) {
		super(tagName);
		this.id = id;
		this.hint = hint;
		this.textStyle = textStyle;
		this.inputType = inputType;
	}

	public EditText(int id, String tagName, String hint) {
		this(id, tagName, hint, TextStyle.CONTENT, -1);
	}


	@Override
	public boolean checkValid() {
		boolean ret = true;
		// CONTENT fields may stay empty, and nothing is checked before getView creates the widget.
		if(editText != null && textStyle != TextStyle.CONTENT) {
			Context context = TaltevoApp.getContext();
			if(TextUtils.isEmpty(editText.getText())) {
				editText.setError(editText.getResources().getString(
						Res.string(context, "toast_input_null_content")));
				ret = false;
			} else if (TextUtils.isEmpty(editText.getText().toString().trim())) {
				editText.setError(editText.getResources().getString(
						Res.string(context, "toast_input_format_forbidden")));
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		if (view == null) {
			Context context = TaltevoApp.getContext();
			view = inflater.inflate(Res.layout(context, "topic_editer_text"), container, false);
			editText = (android.widget.EditText) view.findViewById(Res.id(context, "et_edit_text"));

			ViewGroup.LayoutParams params = editText.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			editText.setLayoutParams(params);

			switch (textStyle) {
				case TITLE:
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getResources().
							getDimensionPixelSize(Res.dimen(context, "text_size_medium")));
					editText.setTypeface(Typeface.DEFAULT_BOLD);

					editText.setMinHeight(StaticUtils.dpToPixel(48));

					// Applies ValidatorUtil's length filter with a limit of 128 and the
					// title-limit hint string.
					ValidatorUtil.lengthFilter(TaltevoApp.getContext(), editText,
							128, TaltevoApp.getContext().getResources().getString(Res.string(context, "forum_editor_post_title_limit_hint")));

                    // 标题进行换行过滤
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            String content = editable.toString();
                            // setText re-enters this watcher, but the new text has no newline, so
                            // the second pass does nothing. Example: pasting "ab\ncd" leaves
                            // "abcd" with the cursor at 4.
                            if(content.contains("\n")){
                                content = content.replaceAll("\n", "");
                                editText.setText(content);
                                editText.setSelection(content.length());
                            }
                        }
                    });
					break;

				case SUB_TITLE:
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getResources().
							getDimensionPixelSize(Res.dimen(context, "text_size_medium")));
					editText.setTypeface(Typeface.DEFAULT);
					editText.setMinHeight(StaticUtils.dpToPixel(48));
					break;

				case CONTENT:
					editText.setSingleLine(false);
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getResources().
							getDimensionPixelSize(Res.dimen(context, "text_size_small_medium")));
					editText.setTypeface(Typeface.DEFAULT);
					editText.setMinHeight(StaticUtils.dpToPixel(90));
					break;

				default:
					editText.setSingleLine(false);
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getResources().
							getDimensionPixelSize(Res.dimen(context, "text_size_small_medium")));
					editText.setTypeface(Typeface.DEFAULT);
					break;
			}

			// A custom input type always comes with multi-line, wrapping text.
			if(-1 != inputType){
				editText.setInputType(inputType);
				editText.setSingleLine(false);
				editText.setHorizontallyScrolling(false);
			}

			editText.setHint(hint);
			editText.setText(text);
			// Any visibility set before the view existed is applied here; the setVisibility
			// override handles later changes.
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
		return view;
	}

	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);
		if (view != null)
			view.setVisibility(this.visibility ? View.VISIBLE : View.GONE);
	}

	@Override
	public String getString() {
		String ret = "";
		if (editText != null) {
			ret = editText.getText().toString();
		}
		return ret;
	}

	public android.widget.EditText getEditText() {
		return editText;
	}

	@Override
	public void useDraft(String key, SparseArray<String> sparseArray) {
		// A missing entry gives null, which setText shows as an empty field.
		if (editText != null && tagName != null) {
			String text = sparseArray.get((key + tagName).hashCode());
			editText.setText(text);
		}
	}

	@Override
	public void saveDraft(String key, SparseArray<String> sparseArray) {
		if (editText != null && tagName != null)
			sparseArray.put((key + tagName).hashCode(), editText.getText().toString());
	}

}
