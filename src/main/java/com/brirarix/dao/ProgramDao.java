/*
 * Reads and writes the Program table through the shared DataBaseHelper database, using one lazily
 * created instance. insertAllPrograms maps each ProgramsHolder field to a column, leaving out
 * values UtilValidate reports as null, and the read methods build ProgramsHolder objects or
 * programId and name Tuples from cursor rows. getProgramsWithDownloadedTracks joins Program with
 * EssentialTracks on programId, so its result follows the downloaded flag that EssentialTrackDao
 * sets. Each read method catches exceptions, logs them when error logging is enabled, and returns
 * whatever it had built before the failure.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.Tuple;
import com.brirarix.database.ProgramTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.ProgramsHolder;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

public class ProgramDao implements ProgramTable {

    private static final String TAG = ProgramDao.class.getName();
    private static ProgramDao programDao;


    /**
     * Unfiltered query shared by getProgramTableDetails, getAllPrograms and insertAllPrograms.
     */
    private String SELECT_PROGRAM_TABLE_DETAILS = new StringBuffer(" select *")
            .append(" from ")
            .append("Program")
            .toString();

    /**
     * Yields one row per program that has at least one downloaded track, sorted by name; for
     * example a program with three downloaded tracks gives a single row because of the GROUP BY.
     */
    private String SELECT_PROGRAMS_WITH_DOWNLOADED_TRACKS = new StringBuffer(" select p.")
            .append("programId")
            .append(", p.").append("name")
            .append(" from ").append("Program").append(" p")
            .append(" INNER JOIN ").append("EssentialTracks").append(" t")
            .append(" ON p.").append("programId")
            .append(" = t.").append("programId")
            .append(" WHERE t.").append("downloaded").append(" = 1")
            .append(" GROUP BY p.").append("programId")
            .append(", p.").append("name")
            .append(" ORDER BY p.").append("name")
            .toString();

    public static ProgramDao getInstance() {
        if (programDao == null) {
            programDao = new ProgramDao();
        }
        return programDao;
    }

    /**
     * Fills one ProgramsHolder for all rows, so each row overwrites the previous one and the
     * result holds the last row's values; an empty table returns a holder with only its default
     * values.
     */
    public ProgramsHolder getProgramTableDetails() {
        ProgramsHolder programsHolder = new ProgramsHolder();
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_PROGRAM_TABLE_DETAILS, null);
        try {
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits each row, including
                // the first.
                while (cursor.moveToNext()) {
                    int programId = cursor.getInt(cursor.getColumnIndex("programId"));
                    programsHolder.setId(programId);

                    String identifier = cursor.getString(cursor.getColumnIndex("identifier"));
                    programsHolder.setIdentifier(identifier);

                    // ordinal is read as text and parsed; a null or non-numeric value throws
                    // NumberFormatException, which the catch logs, leaving the holder filled only
                    // up to this column.
                    int ordinal = Integer.parseInt(cursor.getString(cursor.getColumnIndex("ordinal")));
                    programsHolder.setOrdinal(ordinal);

                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    programsHolder.setName(name);

                    String masterTemplate = cursor.getString(cursor.getColumnIndex("masterTemplate"));
                    programsHolder.setMaster_template(masterTemplate);

                    String templateKey = cursor.getString(cursor.getColumnIndex("templateKey"));
                    programsHolder.setTemplate_key(templateKey);

                    String customerTemplateIdentifier = cursor.getString(cursor.getColumnIndex("customerTemplateIdentifier"));
                    // Parsed the same way as ordinal, so a null or non-numeric value ends the loop
                    // with the unlock fields unset.
                    programsHolder.setCustomer_template_id(Integer.parseInt(customerTemplateIdentifier));

                    String unlockTitle = cursor.getString(cursor.getColumnIndex("unlockTitle"));
                    programsHolder.setUnlockTitle(unlockTitle);

                    String unlockBody = cursor.getString(cursor.getColumnIndex("unlockBody"));
                    programsHolder.setUnlockBody(unlockBody);

                    String unlockArtwork = cursor.getString(cursor.getColumnIndex("unlockArtwork"));
                    programsHolder.setUnlockArtwork(unlockArtwork);

                    String unlockVideo = cursor.getString(cursor.getColumnIndex("unlockVideo"));
                    programsHolder.setUnlockVideo(unlockVideo);
                }
            }
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception in getUserAccountDetails()" + e);
            }
        } finally {
            cursor.close();
        }
        return programsHolder;
    }

    /**
     * Builds a new holder per row, unlike getProgramTableDetails, but fills in only id and name.
     */
    public ArrayList<ProgramsHolder> getAllPrograms() {
        ArrayList<ProgramsHolder> mProgramsList = new ArrayList<>();
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_PROGRAM_TABLE_DETAILS, null);
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ProgramsHolder programsHolder = new ProgramsHolder();
                    int programId = cursor.getInt(cursor.getColumnIndex("programId"));
                    programsHolder.setId(programId);
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    programsHolder.setName(name);
                    mProgramsList.add(programsHolder);
                }
            }

        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception in getUserAccountDetails()" + e);
            }
        } finally {
            cursor.close();
        }
        return mProgramsList;
    }

    /**
     * All inserts share one transaction, so an exception on any holder rolls back every row
     * inserted in this call.
     */
    public void insertAllPrograms(List<ProgramsHolder> programsHolderList) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_PROGRAM_TABLE_DETAILS, null);
        try {
            db.beginTransaction();
            ContentValues values;
            for (ProgramsHolder programsHolder : programsHolderList) {
                values = new ContentValues();

                // Each column is written only when UtilValidate.isNotNull passes for its value, so
                // missing fields are left unset in the new row.
                if (UtilValidate.isNotNull(programsHolder.getId())) {
                    values.put("programId", programsHolder.getId());
                }
                if(UtilValidate.isNotNull(programsHolder.getIdentifier())){
                    values.put("identifier", programsHolder.getIdentifier());
                }
                if (UtilValidate.isNotNull(programsHolder.getOrdinal())) {
                    values.put("ordinal", programsHolder.getOrdinal());
                }
                if (UtilValidate.isNotNull(programsHolder.getName())) {
                    values.put("name", programsHolder.getName());
                }
                if (UtilValidate.isNotNull(programsHolder.getMaster_template())) {
                    values.put("masterTemplate", programsHolder.getMaster_template());
                }
                if (UtilValidate.isNotNull(programsHolder.getTemplate_key())) {
                    values.put("templateKey", programsHolder.getTemplate_key());
                }
                if (UtilValidate.isNotNull(programsHolder.getCustomer_template_id())) {
                    values.put("customerTemplateIdentifier", programsHolder.getCustomer_template_id());
                }
                if (UtilValidate.isNotNull(programsHolder.getUnlockTitle())) {
                    values.put("unlockTitle", programsHolder.getUnlockTitle());
                }
                if (UtilValidate.isNotNull(programsHolder.getUnlockBody())) {
                    values.put("unlockBody", programsHolder.getUnlockBody());
                }
                if (UtilValidate.isNotNull(programsHolder.getUnlockArtwork())) {
                    values.put("unlockArtwork", programsHolder.getUnlockArtwork());
                }
                if (UtilValidate.isNotNull(programsHolder.getUnlockVideo())) {
                    values.put("unlockVideo", programsHolder.getUnlockVideo());
                }
                db.insert("Program", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while inserting in to account table", e);
        }finally {
            db.endTransaction();
            cursor.close();
        }
    }

    /**
     * Returns programId and name pairs for programs with downloaded tracks, in name order, or an
     * empty list when none have any.
     */
    public ArrayList<Tuple> getProgramsWithDownloadedTracks(){
        ArrayList<Tuple> mProgramsList = new ArrayList<>();
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_PROGRAMS_WITH_DOWNLOADED_TRACKS, null);

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int programId = cursor.getInt(cursor.getColumnIndex("programId"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    mProgramsList.add(new Tuple(programId, name));
                }
            }

        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception in getUserAccountDetails()" + e);
            }
        } finally {
            cursor.close();
        }
        return mProgramsList;
    }
}
