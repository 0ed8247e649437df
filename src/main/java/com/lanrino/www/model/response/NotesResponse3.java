package com.lanrino.www.model.response;

import java.util.ArrayList;

/**
 * Reply to HybridSection with Action 3: the modules of one topic, shaped
 * {"Data":{"Table":[...]}}. ModuleKey is the module's video id. It carries no status.
 */
public class NotesResponse3 {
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
            int HMID;
            String ModuleTitle;
            String ModuleKey;

            public int getHMID() {
                return HMID;
            }

            public String getModuleTitle() {
                return ModuleTitle;
            }

            public String getModuleKey() {
                return ModuleKey;
            }
        }
    }
}
