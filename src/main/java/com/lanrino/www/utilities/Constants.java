package com.lanrino.www.utilities;

/**
 * Every field here except the player key is static but not final, so any code can reassign it at
 * runtime, and none of them can serve as a switch case label.
 */
public class Constants {

    /**
     * Being final and set from a literal, this is a compile-time constant copied into each class
     * that reads it, so changing it means rebuilding those classes.
     */
    public final static String YOUTUBE_PLAYER_API_KEY = "YOUR_YOUTUBE_API_KEY";

    // Category List
    public static String API_GET_CATEGORY = "gettestimonial";
    public static String GET_CATEGORY = "GET_CATEGORY";

    // Course List
    public static String API_GET_COURSE_BY_CAT = "VideoSubjectChapterTopic";
    public static String GET_COURSE_BY_CAT = "GET_COURSE_BY_CAT";

    // Topic List
    public static String API_GET_TOPIC_BY_COURSE = "VideoChapterTopic";
    public static String GET_TOPIC_BY_COURSE = "GET_TOPIC_BY_COURSE";

    // Video List for Bookmarked video by Topic
    public static String API_GET_VIDEO_BY_TOPIC_BOOKMARK = "BookmarkedVideoList";
    public static String GET_VIDEO_BY_TOPIC_BOOKMARK = "GET_VIDEO_BY_TOPIC_BOOKMARK";

    // Video List for normal video by Topic
    public static String API_GET_VIDEO_BY_TOPIC = "VideoLectureList";
    public static String GET_VIDEO_BY_TOPIC = "GET_VIDEO_BY_TOPIC";

    //POST LOGIN
    public static String API_POST_LOGIN = "login";
    public static String POST_LOGIN = "POST_LOGIN";

    //POST CHANGE PASSWORD
    public static String API_POST_CHANGE_PASSWORD = "changepassword";
    public static String POST_CHANGE_PASSWORD = "POST_CHANGE_PASSWORD ";

    //POST FORGOT PASSWORD
    public static String API_POST_FORGOT_PASSWORD = "forgetpassword";
    public static String POST_FORGOT_PASSWORD = "POST_FORGOT_PASSWORD";

    //POST SIGNUP
    public static String API_POST_SIGNUP = "Signup";
    public static String POST_SIGNUP = "POST_SIGNUP";

    //GET QUESTIONS
    public static String API_GET_ALLQUESTION = "LectureAllQuestionAnswer";
    public static String GET_ALLQUESTION = "GET_ALLQUESTION";

    //POST QUESTIONS
    public static String API_POST_QUESTION = "PostModuleQuestion";
    public static String POST_QUESTION = "POST_QUESTION";

    //POST ANSWER
    public static String API_POST_ANSWER = "PostAnswer";
    public static String POST_ANSWER = "POST_ANSWER";

    // POST CREATE PLAYLIST
    public static String API_POST_PLAYLIST = "CreatePlaylist";
    /**
     * Same endpoint path as API_POST_CREATE_PLAYLIST; editing one does not update the other.
     */
    public static String POST_PLAYLIST = "POST_PLAYLIST";

    // GET PLAYLIST
    public static String API_GET_PLAYLIST = "GetUserPlaylist";
    /**
     * Same endpoint path as API_GET_PLAY_LIST; keep the two in step when the path changes.
     */
    public static String GET_PLAYLIST = "GET_PLAYLIST";

    // POST  USER UPDATE PROFILE
    public static String API_POST_UPDATE_USER_DETAIL = "EditUpdateUserdetail";
    public static String POST_UPDATE_USER_DETAIL = "POST_UPDATE_USER_DETAIL";

    // POST  BOOKMARK LECTURE
    public static String API_POST_BOOKMARK_LECTURES = "BookmarkLecture";
    public static String POST_BOOKMARK_LECTURES = "POST_BOOKMARK_LECTURE";

    // POST  REMOVE BOOKMARK
    public static String API_POST_REMOVE_BOOKMARK = "RemoveFromBookmark";
    public static String POST_REMOVE_BOOKMARK = "POST_REMOVE_BOOKMARK";

