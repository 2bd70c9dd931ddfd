package com.selbetor.swmbudoctor.event;

/**
 * EventBus event that carries a type code: 1001 reloads the report list, 1002 the profile, 1004 the
 * consult list.
 */
public class IntEvent {

    private final int type;

    public IntEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
