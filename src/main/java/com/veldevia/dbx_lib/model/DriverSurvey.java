package com.veldevia.dbx_lib.model;

/**
 * One driver survey from the server (DriverSurveyResponse "data"): a question shown at startup
 * with two answers.
 */
public class DriverSurvey {

    private int id;
    private String title;
    private String answer1;
    private String answer2;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }
}
