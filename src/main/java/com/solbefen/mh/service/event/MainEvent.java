/*
 * Holds an int event code plus optional side, result, manual and online values, with no setters.
 * Each public constructor passes its own arguments to the private all-argument constructor and
 * fills the rest with -1 or false. Only type, result and online have getters; side and manual
 * appear only in toString.
 */
package com.solbefen.mh.service.event;

public class MainEvent {

    private int type = -1;

    private int side = -1;

    private int result = -1;

    private boolean manual = false;

    private boolean online = false;

    public MainEvent(int type) {
        this(type, -1, -1, false, false);
    }

    /**
     * Overload choice follows the second argument's type: new MainEvent(5, 2) sets result to 2 and
     * leaves side at -1, while new MainEvent(5, true) sets online instead.
     */
    public MainEvent(int type, int result) {
        this(type, -1, result, false, false);
    }

    private MainEvent(int type, int side, int result, boolean manual, boolean online) {
        this.type = type;
        this.side = side;
        this.result = result;
        this.manual = manual;
        this.online = online;
    }

    public MainEvent(int type, int side, boolean manual) {
        this(type, side, -1, manual, false);
    }

    public MainEvent(int type, boolean online) {
        this(type, -1, -1, false, online);
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        return "MainEvent{" +
                "type=" + type +
                ", side=" + side +
                ", result=" + result +
                ", manual=" + manual +
                ", online=" + online +
                '}';
    }
}
