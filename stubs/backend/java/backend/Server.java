// Replacement of the app's REST server, written for this project: answers the paths the app builds
// (base_url http://127.0.0.1:8089/) with JSON objects, working on the in-memory Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final String[] PROFILE_FIELDS =
            {"FullName", "MobileNo", "Address1", "Address2", "City", "State", "Country", "PinCode", "DOB"};
    private static final int PAGE_SIZE = 10;
    private static Server running;

    public final Store store;
    public final int port;
    private final Path files;

    /** Starts the server once per JVM (port: system property backend.port, default 8089). */
    public static synchronized Server start() {
        if (running == null) {
            try {
                running = new Server(Integer.getInteger("backend.port", 8089));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Backend listening on http://127.0.0.1:" + start().port + "/");
        Thread.currentThread().join();
    }

    private Server(int port) throws IOException {
        this.port = port;
        store = new Store(new File("stubs/backend/seed.json"));
        files = Files.createTempDirectory("backend-files");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            if (path[0].equals("files") && path.length == 2) {
                sendFile(exchange, path[1]);
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> form = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            String multipart = null; // a client may send its default url-encoded type as well
            for (String type : exchange.getRequestHeaders().getOrDefault("Content-Type", List.of())) {
                multipart = type.startsWith("multipart/form-data") ? type : multipart;
            }
            if (multipart != null) {
                parseMultipart(body, multipart, form);
            } else {
                parseForm(new String(body, UTF_8), form);
            }
            JsonObject reply;
            synchronized (store) {
                reply = route(path, form);
            }
            if (reply == null) {
                send(exchange, 404, fail("Unknown path " + exchange.getRequestURI().getPath()));
            } else {
                send(exchange, 200, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, fail("Server error: " + e));
        }
    }

    private JsonObject route(String[] path, Map<String, String> f) throws ReflectiveOperationException {
        Store.Catalog set = path[0].contains("illustration") ? store.illustrationSet : store.videoSet;
        String a = path.length > 1 ? path[1] : "";
        String b = path.length > 2 ? path[2] : "";
        switch (path[0].replace("illustration", "Video")) {
            case "gettestimonial":
                return ok("Subjects", "SubjectTable", store.subjects);
            case "VideoSubjectChapterTopic":
                return rows(set.chapters.get(a), "chapterList", "No chapters for this subject");
            case "VideoChapterTopic":
                return rows(set.topics.get(a), "ResponseTable", "No topics for this chapter");
            case "VideoLectureList":
                return b.isEmpty() ? lectures(set, "", a, false) : lectures(set, a, b, false);
            case "BookmarkedVideoList":
                return lectures(set, a, b, true);
            case "BookmarkLecture":
            case "RemoveFromBookmark":
                return bookmark(f, path[0].equals("BookmarkLecture"));
            case "GetUserPlaylist":
                return ok("Sequences", "ResponseTable", playlistsOf(a));
            case "CreatePlaylist":
                return createPlaylist(f);
            case "AddLectureInSequence":
                return addToSequence(f);
            case "GetPlaylistLecture":
                return sequenceLectures(a);
            case "DeleteLectureFromList":
                return store.sequenceEntries.removeIf(e -> e.PLModuleID.equals(f.get("PLModuleID")))
                        ? ok("Lecture removed from sequence") : fail("Unknown sequence entry");
            case "LectureAllQuestionAnswer":
                return questions(a, Integer.parseInt(b));
            case "PostModuleQuestion":
                return postQuestion(f);
            case "PostAnswer":
                return postAnswer(f);
            case "SetContactUs":
                return contactUs(f);
            case "Signup":
                return signup(f);
            case "login":
                return login(f);
            case "FacebookLogin":
                return facebookLogin(f);
            case "EditUpdateUserdetail":
                return updateUser(f);
            case "RegisterAndroidDevice":
                return registerDevice(f);
            case "AndroidNotificationOn":
            case "AndroidNotificationOff":
                return notificationChoice(f, path[0].endsWith("On"));
            case "GetAppNotification":
                return notifications(a);
            case "HybridSection":
                return notes(f);
            default:
                return null;
        }
    }

    private JsonObject lectures(Store.Catalog set, String userId, String topicId, boolean onlyBookmarked) {
        JsonArray videos = set.lectures.get(topicId);
        if (videos == null) {
            return fail("No lectures for this topic");
        }
        Set<String> marked = store.bookmarks.getOrDefault(userId, Collections.emptySet());
        JsonArray rows = new JsonArray();
        for (JsonElement video : videos) {
            boolean isMarked = marked.contains(Store.id(video, "ModuleID"));
            if (isMarked || !onlyBookmarked) {
                JsonObject row = video.getAsJsonObject().deepCopy();
                row.addProperty("BookMarkAction", isMarked ? "2" : "1");
                rows.add(row);
            }
        }
        return ok("Lectures", "ResponseTable", rows);
    }

    private JsonObject bookmark(Map<String, String> f, boolean add) {
        String userId = f.get("UserID");
        String moduleId = f.get("ModuleID");
        if (!store.users.containsKey(userId)) {
            return fail("Please log in first");
        }
        if (!store.videos.containsKey(moduleId)) {
            return fail("Unknown lecture");
        }
        Set<String> marked = store.bookmarks.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (add) {
            marked.add(moduleId);
            return ok("Bookmarked successfully");
        }
        marked.remove(moduleId);
        return ok("Removed from bookmarks");
    }

    private List<Store.Playlist> playlistsOf(String userId) {
        List<Store.Playlist> list = new ArrayList<>();
        for (Store.Playlist p : store.playlists) {
            if (p.UserID.equals(userId)) {
                list.add(p);
            }
        }
        return list;
    }

    private JsonObject createPlaylist(Map<String, String> f) {
        String userId = f.get("UserID");
        if (!store.users.containsKey(userId)) {
            return fail("Please log in first");
        }
        if (blank(f.get("PlayListTitle"))) {
            return fail("Please enter a sequence title");
        }
        Store.Playlist p = new Store.Playlist();
        p.PlayListID = store.newId();
        p.PlayListTitle = f.get("PlayListTitle").trim();
        p.UserID = userId;
        store.playlists.add(p);
        JsonObject current = new JsonObject();
        current.addProperty("PlayListID", p.PlayListID);
        JsonObject reply = ok("Sequence created", "ResponseTable", playlistsOf(userId));
        reply.add("ResponseTableCurrent", GSON.toJsonTree(List.of(current)));
        return reply;
    }

    private JsonObject addToSequence(Map<String, String> f) {
        if (store.playlist(f.get("PlaylistID")) == null) {
            return fail("Unknown sequence");
        }
        if (!store.videos.containsKey(f.get("ModuleID"))) {
            return fail("Unknown lecture");
        }
        Store.SequenceEntry e = new Store.SequenceEntry();
        e.PLModuleID = store.newId();
        e.PlaylistID = f.get("PlaylistID");
        e.ModuleID = f.get("ModuleID");
        store.sequenceEntries.add(e);
        return ok("Lecture added to sequence");
    }

    private JsonObject sequenceLectures(String playlistId) {
        Store.Playlist playlist = store.playlist(playlistId);
        if (playlist == null) {
            return fail("Unknown sequence");
        }
        Set<String> marked = store.bookmarks.getOrDefault(playlist.UserID, Collections.emptySet());
        JsonArray rows = new JsonArray();
        for (Store.SequenceEntry e : store.sequenceEntries) {
            if (e.PlaylistID.equals(playlistId)) {
                JsonObject row = store.videos.get(e.ModuleID).deepCopy();
                row.addProperty("PLModuleID", e.PLModuleID);
                row.addProperty("BookMarkAction", marked.contains(e.ModuleID) ? "2" : "1");
                rows.add(row);
            }
        }
        return ok("Sequence lectures", "ResponseTable", rows);
    }

    private JsonObject questions(String moduleId, int page) {
        List<Store.Question> list = new ArrayList<>();
        for (Store.Question q : store.questions) {
            if (q.ModuleID.equals(moduleId)) {
                list.add(0, q); // newest first
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            Store.Question q = list.get(i);
            JsonArray answers = new JsonArray();
            for (Store.Answer answer : store.answers) {
                if (answer.QuestionID.equals(q.QuestionID)) {
                    answers.add(GSON.toJsonTree(answer));
                }
            }
            JsonObject row = GSON.toJsonTree(q).getAsJsonObject();
            row.add("answerList", answers);
            rows.add(row);
        }
        return ok("Questions", "QuestionList", rows);
    }

    private JsonObject postQuestion(Map<String, String> f) {
        Store.User user = store.users.get(f.get("UserID"));
        String moduleId = f.get("ModuleID");
        if (user == null) {
            return fail("Please log in first");
        }
        if (blank(f.get("ContentDetail"))) {
            return fail("Please write your question");
        }
        if (!store.videos.containsKey(moduleId)) {
            return fail("Unknown lecture");
        }
        Store.Question q = new Store.Question();
        q.QuestionID = store.newId();
        q.QNo = String.valueOf(store.questions.stream().filter(x -> x.ModuleID.equals(moduleId)).count() + 1);
        q.ModuleID = moduleId;
        q.UserID = user.UserID;
        q.FullName = user.FullName;
        q.QuestionDetail = f.get("ContentDetail").trim();
        q.PostTime = LocalDateTime.now().format(TIME);
        store.questions.add(q);
        return ok("Question posted");
    }

    private JsonObject postAnswer(Map<String, String> f) {
        Store.User user = store.users.get(f.get("UserID"));
        String questionId = f.get("QuestionID");
        if (user == null) {
            return fail("Please log in first");
        }
        if (blank(f.get("ContentDetail"))) {
            return fail("Please write your answer");
        }
        if (store.questions.stream().noneMatch(q -> q.QuestionID.equals(questionId))) {
            return fail("Unknown question");
        }
        Store.Answer answer = new Store.Answer();
        answer.AnswerID = store.newId();
        answer.QuestionID = questionId;
        answer.UserID = user.UserID;
        answer.FullName = user.FullName;
        answer.AnswerDetail = f.get("ContentDetail").trim();
        answer.PostTime = LocalDateTime.now().format(TIME);
        store.answers.add(answer);
        return ok("Answer posted");
    }

    private JsonObject contactUs(Map<String, String> f) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String key : new String[] {"FullName", "CityID", "EmailID", "MobileNo", "QueryDetail"}) {
            if (blank(f.get(key))) {
                return fail("Please fill in " + key);
            }
            query.put(key, f.get(key));
        }
        store.contactQueries.add(query);
        return ok("Thank you, your query has been received");
    }

    private JsonObject signup(Map<String, String> f) throws ReflectiveOperationException {
        String email = f.get("EmailID");
        if (blank(email)) {
            return fail("Please enter your email");
        }
        if (store.userByEmail(email) != null) {
            return fail("Email already registered");
        }
        Store.User user = store.addUser(email);
        setFields(user, f, "FullName", "MobileNo", "PinCode", "City", "State", "Country");
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
        }
        user.Password = password.toString();
        store.mails.add(new String[] {email, user.Password});
        System.out.println("Mail to " + email + ": your password is " + user.Password);
        return ok("Registered, your password has been mailed", "ResponseTable", List.of(user));
    }

    private JsonObject login(Map<String, String> f) {
        Store.User user = store.userByEmail(f.getOrDefault("EmailID", ""));
        if (user == null || user.Password == null || !user.Password.equals(f.get("Password"))) {
            return fail("Invalid email or password");
        }
        return ok("Logged in", "ResponseTable", List.of(user));
    }

    private JsonObject facebookLogin(Map<String, String> f) {
        String email = f.get("Email");
        if (blank(email)) {
            return fail("Facebook gave no email");
        }
        Store.User user = store.userByEmail(email);
        if (user == null) {
            user = store.addUser(email);
            user.FullName = f.get("Name");
        }
        return ok("Logged in", "ResponseTable", List.of(user));
    }

    private JsonObject updateUser(Map<String, String> f) throws ReflectiveOperationException {
        Store.User user = store.users.get(f.get("UserID"));
        if (user == null) {
            return fail("Unknown user");
        }
        setFields(user, f, PROFILE_FIELDS);
        if (!blank(f.get("ProfilePic"))) {
            user.ProfilePicture = f.get("ProfilePic");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ProfilePic", user.ProfilePicture);
        row.addProperty("Message", "Profile updated");
        return ok("Profile updated", "ResponseTable", List.of(row));
    }

    private static void setFields(Store.User user, Map<String, String> f, String... names)
            throws ReflectiveOperationException {
        for (String name : names) {
            if (f.containsKey(name)) {
                Store.User.class.getField(name).set(user, f.get(name));
            }
        }
    }

    private JsonObject registerDevice(Map<String, String> f) {
        if (!store.users.containsKey(f.get("UserID"))) {
            return fail("Unknown user");
        }
        if (blank(f.get("DIC"))) {
            return fail("No device token");
        }
        store.deviceTokens.put(f.get("DIC"), f.get("UserID"));
        return ok("Device registered");
    }

    private JsonObject notificationChoice(Map<String, String> f, boolean on) {
        if (blank(f.get("DIC"))) {
            return fail("This device is not registered for notifications");
        }
        store.notificationChoices.put(f.get("DIC"), on);
        return ok(on ? "Notifications turned on" : "Notifications turned off");
    }

    private JsonObject notifications(String userId) {
        if (!store.users.containsKey(userId)) {
            return fail("Please log in to see notifications");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject n : store.notifications) {
            JsonObject row = new JsonObject(); // key order matters: the app unwraps MessageDetail by text
            row.add("NotificationID", n.get("NotificationID"));
            row.addProperty("MessageDetail", GSON.toJson(n.get("MessageDetail")));
            row.add("MessageTime", n.get("MessageTime"));
            rows.add(row);
        }
        return ok("Notifications", "ResponseTable", rows);
    }

    private JsonObject notes(Map<String, String> f) {
        String action = f.get("Action");
        JsonArray table = store.notes.get("1".equals(action) ? "1:" : action + ":" + f.get("HybridID"));
        JsonObject data = new JsonObject();
        data.add("Table", table == null ? new JsonArray() : table);
        JsonObject reply = table == null ? fail("No notes found") : ok("Notes");
        reply.add("Data", data);
        return reply;
    }

    private static JsonObject ok(String message) {
        return reply("1", message);
    }

    private static JsonObject ok(String message, String key, Object rows) {
        JsonObject reply = reply("1", message);
        reply.add(key, GSON.toJsonTree(rows));
        return reply;
    }

    private static JsonObject fail(String message) {
        return reply("0", message);
    }

    private static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ResponseStatus", status);
        reply.addProperty("ResponseMessage", message);
        return reply;
    }

    private static JsonObject rows(JsonArray rows, String key, String missing) {
        return rows == null ? fail(missing) : ok("Success", key, rows);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void parseForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Text parts become form fields; a file part is saved and its field holds the URL it is served at. */
    private void parseMultipart(byte[] body, String type, Map<String, String> form) throws IOException {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            if (fileName == null) {
                form.put(name, new String(value, UTF_8));
            } else if (!fileName.isEmpty()) {
                int dot = fileName.lastIndexOf('.');
                String saved = "upload" + store.newId() + (dot < 0 ? "" : fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", ""));
                Files.write(files.resolve(saved), value);
                form.put(name, "http://127.0.0.1:" + port + "/files/" + saved);
            }
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = files.resolve(name);
        if (name.startsWith(".") || !Files.isRegularFile(file)) {
            send(exchange, 404, fail("No such file"));
            return;
        }
        synchronized (store) {
            store.filesServed.add(name);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
