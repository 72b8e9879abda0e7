/*
 * Holds a read receipt (read time, chat number, message id) and converts it to and from a JSON
 * object string with the keys read_at, chat_number and message_id. toJson always writes read_at
 * and skips null text fields. fromJson sets only the keys it finds, so toJson output read into a
 * new receipt gives one equal to the source.
 */
package chat.receipt;

import org.json.JSONException;
import org.json.JSONObject;

import serialization.JsonSerializable;

public class ReadReceipt implements JsonSerializable {

    private long readAt;
    private String chatNumber;
    private String messageId;

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // read_at is written even when it is 0, which is the value of a receipt whose read time
        // was never set.
        jsonObject.put("read_at", getReadAt());

        if (getChatNumber() != null) {
            jsonObject.put("chat_number", getChatNumber());
        }

        if (getMessageId() != null) {
            jsonObject.put("message_id", getMessageId());
        }
        return jsonObject.toString();
    }

    /**
     * @return chat number
     */
    public String getChatNumber() {
        return chatNumber;
    }

    /**
     * @param readAt time stamp of reading
     */
    public void setReadAt(long readAt) {
        this.readAt = readAt;
    }

    /**
     * @param chatNumber chat number
     */
    public void setChatNumber(String chatNumber) {
        this.chatNumber = chatNumber;
    }

    /**
     * @return message identifier
     */
    public String getMessageId() {
        return messageId;
    }

    @Override public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ReadReceipt)) {
            return false;
        }
        ReadReceipt receipt = (ReadReceipt) obj;
        // Each text field is compared through String.valueOf, so two null fields match, and a null
        // field also matches the literal text "null". The read times must be equal too.
        return String.valueOf(receipt.getChatNumber()).equals(String.valueOf(getChatNumber())) &&
                String.valueOf(receipt.getMessageId()).equals(String.valueOf(getMessageId())) &&
                receipt.getReadAt() == getReadAt();
    }

    @Override
    public void fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        // An absent key leaves its field as it was, so calling this on a receipt that already has
        // values merges the JSON into it rather than replacing them.
        if (jsonObject.has("chat_number")) {
            setChatNumber(jsonObject.getString("chat_number"));
        }

        if (jsonObject.has("message_id")) {
            setMessageId(jsonObject.getString("message_id"));
        }

        if (jsonObject.has("read_at")) {
            setReadAt(jsonObject.getLong("read_at"));
        }
    }

    /**
     * @param messageId message identifier
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * @return time stamp of reading
     */
    public long getReadAt() {
        return readAt;
    }

    /**
     * Receipts with a null chat number hash as the text "null", matching equals.
     */
    @Override public int hashCode() {
        // Only the chat number feeds the hash, and receipts that are equal always share a chat
        // number, so they also share a hash.
        if (chatNumber != null) {
            return chatNumber.hashCode();
        } else {
            return String.valueOf(chatNumber).hashCode();
        }
    }
}
