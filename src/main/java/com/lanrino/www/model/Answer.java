/*
 * Holds one answer to a question as plain string properties: its number, ids, author name, text,
 * post time and two style-class values. QuestionID links the answer to its question.
 */
package com.lanrino.www.model;

public class Answer {

    /**
     * The fields have package access, so other classes in this package can read them without the
     * getters.
     */
    String ANo;

    public String getUserCssClass() {
        return UserCssClass;
    }

    public void setUserCssClass(String userCssClass) {
        UserCssClass = userCssClass;
    }

    String UserCssClass;

    public String getANo() {
        return ANo;
    }

    public void setANo(String ANo) {
        this.ANo = ANo;
    }

    String AnswerID;

    public String getAnswerID() {
        return AnswerID;
    }

    public void setAnswerID(String answerID) {
        AnswerID = answerID;
    }

    /**
     * Stored as given; nothing here checks that the question exists.
     */
    String QuestionID;

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    String FullName;

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    String AnswerDetail;

    public String getAnswerDetail() {
        return AnswerDetail;
    }

    public void setAnswerDetail(String answerDetail) {
        AnswerDetail = answerDetail;
    }

    /**
     * The post time is kept as an unparsed string.
     */
    String PostTime;

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    String CSSClass;

    public String getCSSClass() {
        return CSSClass;
    }

    public void setCSSClass(String CSSClass) {
        this.CSSClass = CSSClass;
    }
}
