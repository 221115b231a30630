package com.solbefen.mh.service.event;

/**
 * Unset ints stay -1 and unset booleans stay false.
 */
public class MainEvent {

    private int flag = -1;

    private int side = -1;

    private int result = -1;

    private boolean manual = false;

    private boolean online = false;

    public MainEvent(int flag) {
        this(flag, -1, -1, false, false);
    }

    public MainEvent(int flag, int result) {
        this(flag, -1, result, false, false);
    }

    /**
     * Every public constructor delegates here; side and manual are read only by toString.
     */
    private MainEvent(int flag, int side, int result, boolean manual, boolean online) {
        this.flag = flag;
        this.side = side;
        this.result = result;
        this.manual = manual;
        this.online = online;
    }

    public MainEvent(int flag, int side, boolean manual) {
        this(flag, side, -1, manual, false);
    }

    /**
     * A boolean second argument sets online; an int second argument sets result.
     */
    public MainEvent(int flag, boolean online) {
        this(flag, -1, -1, false, online);
    }

    public int getFlag() {
        return flag;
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
                "flag=" + flag +
                ", side=" + side +
                ", result=" + result +
                ", manual=" + manual +
                ", online=" + online +
                '}';
    }
}
