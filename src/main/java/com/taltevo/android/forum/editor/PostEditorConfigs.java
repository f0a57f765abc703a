/*
 * Builds the post editor for a content category: getEditor maps the numeric category to one
 * private builder, and each builder creates a concrete PostEditor subclass and sets its title and
 * content templates. Each builder then adds, in sequence, the text fields, dividers, gap lines,
 * submenus, pickers and checkboxes that make up the form. The ${...} placeholders in the templates
 * carry the same names as the tag names given to the views, such as "edit1", "startTime" or
 * "time". Most builders add a "visible_scope" submenu only when the default forum id matches
 * ForumHelper.getDefaultForumId() or the target forum id is 0.
 */
package com.taltevo.android.forum.editor;

import android.content.Context;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.ForumConstant;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.editor.subunit.EditAttachments;
import com.taltevo.android.forum.editor.subunit.EditCheckBox;
import com.taltevo.android.forum.editor.subunit.EditDateTimePicker;
import com.taltevo.android.forum.editor.subunit.EditGapLine;
import com.taltevo.android.forum.editor.subunit.EditSubMenu;
import com.taltevo.android.forum.editor.subunit.EditText;
import com.taltevo.android.forum.editor.subunit.EditVerticalDivider;
import com.taltevo.android.forum.editor.subunit.EditVote;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.app.AppConstants;
import com.taltevo.rest.category.CategoryConstants;

/**
 * 发帖编辑器配置
 */
public class PostEditorConfigs implements CategoryConstants, AppConstants, ForumConstant {
    /**
     * Log tag, the fully qualified class name.
     */
    private static final String TAG = PostEditorConfigs.class.getName();

    /**
     * Picks the builder by exact comparison of contentCategory against fixed values and returns
     * its editor; embedAppId is only written to the log and takes no part in the choice.
     * targetForumId and defaultForumId are passed through to every builder except feedback, where
     * they decide whether forum-choice rows are shown.
     */
    public static PostEditor getEditor(Context context, long contentCategory , long embedAppId, long targetForumId, long defaultForumId) {
        ELog.d(TAG, "contentCategory = " + contentCategory + ", embedAppId = " + embedAppId + ", targetForumId = " + targetForumId + ", defaultForumId = " + defaultForumId);
        PostEditor editor;
        // Category 1 and any value not matched below both go to topic.
        if (1L == contentCategory) {
            editor = topic(context, targetForumId, defaultForumId);
        } else if (-1L == contentCategory) {
            editor = feedback(context);
        } else if (1010L == contentCategory) {
            editor = activity(context, targetForumId, defaultForumId);
        } else if (-2L == contentCategory) {
            editor = general(context, targetForumId, defaultForumId);
        } else if (1007L == contentCategory) {
            editor = usedAndRental(context, targetForumId, defaultForumId);
        } else if (1008L == contentCategory) {
            editor = freeStuff(context, targetForumId, defaultForumId);
        } else if (1009L == contentCategory) {
            editor = lostAndFound(context, targetForumId, defaultForumId);
        } else if (1004L == contentCategory || 1005L == contentCategory || 1006L == contentCategory) {
            // The outer condition guarantees one inner branch matches, so tag always leaves this
            // block as a resolved resource string.
            String tag = null;
            if (1004L == contentCategory) {
                tag = context.getString(Res.string(context, "forum_editor_tag_repairs"));
            } else if (1005L == contentCategory) {
                tag = context.getString(Res.string(context, "forum_editor_tag_consult"));
            } else if (1006L == contentCategory) {
                tag = context.getString(Res.string(context, "forum_editor_tag_complain"));
            }
            editor = organizationTask(context, targetForumId, defaultForumId, tag);
        } else if (1011L == contentCategory) {
            editor = vote(context, targetForumId, defaultForumId);
        } else {
            editor = topic(context, targetForumId, defaultForumId);
        }
        return editor;
    }

