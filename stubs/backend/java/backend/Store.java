// In-memory data of the replacement of the app's REST server (written for this project): the seed
// from seed.json (subjects, lectures, notes, notifications) and what the app's requests create.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        public String UserID, EmailID, FullName, MobileNo, ProfilePicture, Address1, Address2, City, State,
                Country, PinCode, DOB;
        public transient String Password; // mailed, never sent in replies
    }

    public static class Playlist {
        public String PlayListID, PlayListTitle;
        public transient String UserID; // owner, not sent in replies
    }

    public static class SequenceEntry {
        public String PLModuleID, PlaylistID, ModuleID;
    }

    public static class Question {
        public String QuestionID, QNo, ModuleID, UserID, FullName, QuestionDetail, PostTime;
    }

    public static class Answer {
        public String AnswerID, QuestionID, UserID, FullName, AnswerDetail, PostTime;
    }

    /** One lecture set (videos or illustrations); lists are the rows served, keyed by parent id. */
    public class Catalog {
        public final Map<String, JsonArray> chapters = new HashMap<>(); // SubjectID -> chapters with topicList
        public final Map<String, JsonArray> topics = new HashMap<>();   // ChapterID -> topics
        public final Map<String, JsonArray> lectures = new HashMap<>(); // TopicID -> videos

        void load(JsonArray subjects) {
            for (JsonElement subject : subjects) {
                JsonArray chapterList = (JsonArray) subject.getAsJsonObject().remove("chapterList");
                chapters.put(id(subject, "SubjectID"), chapterList);
                for (JsonElement chapter : chapterList) {
                    JsonArray topicList = chapter.getAsJsonObject().getAsJsonArray("topicList");
                    topics.put(id(chapter, "ChapterID"), topicList);
                    for (JsonElement topic : topicList) {
                        JsonArray list = (JsonArray) topic.getAsJsonObject().remove("videos");
                        lectures.put(id(topic, "TopicID"), list);
                        int row = 0;
                        for (JsonElement video : list) {
                            JsonObject v = video.getAsJsonObject();
                            v.addProperty("RowNo", String.valueOf(++row));
                            v.addProperty("TopicID", id(topic, "TopicID"));
                            v.addProperty("TopicTitle", id(topic, "TopicTitle"));
                            videos.put(id(v, "ModuleID"), v);
                        }
                    }
                }
            }
        }
    }

    public final JsonArray subjects;                                  // SubjectTable rows
    public final Map<String, JsonObject> videos = new HashMap<>();    // ModuleID -> video, both sets
    public final Catalog videoSet = new Catalog();
    public final Catalog illustrationSet = new Catalog();
    public final Map<String, JsonArray> notes = new HashMap<>();      // "Action:HybridID" -> Data.Table
    public final List<JsonObject> notifications = new ArrayList<>(); // {NotificationID, MessageDetail{Title, Message}, MessageTime}

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Set<String>> bookmarks = new HashMap<>(); // UserID -> ModuleIDs
    public final List<Playlist> playlists = new ArrayList<>();
    public final List<SequenceEntry> sequenceEntries = new ArrayList<>();
    public final List<Question> questions = new ArrayList<>();
    public final List<Answer> answers = new ArrayList<>();
    public final List<Map<String, String>> contactQueries = new ArrayList<>();
    public final Map<String, String> deviceTokens = new LinkedHashMap<>();         // DIC -> UserID
    public final Map<String, Boolean> notificationChoices = new LinkedHashMap<>(); // DIC -> on
    public final List<String[]> mails = new ArrayList<>();                         // {address, password}
    public final List<String> filesServed = new ArrayList<>();                     // uploaded file names, once per request

    private int lastId;

    public Store(File seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        subjects = seed.getAsJsonArray("subjects");
        videoSet.load(subjects);
        illustrationSet.load(seed.getAsJsonArray("illustrations"));
        JsonArray sections = seed.getAsJsonArray("notes");
        notes.put("1:", sections);
        indexNotes(sections, 0);
        for (JsonElement n : seed.getAsJsonArray("notifications")) {
            notifications.add(n.getAsJsonObject());
        }
    }

    private static final String[] NOTE_ID = {"HSID", "HTID", "HMID"};
    private static final String[] NOTE_CHILDREN = {"topics", "modules", "pages"};

    /** Detaches each level's children, so every stored table holds only its own rows. */
    private void indexNotes(JsonArray rows, int level) {
        for (JsonElement row : rows) {
            JsonArray children = (JsonArray) row.getAsJsonObject().remove(NOTE_CHILDREN[level]);
            notes.put((level + 2) + ":" + id(row, NOTE_ID[level]), children);
            if (level < 2) {
                indexNotes(children, level + 1);
            }
        }
    }

    static String id(JsonElement row, String key) {
        return row.getAsJsonObject().get(key).getAsString();
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.EmailID.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    public User addUser(String email) {
        User u = new User();
        u.UserID = newId();
        u.EmailID = email;
        users.put(u.UserID, u);
        return u;
    }

    public Playlist playlist(String id) {
        for (Playlist p : playlists) {
            if (p.PlayListID.equals(id)) {
                return p;
            }
        }
        return null;
    }
}
