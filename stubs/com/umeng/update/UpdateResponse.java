// Stand-in for the Umeng update SDK: the answer of an update check, read from the JSON that the
// app's update host returns (top-level "path" as UpdateService reads it, plus "version_name" and
// "update_log").
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
}
