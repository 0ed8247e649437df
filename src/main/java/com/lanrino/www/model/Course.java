/*
 * Models a chapter with its id, title, summary totals for topics, videos and time, and the Topic
 * objects in it.
 */
package com.lanrino.www.model;

import java.util.ArrayList;

public class Course {

    /**
     * This is the same list object passed to setTopicList, and null until then.
     */
    ArrayList<Topic> topicList;

    public ArrayList<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(ArrayList<Topic> topicList) {
        this.topicList = topicList;
    }

    String ChapterID;

    public String getChapterID() {
        return ChapterID;
    }

    public void setChapterID(String chapterID) {
        ChapterID = chapterID;
    }

    String ChapterTitle;

    public String getChapterTitle() {
        return ChapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        ChapterTitle = chapterTitle;
    }

    /**
     * The totals are strings and are not computed from topicList, so they can differ from its
     * size.
     */
    String TotalTopic;

    public String getTotalTopic() {
        return TotalTopic;
    }

    public void setTotalTopic(String totalTopic) {
        TotalTopic = totalTopic;
    }

    String TotalVideo;

    public String getTotalVideo() {
        return TotalVideo;
    }

    public void setTotalVideo(String totalVideo) {
        TotalVideo = totalVideo;
    }

    String TotalTime;

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }

}
