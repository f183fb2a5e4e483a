/*
 * Defines the Subscription table, keyed by an INTEGER identifier. price and userPrice are NOT NULL
 * REAL values. currency, userCurrency and userCurrencySymbol have no NULL clause and may be null.
 * expiry, serverTime and createdAt are stored as TEXT.
 */
package com.brirarix.database;

public interface SubscriptionTable
{
	String TABLE_NAME = "Subscription";
	String IDENTIFIER = "identifier";
	String STATUS = "status";
	String EXPIRY = "expiry";
	String SERVER_TIME = "serverTime";
	String PRICE = "price";
	String CURRENCY = "currency";
	String USER_PRICE = "userPrice";
	String USER_CURRENCY = "userCurrency";
	String USER_CURRENCY_SYMBOL = "userCurrencySymbol";
	String PAUSE_MONTHS_LEFT = "pauseMonthsLeft";
	String CREATED_AT = "createdAt";

	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " INTEGER PRIMARY KEY, "
					+ STATUS + " TEXT NOT NULL, "
					+ EXPIRY + " TEXT NOT NULL, "
					+ SERVER_TIME + " TEXT NOT NULL, "
					+ PRICE + " REAL NOT NULL, "
					+ CURRENCY + " TEXT, "
					+ USER_PRICE + " REAL NOT NULL, "
					+ USER_CURRENCY + " TEXT, "
					+ USER_CURRENCY_SYMBOL + " TEXT, "
					+ PAUSE_MONTHS_LEFT + " INTEGER NOT NULL, "
					+ CREATED_AT + " TEXT NOT NULL)";
}