    // POST  CREATE PLAYLIST
    public static String API_POST_CREATE_PLAYLIST = "CreatePlaylist";
    public static String POST_CREATE_PLAYLIST = "POST_CREATE_PLAYLIST";

    // POST  ADD LECTURE IN SEQUENCE
    public static String[] playlist_eachvideo_module_id;
    public static String API_POST_ADD_LECTURE_IN_SEQUENCE = "AddLectureInSequence";
    public static String POST_ADD_LECTURE_IN_SEQUENCE = "POST_ADD_LECTURE_IN_SEQUENCE ";

    // POST  DELETE LECTURE FROM PLAYLIST
    public static String API_POST_DELETE_LECTURE_FROM_LIST = "DeleteLectureFromList";
    public static String POST_DELETE_LECTURE_FROM_LIST = "POST_DELETE_LECTURE_FROM_LIST";

    // GET  PLAYLIST LECTURES
    public static String API_GET_PLAYLIST_LECTURE = "GetPlaylistLecture";
    /**
     * Same endpoint path as API_GET_PLAY_LIST_LACTURES; keep the two in step.
     */
    public static String GET_PLAYLIST_LECTURE = "GET_PLAYLIST_LECTURE ";

    // POST   CONTACT US
    public static String API_POST_SET_CONTACT_US = "SetContactUs";
    public static String POST_SET_CONTACT_US = "POST_SET_CONTACT_US";

    // GET  PLAY LIST
    public static String API_GET_PLAY_LIST = "GetUserPlaylist";
    public static String GET_PLAY_LIST = "GET_PLAY_LIST";

    // GET  PLAY LIST LACTURES
    public static String API_GET_PLAY_LIST_LACTURES = "GetPlaylistLecture";
    public static String GET_PLAY_LIST_LACTURES = "GET_PLAY_LIST_LACTURES";

    // POST  FACEBOOK / GOOGLE LOGIN
    public static String API_POST_FacebookSaveData = "FacebookLogin";
    public static String API_POST_GoogleSaveData = "GoogleLogin";
    public static String POST_GoogleSaveData = "POST_GoogleSaveData";
    public static String POST_FacebookSaveData = "POST_FacebookSaveData";

    // POST   GCM TOKEN
    public static String API_POST_GCM_TOKEN = "RegisterAndroidDevice";
    public static String POST_GCM_TOKEN = "POST_GCM_TOKEN";

    // GET  NOTIFICATION
    public static String API_GET_NOTIFICATION = "GetAppNotification";
    public static String GET_NOTIFICATION = "GET_NOTIFICATION";


    // POST  ANDROID NOTIFICATION OFF
    public static String API_POST_OFF_NOTIFICATION = "AndroidNotificationOff";
    public static String POST_OFF_NOTIFICATION = "POST_OFF_NOTIFICATION";

    // POST  ANDROID NOTIFICATION ON
    public static String API_POST_ON_NOTIFICATION = "AndroidNotificationOn";
    public static String POST_ON_NOTIFICATION = "POST_ON_NOTIFICATION";

    // POST PUSH GOOGLE
    public static String API_POST_PUSH_GOOGLE = "PushGoogle";
    public static String POST_PUSH_GOOGLE = "POST_PUSH_GOOGLE";


    // GET  MOBILE VERIFICATION
    public static String API_GET_MOBILE_VERIFICATION = "MobileVerification";
    public static String GET_MOBILE_VERIFICATION = "GET_MOBILE_VERIFICATION";

    // GET  USER UPDATE PROFILE
    public static String API_GET_UPDATE_USER_DETAIL = "EditUpdateUserdetail";
    /**
     * Same path as API_POST_UPDATE_USER_DETAIL; only the request name constant below differs.
     */
    public static String GET_UPDATE_USER_DETAIL = "GET_UPDATE_USER_DETAIL";

    // GET  NOTES
    public static String API_GET_NOTES = "HybridSection";
    public static String GET_NOTES = "POST_NOTES";

}
