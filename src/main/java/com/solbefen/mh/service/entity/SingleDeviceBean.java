/*
 * Pairs a left and a right SideUserBean with no logic of its own; either side may be null when
 * never set, and toString then prints null for it.
 */
package com.solbefen.mh.service.entity;

public class SingleDeviceBean {
    private SideUserBean left;
    private SideUserBean right;

    public SideUserBean getLeft() {
        return left;
    }

    public SideUserBean getRight() {
        return right;
    }

    public void setLeft(final SideUserBean left) {
        this.left = left;
    }

    public void setRight(final SideUserBean right) {
        this.right = right;
    }

    @Override
    public String toString() {
        return "SingleDeviceBean{"
                + "left=" + left
                + ", right=" + right
                + '}';
    }
}
