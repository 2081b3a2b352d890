package com.fentaro.livettxn.http.bean;

/**
 * Latest version (data field of getVersionCode); version is null when there is none.
 */
public class CheckVersionBean {

    private VersionBean version;

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    public static class VersionBean {
        /**
         * Dotted, e.g. 1.0.3.
         */
        private String version;
        /**
         * 0 optional, 1 forced.
         */
        private int type;
        /**
         * 0 compare with the installed version name, otherwise with UpgradeApp.betaVersion.
         */
        private int environment;
        /**
         * '%' marks a line break.
         */
        private String desc;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getEnvironment() {
            return environment;
        }

        public void setEnvironment(int environment) {
            this.environment = environment;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
