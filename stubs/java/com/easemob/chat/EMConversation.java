/* Stand-in for the chat SDK's conversation: the messages exchanged with one user, in the order
 * they were added, kept in memory. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation() {
    }

    /**
     * A copy, safe to hold while messages arrive.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                messages.remove(i);
                return;
            }
        }
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    /**
     * No unread counts are kept here, so there is nothing to mark.
     */
    public void markAllMessagesAsRead() {
    }
}
