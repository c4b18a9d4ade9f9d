package com.zenvetec.babamatka.model;

/**
 * A request body for the app's server: who sends it and what it asks for, e.g. a "withdraw" entry.
 */
public class MembershipSendData {
    private final String token;
    private final String username;
    private final String amount;
    private final String transactionId;
    private final String payWith;
    private final String subdomain;
    private final String type;
    private final String remarks;

    public MembershipSendData(String token, String username, String amount, String transactionId, String payWith, String subdomain, String type, String remarks) {
        this.token = token;
        this.username = username;
        this.amount = amount;
        this.transactionId = transactionId;
        this.payWith = payWith;
        this.subdomain = subdomain;
        this.type = type;
        this.remarks = remarks;
    }
}
