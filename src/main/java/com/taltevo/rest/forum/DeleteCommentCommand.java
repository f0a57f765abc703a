/*
 * Request naming a forum id and a comment id; only the comment id can be read back.
 */
package com.taltevo.rest.forum;

public class DeleteCommentCommand {

    private Long forumId;
    private Long commentId;

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }
}
