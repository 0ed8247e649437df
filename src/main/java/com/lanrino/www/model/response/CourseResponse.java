/*
 * Extends Response with a list of Course held in chapterList, null until set; the getter and
 * setter share one list reference.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.Course;
import com.lanrino.www.model.Response;

import java.util.ArrayList;

public class CourseResponse extends Response {

    ArrayList<Course> chapterList;

    public ArrayList<Course> getChapterList() {
        return chapterList;
    }

    public void setChapterList(ArrayList<Course> chapterList) {
        this.chapterList = chapterList;
    }
}
