package com.lanrino.www.model.response;

import java.util.ArrayList;

/**
 * Reply to HybridSection with Action 4: the pages of one module, shaped
 * {"Data":{"Table":[...]}}. PageContent is the page as HTML. It carries no status.
 */
public class NotesPagerResponse {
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
            String PageContent;

            public String getPageContent() {
                return PageContent;
            }
        }
    }
}
