/*
 * Checked exception carrying only a message, passed unchanged to Exception.
 */
package com.melrerex.openhouse.data.model;

public class MessageException extends Exception {
    public MessageException(String message)
    {
        super(message);
    }
}
