/*
 * Builds the POST request for the chat sync endpoint, adding the optional parameters only when
 * they carry data.
 */
package app.chat2;

import app.config2.TimeFormatter;
import app.network.KeyValue;
import app.network.NetworkRequest;

import org.json.JSONArray;

public abstract class ChatSyncRequests {
    public static NetworkRequest buildSyncRequest(long lastMessageAt, int messagesCount, JSONArray readMessages) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .url("/chats/sync")
                .method("POST");

        // Zero means no last message is known, so the timestamp parameter is left out.
        if (lastMessageAt != 0) {
            builder.addParam(new KeyValue("last_message_messaged_at", TimeFormatter.formatTimestamp(lastMessageAt)));
        }

        builder.addParam(new KeyValue("messages_count", messagesCount));

        // A null or empty array leaves out read_messages, while messages_count is always sent.
        if (readMessages != null && readMessages.length() != 0) {
            builder.addParam(new KeyValue("read_messages", readMessages));
        }

        return builder.build();
    }
}
