package com.lanvolor.wuka.module.mine.entity;

import java.util.List;

/**
 * One top-level preference category with its groups; only the first group's items are shown.
 * An item's flag is "" when not chosen and its prefId ("choose" for the "全部" row) when chosen.
 */
public class PreferenceSettingEntity {

    private String prefId;
    private String prefName;
    private List<PreferencesBeanX> preferences;

    public String getPrefId() {
        return prefId;
    }

    public String getPrefName() {
        return prefName;
    }

    public List<PreferencesBeanX> getPreferences() {
        return preferences;
    }

    public static class PreferencesBeanX {

        private String prefId;
        private List<PreferencesBean> preferences;

        public String getPrefId() {
            return prefId;
        }

        public List<PreferencesBean> getPreferences() {
            return preferences;
        }

        public static class PreferencesBean {

            private String prefId;
            private String prefName;
            private String flag;

            public String getPrefId() {
                return prefId;
            }

            public String getPrefName() {
                return prefName;
            }

            public void setPrefName(String prefName) {
                this.prefName = prefName;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }
        }
    }
}
