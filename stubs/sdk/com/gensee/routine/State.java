// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a room's publishing state.
package com.gensee.routine;

/** Whether a room is publishing: not yet, running, paused or stopped. */
public enum State {
    S_NONE(0),
    S_RUNNING(1),
    S_STOPPED(2),
    S_PAUSED(3);

    private final int value;

    State(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
