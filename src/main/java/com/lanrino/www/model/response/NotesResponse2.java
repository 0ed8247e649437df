package com.lanrino.www.model.response;

import java.util.ArrayList;

/**
 * Reply to HybridSection with Action 2: the topics of one section, shaped
 * {"Data":{"Table":[...]}}. It carries no status.
 */
public class NotesResponse2 {
    Data Data;

    public Data getData() {
        return Data;
    }

    public static class Data {
        ArrayList<Table> Table;

        public ArrayList<Table> getTable() {
            return Table;
        }

        public static class Table {
            int HTID;
            String TopicTitle;

            public int getHTID() {
                return HTID;
            }

            public String getTopicTitle() {
                return TopicTitle;
            }
        }
    }
}
