/*
 * Extends Response with a Topic list in ResponseTable; the getter returns exactly what the setter
 * stored, including null if it was never set.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.Response;
import com.lanrino.www.model.Topic;

import java.util.ArrayList;

public class TopicResponse extends Response {

    ArrayList<Topic> ResponseTable;

    public ArrayList<Topic> getResponseTable() {
        return ResponseTable;
    }

    public void setResponseTable(ArrayList<Topic> responseTable) {
        ResponseTable = responseTable;
    }
}
