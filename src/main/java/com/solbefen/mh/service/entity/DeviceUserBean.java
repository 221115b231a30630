/*
 * Holds one device record: a user entry for each side, left and right, plus a nested DeviceInfo.
 * The accessors only store and return references. toString joins all three parts and prints "null"
 * for any part that was never set.
 */
package com.solbefen.mh.service.entity;

import android.text.TextUtils;

public class DeviceUserBean {
    private SideUserBean left;
    private SideUserBean right;
    private DeviceInfo device;

    public SideUserBean getLeft() {
        return left;
    }

    public SideUserBean getRight() {
        return right;
    }

    public void setLeft(SideUserBean left) {
        this.left = left;
    }

    public void setRight(SideUserBean right) {
        this.right = right;
    }

    public DeviceInfo getDevice() { return device; }

    public void setDevice(DeviceInfo device) { this.device = device; }

    @Override
    public String toString() {
        return "DeviceUserBean{" +
                "left=" + left +
                ", right=" + right +
                ", device=" + device +
                '}';
    }

    /**
     * This is a non-static inner class, so an instance can only be created through an enclosing
     * DeviceUserBean instance.
     */
    public class DeviceInfo{
        private String remark;
        private int is_double;

        public String getRemark() {
            // TextUtils.isEmpty is true for both null and "", so either case returns the fixed
            // fallback string instead of the stored remark.
            return TextUtils.isEmpty(remark) ? "SOLBEFEN" : remark;
        }

        public int is_double() {
            return is_double;
        }

        public void setIs_double(int is_double) {
            this.is_double = is_double;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public String toString() {
            // This prints the raw remark field, so a null remark appears here as null even though
            // getRemark substitutes the fallback.
            return "DeviceInfo{" +
                    "remark='" + remark + '\'' +
                    ", is_double=" + is_double +
                    '}';
        }
    }
}
