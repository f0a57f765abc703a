/*
 * Builds an approval form inside a parent ViewGroup from a template response, creating one editor
 * object per form field and keeping each editor in one of four typed lists. inflateLayout walks
 * the fields in order and picks the widget from the field type code. It then applies the
 * visibility rule, the saved value from the response and any limits parsed from the field's JSON
 * extra. checkValid and the getters only see editors that inflateLayout has already created, so it
 * must run first. Nothing here clears the lists, so a second inflateLayout on the same instance
 * appends to them.
 */
package com.taltevo.android.vendor.modual.approval;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.editor.EditFile;
import com.taltevo.android.editor.EditGapLine;
import com.taltevo.android.editor.EditTextInput;
import com.taltevo.android.editor.EditTextMultiLineInput;
import com.taltevo.android.editor.EditVerticalDivider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.general_approval.GeneralFormDataVisibleType;
import com.taltevo.rest.general_approval.GeneralFormFieldDTO;
import com.taltevo.rest.general_approval.GeneralFormFieldType;
import com.taltevo.rest.general_approval.GeneralFormFileDTO;
import com.taltevo.rest.general_approval.GeneralFormImageDTO;
import com.taltevo.rest.general_approval.GeneralFormTextDTO;
import com.taltevo.rest.general_approval.GetTemplateByApprovalIdResponse;
import com.taltevo.rest.general_approval.PostApprovalFormItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ApprovalEditor {
    private Activity mActivity;
    private LayoutInflater mInflater;

    /**
     * Default alignment, always replaced by the constructor argument; applied to every single-line
     * and multi-line input.
     */
    private int mInputTextGravity = Gravity.LEFT;
    /**
     * Each list holds its editors in form-field order and includes hidden fields, whose views are
     * never attached to the parent.
     */
    private List<EditTextMultiLineInput> editTextMultiLineInputs = new ArrayList<>();
    private List<EditTextInput> editTextInputs = new ArrayList<>();
    private List<EditAttachments> editAttachmentses = new ArrayList<>();
    private List<EditFile> editFiles = new ArrayList<>();

    public ApprovalEditor(Activity activity, int inputTextGravity) {
        this.mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mInputTextGravity = inputTextGravity;
    }

    /**
     * Returns true when there is nothing to build (null parent, null response or no fields) and
     * after a full build. Returns false at the first field whose type is empty, unknown or not
     * handled below; rows built before that field stay in the parent and the lists.
     */
    public boolean inflateLayout(ViewGroup parent, GetTemplateByApprovalIdResponse response, OnRequest onRequest) {
        List<GeneralFormFieldDTO> formFieldDTOs = response==null ? null:response.getFormFields();
        // Checked after reading the fields, so a null parent returns true without touching the
        // lists.
        if(parent == null) {
            return true;
        }

        if(!CollectionUtils.isEmpty(formFieldDTOs)) {
            for(int i = 0, size = formFieldDTOs.size(); i < size; i++) {
                GeneralFormFieldDTO fieldDTO = formFieldDTOs.get(i);
                String fieldType = fieldDTO.getFieldType();
                // Aborts mid-loop: for fields A, B and X where X has an unknown code, A and B are
                // already built when false is returned.
                if(TextUtils.isEmpty(fieldType) || (GeneralFormFieldType.fromCode(fieldType) == null)) {
                    return false;
                }

                // Reset for each field so one hidden field does not hide the next.
                boolean hidden = false;
                GeneralFormDataVisibleType visibleType = null;
                switch (GeneralFormFieldType.fromCode(fieldType)) {
                    case SINGLE_LINE_TEXT:
                    case INTEGER_TEXT:
                        // fromCode may give null for an unknown visibility code; null matches
                        // neither HIDDEN nor READONLY, so the field is shown and editable.
                        visibleType = GeneralFormDataVisibleType.fromCode(fieldDTO.getVisibleType());
                        addLineDivider(parent, visibleType);
                        String hint = fieldDTO.getFieldDesc();
                        String content = ApprovalUtils.getDynamicFieldContent(fieldDTO);
                        // The loop index i is passed as the editor's position, and the whole field
                        // DTO is serialised to JSON for the editor.
                        EditTextInput editTextInput = new EditTextInput(i, GsonHelper.toJson(fieldDTO), fieldDTO.getFieldName(), fieldDTO.getFieldDisplayName(), hint, content, ApprovalUtils.isRequired(fieldDTO.getRequiredFlag()));
                        editTextInput.setOnEditViewRequest(onRequest);
                        View view = editTextInput.getView(mInflater, parent);
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                        // Fixes the title column to 8–10 ems and ends long titles with an ellipsis
                        // so labels line up across rows.
                        tvTitle.setMaxEms(10);
                        tvTitle.setEms(10);
                        tvTitle.setMinEms(8);
                        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                        // A hidden field is still built and kept in the list so its value can be
                        // read, but required is cleared so checkValid cannot fail on a row the
                        // user cannot see.
                        if(visibleType == GeneralFormDataVisibleType.HIDDEN) {
                            editTextInput.setRequire(false);
                            hidden = true;
                        }
                        
                        if(!hidden) {
                            parent.addView(view);
                        }
                        editTextInputs.add(editTextInput);
                        editTextInput.getEditText().setGravity(mInputTextGravity);

                        // Read-only inputs cannot take focus and keep the inflated input type,
                        // because updateEditInputType is skipped.
                        if(visibleType == GeneralFormDataVisibleType.READONLY) {
                            editTextInput.getEditText().setFocusable(false);
                            editTextInput.getEditText().setFocusableInTouchMode(false);
                        } else {
                            updateEditInputType(editTextInput.getEditText(), GeneralFormFieldType.fromCode(fieldType));
                        }

                        // A saved value from response.getValues() replaces the dynamic default
                        // content. response is non-null here because non-empty fields came from
                        // it.
                        PostApprovalFormItem item = ApprovalUtils.getFormItemByFieldName(response.getValues(), fieldDTO.getFieldName());

                        if(item != null) {
                            editTextInput.setText(item.getFieldValue());
                        }
                        // A missing or malformed extra only loses the word limit; the exception is
                        // printed and the field is still built.
                        try {
                            GeneralFormTextDTO valueDTO = GsonHelper.fromJson(fieldDTO.getFieldExtra(), GeneralFormTextDTO.class);
                            if(valueDTO != null && valueDTO.getLimitWord() != null) {
                                editTextInput.setTextNumLimit(valueDTO.getLimitWord());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        editTextInput.getEditText().setEllipsize(TextUtils.TruncateAt.END);
                        break;

                    // Same visibility and saved-value flow as single-line text, but the title, tag
                    // and default content are set after construction.
                    case MULTI_LINE_TEXT:
                        visibleType = GeneralFormDataVisibleType.fromCode(fieldDTO.getVisibleType());
                        addLineDivider(parent, visibleType);
                        String hint2 = fieldDTO.getFieldDesc();
                        String content2 = ApprovalUtils.getDynamicFieldContent(fieldDTO);
                        EditTextMultiLineInput editTextMultiLineInput = new EditTextMultiLineInput(mActivity, i, fieldDTO.getFieldName(), hint2);
                        editTextMultiLineInput.setRequire(ApprovalUtils.isRequired(fieldDTO.getRequiredFlag()));
                        editTextMultiLineInput.setOnEditViewRequest(onRequest);
                        View view2 = editTextMultiLineInput.getView(mInflater, parent);
                        TextView tvTitle2 = (TextView) view2.findViewById(R.id.tv_title);
                        tvTitle2.setMaxEms(10);
                        tvTitle2.setEms(10);
                        tvTitle2.setMinEms(8);
                        tvTitle2.setEllipsize(TextUtils.TruncateAt.END);
                        TextView tvContent2 = (TextView) view2.findViewById(R.id.tv_content);
                        tvContent2.setEllipsize(TextUtils.TruncateAt.END);

                        if(visibleType == GeneralFormDataVisibleType.HIDDEN) {
                            editTextMultiLineInput.setRequire(false);
                            hidden = true;
                        }
                        if(!hidden) {
                            parent.addView(view2);
                        }
                        editTextMultiLineInputs.add(editTextMultiLineInput);
                        editTextMultiLineInput.setInputTextGravity(mInputTextGravity);
                        editTextMultiLineInput.setTag(GsonHelper.toJson(fieldDTO));
                        editTextMultiLineInput.setTitle(fieldDTO.getFieldDisplayName());
                        // Sets the dynamic default first; a saved value found next overwrites it.
                        editTextMultiLineInput.setText(content2);

                        PostApprovalFormItem item2 = ApprovalUtils.getFormItemByFieldName(response.getValues(), fieldDTO.getFieldName());
                        if(item2 != null) {
                            editTextMultiLineInput.setText(item2.getFieldValue());
                        }
                        try {
                            GeneralFormTextDTO valueDTO = GsonHelper.fromJson(fieldDTO.getFieldExtra(), GeneralFormTextDTO.class);
                            if(valueDTO != null && valueDTO.getLimitWord() != null) {
                                editTextMultiLineInput.setTextNumLimit(valueDTO.getLimitWord());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Media fields get a gap line rather than a divider. The gap line is created
                    // before visibility is known, so hidden media fields also get one.
                    case IMAGE:
                        addGapLine(parent);
                        visibleType = GeneralFormDataVisibleType.fromCode(fieldDTO.getVisibleType());
                        EditAttachments editAttachments = new EditAttachments("attachments", true,
                                ApprovalUtils.isRequired(fieldDTO.getRequiredFlag()));
                        editAttachments.setAudioEnable(false);
                        editAttachments.setOnEditViewRequest(onRequest);
                        View attachmentsView = editAttachments.getView(mInflater, parent);

                        if(visibleType == GeneralFormDataVisibleType.HIDDEN) {
                            editAttachments.setRequire(false);
                            hidden = true;
                        }

                        if(!hidden) {
                            parent.addView(attachmentsView);
                        }
                        editAttachments.setTitle(fieldDTO.getFieldDisplayName());
                        editAttachments.setMetaData(fieldDTO.getFieldName());
                        editAttachments.setHint(fieldDTO.getFieldDesc());
                        editAttachmentses.add(editAttachments);
                        try {
                            GeneralFormImageDTO valueDTO = GsonHelper.fromJson(fieldDTO.getFieldExtra(), GeneralFormImageDTO.class);
                            // This break leaves the switch, not just the try, so a null extra
                            // simply means no limits.
                            if(valueDTO == null) {
                                break;
                            }
                            if (valueDTO.getLimitPerSize() != null) {
                                // The per-file size limit is narrowed with intValue before being
                                // handed to the editor.
                                editAttachments.setFileSizeLimit(valueDTO.getLimitPerSize().intValue());
                            }
                            if (valueDTO.getLimitCount() != null) {
                                editAttachments.setAttachmentNumLimit(valueDTO.getLimitCount());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Built like an image field, except the extra also carries a comma-separated
                    // list of allowed extensions.
                    case FILE:
                        addGapLine(parent);
                        visibleType = GeneralFormDataVisibleType.fromCode(fieldDTO.getVisibleType());
                        EditFile editFile = new EditFile("category_file", true, ApprovalUtils.isRequired(fieldDTO.getRequiredFlag()));
                        editFile.setOnEditViewRequest(onRequest);
                        View editFileView = editFile.getView(mInflater, parent);
                        if(visibleType == GeneralFormDataVisibleType.HIDDEN) {
                            editFile.setRequire(false);
                            hidden = true;
                        }
                        if(!hidden) {
                            parent.addView(editFileView);
                        }
                        editFile.setTitle(fieldDTO.getFieldDisplayName());
                        editFile.setMetaData(fieldDTO.getFieldName());
                        editFile.setHint(fieldDTO.getFieldDesc());
                        editFiles.add(editFile);
                        try {
                            GeneralFormFileDTO valueDTO = GsonHelper.fromJson(fieldDTO.getFieldExtra(), GeneralFormFileDTO.class);
                            if(valueDTO == null) {
                                break;
                            }
                            if (valueDTO.getLimitCount() != null) {
                                editFile.setFileNumLimit(valueDTO.getLimitCount());
                            }
                            if (valueDTO.getLimitPerSize() != null) {
                                editFile.setFileSizeLimit(valueDTO.getLimitPerSize().intValue());
                            }

                            // A null or blank extension string becomes null. Otherwise the trimmed
                            // string is split on commas: " pdf,doc " gives ["pdf", "doc"], while
                            // "pdf, doc" gives ["pdf", " doc"] because each piece is not trimmed.
                            if(valueDTO.getFileExtension() == null) {
                                editFile.setSupportFileExtensions(null);
                            } else {
                                if(!Utils.isNullString(valueDTO.getFileExtension().trim())) {
                                    editFile.setSupportFileExtensions(valueDTO.getFileExtension().trim().split(","));
                                } else {
                                    editFile.setSupportFileExtensions(null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A type code known to GeneralFormFieldType but not handled above stops the
                    // build with false.
                    default:
                        return false;
                }
            }
            // Runs only after every field succeeded, so an early false return skips it.
            addGapLine(parent);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns the live multi-line list, not a copy; the other getters likewise hand out the
     * internal lists.
     */
    public List<EditTextMultiLineInput> getEditTexts() {
        return editTextMultiLineInputs;
    }

    public List<EditTextInput> getEditTextInputs() {
        return editTextInputs;
    }

    public List<EditAttachments> getEditAttachmentses() {
        return editAttachmentses;
    }

    public List<EditFile> getEditFiles() {
        return editFiles;
    }

    /**
     * Checks single-line inputs, then multi-line, then images, then files, and stops at the first
     * editor that fails. Hidden fields had required cleared, so they pass unless their own checks
     * fail for another reason.
     */
    public boolean checkValid() {
        for(EditTextInput editTextInput : editTextInputs) {
            if (!editTextInput.checkValid()) {
                return false;
            }
        }

        for(EditTextMultiLineInput editTextMultiLineInput : editTextMultiLineInputs) {
            if (!editTextMultiLineInput.checkValid()) {
                return false;
            }
        }

        for(EditAttachments editAttachments : editAttachmentses) {
            if (!editAttachments.checkValid()) {
                return false;
            }
        }

        for(EditFile editFile: editFiles) {
            if (!editFile.checkValid()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Skipped until at least one text field exists, so the first text row gets no divider. For
     * image then text, the attachments list is non-empty but both text lists are empty, so still
     * none. Hidden fields are skipped too.
     */
    private void addLineDivider(ViewGroup parent, GeneralFormDataVisibleType visibleType) {
        if(editTextInputs.size()<=0&&editTextMultiLineInputs.size()<=0) {
            return;
        }
        if(visibleType == GeneralFormDataVisibleType.HIDDEN) {
            return;
        }
        // The divider view is created but not added to the parent
        EditVerticalDivider editVerticalDivider = new EditVerticalDivider(null, true);
        editVerticalDivider.getView(mInflater, parent);
    }


    /**
     * Creates a spacer whose height is the divider_module_default dimension in pixels.
     */
    private void addGapLine(ViewGroup viewGroup) {
        // The gap line view is created but not added to the parent
        EditGapLine editGapLine = new EditGapLine(null, mActivity.getResources().getDimensionPixelOffset(R.dimen.divider_module_default), false, false);
        editGapLine.getView(mInflater, viewGroup);
    }

    /**
     * Only INTEGER_TEXT and SINGLE_LINE_TEXT change the input type; any other type leaves the
     * inflated setting as it was.
     */
    private void updateEditInputType(EditText editText, GeneralFormFieldType formFieldType) {
        switch (formFieldType) {
            case INTEGER_TEXT:
                // Numeric keyboard that also accepts a leading minus sign, so negative integers
                // can be typed.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case SINGLE_LINE_TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }
}
