package com.ralvitra.sdk.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * IR device match code data.
 * 
 */
public class IRMatchCodeInfo {
    
    private List<IRMatchCode> mIRMatchCodeList;
    /**
     * The bid stays null until setBid is called.
     */
    private String mBid;
    
    /**
     * The match-code list starts empty and is never null, and the getter hands out this same list
     * for filling.
     */
    public IRMatchCodeInfo() {
        mIRMatchCodeList = new ArrayList<IRMatchCodeInfo.IRMatchCode>();
    }
    
    public String getBid() {
        return mBid;
    }
    
    /**
     * @return the mIRMatchCode
     */
    public List<IRMatchCode> getIRMatchCodeList() {
        return mIRMatchCodeList;
    }

    public void setBid(String bid) {
        mBid = bid;
    }
    
    /**
     * IR device match code data.
     * 
     */
    public static class IRMatchCode {

        private String mRid;
        /**
         * The match JSON is held by reference, not copied.
         */
        private JSONObject mMatchJsonObj;

        /**
         * @return the mRid
         */
        public String getRid() {
            return mRid;
        }

        /**
         * @param rid
         *            the mRid to set
         */
        public void setRid(String rid) {
            this.mRid = rid;
        }
        
        /**
         * @return the mMatchJsonObj
         */
        public JSONObject getMatchJsonObj() {
            return mMatchJsonObj;
        }

        /**
         * @param matchJsonObj
         *            the mMatchJsonObj to set
         */
        public void setMatchJsonObj(JSONObject matchJsonObj) {
            this.mMatchJsonObj = matchJsonObj;
        }        
    }

}
