/*
 * Wraps a forum PostDTO with two byte codes that select how it is displayed: one for its body and
 * attachments, one for any embedded app. The static wrap derives both codes from the DTO. It looks
 * first at whether the trimmed text is non-empty and at the first attachment's content type, then
 * at a fixed table of embedded app ids. The list overload applies it to each element. getPoster
 * separately picks a leading image attachment for use as a poster.
 */
package com.taltevo.android.forum;

import android.text.TextUtils;

import com.taltevo.rest.app.AppConstants;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.forum.PostDTO;

import java.util.ArrayList;
import java.util.List;

public class Post implements AppConstants {
    /**
     * contentViewType holds a PostContentViewType code and embedViewType a PostEmbedViewType code;
     * wrap sets both, and the setters let callers replace them afterwards.
     */
    private PostDTO postDTO;
    private byte contentViewType;
    private byte embedViewType;

    public PostDTO getPostDTO() {
        return postDTO;
    }

    public void setPostDTO(PostDTO postDTO) {
        this.postDTO = postDTO;
    }

    public byte getContentViewType() {
        return contentViewType;
    }

    public void setContentViewType(byte contentViewType) {
        this.contentViewType = contentViewType;
    }

    public byte getEmbedViewType() {
        return embedViewType;
    }

    public void setEmbedViewType(byte embedViewType) {
        this.embedViewType = embedViewType;
    }

    /**
     * postDTO must be non-null, since its content is read at once. Example: content "  hi " with
     * two image attachments gives TXT_IMGS; content "   " with no attachments gives NONE.
     */
    public static Post wrap(PostDTO postDTO) {
        Post post = new Post();
        post.postDTO = postDTO;

        // containTxt feeds every branch below, pairing text with media to choose combined types
        // such as TXT_AUDIO.
        boolean containTxt;
        // A null content counts as no text; otherwise whitespace-only content also counts as no
        // text.
        if (postDTO.getContent() == null) {
            containTxt = !TextUtils.isEmpty(postDTO.getContent());
        } else {
            containTxt = !TextUtils.isEmpty(postDTO.getContent().trim());
        }
        List<AttachmentDTO> attachmentDTOs = postDTO.getAttachments();
        // An empty attachment list is handled like a null one, so only the text decides between
        // TXT and NONE.
        if (attachmentDTOs == null || attachmentDTOs.size() == 0) {
            if (containTxt) {
                post.contentViewType = PostContentViewType.TXT.getCode();
            } else {
                post.contentViewType = PostContentViewType.NONE.getCode();
            }
        } else {
            // Only the first attachment decides the type; attachmentSize then only tells one image
            // from several.
            AttachmentDTO attachmentDTO = attachmentDTOs.get(0);
            String contentType = attachmentDTO.getContentType();
            // The count includes every attachment whatever its type, so an image followed by a
            // video counts as two and yields IMGS or TXT_IMGS.
            int attachmentSize = attachmentDTOs.size();

            // fromCode is checked for null first, because switching on a null enum throws.
            if (PostContentType.fromCode(contentType) != null) {
                // Each media case picks the TXT_ variant when the body has text and the bare
                // variant otherwise.
                switch (PostContentType.fromCode(contentType)) {
                    case AUDIO:
                        if (containTxt) {
                            post.contentViewType = PostContentViewType.TXT_AUDIO.getCode();
                        } else {
                            post.contentViewType = PostContentViewType.AUDIO.getCode();
                        }
                        break;

                    case VIDEO:
                        if (containTxt) {
                            post.contentViewType = PostContentViewType.TXT_VIDEO.getCode();
                        } else {
                            post.contentViewType = PostContentViewType.VIDEO.getCode();
                        }
                        break;
                    case IMAGE:

                        if (containTxt) {
                            if (attachmentSize == 1) {
                                post.contentViewType = PostContentViewType.TXT_IMG.getCode();
                            } else {
                                post.contentViewType = PostContentViewType.TXT_IMGS.getCode();
                            }
                        } else {
                            if (attachmentSize == 1) {
                                post.contentViewType = PostContentViewType.IMG.getCode();
                            } else {
                                post.contentViewType = PostContentViewType.IMGS.getCode();
                            }
                        }
                        break;

                    // A text attachment adds nothing visible, so only the body text decides
                    // the type.
                    case TEXT:
                        if (containTxt) {
                            post.contentViewType = PostContentViewType.TXT.getCode();
                        } else {
                            post.contentViewType = PostContentViewType.NONE.getCode();
                        }
                        break;

                    // Any content type not handled by the cases above becomes UNSUPPORT.
                    default:
                        post.contentViewType = PostContentViewType.UNSUPPORT.getCode();
                        break;
                }
            } else {
                post.contentViewType = PostContentViewType.UNSUPPORT.getCode();
            }
        }

        //根据嵌入应用ID确定嵌入展示方式
        Long embeddedAppId = postDTO.getEmbeddedAppId();
        // A null id and an id of 0 both give NONE.
        if (embeddedAppId == null) {
            post.embedViewType = PostEmbedViewType.NONE.getCode();
        } else {
            // Embedded app ids map to fixed view types; these ids match the embedAppId values in
            // PostCategory, e.g. 3 for ACTIVITY and 28 for USED_AND_RENTAL.
            if (embeddedAppId.equals(0L)) {
                post.embedViewType = PostEmbedViewType.NONE.getCode();
            } else if (embeddedAppId.equals(3L)) {
                post.embedViewType = PostEmbedViewType.ACTIVITY.getCode();
            } else if (embeddedAppId.equals(7L)) {
                post.embedViewType = PostEmbedViewType.COUPON.getCode();
            } else if (embeddedAppId.equals(14L)) {
                post.embedViewType = PostEmbedViewType.POLL.getCode();
            } else if (embeddedAppId.equals(21L)) {
                post.embedViewType = PostEmbedViewType.LINK.getCode();
            } else if (embeddedAppId.equals(23L)) {
                post.embedViewType = PostEmbedViewType.GROUP_CARD.getCode();
            } else if (embeddedAppId.equals(22L)) {
                post.embedViewType = PostEmbedViewType.POST_SUMMARY.getCode();
            } else if (embeddedAppId.equals(27L)) {
                post.embedViewType = PostEmbedViewType.ORGANIZATION_TASK.getCode();
            } else if (embeddedAppId.equals(28L)) {
                post.embedViewType = PostEmbedViewType.USED_AND_RENTAL.getCode();
            } else if (embeddedAppId.equals(29L)) {
                post.embedViewType = PostEmbedViewType.FREE_STUFF.getCode();
            } else if (embeddedAppId.equals(30L)) {
                post.embedViewType = PostEmbedViewType.LOST_AND_FOUND.getCode();
            } else {
                post.embedViewType = PostEmbedViewType.UNSUPPORT.getCode();
            }
        }
        return post;
    }

