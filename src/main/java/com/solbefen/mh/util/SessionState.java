/*
 * Holds in-memory session state in one lazily created, process-wide instance. The state covers the
 * login bean and token, the main and side user ids and avatars, which of the two is active, device
 * and alert flags, a location, a user list and a map of aid values. Callers read and write it
 * through getters and setters, and reset returns most fields to their defaults. The aid map is a
 * ConcurrentHashMap; every other field is a plain, unsynchronized member.
 */
package com.solbefen.mh.util;

import com.ralvitra.sdk.domain.AidStatus;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.entity.SideUserBean;
import com.solbefen.mh.service.entity.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SessionState {

    private static SessionState instance = null;

    private boolean loggedIn = false, sideBound = false, alarmSet = false,
            deviceOnline = false, unitMetric = false,
            alertsPending = false, wifiConnected = false,
            loadingDone = false, refreshing = false;
    /**
     * A value of -1 in userType and sideType means no type. An id of 0 means no user, and
     * getUserCount and getActiveUserId depend on this by testing for ids above 0.
     */
    private int userType = -1, sideType = -1, userId = 0, sideUserId = 0;
    /**
     * A value of -1 in both coordinates stands for no known location.
     */
    private double latitude = -1, longitude = -1;
    private String avatar = "", sideAvatar = "";
    private LoginRegisterBean loginBean;
    private List<UserBean> users;
    private ConcurrentHashMap<String, String> aidStatuses;

    private String token = "";

    /**
     * Double-checked locking: the synchronized block runs only while instance is null, and the
     * inner check stops two threads that both passed the outer one from each creating an instance.
     */
    public static SessionState getInstance(){
        if (instance == null) {
            synchronized (SessionState.class) {
                if (instance == null) {
                    instance = new SessionState();
                }
            }
        }
        return instance;
    }

    public String getToken(){
        return token;
    }

    /**
     * Token and sideBound are left unchanged here.
     */
    public void reset(){
        loginBean = null;
        loggedIn = false;
        userType = -1;
        sideType = -1;
        userId = 0;
        avatar = "";
        sideUserId = 0;
        sideAvatar = "";
        userType = -1;
        alarmSet = false;
        deviceOnline = false;
        unitMetric = false;
        alertsPending = false;
        latitude = -1;
        longitude = -1;
        // Set to null, not just emptied, so the next getUsers call builds the one-entry default
        // list again.
        if (users != null){
            users.clear();
            users = null;
        }
        wifiConnected = false;
        loadingDone = false;
        refreshing = false;
        // Set to null so the next non-empty updateAidStatuses seeds the keys again, and
        // getAidStatuses returns null until that happens.
        if (aidStatuses != null){
            aidStatuses.clear();
            aidStatuses = null;
        }
    }

    public void setLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    public void setUserType(int type) {
        userType = type;
        // Type -1 also clears both users' ids and avatars; sideType and sideBound keep their
        // values.
        if (type == -1){
            clearUser();
            clearSideUser();
        }
    }

    public void setLoginBean(LoginRegisterBean loginBean) {
        this.loginBean = loginBean;
    }

    public void setMainUser(SideUserBean user) {
        if (user == null) {
            clearUser();
        } else {
            userId = user.getUser_id();
            avatar = user.getAvatar();
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsers(List<UserBean> users) {
        // A null or empty list leaves the stored list unchanged. The copy always ends with one
        // extra blank UserBean, so passing three users stores four entries.
        if (users != null && !users.isEmpty()) {
            if(this.users == null) {
                this.users = new ArrayList<>();
            }
            this.users.clear();
            this.users.addAll(users);
            this.users.add(new UserBean());
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public LoginRegisterBean getLoginBean() {
        return loginBean;
    }

    public void setSideType(int type) {
        sideType = type;
        // Keeps sideBound in step with the type: any value other than -1 marks the side as bound.
        // setSideBound can still overwrite the flag directly.
        sideBound = sideType != -1;
    }

    public void setSideUser(SideUserBean user) {
        if (user == null) {
            clearSideUser();
        } else {
            sideUserId = user.getUser_id();
            sideAvatar = user.getAvatar();
        }
    }

    public void updateAidStatuses(List<AidStatus> statuses) {
        if (statuses != null && !statuses.isEmpty()) {
            // The first non-empty update seeds keys "101" to "149", 49 entries, each set to "0".
            if (aidStatuses == null) {
                aidStatuses = new ConcurrentHashMap<>();
                for (int i = 101; i < 150; i++) {
                    aidStatuses.put(i + "", "0");
                }
            }

            for (int i = 0; i < statuses.size(); i++) {
                // Aids that are not already keys are ignored, so "150" is never stored; when one
                // list holds the same aid twice, the later value wins.
                if (aidStatuses.containsKey(statuses.get(i).getAid())) {
                    aidStatuses.put(statuses.get(i).getAid(), statuses.get(i).getValue());
                }
            }
        }
    }

    public void setSideBound(boolean bound) {
        sideBound = bound;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int getUserType() {
        return userType;
    }

    public void setAlarmSet(boolean set) {
        alarmSet = set;
    }

    public int getSideType() {
        return sideType;
    }

    public void setDeviceOnline(boolean online) {
        deviceOnline = online;
    }

    public int getUserId() {
        return userId;
    }

    public void setUnitMetric(boolean metric) {
        unitMetric = metric;
    }

    public void setAlertsPending(boolean pending) {
        alertsPending = pending;
    }

    public boolean isSideBound() {
        return sideBound;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setWifiConnected(boolean connected) {
        wifiConnected = connected;
    }

    public int getSideUserId() {
        return sideUserId;
    }

    public void setLoadingDone(boolean loadingDone) {
        this.loadingDone = loadingDone;
    }

    public String getSideAvatar() {
        return sideAvatar;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void clearUser() {
        userId = 0;
        avatar = "";
    }

    public void clearSideUser() {
        sideUserId = 0;
        sideAvatar = "";
    }

    /**
     * The result is 0, 1 or 2: one for each of userId and sideUserId that is above 0.
     */
    public int getUserCount() {
        int count = 0;
        if (userId > 0) {
            count++;
        }
        if (sideUserId > 0) {
            count++;
        }
        return count;
    }

    public int getActiveUserId() {
        // userType 0 selects the main user and 1 the side user. Any other type, or a selected user
        // whose id is not above 0, returns -1.
        if (userType == 0 && userId > 0) {
            return userId;
        } else if (userType == 1 && sideUserId > 0) {
            return sideUserId;
        }
        return -1;
    }

    /**
     * Maps userType 0 and 1 to fixed codes; any other type, including -1, returns the empty
     * string.
     */
    public String getUserTypeCode() {
        if (userType == 0) {
            return "147";
        } else if (userType == 1) {
            return "148";
        }
        return "";
    }

    public boolean isAlarmSet() {
        return alarmSet;
    }

    public boolean isDeviceOnline() {
        return deviceOnline;
    }

    public boolean isUnitMetric() {
        return unitMetric;
    }

    public boolean isAlertsPending() {
        return alertsPending;
    }

    public double getLatitude(){
        return latitude;
    }

    public double getLongitude(){
        return longitude;
    }

    public List<UserBean> getUsers() {
        // Never returns null: until setUsers stores a list, callers get a list holding one blank
        // UserBean.
        if (users == null) {
            users = new ArrayList<>();
            users.add(new UserBean());
        }
        return users;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public boolean isLoadingDone() {
        return loadingDone;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public ConcurrentHashMap<String, String> getAidStatuses() {
        return aidStatuses;
    }


}
