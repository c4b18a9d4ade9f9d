package com.zenvetec.babamatka.model;

/**
 * One chat message and who sent it ("user" or the bot's name).
 */
public class MessageModel {
    private final String message;
    private final String sender;

    public MessageModel(String message, String sender) {
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
}
