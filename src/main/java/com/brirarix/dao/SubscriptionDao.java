/*
 * Keeps subscription details in the SQLite table "Subscription", using the shared connection from
 * DataBaseHelper. Callers usually go through getInstance, which creates one instance on first use
 * and returns it after that. The insert and update methods copy only the model fields that
 * UtilValidate.isNotNull accepts, so missing values never overwrite stored ones. Every method
 * catches and logs its own exceptions, so a failed write looks the same to the caller as a
 * successful one.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.database.SubscriptionTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.Subscription;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

public class SubscriptionDao implements SubscriptionTable {
    private static final String TAG = SubscriptionDao.class.getName();
    /**
     * Holds the instance that getInstance creates on its first call and returns on every later
     * call.
     */
    private static SubscriptionDao subscriptionDao;

    /**
     * Returns every column of every row with no filter or order; getSubscriptionStatus depends on
     * reading all rows.
     */
    private String SELECT_SUBSCRIPTION_DETAILS = new StringBuffer(" select *")
            .append(" from ")
            .append("Subscription")
            .toString();

    public SubscriptionDao() {
    }

    public static SubscriptionDao getInstance() {
        if (subscriptionDao == null) {
            subscriptionDao = new SubscriptionDao();
        }
        return subscriptionDao;
    }

    /**
     * Clears all subscription rows. setTransactionSuccessful is reached only if the delete does
     * not throw, so endTransaction either commits the empty table or rolls back to the old rows.
     */
    public void deleteSubscriptionTableRows() {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();

            db.delete("Subscription", null, null);
            if (IOMLog.IS_DEBUG_ENABLED) Log.d(TAG, "ROW DELETED SUCCESSFULLY");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in subscription table delete");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one new row and leaves existing rows in place, so calling it twice keeps both rows.
     * Skipped fields get the column default.
     */
    public void insertSubscriptionDetails(Subscription subscriptionHolder) {
        final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            final ContentValues values = new ContentValues();
            if (UtilValidate.isNotNull(subscriptionHolder.getId())) {
                // If a getter returns text that is not a number, valueOf throws here. The catch
                // below then logs it, and endTransaction rolls back without inserting anything.
                values.put("identifier", Integer.valueOf(subscriptionHolder.getId()));
            }
            if (UtilValidate.isNotNull(subscriptionHolder.getPrice())) {
                values.put("price", Double.valueOf(subscriptionHolder.getPrice()));
            }
            if (UtilValidate.isNotNull(subscriptionHolder.getCurrency())) {
                values.put("currency", subscriptionHolder.getCurrency());
            }

            if (UtilValidate.isNotNull(subscriptionHolder.getUser_price())) {
                values.put("userPrice", Double.valueOf(subscriptionHolder.getUser_price()));
            }
            if (UtilValidate.isNotNull(subscriptionHolder.getUser_currency())) {
                values.put("userCurrency", subscriptionHolder.getUser_currency());
            }
            if (UtilValidate.isNotNull(subscriptionHolder.getUser_currency_symbol())) {
                values.put("userCurrencySymbol", subscriptionHolder.getUser_currency_symbol());
            }

            if (UtilValidate.isNotNull(subscriptionHolder.getStatus())) {
                values.put("status", subscriptionHolder.getStatus());
            }
            if (UtilValidate.isNotNull(subscriptionHolder.getExpiry())) {
                values.put("expiry", subscriptionHolder.getExpiry());
            }
            if (UtilValidate.isNotNull(subscriptionHolder.getServer_time())) {
                values.put("serverTime", subscriptionHolder.getServer_time());
            }
            if (UtilValidate.isNotNull(subscriptionHolder.getPause_months_left())) {
                values.put("pauseMonthsLeft", Integer.valueOf(subscriptionHolder.getPause_months_left()));
            }
            // createdAt takes the same server time as serverTime and is written only when that
            // time is present.
            if (UtilValidate.isNotNull(subscriptionHolder.getServer_time())) {
                values.put("createdAt", subscriptionHolder.getServer_time());
            }

            db.insert("Subscription", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED)
                Log.e(TAG, "Exception while inserting in to subscriptionHolder table", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads every row and overwrites status each time, so the result is the status of the last row
     * the cursor returns. It is null when the table is empty or the query fails.
     */
    public String getSubscriptionStatus() {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        String status = null;
        // The cursor is opened before the try so the finally block can always close it.
        Cursor cursor = db.rawQuery(new StringBuffer(SELECT_SUBSCRIPTION_DETAILS).toString(), null);
        try {
            // With zero rows the loop would not run anyway, so this check only skips the loop.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    status = cursor.getString(cursor.getColumnIndex("status"));
                }
            }
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED)
                Log.e(TAG, "Exception in getting SUBSCRIPTION STATUS" + e);
        } finally {
            cursor.close();
        }
        return status;
    }

    /**
     * Changes the row whose identifier equals id, without a transaction. Fields that are null keep
     * their stored values, and identifier and createdAt are never touched. If no row matches,
     * nothing changes and nothing is reported.
     */
    public void updateSubscriptionDetails(int id, Subscription subscription) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            final ContentValues values = new ContentValues();
            if (UtilValidate.isNotNull(subscription.getUser_currency())) {
                values.put("userCurrency", subscription.getUser_currency());
            }
            if (UtilValidate.isNotNull(subscription.getCurrency())) {
                values.put("currency", subscription.getCurrency());
            }
            if (UtilValidate.isNotNull(subscription.getPrice())) {
                values.put("price", Double.valueOf(subscription.getPrice()));
            }
            if (UtilValidate.isNotNull(subscription.getUser_price())) {
                values.put("userPrice", Double.valueOf(subscription.getUser_price()));
            }
            if (UtilValidate.isNotNull(subscription.getUser_currency_symbol())) {
                values.put("userCurrencySymbol", subscription.getUser_currency_symbol());
            }
            if (UtilValidate.isNotNull(subscription.getStatus())) {
                values.put("status", subscription.getStatus());
            }
            if (UtilValidate.isNotNull(subscription.getServer_time())) {
                values.put("serverTime", subscription.getServer_time());
            }
            if (UtilValidate.isNotNull(subscription.getExpiry())) {
                values.put("expiry", subscription.getExpiry());
            }
            if (UtilValidate.isNotNull(subscription.getPause_months_left())) {
                values.put("pauseMonthsLeft", Integer.valueOf(subscription.getPause_months_left()));
            }
            db.update("Subscription", values, "identifier= ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, "Exception while update SubscriptionDetails table  row", e);
        }
    }
}
