/*
 * Stand-in for the maker's library com.nazca, which can't be had: a user's feedback.
 */
package com.nazca.actiontrace;

import java.io.Serializable;

public class FeedBack implements Serializable {

    private static final long serialVersionUID = 1L;
    private String contact;
    private String content;
    private String osName;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }
}
