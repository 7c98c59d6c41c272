/*
 * Names the local database table and column strings for stored customers, so schema and query code
 * share one spelling of each name.
 */
package lanrenix.com.od.moneylender.Data.Contracts;

import android.provider.BaseColumns;

public class ClientContract {
    public static final class ClientEntry implements BaseColumns{
        public static final String TABLE_NAME = "customers";
        /**
         * Hides BaseColumns._ID with the same "_id" text, so either reference yields the same
         * column name.
         */
        public static final String _ID = "_id";
        /**
         * clientID and userID are stored as their own columns, separate from the _id row key.
         */
        public static final String COLUMN_CLIENTID = "clientID";
        public static final String COLUMN_USERID = "userID";
        public static final String COLUMN_FIRSTNAME = "firstname";
        public static final String COLUMN_LASTNAME = "lastname";
        public static final String COLUMN_NICKNAME = "nickname";
        public static final String COLUMN_GENDER = "gender";
        public static final String COLUMN_MOBILEPHONE = "mobilephone";
        public static final String COLUMN_HOMEPHONE = "homephone";
        public static final String COLUMN_MAIL = "mail";
        public static final String COLUMN_ADDRESS = "address";
        public static final String COLUMN_CITY = "city";
        public static final String COLUMN_LOCATION = "location";
        public static final String COLUMN_STATUS = "status";
    }
}
