/*
 * Extends Response with a list of Category held in SubjectTable, which stays null until
 * setSubjectTable stores a reference to the caller's list.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.Category;
import com.lanrino.www.model.Response;

import java.util.ArrayList;

public class CategoryResponse extends Response {

    ArrayList<Category> SubjectTable;

    public ArrayList<Category> getSubjectTable() {
        return SubjectTable;
    }

    public void setSubjectTable(ArrayList<Category> subjectTable) {
        SubjectTable = subjectTable;
    }
}
