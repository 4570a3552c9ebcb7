package com.dranolia.mobile.lib.log.model;

import java.util.List;

/**
 * Log-point config as the manifest's logpoint carries it (Gson): the POINT_IDs switched on and the
 * upload period in minutes.
 */
public class XEventConfigBean {

    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {

        private int uploadPeriod;
        private List<PointListBean> pointList;

        public int getUploadPeriod() {
            return uploadPeriod;
        }

        public List<PointListBean> getPointList() {
            return pointList;
        }

        public static class PointListBean {

            private String POINT_ID;

            public String getPOINT_ID() {
                return POINT_ID;
            }
        }
    }
}
