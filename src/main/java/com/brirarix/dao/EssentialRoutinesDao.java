/*
 * Reads and writes rows of the EssentialRoutines SQLite table and maps each row to and from a
 * RoutineModel. One lazily created instance builds its query strings once. Every method gets its
 * database from the DataBaseHelper singleton, so no connection or cursor is kept between calls.
 * Lookups filter by the identifier column for one routine or by classIdentifier for the routines
 * of a class, appending a quoted number to a shared "select * from EssentialRoutines" prefix.
 * Deletes and inserts run inside a transaction while the single-row update does not, and most
 * methods log exceptions raised in their body and return a default instead of rethrowing.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.database.EssentialRoutinesTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.RoutineModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-access object for the EssentialRoutines table; each public method opens its own cursor or
 * write, finishes it and returns, so calls do not depend on each other's order.
 */
public class EssentialRoutinesDao implements EssentialRoutinesTable
{
    /**
     * Uses the fully qualified class name as the log tag for every message this class writes.
     */
    private static final String TAG = EssentialRoutinesDao.class.getName();
    /**
     * Holds the instance handed out by getInstance; it stays null until the first call.
     */
    private static EssentialRoutinesDao essentialRoutinesDao;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static EssentialRoutinesDao getInstance()
    {
        if (essentialRoutinesDao == null)
        {
            essentialRoutinesDao = new EssentialRoutinesDao();
        }

        return essentialRoutinesDao;
    }

    /**
     * Shared prefix for the per-row lookups, to which callers append a where clause. For example,
     * classId 4 gives " select * from EssentialRoutines where classIdentifier = '4'".
     */
    private String SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS = new StringBuffer(" select *").append(" from ").append("EssentialRoutines").toString();
    private String SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS_VIDEOURL = new StringBuffer(" select videoUrl ").append(" from ").append("EssentialRoutines").toString();
    private String SELECT_ESSENTIAL_ROUTINE_IDENTIFIERS = new StringBuffer(" select identifier").append(" from ").append("EssentialRoutines").toString();
    /**
     * Count query used by isAnyRoutineInCurrentTable; it yields one row with a single column
     * holding the number of rows.
     */
    private String SELECT_ROWS_COUNT = new StringBuffer(" select count(*)").append(" from ").append("EssentialRoutines").toString();


    /**
     * This method returns all routine ids from db that belongs to a specific class (classID)
     *
     * @return List<Integer>
     */
    public List<Integer> getAllRoutineIds(int classId)
    {
        List<Integer> routineIds = new ArrayList<>();
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;

        // The class id is turned into text and wrapped in quotes. For example, classId 3 yields
        // "... where classIdentifier = '3'".
        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS + " where " + "classIdentifier" + " = " + "'" + String.valueOf(classId) + "'", null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop below
        // never runs and an empty list is returned.
        cursor.moveToFirst();

        while (cursor.isAfterLast() == false)
        {
            // The identifier is read here as an int, while the RoutineModel readers further down
            // read the same column as a string.
            routineIds.add(cursor.getInt(cursor.getColumnIndex("identifier")));
            cursor.moveToNext();
        }
        // This is reached only when the loop finishes, because this method has no try block and
        // any exception goes straight to the caller.
        cursor.close();

        return routineIds;
    }

    /**
     * This method returns all routine video urls from db that belong to a specific class (classID)
     *
     * @return List<String>
     */
    public List<String> getAllRoutineVideos(int classId)
    {
        List<String> videoUrls = new ArrayList<>();
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;

        // Selects every column even though only videoUrl is read; the list keeps the cursor's row
        // order, one entry per matching routine.
        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS + " where " + "classIdentifier" + " = " + "'" + String.valueOf(classId) + "'", null);

        cursor.moveToFirst();

        while (cursor.isAfterLast() == false)
        {
            // A NULL videoUrl is added as a null entry, so the list length always equals the
            // number of matching rows.
            videoUrls.add(cursor.getString(cursor.getColumnIndex("videoUrl")));
            cursor.moveToNext();
        }
        cursor.close();

