/*
 * Gathers constant names in one place so other code can refer to them without repeating string
 * literals. The top-level constants name a preferences store, a first-time flag, and a database
 * with its version. The nested classes each describe one table.
 */
package com.torritra.connectionyellowpages.Utils;

public class Contracts {

    public static final String PREFERENCE_NAME="My_Prefs";
    public static final String FIRST_TIME="first_time";
    public static final int DATABASE_VERSION=1;
    public static final String DATABASE_NAME="connection";

    /**
     * Each nested class gives one table's TABLE_NAME together with the column names used for that
     * table.
     */
    public static class Categories{
        public static final String TABLE_NAME="exp_group";
        public static final String AUTO_ID="id";
        public static final String CATEGORY_NAME="category_name";
        public static final String CATEGORY_ID="category_id";
        public static final String PARENT_ID="parent_id";
        public static final String ICON="icon";
    }

    public static class ExpChild{
        public static final String TABLE_NAME="exp_child";
        public static final String SUB_CATEGORY_NAME="category_name";
        public static final String SUB_CATEGORY_ID="category_id";
        public static final String CATEGORY_ID="category_id";

    }

    public static class HomeScroll{
        public static final String TABLE_NAME="home_scroll";
        public static final String AUTO_ID="id";
        public static final String HOME_ID="home_id";
        public static final String CATEGORY_NAME="category_name";
        public static final String IMAGE_URL="image_url";
        public static final String LEFT_OR_RIGHT="left_right";

    }
}
