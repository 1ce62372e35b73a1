/*
 * Gathers the names and SQL text for the one local table, orderDetails, in a holder that cannot be
 * instantiated. DBHelper runs SQL_CREATE to build the table and SQL_DELETE to drop it on upgrade,
 * and DataSource queries with ALL_COLUMNS and filters by these column names. SQL_DELETE has no IF
 * EXISTS, so it raises an error when the table is absent.
 */
package com.belnovio.admin.moyasaudi.database;

/**
 * Defines the tables (and columns) that are created in the Items database.
 */
public final class ItemsTable {

    /**
     * Private so the class serves only as a namespace for constants.
     */
    private ItemsTable() {

    }

    /* Inner class that defines the table contents */
    public static final class OrderDetailsLocal {
        public static final String TABLE_ITEMS = "orderDetails";
        /**
         * Declared as the TEXT primary key, so a second row with the same itemId is rejected.
         */
        public static final String COLUMN_ID = "itemId";
        public static final String COLUMN_NAME = "itemName";
        public static final String COLUMN_DESCRIPTION = "description";
        /**
         * The constant named COLUMN_CATEGORY holds the column name supplier, which getAllItems
         * filters on.
         */
        public static final String COLUMN_CATEGORY = "supplier";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_POSITION = "sortPosition";
        public static final String COLUMN_PRICE="price";
        /**
         * Stored as REAL like price and totalPrice, so quantities are not limited to whole
         * numbers.
         */
        public static final String COLUMN_QTY="qty";
        public static final String COLUMN_TOTAL_PRICE="totalPrice";
        public static final String COLUMN_IMAGE="image";


        // Complete list of columns
        public static final String[] ALL_COLUMNS = { COLUMN_ID, COLUMN_NAME, COLUMN_DESCRIPTION,
                COLUMN_CATEGORY,COLUMN_TYPE, COLUMN_POSITION, COLUMN_PRICE, COLUMN_QTY, COLUMN_TOTAL_PRICE,COLUMN_IMAGE};

        // SQL statement to create the table
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE_ITEMS + "("
                + COLUMN_ID + " TEXT PRIMARY KEY,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_DESCRIPTION + " TEXT,"
                + COLUMN_CATEGORY + " TEXT,"
                + COLUMN_TYPE + " TEXT,"
                + COLUMN_POSITION + " INTEGER,"
                + COLUMN_PRICE + " REAL,"
                + COLUMN_QTY + " REAL,"
                + COLUMN_TOTAL_PRICE + " REAL,"
                + COLUMN_IMAGE + " TEXT"
                + ");";

        // SQL statement to drop the table
        public static final String SQL_DELETE = "DROP TABLE " + TABLE_ITEMS;
    }
}
