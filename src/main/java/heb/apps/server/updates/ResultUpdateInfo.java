package heb.apps.server.updates;

/**
 * The update check's answer: whether the server has a newer version of the app.
 */
public class ResultUpdateInfo {
    private String appName;
    private boolean needUpdate;

    public ResultUpdateInfo(String appName, boolean needUpdate) {
        this.appName = appName;
        this.needUpdate = needUpdate;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }
}
