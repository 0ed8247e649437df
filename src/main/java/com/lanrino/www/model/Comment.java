/*
 * Represents a posted question with its id, number, author, text, post time and display value,
 * plus the Answer objects given to it.
 */
package com.lanrino.www.model;

import java.util.ArrayList;

public class Comment {

    /**
     * Null until setAnswerList runs.
     */
    ArrayList<Answer> answerList;

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object.
     */
    public ArrayList<Answer> getAnswerList() {
        return answerList;
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public void setAnswerList(ArrayList<Answer> answerList) {
        this.answerList = answerList;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    String PostTime;
    String QNo;

    public String getQNo() {
        return QNo;
    }

    public void setQNo(String QNo) {
        this.QNo = QNo;
    }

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

    String QuestionDetail;

    public String getQuestionDetail() {
        return QuestionDetail;
    }

    public void setQuestionDetail(String questionDetail) {
        QuestionDetail = questionDetail;
    }

    String Display;

    public String getDisplay() {
        return Display;
    }

    public void setDisplay(String display) {
        Display = display;
    }


}
