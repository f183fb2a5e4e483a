/*
 * Defines the Account table's column names and builds its CREATE statement from those same
 * constants, so renaming a constant changes both the schema and any query that uses it. Only
 * account, customerIdentifier and the four timestamp columns are NOT NULL; the profile fields may
 * be null.
 */
package com.brirarix.database;

public interface AccountTable
{
	String TABLE_NAME = "Account";
	String IDENTIFIER = "identifier";
	String ACCOUNT = "account";
	String ENCRYPTED_AUTHENTICATION_TOKEN = "encryptedAuthenticationToken";
	String CUSTOMER_IDENTIFIER = "customerIdentifier";
	String FIRST_NAME = "firstName";
	String MIDDLE_NAME = "middleName";
	String LAST_NAME = "lastName";
	String DOB = "dob";
	String CITY = "city";
	String STATE = "state";
	String POST_CODE = "postCode";
	String COUNTRY = "country";
	String GENDER = "gender";
	String EMAIL = "email";
	String PHOTO_URL = "photoURL";
	String CREATE_AT = "createdAt";
	String UPDATE_AT = "updatedAt";
	String SERVER_CREATED_AT = "serverCreatedAt";
	String SERVER_UPDATED_AT = "serverUpdatedAt";

	/**
	 * The identifier is an INTEGER PRIMARY KEY. The token column is a BLOB, so it holds raw bytes
	 * rather than text. dob is declared REAL, unlike the TEXT timestamp columns.
	 */
	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " INTEGER PRIMARY KEY, "
					+ ACCOUNT + " TEXT NOT NULL, "
					+ ENCRYPTED_AUTHENTICATION_TOKEN + " BLOB NULL, "
					+ CUSTOMER_IDENTIFIER + " TEXT NOT NULL, "
					+ FIRST_NAME + " TEXT NULL, "
					+ MIDDLE_NAME + " TEXT NULL, "
					+ LAST_NAME + " TEXT NULL, "
					+ DOB + " REAL NULL, "
					+ CITY + " TEXT NULL, "
					+ STATE + " TEXT NULL, "
					+ POST_CODE + " TEXT NULL, "
					+ COUNTRY + " TEXT NULL, "
					+ GENDER + " TEXT NULL, "
					+ EMAIL + " TEXT NULL, "
					+ PHOTO_URL + " TEXT NULL, "
					+ CREATE_AT + " TEXT NOT NULL, "
					+ UPDATE_AT + " TEXT NOT NULL, "
					+ SERVER_CREATED_AT + " TEXT NOT NULL, "
					+ SERVER_UPDATED_AT + " TEXT NOT NULL"
					+ ")";

}
