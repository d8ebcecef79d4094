/*
 * Measures and clears the app's cached data: the files and cache directories, the app_webview
 * directory, WebView database files and, from API 8, the external cache directory.
 * getTotalCacheSize fills the shared fields (context, directories, database names) that
 * clearAllCache reads, so it must run first on the singleton. Sizes are summed recursively and
 * formatted in B, KB, MB or G; clearing deletes entries modified before the moment of the call,
 * innermost first.
 */
package com.raldaria.program.util;

import android.content.Context;
import android.os.Build;

import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.log.Logger;

import java.io.File;
import java.text.DecimalFormat;

/**
 * APP 清除缓存
 *
 */
public class CacheManager {
    private static CacheManager instance;

    private File filesDir;
    private File cacheDir;
    private File webviewDir;
    private Context context;
    /**
     * Set only in getTotalCacheSize; getWebViewDbSize and clearWebViewDatabases iterate it, so
     * they rely on that call having happened.
     */
    private String[] webviewDbNames;
    private long cacheSize;
    private String cacheSizeText;

    private CacheManager() {

    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;

    }

    /**
     * Recurses into a subdirectory before testing the child itself, so its contents go first and
     * the emptied directory can then be deleted; the count includes deletions at every depth. The
     * directory passed in is never deleted, and any exception, such as listFiles returning null,
     * skips the remaining siblings in that directory.
     */
    private int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;

        Logger.verbose("CacheManager", "clearCacheFolder: dir = " + dir + ", curTime = " + curTime);

        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {

                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }

                    // Entries last modified strictly before curTime are removed; callers pass the
                    // current time, so in practice each existing entry qualifies.
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles += 1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deletedFiles;
    }

    private File getExternalCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    private long calculateDirSize(File dir) {
        long dirSize = 0;

        if (dir != null && dir.isDirectory()) {

            for (File child : dir.listFiles()) {

                if (child.isFile()) {
                    dirSize += child.length();
                }
                else if (child.isDirectory()) {
                    // A subdirectory contributes its own File.length as well as the sizes found
                    // inside it.
                    dirSize += child.length();
                    dirSize += calculateDirSize(child);
                }

            }
            Logger.verbose("CacheManager", "dir: " + dir.toString() + ", size: " + dirSize);
        }
        return dirSize;
    }

    private String formatSize(long fileS) {
        String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");
        // Units step by 1024; e.g. 1536 bytes gives 1536/1024 = 1.5, printed as "1.50KB", and
        // 5242880 gives "5.00MB". With the #.00 pattern, zero prints as ".00".
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        }
        else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        }
        else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        }
        else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    private void clearDatabase(String name) {
        Logger.verbose("CacheManager", "clearDatabase: " + name);

        context.deleteDatabase(name);
    }

    // 数据库大小不计入缓存
    private long getDatabaseSize(String name) {
        return 0L;
    }

    private boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    private long getWebViewDbSize() {
        long dbSize = 0;

        for (int i = 0; i < this.webviewDbNames.length; i++) {
            dbSize += getDatabaseSize(this.webviewDbNames[i]);
        }
        Logger.verbose("CacheManager", "WebView DB size: " + formatSize(dbSize));

        return dbSize;
    }

    private void clearWebViewDatabases() {
        for (int i = 0; i < this.webviewDbNames.length; i++) {
            clearDatabase(this.webviewDbNames[i]);
        }
    }

    public void clearAllCache() {
        Logger.verbose("CacheManager", "clear all cache!");

        clearCacheFolder(webviewDir, System.currentTimeMillis());
        clearWebViewDatabases();
        clearCacheFolder(filesDir, System.currentTimeMillis());
        clearCacheFolder(cacheDir, System.currentTimeMillis());

        // FROYO is API level 8, where getExternalCacheDir first exists; it can return null, which
        // clearCacheFolder treats as nothing to clear.
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            clearCacheFolder(getExternalCacheDirectory(context), System.currentTimeMillis());
        }
    }

    public String getTotalCacheSize() {
        context = LjsApplication.getAppContext();
        filesDir = context.getFilesDir();
        cacheDir = context.getCacheDir();
        // The parent of the files directory is the app's data directory, so this points at its
        // app_webview subfolder.
        webviewDir = new File(context.getFilesDir().getParent() + "/app_webview");

        this.webviewDbNames = new String[]{"webview.db", "webview.db-shm", "webview.db-wal", "webviewCache.db", "webviewCache.db-shm", "webviewCache.db-wal"};

        Logger.verbose("CacheManager", "fileDir: " + filesDir + ", cacheDir: " + cacheDir
                + ", webviewDir: " + webviewDir);

        this.cacheSize = 0;
        // The text starts as "0.00KB" and is replaced by formatSize only when the summed size is
        // positive, so an empty cache reads "0.00KB" rather than ".00B".
        this.cacheSizeText = "0.00KB";

        cacheSize += calculateDirSize(filesDir);
        cacheSize += calculateDirSize(cacheDir);
        cacheSize += calculateDirSize(webviewDir);
        cacheSize += getWebViewDbSize();
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            cacheSize += calculateDirSize(getExternalCacheDirectory(context));
        }

        if (this.cacheSize > 0) {
            cacheSizeText = formatSize(cacheSize);
        }

        Logger.verbose("CacheManager", "Total Cache Size: " + cacheSizeText);

        return cacheSizeText;
    }
}
