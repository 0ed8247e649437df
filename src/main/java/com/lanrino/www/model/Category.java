/*
 * Describes one subject entry with its id, title, tag line, grade, age group and type. All of them
 * are strings stored without validation.
 */
package com.lanrino.www.model;

public class Category {

    String TagLine;
    public String getTagLine() {
        return TagLine;
    }

    public void setTagLine(String tagLine) {
        TagLine = tagLine;
    }

    String SubjectID;

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    String SubjectTitle;

    public String getSubjectTitle() {
        return SubjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        SubjectTitle = subjectTitle;
    }

    /**
     * Grade and age group are free text; no range or format is checked.
     */
    String Grade;

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    String AgeGroup;

    public String getAgeGroup() {
        return AgeGroup;
    }

    public void setAgeGroup(String ageGroup) {
        AgeGroup = ageGroup;
    }

    /**
     * Set and read through the accessors like the other fields, and not restricted to any fixed
     * set of values.
     */
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
