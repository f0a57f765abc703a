/*
 * Holds one page of MessageDTO results together with the anchor for fetching the next page.
 */
package com.taltevo.rest.user;

import com.taltevo.rest.messaging.MessageDTO;
import java.util.List;

public class FetchMessageCommandResponse {

    private List<MessageDTO> messages;
    /**
     * Boxed, so it may be null; what null means for paging is decided by the code that fills it.
     */
    private Long nextPageAnchor;

    public List<MessageDTO> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageDTO> messages) {
        this.messages = messages;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
