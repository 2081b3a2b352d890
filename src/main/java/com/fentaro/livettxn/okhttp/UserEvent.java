/*
 * Mutable value holder for an integer code and four text fields. All five are set together by the
 * constructor and can each be replaced later through a setter. Values are stored and returned
 * exactly as passed, including null.
 */
package com.fentaro.livettxn.okhttp;

public class UserEvent {
    private int code;
    private String name;
    private String topics;
    private String carrers;
    private String head_img;

    /**
     * Arguments are taken in the order code, name, topics, carrers, head_img, and none of them is
     * validated.
     */
    public UserEvent(int code, String name, String topics, String carrers, String head_img) {
        this.code = code;
        this.name = name;
        this.topics = topics;
        this.carrers = carrers;
        this.head_img = head_img;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTopics() {
        return topics;
    }

    public String getCarrers() {
        return carrers;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setCarrers(String carrers) {
        this.carrers = carrers;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
