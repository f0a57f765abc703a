/*
 * Holds the list of HotlineSubject entries, with a getter and a setter.
 */
package com.taltevo.rest.servicehotline;

import java.util.List;

public class GetHotlineSubjectResponse {

    private List<HotlineSubject> subjects;

    public List<HotlineSubject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<HotlineSubject> subjects) {
        this.subjects = subjects;
    }
}
