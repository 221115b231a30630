package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>IR device brand info</b>
 * 
 */
public class IRBrandInfo {
    
    private List<IRBrand> mIRBrandList;
    /**
     * The device type stays null until setIRDeviceType is called.
     */
    private RalvitraSDKConstant.IRDeviceType mIRDeviceType;
    
    /**
     * The brand list is created empty here and is never null. The getter returns that same list,
     * so callers fill it by adding to it.
     */
    public IRBrandInfo() {
        mIRBrandList = new ArrayList<IRBrand>();
    }

    /**
     * get IR device brand list.
     * @return brand list array.
     */
    public List<IRBrand> getIRBrandList() {
        return mIRBrandList;
    }
    
    public RalvitraSDKConstant.IRDeviceType getIRDeviceType() {
        return mIRDeviceType;
    }
    public void setIRDeviceType(RalvitraSDKConstant.IRDeviceType newType) {
        mIRDeviceType = newType;
    }

    /**
     * IR device brand data.
     * 
     */
    public static class IRBrand {
        
        /**
         * All brand fields start as null or false until their setters run.
         */
        private String mBid;
        private String mName;
        private boolean mCommon;
        
        /**
         * IR device brand id.
         * @return brand id.
         */
        public String getBid() {
            return mBid;
        }
        
        /**
         * IR device brand name.
         * @return brand name.
         */
        public String getName() {
            return mName;
        }
        
        /**
         * Is common brand ?
         * @return yes or no.
         */
        public boolean isCommon() {
            return mCommon;
        }
        
        /**
         * Set IR device brand id.
         * @param bid brand id.
         */
        public void setBid(String bid) {
            mBid = bid;
        }
        
        /**
         * Set is common brand or not.
         * @param common is common brand.
         */
        public void setIsCommon(boolean common) {
            mCommon = common;
        }
        
        /**
         * Set IR device brand name.
         * @param name brand name.
         */
        public void setName(String name) {
            mName = name;
        }        
    }
}
