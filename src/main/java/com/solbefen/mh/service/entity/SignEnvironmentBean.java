/*
 * Holds one named reading with an integer value and two text fields, tend and rank, through plain
 * accessors; nothing is checked or derived, so null or out-of-range input passes through
 * unchanged.
 */
package com.solbefen.mh.service.entity;

public class SignEnvironmentBean {
    private String name;
    /**
     * Defaults to 0 when never set, so a zero here cannot be told apart from a value that was
     * never supplied.
     */
    private int value;
    private String tend;
    private String rank;

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getTend() {
        return tend;
    }

    public int getValue() {
        return value;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setRank(final String rank) {
        this.rank = rank;
    }

    public void setTend(final String tend) {
        this.tend = tend;
    }

    public void setValue(final int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SignEnvironmentBean{"
                + "name='" + name + '\''
                + ", value=" + value
                + ", tend='" + tend + '\''
                + ", rank='" + rank + '\''
                + '}';
    }
}
