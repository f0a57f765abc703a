/*
 * Runs forum screens under Robolectric against a StandInServer that is started and logged on
 * before each test and stopped after it. Each test then checks what the server's store holds. The
 * long test goes from the editor to the album chooser, back to the editor for submit, then to the
 * forum list and the detail screen, and ends with a comment and a like. Each step hands the intent
 * the previous screen started to the next activity it builds, and polls with await for results
 * that arrive asynchronously. Other tests check the editor's errors for a blank title, the
 * category and embedded app of a FREE_STUFF topic, and forwarding a topic through
 * PostTransferActivity.
 */
package com.taltevo.android.forum.activity;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.start.MediaStoreProvider;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.forum.PostDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * A club's forum: a topic written in the editor, with two pictures picked in the album uploaded first,
 * reaches the forum, shows in the forum's list with its pictures and opens in its detail screen, which shows the
 * pictures and where a comment added reaches the topic and tops its comments, and a like counts; a
 * topic forwarded with a word of the user's is posted in the chosen forum, embedding it. A topic
 * needs a title that is not blank.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobTest {

    /**
     * The forum every topic is sent to; the forward test uses FORUM + 1 as the second forum.
     */
    private static final long FORUM = 9001L;

    /**
     * A new server for each test, so the store's first post is always this test's first topic.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // Logging on against the new server lets the screens' requests be answered as this user.
        StandInSession.logOn(server, "13800138006");
    }

    @After
    public void tearDown() {
        // Stopped after every test, so no later test talks to this server.
        server.stop();
    }

    /**
     * Collects each EditText under the view in depth-first order. The tests take index 0 as the
     * title and index 1 as the content, so reordering the editor's fields breaks them.
     */
    private static void editTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void topicWrittenReachesTheForumAndOpensFromItsList() throws Exception {
        // A bare Activity serves as the caller, and its started intents are read to build the next
        // screens.
        Activity forum = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.actionActivity(forum, PostCategory.GENERAL, FORUM, 0);
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(forum).getNextStartedActivity()).setup().get();
        List<EditText> fields = new ArrayList<>();
        editTexts(editor.findViewById(Res.id(editor, "layout_container")), fields);
        fields.get(0).setText("Lost keys");
        fields.get(1).setText("Found near the gate");
        // Opens the media type dialog; the first item of its item_layout is the one that starts
        // the album for a result.
        editor.findViewById(Res.id(editor, "media_type_chooser")).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(Res.id(editor, "item_layout"))).getChildAt(0).performClick();
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImageChooserActivity.class.getName(), album.getComponent().getClassName());
        // Registers MediaStoreProvider under the MediaStore authority, so the inserts below and
        // the chooser's queries go to it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(MediaStoreProvider.class));
        for (String name : new String[] {"keys.png", "gate.png"}) { // the phone's photos
            File picture = new File(editor.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A 40 by 40 ARGB bitmap written as a PNG at quality 100 gives each entry a real
                // image file.
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, picture.getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // Each picture is entered with its file path and display name, which is what the
            // chooser lists.
            editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, album).setup().get();
        GridView pictures = (GridView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the first two grid cells, passing each cell view with its position and id.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        chooser.onOptionsItemSelected(new RoboMenuItem(1)); // 完成
        // Separate Robolectric activities do not return results to each other, so the chooser's
        // result code and intent are handed to the editor by hand.
        shadowOf(editor).receiveResult(album, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // clickMenuItem returns true only if the editor handled the submit item.
        assertTrue(shadowOf(editor).clickMenuItem(Res.id(editor, "menu_action_submit")));
        // The pictures upload first and the topic is posted afterwards, so the test polls until
        // the editor finishes.
        await(editor::isFinishing);
        Map<String, Object> topic = server.store().posts().get(0);
        assertEquals(FORUM, topic.get("forumId"));
        assertEquals("Lost keys", topic.get("subject"));
        assertEquals("Found near the gate", topic.get("content"));
        assertEquals(1L, topic.get("contentCategory")); // no category picked: a plain topic
        List<?> attachments = (List<?>) topic.get("attachments");
        assertEquals(2, attachments.size());
        for (Object attachment : attachments) {
            assertEquals(PostContentType.IMAGE.getCode(), ((Map<?, ?>) attachment).get("contentType"));
            // Each attachment's contentUri must name a file held by the server's content store,
            // which shows the picture was uploaded.
            assertNotNull(server.content.file((String) ((Map<?, ?>) attachment).get("contentUri")));
        }

        ForumActivity.actionActivity(forum, FORUM, ForumActivity.DefinedForumCase.PUBLIC_GROUP);
        ForumActivity list = Robolectric.buildActivity(ForumActivity.class, shadowOf(forum).getNextStartedActivity())
                .setup().get();
        ListView rows = list.findViewById(Res.id(list, "list_shots"));
        await(() -> rows.getAdapter().getCount() > 1);
        assertEquals("Lost keys", ((Post) rows.getItemAtPosition(0)).getPostDTO().getSubject());
        // Builds row 0's view straight from the adapter to inspect its image grid.
        GridLayout shown = rows.getAdapter().getView(0, null, rows).findViewById(Res.id(list, "forum_item_gl_images"));
        assertEquals(View.VISIBLE, shown.getChildAt(1).getVisibility()); // both pictures show in the row, no more
        assertEquals(View.GONE, shown.getChildAt(2).getVisibility());
        // The click must start the detail screen with POST_ID set to the stored topic's id.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(topic.get("id"), detail.getLongExtra("POST_ID", 0));

        PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, detail).setup().get();
        TextView title = post.findViewById(Res.id(post, "tv_post_title"));
        // The detail screen loads the topic asynchronously; the title text showing up is the sign
        // that loading is done.
        await(() -> "Lost keys".equals(title.getText().toString()));
        ((GridLayout) post.findViewById(Res.id(post, "forum_item_gl_images"))).getChildAt(1).performClick();
        // Clicking the second picture must open the viewer, and the viewer's second image must
        // carry the url the server stored for the second attachment.
        assertEquals(((Map<?, ?>) attachments.get(1)).get("contentUrl"), shadowOf(post).getNextStartedActivity()
                .<Image>getParcelableArrayListExtra(ImageViewerActivity.KEY_IMAGES).get(1).urlPath);
        ListView comments = post.findViewById(Res.id(post, "list_comments"));
        // the comments' first page stops its footer's spinner once in; a comment sent before would be dropped by it
        View footer = comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments);
        View spinner = footer.findViewById(Res.id(post, "progressBar"));
        await(() -> footer.getVisibility() == View.VISIBLE && spinner.getVisibility() != View.VISIBLE);
        EditText comment = post.findViewById(Res.id(post, "et_forum_input_content"));
        comment.setText("Mine, thanks");
        post.findViewById(Res.id(post, "btn_forum_input_send")).performClick();
        // The comment list counts more than two rows only once the new comment has been added.
        await(() -> comments.getAdapter().getCount() > 2);
        // Row 1 holds the new comment, just under row 0, so it tops the comments.
        assertEquals("Mine, thanks", ((Post) comments.getItemAtPosition(1)).getPostDTO().getContent());
        // The input field is cleared after a successful send.
        assertEquals("", comment.getText().toString());
        // The server's childCount for the topic is the count of comments it received.
        assertEquals(1L, server.store().posts().get(0).get("childCount"));
        TextView like = post.findViewById(Res.id(post, "tv_post_like"));
        like.performClick();
        // The like's label changes to 1 once the server has answered.
        await(() -> "1".equals(like.getText().toString()));
        assertEquals(1L, server.store().posts().get(0).get("likeCount"));
    }

    @Test
    public void topicWithoutATitleIsNotSent() throws Exception {
        Intent intent = PostEditorActivity.buildIntent(RuntimeEnvironment.getApplication(), PostCategory.GENERAL, FORUM, 0);
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, intent).setup().get();
        List<EditText> fields = new ArrayList<>();
        editTexts(editor.findViewById(Res.id(editor, "layout_container")), fields);
        fields.get(1).setText("Found near the gate");
        shadowOf(editor).clickMenuItem(Res.id(editor, "menu_action_submit"));
        // An empty title is refused with the editor's first message, and the field's error is
        // compared as text.
        assertEquals("内容不能为空", String.valueOf(fields.get(0).getError()));
        // Three spaces make the title non-empty but blank, which gets a different error.
        fields.get(0).setText("   ");
        shadowOf(editor).clickMenuItem(Res.id(editor, "menu_action_submit"));
        assertEquals("不能只有空格", String.valueOf(fields.get(0).getError()));
        // Neither attempt reached the server, and the editor stays open.
        assertEquals(0, server.store().posts().size());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void freeStuffIsPostedAsAFreeStuffItem() throws Exception {
        Intent intent = PostEditorActivity.buildIntent(RuntimeEnvironment.getApplication(), PostCategory.FREE_STUFF, FORUM, 0);
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, intent).setup().get();
        List<EditText> fields = new ArrayList<>();
        editTexts(editor.findViewById(Res.id(editor, "layout_container")), fields);
        fields.get(0).setText("Old sofa");
        fields.get(1).setText("Free to collect");
        assertTrue(shadowOf(editor).clickMenuItem(Res.id(editor, "menu_action_submit")));
        await(editor::isFinishing);
        Map<String, Object> topic = server.store().posts().get(0);
        // A FREE_STUFF topic is stored with contentCategory 1008, where a GENERAL topic gets 1.
        assertEquals(1008L, topic.get("contentCategory"));
        assertEquals(PostCategory.FREE_STUFF.getEmbedAppId(), topic.get("embeddedAppId"));
    }

    @Test
    public void forwardingATopicPostsItToTheChosenForum() throws Exception {
        NewTopicCommand cmd = new NewTopicCommand();
        cmd.setForumId(FORUM);
        cmd.setSubject("Lost keys");
        Activity share = Robolectric.buildActivity(Activity.class).setup().get();
        // The topic is posted with the app's own request instead of the editor; the await waits
        // until the server has stored it.
        RestRequestManager.addRequest(new NewTopicRequest(share, cmd).call(), share);
        await(() -> server.store().posts().size() == 1);
        // A PostDTO is built by hand from the stored id and subject, then wrapped as a Post and
        // sent as JSON, which is the form the transfer screen takes.
        PostDTO topic = new PostDTO();
        topic.setId((Long) server.store().posts().get(0).get("id"));
        topic.setSubject("Lost keys");

        PostTransferActivity.actionActivity(share, GsonHelper.toJson(Post.wrap(topic)), FORUM + 1);
        PostTransferActivity transfer = Robolectric.buildActivity(PostTransferActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        // The transfer screen shows the forwarded topic's subject, which it takes from that JSON.
        assertEquals("Lost keys", ((TextView) transfer.findViewById(Res.id(transfer, "tv_transfer_subject"))).getText().toString());
        ((EditText) transfer.findViewById(Res.id(transfer, "et_transfer_content"))).setText("Yours?");
        assertTrue(shadowOf(transfer).clickMenuItem(Res.id(transfer, "menu_action_submit")));
        await(transfer::isFinishing);
        // The forward is the store's second post, after the seeded topic.
        Map<String, Object> forwarded = server.store().posts().get(1);
        assertEquals(FORUM + 1, forwarded.get("forumId"));
        assertEquals("Yours?", forwarded.get("content"));
        // The new post embeds the original through embeddedId, and the original's forwardCount
        // goes up to 1.
        assertEquals(topic.getId(), forwarded.get("embeddedId"));
        assertEquals(1L, server.store().posts().get(0).get("forwardCount"));
    }
}
