/*
 * Holds one video module's data as strings. This covers its ids, title, order, length, key and
 * description, bookmark values, the previous and next module ids, and its topic, subject and
 * group. It also includes an anchor URL and a row number. Every value is set and read through
 * plain accessors, with no checks or conversion.
 */
package com.lanrino.www.model;

public class Video {

    /**
     * The row number is text and is kept apart from ModuleOrder; nothing here relates the two.
     */
    String RowNo;

    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String rowNo) {
        RowNo = rowNo;
    }

    /**
     * All fields have package access, so classes in this package can reach them without the
     * accessors. PLModuleID and ModuleID are separate values.
     */
    String PLModuleID;
    String ModuleID;
    String ModuleTitle;
    /**
     * Order and length are text, so compare them numerically only after parsing. Otherwise string
     * order puts "10" before "9".
     */
    String ModuleOrder;
    String ModuleLength;
    String ModuleKey;
    String ModuleDescription;
    String BookMarkTitle;
    String BookMarkAction;
    /**
     * A string rather than a boolean, so any flag test on it is a text comparison.
     */
    String IsTop;
    /**
     * Neighbouring modules are referenced only by id. Nothing here checks that they exist or that
     * the chain is consistent.
     */
    String PreviousModuleID;
    String NextModuleID;
    String GlobalKey;
    String TopicID;
    String SubjectID;
    /**
     * Stored unparsed; no URL format is enforced.
     */
    String AnchorURL;
    /**
     * The group id, visibility and code are free text, set independently of each other.
     */
    String GroupID;
    String GroupVisibility;
    String GroupCode;
    String TopicTitle;

    /**
     * Stores the value as given, including null.
     */
    public void setPLModuleID(String PLModuleID) {
        this.PLModuleID = PLModuleID;
    }

    public String getPLModuleID() {
        return PLModuleID;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String moduleID) {
        ModuleID = moduleID;
    }

    public String getModuleTitle() {
        return ModuleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        ModuleTitle = moduleTitle;
    }

    public String getModuleOrder() {
        return ModuleOrder;
    }

    public void setModuleOrder(String moduleOrder) {
        ModuleOrder = moduleOrder;
    }

    public String getModuleLength() {
        return ModuleLength;
    }

    public void setModuleLength(String moduleLength) {
        ModuleLength = moduleLength;
    }

    public String getModuleKey() {
        return ModuleKey;
    }

    public void setModuleKey(String moduleKey) {
        ModuleKey = moduleKey;
    }

    public String getModuleDescription() {
        return ModuleDescription;
    }

    public void setModuleDescription(String moduleDescription) {
        ModuleDescription = moduleDescription;
    }

    public String getBookMarkTitle() {
        return BookMarkTitle;
    }

    public void setBookMarkTitle(String bookMarkTitle) {
        BookMarkTitle = bookMarkTitle;
    }

    public String getBookMarkAction() {
        return BookMarkAction;
    }

    public void setBookMarkAction(String bookMarkAction) {
        BookMarkAction = bookMarkAction;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String isTop) {
        IsTop = isTop;
    }

    public String getPreviousModuleID() {
        return PreviousModuleID;
    }

    public void setPreviousModuleID(String previousModuleID) {
        PreviousModuleID = previousModuleID;
    }

    public String getNextModuleID() {
        return NextModuleID;
    }

    public void setNextModuleID(String nextModuleID) {
        NextModuleID = nextModuleID;
    }

    public String getGlobalKey() {
        return GlobalKey;
    }

    public void setGlobalKey(String globalKey) {
        GlobalKey = globalKey;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getAnchorURL() {
        return AnchorURL;
    }

    public void setAnchorURL(String anchorURL) {
        AnchorURL = anchorURL;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupVisibility() {
        return GroupVisibility;
    }

    public void setGroupVisibility(String groupVisibility) {
        GroupVisibility = groupVisibility;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }
}
