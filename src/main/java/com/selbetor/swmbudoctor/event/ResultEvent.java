/*
 * A mutable event pairing an int position with a name. Neither value is checked, so the name may
 * be null and the position may be any int.
 */
package com.selbetor.swmbudoctor.event;

public class ResultEvent {

    private int resultPos;
    private String name;

    public ResultEvent(int resultPos, String name) {
        this.resultPos = resultPos;
        this.name = name;
    }

    public int getResultPos() {
        return resultPos;
    }

    public void setResultPos(int resultPos) {
        this.resultPos = resultPos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
