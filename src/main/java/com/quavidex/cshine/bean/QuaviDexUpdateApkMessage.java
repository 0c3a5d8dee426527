/*
 * Holds the update list parsed from the update server's response. Each entry names a project, a
 * version code and a file, all kept as strings.
 */
package com.quavidex.cshine.bean;

import java.util.List;

/**
 * Update list from the update server: {"updates":[{"project","versionCode","file"}]}.
 */
public class QuaviDexUpdateApkMessage {
    private List<UpdatesBean> updates;

    public List<UpdatesBean> getUpdates() {
        return updates;
    }

    public static class UpdatesBean {
        private String project;
        /**
         * Kept as text, so a caller comparing versions has to parse it first.
         */
        private String versionCode;
        private String file;

        public String getProject() {
            return project;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getFile() {
            return file;
        }
    }
}
