package com.github.bean.app;

/**
 * A feedback problem type; its id is sent back with the feedback.
 */
public class ProblemBean {
    public String id;
    /**
     * Only shown to the user; the id alone goes back with the feedback.
     */
    public String typename;
}