        return videoUrls;
    }
    /**
     * This method returns all routine video urls from db that belong to a specific class (classID)
     *
     * @return List<String>
     */
    public List<String> getAllRoutineVideosUrl(int classId)
    {
        List<String> videoUrls = new ArrayList<>();
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;

        // Runs the same query and loop as getAllRoutineVideos, so for the same classId both
        // methods return equal lists.
        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS + " where " + "classIdentifier" + " = " + "'" + String.valueOf(classId) + "'", null);

        cursor.moveToFirst();

        while (cursor.isAfterLast() == false)
        {
            videoUrls.add(cursor.getString(cursor.getColumnIndex("videoUrl")));
            cursor.moveToNext();
        }
        cursor.close();

        return videoUrls;
    }
    /**
     * Deletes entire row from table for all the RoutineModel
     */

    public void deleteEssentialRoutinesRows()
    {

        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try
        {
            db.beginTransaction();
            // A null where clause makes SQLiteDatabase.delete remove every row in the table.
            db.delete("EssentialRoutines", null, null);
            if (IOMLog.IS_DEBUG_ENABLED)
            {
                Log.d(TAG, "ROW DELETED SUCCESSFULLY");
            }
            // The transaction is marked successful only if the delete did not throw;
            // endTransaction in the finally block then commits, and otherwise rolls back so the
            // table keeps its rows.
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            // The exception is logged and not rethrown, so the caller cannot tell whether the rows
            // were removed.
            Log.e(TAG, "Error in EssentialRoutines table delete");
        } finally
        {
            db.endTransaction();
        }


    }

    /**
     * Deletes the routine row with the given id
     */

    public void deleteEssentialRoutinesWithId(int routineId)
    {

        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try
        {
            db.beginTransaction();
            // The id is passed as a bound argument; if no row has that identifier, nothing is
            // deleted and no error is raised.
            db.delete("EssentialRoutines", "identifier" + "= ?", new String[]{String.valueOf(routineId)});
            if (IOMLog.IS_DEBUG_ENABLED)
            {
                Log.d(TAG, "ROW DELETED SUCCESSFULLY");
            }
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            Log.e(TAG, "Error in EssentialRoutines table delete");
        } finally
        {
            db.endTransaction();
        }


    }


    /**
     * updates single row in Routine table
     *
     * @param identifier   the routine identifier
     * @param routineModel the routineModel
     */
    public void updateSingleEssentialRoutinesRow(int identifier, RoutineModel routineModel)
    {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try
        {
            // Only fields that pass isNotNull are put into the values. A null field on the model
            // therefore leaves the stored column unchanged, and this method cannot set a column
            // back to NULL.
            ContentValues values = new ContentValues();

            if (UtilValidate.isNotNull(routineModel.getClassIdentifier()))
            {
                values.put("classIdentifier", routineModel.getClassIdentifier());
            }

            if (UtilValidate.isNotNull(routineModel.getName()))
            {
                values.put("name", routineModel.getName());
            }

            if (UtilValidate.isNotNull(routineModel.getDescription()))
            {
                values.put("description", routineModel.getDescription());
            }

            if (UtilValidate.isNotNull(routineModel.getShort_description()))
            {
                values.put("shortDescription", routineModel.getShort_description());
            }

            if (UtilValidate.isNotNull(routineModel.getTrackId()))
            {
                values.put("trackId", routineModel.getTrackId());
            }

            if (UtilValidate.isNotNull(routineModel.getNumberOfExerciseColumns()))
            {
                values.put("numberOfExerciseColumns", routineModel.getNumberOfExerciseColumns());
            }

            if (UtilValidate.isNotNull(routineModel.getTotal_time()))
            {
                values.put("totalTime", routineModel.getTotal_time());
            }

            if (UtilValidate.isNotNull(routineModel.getGuideName()))
            {
                values.put("guideName", routineModel.getGuideName());
            }

            if (UtilValidate.isNotNull(routineModel.getGuideDescription()))
            {
                values.put("guideDescription", routineModel.getGuideDescription());
            }

            if (UtilValidate.isNotNull(routineModel.getGuideArtworkUrl()))
            {
                values.put("guideArtworkUrl", routineModel.getGuideArtworkUrl());
            }

            if (UtilValidate.isNotNull(routineModel.getGuideVideoUrl()))
            {
                values.put("guideVideoUrl", routineModel.getGuideVideoUrl());
            }

            if (UtilValidate.isNotNull(routineModel.getVideo_url()))
            {
                values.put("videoUrl", routineModel.getVideo_url());
            }

            if (UtilValidate.isNotNull(routineModel.getRoutinePos()))
            {
                values.put("routinePos", routineModel.getRoutinePos());
            }


            // The row is chosen by the identifier parameter, not by routineModel.getIdentifier(),
            // and the identifier column itself is never changed. If every field was null the
            // values are empty, SQLiteDatabase.update throws IllegalArgumentException, and the
            // catch below logs it. With no explicit transaction, this single statement commits on
            // its own.
            db.update("EssentialRoutines", values, "identifier" + "= ?", new String[]{String.valueOf(identifier)});

        } catch (Exception e)
        {
            Log.e(TAG, "Exception while updating Routine table  row", e);
        }

    }

    /**
     * insert single row in Routine Table
     *
     * @param routineModel the routineModel
     */
    public void insertSingleEssentialRoutines(RoutineModel routineModel)
    {

        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try
        {
            // Begins the transaction before the values are built, so an exception from any getter
            // still passes through the finally block that ends the transaction.
            db.beginTransaction();

            ContentValues values = new ContentValues();

            // The identifier is included only when it is set; if it is left out, the column gets
            // whatever value the table schema assigns.
            if (UtilValidate.isNotNull(routineModel.getIdentifier()))
            {
                values.put("identifier", routineModel.getIdentifier());
            }

            if (UtilValidate.isNotNull(routineModel.getClassIdentifier()))
            {
                values.put("classIdentifier", routineModel.getClassIdentifier());
            }

            if (UtilValidate.isNotNull(routineModel.getName()))
            {
                values.put("name", routineModel.getName());
                Log.e("", "here" + routineModel.getName());
            }

            if (UtilValidate.isNotNull(routineModel.getDescription()))
            {
                values.put("description", routineModel.getDescription());
            }

            if (UtilValidate.isNotNull(routineModel.getShort_description()))
            {
                values.put("shortDescription", routineModel.getShort_description());
            }

            if (UtilValidate.isNotNull(routineModel.getTrackId()))
            {
                values.put("trackId", routineModel.getTrackId());
            }

            if (UtilValidate.isNotNull(routineModel.getNumberOfExerciseColumns()))
            {
                values.put("numberOfExerciseColumns", routineModel.getNumberOfExerciseColumns());
            }

            if (UtilValidate.isNotNull(routineModel.getTotal_time()))
            {
                values.put("totalTime", routineModel.getTotal_time());
            }

            if (UtilValidate.isNotNull(routineModel.getGuideName()))
            {
                values.put("guideName", routineModel.getGuideName());
            }

            if (UtilValidate.isNotNull(routineModel.getGuideDescription()))
            {
                values.put("guideDescription", routineModel.getGuideDescription());
            }

            if (UtilValidate.isNotNull(routineModel.getGuideArtworkUrl()))
            {
                values.put("guideArtworkUrl", routineModel.getGuideArtworkUrl());
            }

            if (UtilValidate.isNotNull(routineModel.getGuideVideoUrl()))
            {
                values.put("guideVideoUrl", routineModel.getGuideVideoUrl());
            }

            if (UtilValidate.isNotNull(routineModel.getVideo_url()))
            {
                values.put("videoUrl", routineModel.getVideo_url());
            }

            if (UtilValidate.isNotNull(routineModel.getRoutinePos()))
            {
                values.put("routinePos", routineModel.getRoutinePos());
            }

            // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing,
            // so such a failure does not reach the catch block.
            db.insert("EssentialRoutines", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            if (IOMLog.IS_ERROR_ENABLED)
            {
                Log.e(TAG, "Exception while inserting in to EssentialRoutines Table", e);
            }
        } finally
        {
            // Without setTransactionSuccessful, for example after an exception from a getter,
            // endTransaction rolls the insert back.
            db.endTransaction();
        }


    }

    /**
     * This method returns all fields of  routines from db
     *
     * @return List<RoutineModel>
     */

    public List<RoutineModel> getAllRoutinesFromDb()
    {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        List<RoutineModel> routineModelList = new ArrayList<RoutineModel>();
        Cursor cursor = null;

        // The query runs before the try, so an exception from rawQuery itself reaches the caller
        // and the finally block does not run.
        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS, null);


        try
        {
            // The transaction wraps only reads, so committing or rolling it back leaves the stored
            // data as it was.
            db.beginTransaction();

            // moveToFirst returns false for an empty table, which skips the loop and returns an
            // empty list.
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {

                    RoutineModel routineModel = new RoutineModel();

                    // String columns are read with getString and trackId, numberOfExerciseColumns
                    // and routinePos with getInt. getColumnIndex returns -1 for a missing column,
                    // and reading index -1 throws, which ends the loop.
                    routineModel.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
                    routineModel.setClassIdentifier(cursor.getString(cursor.getColumnIndex("classIdentifier")));
                    routineModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                    routineModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    routineModel.setShort_description(cursor.getString(cursor.getColumnIndex("shortDescription")));
                    routineModel.setTrackId(cursor.getInt(cursor.getColumnIndex("trackId")));
                    routineModel.setNumberOfExerciseColumns(cursor.getInt(cursor.getColumnIndex("numberOfExerciseColumns")));
                    routineModel.setTotal_time(cursor.getString(cursor.getColumnIndex("totalTime")));
                    routineModel.setGuideName(cursor.getString(cursor.getColumnIndex("guideName")));
                    routineModel.setGuideDescription(cursor.getString(cursor.getColumnIndex("guideDescription")));
                    routineModel.setGuideArtworkUrl(cursor.getString(cursor.getColumnIndex("guideArtworkUrl")));
                    routineModel.setGuideVideoUrl(cursor.getString(cursor.getColumnIndex("guideVideoUrl")));
                    routineModel.setVideo_url(cursor.getString(cursor.getColumnIndex("videoUrl")));
                    routineModel.setRoutinePos(cursor.getInt(cursor.getColumnIndex("routinePos")));


                    routineModelList.add(routineModel);

                } while (cursor.moveToNext());
            }

            db.setTransactionSuccessful();

        } catch (Exception e)
        {
            // On an exception the list still holds every routine mapped before the failing row,
            // and that partial list is returned.
            Log.e(TAG, "Exception while fetching getAllRoutineFromDb", e);
        } finally
        {
            // The transaction is ended before the cursor is closed, and both steps run on success
            // and on failure.
            db.endTransaction();
            cursor.close();
        }

        return routineModelList;
    }

    /**
     * This method returns  fields of a routine from table based on the given id
     * routineId:
     *
     * @return RoutineModel
     */

    public RoutineModel getSingleRoutine(int routineId)
    {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        RoutineModel routineModel = new RoutineModel();
        Cursor cursor = null;

        // Looks up the single routine by identifier, with the id quoted as text; for example,
        // routineId 12 gives "... where identifier = '12'".
        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS + " where " + "identifier" + " = " + "'" + String.valueOf(routineId) + "'", null);


        try
        {

            db.beginTransaction();

            // Only the first matching row is mapped. If none matches, the returned model is the
            // freshly constructed one with no setter called, so callers must check its fields to
            // detect absence.
            if (cursor.moveToFirst())
            {
                routineModel.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
                routineModel.setClassIdentifier(cursor.getString(cursor.getColumnIndex("classIdentifier")));
                routineModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                routineModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                routineModel.setShort_description(cursor.getString(cursor.getColumnIndex("shortDescription")));
                routineModel.setTrackId(cursor.getInt(cursor.getColumnIndex("trackId")));
                routineModel.setNumberOfExerciseColumns(cursor.getInt(cursor.getColumnIndex("numberOfExerciseColumns")));
                routineModel.setTotal_time(cursor.getString(cursor.getColumnIndex("totalTime")));
                routineModel.setGuideName(cursor.getString(cursor.getColumnIndex("guideName")));
                routineModel.setGuideDescription(cursor.getString(cursor.getColumnIndex("guideDescription")));
                routineModel.setGuideArtworkUrl(cursor.getString(cursor.getColumnIndex("guideArtworkUrl")));
                routineModel.setGuideVideoUrl(cursor.getString(cursor.getColumnIndex("guideVideoUrl")));
                routineModel.setVideo_url(cursor.getString(cursor.getColumnIndex("videoUrl")));
                routineModel.setRoutinePos(cursor.getInt(cursor.getColumnIndex("routinePos")));

            }
        } catch (Exception e)
        {
            if (IOMLog.IS_ERROR_ENABLED)
            {
                // The exception is concatenated into the message, so only its toString is logged
                // and no stack trace appears.
                Log.e(TAG, "Exception in getEssentialRoutineTableRowDetail()" + e);
            }
        } finally
        {
            // The transaction is never marked successful here, so endTransaction rolls it back;
            // only reads ran inside it, so no data changes.
            db.endTransaction();
            cursor.close();
        }

        return routineModel;

    }

    /**
     * This method returns  fields of the first routine from table that belongs to the given class
     * classID:
     *
     * @return RoutineModel
     */

    public RoutineModel getSingleRoutineModel(int classID)
    {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        RoutineModel routineModel = new RoutineModel();
        Cursor cursor = null;

        // Filters by class instead of routine id, so several rows may match.
        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS + " where " + "classIdentifier" + " = " + "'" + String.valueOf(classID) + "'", null);


        try
        {

            db.beginTransaction();

            // Only the first row the cursor returns is mapped; with no ORDER BY in the query,
            // which row comes first is up to SQLite.
            if (cursor.moveToFirst())
            {
                routineModel.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
                routineModel.setClassIdentifier(cursor.getString(cursor.getColumnIndex("classIdentifier")));
                routineModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                routineModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                routineModel.setShort_description(cursor.getString(cursor.getColumnIndex("shortDescription")));
                routineModel.setTrackId(cursor.getInt(cursor.getColumnIndex("trackId")));
                routineModel.setNumberOfExerciseColumns(cursor.getInt(cursor.getColumnIndex("numberOfExerciseColumns")));
                routineModel.setTotal_time(cursor.getString(cursor.getColumnIndex("totalTime")));
                routineModel.setGuideName(cursor.getString(cursor.getColumnIndex("guideName")));
                routineModel.setGuideDescription(cursor.getString(cursor.getColumnIndex("guideDescription")));
                routineModel.setGuideArtworkUrl(cursor.getString(cursor.getColumnIndex("guideArtworkUrl")));
                routineModel.setGuideVideoUrl(cursor.getString(cursor.getColumnIndex("guideVideoUrl")));
                routineModel.setVideo_url(cursor.getString(cursor.getColumnIndex("videoUrl")));
                routineModel.setRoutinePos(cursor.getInt(cursor.getColumnIndex("routinePos")));

            }
        } catch (Exception e)
        {
            if (IOMLog.IS_ERROR_ENABLED)
            {
                Log.e(TAG, "Exception in getEssentialRoutineTableRowDetail()" + e);
            }
        } finally
        {
            db.endTransaction();
            cursor.close();
        }

        // On no match, or on an exception before the setters ran, the model is returned with its
        // default field values.
        return routineModel;

    }

    /**
     * This method returns  TrackId of a routine from table based on the given id
     * routineId:
     *
     * @return int
     */

    public int getTrackId(int routineId)
    {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        // Stays 0 when no row matches, so a stored trackId of 0 and a missing routine both give
        // the same result.
        int trackId = 0;
        Cursor cursor = null;

        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS + " where " + "identifier" + " = " + "'" + String.valueOf(routineId) + "'", null);
        try
        {

            db.beginTransaction();
            // With no rows the loop below is skipped and 0 is returned.
            if (cursor.getCount() > 0)
            {
                // A new cursor sits before the first row, so moveToNext visits every row, and
                // trackId ends as the value of the last one; rows holding 7 and then 9 return 9.
                while (cursor.moveToNext())
                {
                    trackId = cursor.getInt(cursor.getColumnIndex("trackId"));
                }
            }
        } catch (Exception e)
        {
            if (IOMLog.IS_ERROR_ENABLED)
            {
                Log.e(TAG, "Exception in getTrackId(int routineId)" + e);
            }
        } finally
        {
            db.endTransaction();
            cursor.close();
        }
        return trackId;
    }


    /**
     * This method returns  TrackId of the last routine in table that belongs to the given class
     * classId:
     *
     * @return int
     */

    public int getTrackIdFromRoutine(int classId)
    {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        int trackId = 0;
        Cursor cursor = null;

        // Matches every routine of the class, so the loop below keeps overwriting trackId.
        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS + " where " + "classIdentifier" + " = " + "'" + String.valueOf(classId) + "'", null);
        try
        {

            db.beginTransaction();
            if (cursor.getCount() > 0)
            {
                // Each iteration replaces trackId, so the result is the last routine's trackId in
                // cursor order; rows with trackIds 2, 5 and 8 return 8, and a class with no
                // routines returns 0.
                while (cursor.moveToNext())
                {
                    trackId = cursor.getInt(cursor.getColumnIndex("trackId"));
                }
            }

        } catch (Exception e)
        {
            if (IOMLog.IS_ERROR_ENABLED)
            {
                // The message text is fixed and does not name this method, so the class tag and
                // the exception text are what identify the failure in the log.
                Log.e(TAG, "Exception in getUniversalTopicTableDetails()" + e);
            }
        } finally
        {
            db.endTransaction();
            cursor.close();
        }

        return trackId;
    }

    /**
     * This method returns all fields of the routines from db with a certain class id
     *
     * @return List<RoutineModel>
     */

    public List<RoutineModel> getAllRoutinesFromDbWithClassId(int classId)
    {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        List<RoutineModel> routineModelList = new ArrayList<RoutineModel>();
        Cursor cursor = null;

        // Same query as the list helpers above, but here every column of each matching row is
        // mapped into a RoutineModel.
        cursor = db.rawQuery(SELECT_ESSENTIAL_ROUTINE_TABLE_DETAILS + " where " + "classIdentifier" + " = " + "'" + String.valueOf(classId) + "'", null);


        try
        {
            db.beginTransaction();

            // No matching rows makes moveToFirst return false, so an empty list is returned.
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    RoutineModel routineModel = new RoutineModel();

                    routineModel.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
                    routineModel.setClassIdentifier(cursor.getString(cursor.getColumnIndex("classIdentifier")));
                    routineModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                    routineModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    routineModel.setShort_description(cursor.getString(cursor.getColumnIndex("shortDescription")));
                    routineModel.setTrackId(cursor.getInt(cursor.getColumnIndex("trackId")));
                    routineModel.setNumberOfExerciseColumns(cursor.getInt(cursor.getColumnIndex("numberOfExerciseColumns")));
                    routineModel.setTotal_time(cursor.getString(cursor.getColumnIndex("totalTime")));
                    routineModel.setGuideName(cursor.getString(cursor.getColumnIndex("guideName")));
                    routineModel.setGuideDescription(cursor.getString(cursor.getColumnIndex("guideDescription")));
                    routineModel.setGuideArtworkUrl(cursor.getString(cursor.getColumnIndex("guideArtworkUrl")));
                    routineModel.setGuideVideoUrl(cursor.getString(cursor.getColumnIndex("guideVideoUrl")));
                    routineModel.setVideo_url(cursor.getString(cursor.getColumnIndex("videoUrl")));
                    routineModel.setRoutinePos(cursor.getInt(cursor.getColumnIndex("routinePos")));


                    // Routines are added in cursor order, one model per matching row.
                    routineModelList.add(routineModel);

                } while (cursor.moveToNext());
            }

            db.setTransactionSuccessful();

        } catch (Exception e)
        {
            // A failure while mapping leaves the routines read so far in the list, and that
            // partial list is returned.
            Log.e(TAG, "Exception while fetching getAllRoutineFromDb", e);
        } finally
        {
            // The transaction and cursor are both released here whether or not the loop completed.
            db.endTransaction();
            cursor.close();
        }

        return routineModelList;
    }

    /**
     * This method tells whether the routine table holds any row
     *
     * @return boolean
     */

    public boolean isAnyRoutineInCurrentTable()
    {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        boolean exist = false;
        try
        {
            // Unlike the other readers, the query runs inside the try, so a failing query is
            // caught and the method returns false.
            cursor = db.rawQuery(SELECT_ROWS_COUNT, null);
            if (cursor != null)
            {
                Log.e(TAG, "cursor " + cursor);
                // count(*) always yields exactly one row, so moveToFirst positions the cursor on
                // that row for getInt(0).
                cursor.moveToFirst();

                // A count of 0 means the table is empty; any other count, such as 3, means at
                // least one routine exists.
                if (cursor.getInt(0) == 0)
                {
                    exist = false;
                } else
                {
                    exist = true;
                }
            }

        } catch (Exception e)
        {
            // After an exception exist keeps its initial false, so an error and an empty table
            // give the same answer.
            Log.e(TAG, "Exception in dao", e);

        } finally
        {
            // Closes the cursor on both the normal path and the exception path.
            cursor.close();
        }
        return exist;
    }

}