    /**
     * Returns null, not an empty list, for a null or empty input, so callers must check for null.
     */
    public static List<Post> wrap(List<PostDTO> postDTOs) {
        // Each element goes through the single-post wrap in order, so the result has the same size
        // and order as the input.
        List<Post> posts = null;
        if (postDTOs == null || postDTOs.size() == 0) {
            return posts;
        }

        posts = new ArrayList<>();
        for (PostDTO postDTO : postDTOs) {
            Post post = wrap(postDTO);
            posts.add(post);
        }
        return posts;
    }

    public static AttachmentDTO getPoster(PostDTO postDTO) {
        // Returns null for a null or empty attachment list, and also when the first attachment is
        // not an image.
        List<AttachmentDTO> attachmentDTOs = postDTO.getAttachments();
        if (attachmentDTOs != null && attachmentDTOs.size() > 0) {
            // Only the first attachment is examined, so an image further down the list is never
            // returned as the poster.
            AttachmentDTO attachmentDTO = attachmentDTOs.get(0);
            // getContentType is dereferenced directly, so a first attachment with a null type
            // throws here.
            if (attachmentDTO.getContentType().equals(PostContentType.IMAGE.getCode())) {
                return attachmentDTO;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // postDTO.toString() is called directly, so postDTO must be set before the post is
        // printed.
        return "Post{" +
                "postDTO=" + postDTO.toString() +
                ", contentViewType=" + contentViewType +
                ", embedViewType=" + embedViewType +
                '}';
    }
}