    /**
     * Plain topic form: title field, content field and attachments, followed by the forum-choice
     * rows when the forum id check passes.
     */
    private static PostEditor topic(Context context, long targetForumId, long defaultForumId) {
        PostEditorOfDefault editor = new PostEditorOfDefault(context);
        // The title is exactly what the user types in "edit1", and the content is exactly what
        // they type in "edit2".
        editor.titleFormat = "${edit1}";
        editor.contentFormat = "${edit2}";
        // Id 1 with tag "edit1" is the single-line title field, styled as TITLE; its tag must
        // match the placeholder in titleFormat.
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "topic_content_title_general")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_describe_content"))));
        // Topic, feedback, general, activity, organizationTask, usedAndRental, freeStuff and
        // lostAndFound add an attachments view; vote does not.
        editor.addEditView(new EditAttachments("attachments"));
        editor.addEditView(new EditVerticalDivider(null));
        // When the caller's default forum equals the app's default forum, the user may pick both
        // the visible scope and the content category. For example, with defaultForumId equal to
        // getDefaultForumId(), both submenus appear even if targetForumId is nonzero.
        if (defaultForumId == ForumHelper.getDefaultForumId()) {
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditVerticalDivider(null, true));
            editor.addEditView(
                    new EditSubMenu(3, "category_constant",
                            context, context.getString(Res.string(context, "forum_choose_content_category")), context.getString(Res.string(context, "forum_choose_topic_type"))));
            editor.addEditView(new EditVerticalDivider(null, true));
        }else if(targetForumId == 0L){
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditVerticalDivider(null, true));//用于分隔visible_scope和category_constant EditSubMenu
            editor.addEditView(
                    new EditSubMenu(3, "category_constant",
                            context, context.getString(Res.string(context, "forum_choose_content_category")), context.getString(Res.string(context, "forum_choose_topic_type"))));
            // Unlike the first branch, this one ends with a divider built without the true flag.
            editor.addEditView(new EditVerticalDivider(null));
        }
        return editor;
    }

    /**
     * Feedback form: title, detail note and attachments only. It takes no forum ids, so it never
     * shows scope or category rows.
     */
    private static PostEditor feedback(Context context) {
        PostEditorOfDefault editor = new PostEditorOfDefault(context);
        editor.titleFormat = "${edit1}";
        editor.contentFormat = "${edit2}";
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "forum_editor_feedback_content")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_detail_note"))));
        editor.addEditView(new EditAttachments("attachments"));
        editor.addEditView(new EditVerticalDivider(null));
        return editor;
    }

    /**
     * General form: the scope row, when shown, sits above the title, and it uses the EditSubMenu
     * constructor with a trailing false.
     */
    private static PostEditor general(Context context, long targetForumId, long defaultForumId) {
        PostEditorOfGeneral editor = new PostEditorOfGeneral(context);
        editor.titleFormat = "${edit1}";
        editor.contentFormat = "${edit2}";

        if (defaultForumId == ForumHelper.getDefaultForumId()) {
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range")), false));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
        }else if(targetForumId == 0L){
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range")), false));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
        }
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "topic_content_title_general")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_describe_content"))));
        editor.addEditView(new EditAttachments("attachments"));
        editor.addEditView(new EditVerticalDivider(null));
        // The category submenu is added unconditionally here, below the attachments. Topic, by
        // contrast, offers it only inside its forum id branches.
        editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
        editor.addEditView(new EditVerticalDivider(null, false));
        editor.addEditView(
                new EditSubMenu(3, "category_constant",
                        context, context.getString(Res.string(context, "forum_choose_content_category")), context.getString(Res.string(context, "forum_choose_topic_type"))));
        return editor;
    }

    /**
     * Activity form: optional scope row, title and description with attachments, then start and
     * end time, location, tag, and two checkboxes.
     */
    private static PostEditor activity(Context context, long targetForumId, long defaultForumId) {
        PostEditorOfActivities editor = new PostEditorOfActivities(context);
        // The literal "#活动# " prefix is fixed text placed before the user's title.
        editor.titleFormat = "#活动# ${edit1}";
        // Four placeholders fill one line each. With start "10:00", end "12:00", location "Hall"
        // and body "Bring water", the content becomes "开始: 10:00", then "结束: 12:00", then "活动地点:
        // Hall", then "Bring water", separated by newlines.
        editor.contentFormat = "开始: ${startTime}\n结束: ${endTime}\n活动地点: ${location}\n${edit2}";
        if (defaultForumId == ForumHelper.getDefaultForumId()) {
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }else if(targetForumId == 0L){
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }

        // Title and content fields reuse ids 1 and 2 and tags "edit1" and "edit2", as in every
        // builder.
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "topic_content_title_general")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_describe_content"))));
        editor.addEditView(new EditAttachments("attachments"));

        editor.addEditView(new EditVerticalDivider(null));
        editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
        editor.addEditView(new EditVerticalDivider(null));

        // The tags "startTime" and "endTime" match the placeholders in contentFormat; both pickers
        // use the same drawable selector and pass true as the last argument.
        editor.addEditView(
                new EditDateTimePicker(4, "startTime",
                        context, context.getString(Res.string(context, "topic_activity_start_time")), context.getString(Res.string(context, "topic_activity_start_time")),
                        context.getResources().getDrawable(Res.drawable(context, "selector_date_time_picker")), true));
        editor.addEditView(
                new EditDateTimePicker(5, "endTime",
                        context, context.getString(Res.string(context, "topic_activity_end_time")), context.getString(Res.string(context, "topic_activity_end_time")),
                        context.getResources().getDrawable(Res.drawable(context, "selector_date_time_picker")), true));
        // Location submenu with tag "location", whose value fills ${location} in the content.
        editor.addEditView(
                new EditSubMenu(6, "location",
                        context, context.getString(Res.string(context, "topic_activity_location")), context.getString(Res.string(context, "map_actionbar_title")), true));
        // The tag submenu has no placeholder in either template, and its hint is the
        // "string_empty" resource.
        editor.addEditView(
                new EditSubMenu(7, "tag",
                        context, context.getString(Res.string(context, "forum_post_tag")), context.getString(Res.string(context, "string_empty")), false));
        editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));

        editor.addEditView(new EditVerticalDivider(null));

        // The two checkboxes, "need_confirm" and "support_sign", do not appear in either template
        // and start unchecked (false).
        editor.addEditView(
                new EditCheckBox(8, "need_confirm", context.getString(Res.string(context, "topic_activity_need_confirm")), false, true));
        editor.addEditView(
                new EditCheckBox(9, "support_sign", context.getString(Res.string(context, "topic_activity_support_sign")), false, false));

        editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));

        return editor;
    }

    /**
     * Vote form: optional scope row, title and description, a vote-item view, then a
     * multiple-choice checkbox, a deadline picker and an anonymous checkbox.
     */
    private static PostEditor vote(Context context, long targetForumId, long defaultForumId) {
        PostEditorOfPoll editor = new PostEditorOfPoll(context);
        editor.titleFormat = "#投票# ${edit1}";
        // ${time} is filled from the EditDateTimePicker tagged "time" added below, so the deadline
        // is written after the body text.
        editor.contentFormat = "${edit2}\n截止时间: ${time}";
        if (defaultForumId == ForumHelper.getDefaultForumId()) {
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }else if(targetForumId == 0L){
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "topic_content_title_general")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_describe_content"))));
        // No attachments view here. The vote-item view with tag "vote" follows directly,
        // constructed with 10.
        editor.addEditView(new EditVerticalDivider(null));

        //add vote item EditView
        editor.addEditView(new EditVote("vote", 10));

        editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
        editor.addEditView(new EditVerticalDivider(null));
        // Ids in this builder run 1, 2, 3, 5, 4, 6, so each id is still distinct within this
        // editor even though they repeat across builders.
        editor.addEditView(
                new EditCheckBox(5, "multiple",
                        context.getString(Res.string(context, "forum_post_support_multi_choice")), false, true));
        editor.addEditView(
                new EditDateTimePicker(4, "time",
                        context, context.getString(Res.string(context, "forum_post_due_date")), context.getString(Res.string(context, "forum_post_end_date")),
                        context.getResources().getDrawable(Res.drawable(context, "selector_date_time_picker")), true));
        editor.addEditView(
                new EditCheckBox(6, "anonym",
                        context.getString(Res.string(context, "forum_post_as_anonymous_user")), false, false));

        editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));

        return editor;
    }

    /**
     * Same layout as usedAndRental, freeStuff and lostAndFound; only the title template differs,
     * because of the category-specific tag.
     */
    private static PostEditor organizationTask(Context context, long targetForumId, long defaultForumId, String tag) {
        PostEditorOrganizationTask editor = new PostEditorOrganizationTask(context);
        // The tag is joined to the placeholder with no separator, so a tag "T" gives the template
        // "T${edit1}". A null tag would become the text "null"; getEditor never passes null.
        editor.titleFormat = tag + "${edit1}";
        editor.contentFormat = "${edit2}";
        if (defaultForumId == ForumHelper.getDefaultForumId()) {
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }else if(targetForumId == 0L){
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "topic_content_title_general")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_describe_content"))));
        editor.addEditView(new EditAttachments("attachments"));
        editor.addEditView(new EditVerticalDivider(null));
        return editor;
    }

    /**
     * Same form as organizationTask but with a plain "${edit1}" title. Only the
     * PostEditorUsedAndRental subclass sets its behaviour apart.
     */
    private static PostEditor usedAndRental(Context context, long targetForumId, long defaultForumId) {
        PostEditorUsedAndRental editor = new PostEditorUsedAndRental(context);
        editor.titleFormat = "${edit1}";
        editor.contentFormat = "${edit2}";
        if (defaultForumId == ForumHelper.getDefaultForumId()) {
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }else if(targetForumId == 0L){
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "topic_content_title_general")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_describe_content"))));
        editor.addEditView(new EditAttachments("attachments"));
        editor.addEditView(new EditVerticalDivider(null));

        return editor;
    }

    /**
     * Builds a PostEditorFreeStuff, so the 1008 category gets the free-stuff editor behaviour.
     */
    private static PostEditor freeStuff(Context context, long targetForumId, long defaultForumId) {
        PostEditorFreeStuff editor = new PostEditorFreeStuff(context);
        editor.titleFormat = "${edit1}";
        editor.contentFormat = "${edit2}";
        // Same forum id rule as the other builders. PostEditorFreeStuff looks up this
        // "visible_scope" view after inflation, so when neither condition holds it finds none.
        if (defaultForumId == ForumHelper.getDefaultForumId()) {
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }else if(targetForumId == 0L){
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "topic_content_title_general")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_describe_content"))));
        editor.addEditView(new EditAttachments("attachments"));
        editor.addEditView(new EditVerticalDivider(null));
        return editor;
    }

    /**
     * Same form as usedAndRental and freeStuff; the PostEditorLostAndFound subclass is the only
     * difference.
     */
    private static PostEditor lostAndFound(Context context, long targetForumId, long defaultForumId) {
        PostEditorLostAndFound editor = new PostEditorLostAndFound(context);
        editor.titleFormat = "${edit1}";
        editor.contentFormat = "${edit2}";
        if (defaultForumId == ForumHelper.getDefaultForumId()) {
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }else if(targetForumId == 0L){
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
            editor.addEditView(
                    new EditSubMenu(3, "visible_scope",
                            context, context.getString(Res.string(context, "topic_content_title_send_to")), context.getString(Res.string(context, "forum_choose_visible_range"))));
            editor.addEditView(new EditGapLine(null, StaticUtils.dpToPixel(8), true, true));
            editor.addEditView(new EditVerticalDivider(null));
        }
        editor.addEditView(
                new EditText(1, "edit1",
                        context.getString(Res.string(context, "topic_content_title_general")), EditText.TextStyle.TITLE));
        editor.addEditView(new EditVerticalDivider(null, true));
        editor.addEditView(new EditText(2, "edit2",
                context.getString(Res.string(context, "forum_editor_describe_content"))));
        editor.addEditView(new EditAttachments("attachments"));
        editor.addEditView(new EditVerticalDivider(null));

        return editor;
    }
}
