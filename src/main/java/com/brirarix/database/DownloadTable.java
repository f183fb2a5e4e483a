/*
 * Holds only the column names for the Download table; no CREATE statement is defined beside them.
 */
package com.brirarix.database;

public interface DownloadTable
{
	String TABLE_NAME = "Download";
	String IDENTIFIER = "identifier";
	String SESSION = "session";
	String URL = "url";
	String BYTES = "bytes";
	String ERROR_CODE = "errorCode";
	String ERROR = "error";
	String CREATED_AT = "createdAt";
	String UPDATED_AT = "updatedAt";
}
