/*
 * Describes a topic with its id, title, a module id, video count, total time and thumbnail, all as
 * strings.
 */
package com.lanrino.www.model;

public class Topic {

    String ModuleID;

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String moduleID) {
        ModuleID = moduleID;
    }

    String TopicID;

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    String TopicTitle;

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    /**
     * The count and time are kept as text, so sorting or summing them needs parsing first. As
     * strings, "10" sorts before "9".
     */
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

    /**
     * The thumbnail is stored as given; no format is enforced.
     */
    String Thumbnail;

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }


}
