/*
 * Extends Response with a list of Comment held in QuestionList; the setter keeps the caller's list
 * reference rather than copying it.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.Comment;
import com.lanrino.www.model.Response;

import java.util.ArrayList;

public class CommentResponse extends Response {
    ArrayList<Comment> QuestionList;

    public ArrayList<Comment> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(ArrayList<Comment> questionList) {
        QuestionList = questionList;
    }
}
