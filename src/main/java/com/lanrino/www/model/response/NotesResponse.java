package com.lanrino.www.model.response;

import java.util.ArrayList;

/**
 * Reply to HybridSection with Action 1: the note sections, shaped {"Data":{"Table":[...]}}.
 * It carries no status.
 */
public class NotesResponse {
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
            int HSID;
            String SectionTitle;

            public int getHSID() {
                return HSID;
            }

            public String getSectionTitle() {
                return SectionTitle;
            }
        }
    }
}
