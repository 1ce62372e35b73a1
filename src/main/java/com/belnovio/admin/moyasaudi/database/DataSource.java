/*
 * Wraps a writable SQLite database from DBHelper and runs reads and writes against it. The
 * constructor opens the database at once; close shuts the helper, and open must be called again
 * before further use. The DataItem methods work on the orderDetails table, while the generic
 * methods take a table name and KeyValueDTO lists, where each entry's key and operator are pasted
 * into the SQL text and only its value is bound as an argument. Update, delete and query all build
 * their WHERE clause the same way, joining conditions with AND.
 */
package com.belnovio.admin.moyasaudi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnovio.admin.moyasaudi.Models.DataItem;
import com.belnovio.admin.moyasaudi.Models.KeyValueDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that performs database (CRUD) operations using an instance
 * of {@link DBHelper}. Returns data as {@link DataItem} objects.
 */
public class DataSource {

    // Database fields
    SQLiteOpenHelper mDbHelper;
    /**
     * Reassigned by open(); every query and write uses whatever this field currently refers to.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public DataSource(Context context) {
        this.mContext = context;
        mDbHelper = new DBHelper(mContext);
        mDatabase = mDbHelper.getWritableDatabase();
    }

    public void open() {
        mDatabase = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Inserts the item into the items table.
     *
     * @param item the item to insert
     * @return the same item
     */
    public DataItem createItem(DataItem item) {
        // A duplicate itemId breaks the TEXT primary key and the row is not stored, yet the item
        // is still returned.
        ContentValues values = item.toValues();
        mDatabase.insert(ItemsTable.OrderDetailsLocal.TABLE_ITEMS, null, values);
        return item;
    }

    /**
     * Counts rows in orderDetails only; the overload below takes any table name.
     */
    public long getDataItemsCount() {
        return DatabaseUtils.queryNumEntries(mDatabase, ItemsTable.OrderDetailsLocal.TABLE_ITEMS);
    }

