/*
 * Token freshness is tracked in memory from time stamps. localTimeStamp holds the last accepted
 * stamp, and a new stamp is valid when it is less than 1,800,000 ms past it. updateLocalTimeStamp
 * is the entry point: when the gap is too long, it broadcasts "token_invalid" through
 * LocalBroadcastHelper instead of storing the stamp. All of this state lives only in this
 * singleton.
 */
package com.raldaria.program.login;

import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;
import com.raldaria.program.log.Logger;

/**
 * Token管理
 */
public class TokenManager {
    private static TokenManager instance;
    private LocalBroadcastHelper broadcastHelper;
    /**
     * Zero means no stamp is stored yet. In that case updateLocalTimeStamp stores the next stamp
     * without checking it.
     */
    private long localTimeStamp = 0;
    private boolean status;

    private TokenManager() {}

    public static TokenManager getInstance() {
        if(instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    public void setLocalTimeStamp(long timeStamp) {
        Logger.verbose("TokenManager", "setLocalTimeStamp: localTimeStamp = " + timeStamp);
        this.localTimeStamp = timeStamp;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean validateTimeStamp(long timeStamp) {
        // Example: a local stamp of 1,000,000 and an incoming 2,500,000 give 1,500,000 ms, which
        // is under the limit, so status becomes true. An incoming 2,900,000 gives 1,900,000 and
        // false. A stamp older than the local one gives a negative gap and counts as valid.
        long duration = getTimeStampDiff(timeStamp);
        // token有效期为30分钟
        status = duration < 1800000L;
        Logger.debug("TokenManager", "timeStamp: " + duration
                + "ms, validDuration: 1800000ms, status: " + status);
        return status;
    }

    public long getTimeStampDiff(long timeStamp) {
        return timeStamp - getLocalTimeStamp();
    }

    public boolean isValid() {
        return status;
    }

    @Override
    public String toString() {
        StringBuilder tokenStoreInfo = new StringBuilder();
        tokenStoreInfo.append("TokenManager{");
        tokenStoreInfo.append("localTimeStamp=").append(localTimeStamp);
        tokenStoreInfo.append(", status=").append(status);
        return tokenStoreInfo.toString();
    }

    public long getLocalTimeStamp() {
        return localTimeStamp;
    }

    public void updateLocalTimeStamp(long timeStamp) {
        FastLoginManager.FastLoginType loginType = FastLoginManager.getInstance().getType();
        // Without a quick-login type nothing is checked or stored, and the stamp stays as it was.
        if(loginType == FastLoginManager.FastLoginType.NONE) {
            Logger.info("TokenManager", "no fast login");
            return;
        }

        Logger.debug("TokenManager", "updateLocalTimeStamp: localTimeStamp = " + timeStamp);
        // A valid stamp replaces the stored one, so the window is measured from the last accepted
        // stamp. An invalid stamp is dropped, the old one is kept, and listeners are told by
        // broadcast.
        if(getLocalTimeStamp() != 0 && !validateTimeStamp(timeStamp)) {
            getBroadcastHelper().sendAction("token_invalid");
            Logger.warn("TokenManager", "send broadcast: token invalid");
        } else {
            setLocalTimeStamp(timeStamp);
        }
    }

    public LocalBroadcastHelper getBroadcastHelper() {
        if(broadcastHelper == null) {
            // The helper is created on first use with the application context.
            broadcastHelper = new LocalBroadcastHelper(LjsApplication.getAppContext());
        }
        return broadcastHelper;
    }
}
