/*
 * Stores the signed-in user's account in the Account table of the database opened through
 * DataBaseHelper and reads it back. Callers take the single AccountDao from getInstance;
 * insertUserAccountDetails writes a UserHolder as one row, the getters read every row and keep the
 * values of the last one, and deleteUserAccountRows empties the table. Writes run in a transaction
 * that is committed only when no exception is thrown, and each method catches and logs its
 * exceptions instead of passing them on, apart from a throwing rawQuery in the readers.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.UserHolder;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

public class AccountDao {

	private static AccountDao accountDao;

	private static final String TAG = AccountDao.class.getName();

	/**
	 * Selects every column of every Account row; the readers below depend on it returning the
	 * column names they look up.
	 */
	private String SELECT_USER_ACCOUNT_DETAILS = new StringBuffer(" select *")
			.append(" from ").append("Account").toString();

	/**
	 * count(*) without GROUP BY yields exactly one row even for an empty table, so the first
	 * column of the first row is the row count.
	 */
	String SELECT_ROWS_COUNT = new StringBuffer(" select count(*)")
			.append(" from ").append("Account").toString();

	/**
	 * Lazily creates the shared instance on the first call; later calls return the same object.
	 */
	public static AccountDao getInstance() {
		if (accountDao == null) {
			accountDao = new AccountDao();
		}
		return accountDao;
	}

	/**
	 * Checks whether the account table has any rows
	 */
	public boolean isAnyUserInCurrentTable() {
		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		boolean isExisting = false;
		try {
			cursor = db.rawQuery(SELECT_ROWS_COUNT, null);
			if (cursor != null) {
				Log.e(TAG, "cursor " + cursor);
				// Moves to the single result row; a count of 0 means false and any positive count
				// means true, so two rows give true.
				cursor.moveToFirst();
				if (cursor.getInt(0) == 0) {
					isExisting = false;
				} else {
					isExisting = true;
				}
			}
		} catch (Exception e) {
			// On any exception isExisting keeps its initial false, so a failed query reads the
			// same as an empty table.
			Log.e(TAG, "Exception in isAnyUserInCurrentTable()", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isExisting;
	}

	/**
	 * Fills one UserHolder from the table: with several rows each pass overwrites the fields, so
	 * the last row wins, and an empty table returns a UserHolder on which no setter was called.
	 */
	public UserHolder getUserAccountDetails() {
		UserHolder userHolder = new UserHolder();
		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = db.rawQuery(SELECT_USER_ACCOUNT_DETAILS,
				null);
		try {
			if (cursor.getCount() > 0) {
				// moveToNext from the position before the first row visits each row in turn and
				// returns false after the last.
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor
							.getColumnIndex("identifier"));
					userHolder.setId(id);
					String email = cursor.getString(cursor
							.getColumnIndex("email"));
					userHolder.setEmail(email);
					String first_name = cursor.getString(cursor
							.getColumnIndex("firstName"));
					userHolder.setFirst_name(first_name);
					String middle_name = cursor.getString(cursor
							.getColumnIndex("middleName"));
					userHolder.setMiddle_name(middle_name);
					String last_name = cursor.getString(cursor
							.getColumnIndex("lastName"));
					userHolder.setLast_name(last_name);
					String dob = cursor.getString(cursor
							.getColumnIndex("dob"));
					userHolder.setDob(dob);
					String city = cursor.getString(cursor
							.getColumnIndex("city"));
					userHolder.setCity(city);
					String state = cursor.getString(cursor
							.getColumnIndex("state"));
					userHolder.setState(state);
					String postcode = cursor.getString(cursor
							.getColumnIndex("postCode"));
					userHolder.setPostcode(postcode);
					String country = cursor.getString(cursor
							.getColumnIndex("country"));
					userHolder.setCountry(country);
					String gender = cursor.getString(cursor
							.getColumnIndex("gender"));
					userHolder.setGender(gender);
					String photo = cursor.getString(cursor
							.getColumnIndex("photoURL"));
					userHolder.setPhoto(photo);
					// customerIdentifier is read as text and parsed; a null or non-numeric value
					// throws NumberFormatException, which the catch below swallows, so updatedAt,
					// createdAt and the token keep whatever they held before this row.
					int customer_id = Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("customerIdentifier")));
					userHolder.setCustomer_id(customer_id);
					String updated_at = cursor.getString(cursor
							.getColumnIndex("updatedAt"));
					userHolder.setUpdated_at(updated_at);
					String created_at = cursor.getString(cursor
							.getColumnIndex("createdAt"));
					userHolder.setCreated_at(created_at);
					String token = cursor.getString(cursor
							.getColumnIndex("encryptedAuthenticationToken"));
					userHolder.setToken(token);
				}
			}
		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG, "Exception in getUserAccountDetails()" + e);
			}
		} finally {
			// The cursor is closed whatever happens inside the try; if rawQuery itself throws, no
			// cursor exists and the exception reaches the caller.
			cursor.close();
		}
		return userHolder;
	}

	/**
	 * Writes one Account row from the holder, putting only the fields that UtilValidate.isNotNull
	 * accepts, so the rejected ones are left out of the insert.
	 */
	public void insertUserAccountDetails(UserHolder userHolder) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			if (UtilValidate.isNotNull(userHolder.getId())) {
				values.put("identifier", userHolder.getId());
			}
			if (UtilValidate.isNotNull(userHolder.getToken())) {
				values.put("encryptedAuthenticationToken", userHolder.getToken());
			}
			if (UtilValidate.isNotNull(userHolder.getEmail())) {
				// The email goes into both the account column here and the email column below.
				values.put("account", userHolder.getEmail());
			}
			if (UtilValidate.isNotNull(userHolder.getCustomer_id())) {
				values.put("customerIdentifier", userHolder.getCustomer_id());
			}
			if (UtilValidate.isNotNull(userHolder.getFirst_name())) {
				values.put("firstName", userHolder.getFirst_name());
			}
			if (UtilValidate.isNotNull(userHolder.getMiddle_name())) {
				values.put("middleName", userHolder.getMiddle_name());
			}
			if (UtilValidate.isNotNull(userHolder.getLast_name())) {
				values.put("lastName", userHolder.getLast_name());
			}
			if (UtilValidate.isNotNull(userHolder.getDob())) {
				values.put("dob", userHolder.getDob());
			}
			if (UtilValidate.isNotNull(userHolder.getCity())) {
				values.put("city", userHolder.getCity());
			}
			if (UtilValidate.isNotNull(userHolder.getState())) {
				values.put("state", userHolder.getState());
			}
			if (UtilValidate.isNotNull(userHolder.getPostcode())) {
				values.put("postCode", userHolder.getPostcode());
			}
			if (UtilValidate.isNotNull(userHolder.getCountry())) {
				values.put("country", userHolder.getCountry());
			}
			if (UtilValidate.isNotNull(userHolder.getGender())) {
				values.put("gender", userHolder.getGender());
			}
			if (UtilValidate.isNotNull(userHolder.getEmail())) {
				values.put("email", userHolder.getEmail());
			}
			if (UtilValidate.isNotNull(userHolder.getPhoto())) {
				values.put("photoURL", userHolder.getPhoto());
			}
			if (UtilValidate.isNotNull(userHolder.getCreated_at())) {
				values.put("createdAt", userHolder.getCreated_at());
			}
			if (UtilValidate.isNotNull(userHolder.getUpdated_at())) {
				values.put("updatedAt", userHolder.getUpdated_at());
			}
			// The created and updated timestamps are also copied into serverCreatedAt and
			// serverUpdatedAt, so both pairs hold the same values after an insert.
			if (UtilValidate.isNotNull(userHolder.getCreated_at())) {
				values.put("serverCreatedAt",
						userHolder.getCreated_at());
			}
			if (UtilValidate.isNotNull(userHolder.getUpdated_at())) {
				values.put("serverUpdatedAt",
						userHolder.getUpdated_at());
			}
			db.insert("Account", null, values);
			// Reached only if nothing above threw; endTransaction in finally then commits,
			// otherwise it rolls the insert back.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG, "Exception while inserting in to account table", e);
			}
		} finally {
			db.endTransaction();
		}
	}

	/*
	 * Getting customer Identifier
	 */
	public String getCustomerIdentifier() {
		// Returns the customerIdentifier text of the last row, or null when the table is empty or
		// the read throws.
		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		String customerIdentifier = null;
		Cursor cursor = db.rawQuery(SELECT_USER_ACCOUNT_DETAILS,
				null);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					customerIdentifier = cursor.getString(cursor
							.getColumnIndex("customerIdentifier"));
				}
			}
		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG, "Exception in getting customerID" + e);
			}
		} finally {
			cursor.close();
		}
		return customerIdentifier;
	}

	/**
	 * Same scan as getCustomerIdentifier, returning the last row's encryptedAuthenticationToken,
	 * or null when the table is empty or the read throws.
	 */
	public String getEncryptedAuthenticationToken() {
		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		String token = null;
		Cursor cursor = db.rawQuery(SELECT_USER_ACCOUNT_DETAILS,
				null);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					token = cursor.getString(cursor
							.getColumnIndex("encryptedAuthenticationToken"));
				}
			}
		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG, "Exception in getting customerID" + e);
			}
		} finally {
			cursor.close();
		}
		return token;
	}

	/**
	 * Empties the Account table inside a transaction, which is rolled back if the delete throws.
	 */
	public void deleteUserAccountRows() {
		DataBaseHelper.getInstance();
		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {
			db.beginTransaction();
			// A null where clause deletes every row in Account.
			db.delete("Account", null, null);
			if (IOMLog.IS_DEBUG_ENABLED) {
				Log.d(TAG, "ROW DELETED SUCCESSFULLY");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "Error in account table delete");
		} finally {
			db.endTransaction();
		}
	}

}
