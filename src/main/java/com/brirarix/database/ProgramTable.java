/*
 * Defines the Program table, keyed by an INTEGER identifier separate from the NOT NULL programId.
 * The CREATE statement puts ordinal before name, unlike the constant order below, which matters to
 * any INSERT that omits a column list.
 */
package com.brirarix.database;

public interface ProgramTable
{
	String TABLE_NAME = "Program";
	String IDENTIFIER = "identifier";
	String PROGRAM_ID = "programId";
	String NAME = "name";
	String MASTER_TEMPLATE = "masterTemplate";
	String TEMPLATE_KEY = "templateKey";
	String CUSTOMER_TEMPLATE_IDENTIFIER = "customerTemplateIdentifier";
	String ORDINAL = "ordinal";
	/**
	 * The four unlock columns have no NULL clause, so they accept nulls.
	 */
	String UNLOCK_TITLE = "unlockTitle";
	String UNLOCK_BODY = "unlockBody";
	String UNLOCK_ARTWORK = "unlockArtwork";
	String UNLOCK_VIDEO = "unlockVideo";

	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " INTEGER PRIMARY KEY, "
					+ PROGRAM_ID + " INTEGER NOT NULL, "
					+ ORDINAL + " INTEGER NOT NULL, "
					+ NAME + " TEXT NOT NULL, "
					+ MASTER_TEMPLATE + " TEXT NOT NULL, "
					+ TEMPLATE_KEY + " TEXT NOT NULL, "
					+ CUSTOMER_TEMPLATE_IDENTIFIER + " TEXT NOT NULL, "
					+ UNLOCK_TITLE + " TEXT,"
					+ UNLOCK_BODY + " TEXT, "
					+ UNLOCK_ARTWORK + " TEXT, "
					+ UNLOCK_VIDEO + " TEXT"
					+ ")";
}
