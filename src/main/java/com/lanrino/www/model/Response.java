package com.lanrino.www.model;

/**
 * Fields every server reply carries. ResponseStatus "1" means success; ResponseMessage says what
 * happened and may hold HTML markup.
 */
public class Response {
    String ResponseStatus;
    String ResponseMessage;

    public String getResponseStatus() {
        return ResponseStatus;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }
}