    /**
     * Inserts the list only when orderDetails is empty, so a second call with rows already present
     * does nothing; an SQLiteException on one item is printed and the loop moves on to the next.
     */
    public void seedDatabase(List<DataItem> itemList) {
        long numItems = getDataItemsCount();
        if (numItems == 0) {
            for (DataItem item : itemList) {
                try {
                    createItem(item);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gets all of the items from the items table, ordered by name. If supplier
     * is not null will get only items by this supplier.
     *
     * @param supplier (optional) restricts the returned items to a known supplier
     * @return the matching items
     */
    public List<DataItem> getAllItems(String supplier) {
        List<DataItem> dataItems = new ArrayList<>();
        Cursor cursor = null;
        // A null supplier lists every row; otherwise only rows whose supplier column equals the
        // argument, both sorted by itemName.
        if (supplier == null) {
            cursor = mDatabase.query(
                    ItemsTable.OrderDetailsLocal.TABLE_ITEMS,
                    ItemsTable.OrderDetailsLocal.ALL_COLUMNS, null, null, null, null,
                    ItemsTable.OrderDetailsLocal.COLUMN_NAME);
        } else {
            String where = ItemsTable.OrderDetailsLocal.COLUMN_CATEGORY + "=?";
            String[] whereArgs = {supplier};
            cursor = mDatabase.query(
                    ItemsTable.OrderDetailsLocal.TABLE_ITEMS,
                    ItemsTable.OrderDetailsLocal.ALL_COLUMNS,
                    where, whereArgs, null, null,
                    ItemsTable.OrderDetailsLocal.COLUMN_NAME);
        }
        // Each row is copied into a new DataItem by column name, so the order of ALL_COLUMNS does
        // not matter here.
        while (cursor.moveToNext()) {
            DataItem dataItem = new DataItem();
            dataItem.setItemId(cursor.getString(cursor.getColumnIndex(ItemsTable.OrderDetailsLocal.COLUMN_ID)));
            dataItem.setItemName(cursor.getString(cursor.getColumnIndex(ItemsTable.OrderDetailsLocal.COLUMN_NAME)));
            dataItem.setDescription(cursor.getString(cursor.getColumnIndex(ItemsTable.OrderDetailsLocal.COLUMN_DESCRIPTION)));
            dataItem.setCategory(cursor.getString(cursor.getColumnIndex(ItemsTable.OrderDetailsLocal.COLUMN_CATEGORY)));
            dataItem.setSortPosition(cursor.getInt(cursor.getColumnIndex(ItemsTable.OrderDetailsLocal.COLUMN_ID)));
            dataItem.setPrice(cursor.getDouble(cursor.getColumnIndex(ItemsTable.OrderDetailsLocal.COLUMN_PRICE)));
            dataItem.setImage(cursor.getString(cursor.getColumnIndex(ItemsTable.OrderDetailsLocal.COLUMN_IMAGE)));
            dataItems.add(dataItem);
        }
        // Closed before returning because only the copied objects leave the method.
        cursor.close();

        return dataItems;
    }

    /**
     * Each KeyValueDTO becomes one column value, and a repeated key keeps the last value. The
     * result reflects only whether columnList had entries: an empty list inserts nothing and
     * returns false.
     */
    public boolean createItem(List<KeyValueDTO> columnList, String tableName) {
        ContentValues values = new ContentValues(columnList.size());
        for (KeyValueDTO column : columnList
                ) {
            values.put(column.getKey(), column.getValue());

        }
        if (columnList.size() > 0) {
            mDatabase.insert(tableName, null, values);
            return true;
        } else
            return false;
    }

    /**
     * Builds the SET values as createItem does and a WHERE clause from whereList; an empty
     * columnList returns false without touching the database.
     */
    public boolean updateItem(List<KeyValueDTO> columnList, String tableName, List<KeyValueDTO> whereList) {
        ContentValues values = new ContentValues(columnList.size());
        for (KeyValueDTO column : columnList
                ) {
            values.put(column.getKey(), column.getValue());

        }
        // For entries (itemId, "=", "5") and (supplier, "=", "x") this yields "itemId=? AND
        // supplier=?" with arguments {"5","x"}.
        StringBuilder whereString = new StringBuilder();
        String[] whereArgs = new String[whereList.size()];
        int counter = 0;
        for (KeyValueDTO item : whereList
                ) {
            if (counter > 0) {
                whereString.append(" AND ");
            }
            whereString.append(item.getKey() + item.getOperator() + "?");
            whereArgs[counter] = item.getValue();
            counter++;
        }
        // An empty whereList leaves the clause empty, and the update then applies to every row of
        // the table.
        if (columnList.size() > 0) {
            mDatabase.update(tableName, values, whereString.toString(), whereArgs);
            return true;
        } else
            return false;
    }

    /**
     * Deletes the rows matching every condition in whereList and always reports true.
     */
    public boolean deleteItem(String tableName, List<KeyValueDTO> whereList) {
        StringBuilder whereString = new StringBuilder();
        String[] whereArgs = new String[whereList.size()];
        int counter = 0;
        for (KeyValueDTO item : whereList
                ) {
            if (counter > 0) {
                whereString.append(" AND ");
            }
            whereString.append(item.getKey() + item.getOperator() + "?");
            whereArgs[counter] = item.getValue();
            counter++;
        }
        // With no conditions the null clause deletes every row in the table.
        if (whereList == null || whereList.size() == 0) {
            mDatabase.delete(tableName, null, null);
        } else {
            mDatabase.delete(tableName, whereString.toString(), whereArgs);
        }
        return true;
    }

    public long getDataItemsCount(String tableName) {
        return DatabaseUtils.queryNumEntries(mDatabase, tableName);
    }

    /**
     * The caller owns the returned cursor and must close it; any table passed here needs an
     * itemName column because results are always sorted by it.
     */
    public Cursor getAllData(String tableName, List<KeyValueDTO> whereList) {
        StringBuilder whereString = new StringBuilder();
        String[] whereArgs = new String[whereList.size()];
        int counter = 0;
        for (KeyValueDTO item : whereList
                ) {
            if (counter > 0) {
                whereString.append(" AND ");
            }
            whereString.append(item.getKey() + item.getOperator() + "?");
            whereArgs[counter] = item.getValue();
            counter++;
        }
        Cursor cursor = null;
        // An empty whereList returns all columns of all rows.
        if (whereList == null || whereList.size() == 0) {
            cursor = mDatabase.query(
                    tableName, null, null, null,
                    null, null,
                    ItemsTable.OrderDetailsLocal.COLUMN_NAME);
        } else {
            cursor = mDatabase.query(
                    tableName, null,
                    whereString.toString(), whereArgs, null, null,
                    ItemsTable.OrderDetailsLocal.COLUMN_NAME);
        }
        return cursor;
    }
}
