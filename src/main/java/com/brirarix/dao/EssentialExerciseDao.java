/*
 * Reads and writes rows of the EssentialExercises SQLite table, mapping each row to an
 * ExerciseModel with identifier, routineIdentifier, exerciseColumns and style. Each method fetches
 * its database from the shared DataBaseHelper instance: a writable one for insert, update and
 * delete, and a readable one for queries, so the class itself holds no connection state. Insert
 * and delete run inside beginTransaction, setTransactionSuccessful and endTransaction, so an
 * exception thrown part way leaves the table as it was. Filtered reads append a where clause on
 * routineIdentifier to the shared select-all query. Exceptions caught in the try blocks are logged
 * rather than rethrown, so callers see only an unchanged table or an empty or default result.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.database.EssentialExercisesTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.ExerciseModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EssentialExercisesTable, but every SQL statement here names the table and its columns
 * with literal strings.
 */
public class EssentialExerciseDao implements EssentialExercisesTable{

    private static final String TAG = EssentialExerciseDao.class.getName();
    /**
     * Base query for the reads; the leading space lets a where clause be appended directly, as in
     * " select * from EssentialExercises where routineIdentifier = '3'".
     */
    private String SELECT_ESSENTIAL_EXERCISE_TABLE_DETAILS =  new StringBuffer()
        .append(" select *").append(" from ").append("EssentialExercises").toString();
    private String SELECT_ESSENTIAL_EXERCISE_IDENTIFIERS =  new StringBuffer()
            .append(" select identifier").append(" from ")
            .append("EssentialExercises").toString();
    private String SELECT_ROWS_COUNT =  new StringBuffer()
            .append(" select count(*)").append(" from ").append("EssentialExercises")
            .toString();



    /**
     * Lazily created by getInstance and then kept for the life of the process; the instance holds
     * only query strings.
     */
    private static EssentialExerciseDao essentialExerciseDao;

    /**
     * Method to create new instance of the singleton class and return
     * the same instance
     *
     * @return
     */
    public static EssentialExerciseDao getInstance() {
        // Only the first call constructs the object; every later call returns that same instance.
        if (essentialExerciseDao == null) {
            essentialExerciseDao = new EssentialExerciseDao();
        }
        return essentialExerciseDao;
    }

    /**
     * Removes every row in the table, because a null where clause matches all rows; an empty table
     * is not an error.
     */
    public void deleteEssentialExercisesRows(){
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete("EssentialExercises", null,
                    null);
            if (IOMLog.IS_DEBUG_ENABLED) {
                Log.d(TAG, "ROW DELETED SUCCESSFULLY");
            }
            // Reached only if delete did not throw; endTransaction in the finally block commits
            // when this flag is set and rolls back otherwise.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in EssentialExercise table delete");
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Partial update of the row whose identifier equals id: only non-null model fields are
     * written, so a model with just style set changes only the style column. The identifier column
     * itself is never rewritten.
     */
    public void updateSingleEssentialExercisesRow(int id,ExerciseModel exerciseModel) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            ContentValues updateContentValues = new ContentValues();
            if (UtilValidate.isNotNull(exerciseModel.getRoutineIdentifier())) {
                updateContentValues.put("routineIdentifier", exerciseModel.getRoutineIdentifier());
            }
            if (UtilValidate.isNotNull(exerciseModel.getExerciseColumns())) {
                updateContentValues.put("exerciseColumns", exerciseModel.getExerciseColumns());
            }
            if (UtilValidate.isNotNull(exerciseModel.getStyle())) {
                updateContentValues.put("style", exerciseModel.getStyle());
            }
            // Runs without an explicit transaction, so it commits on its own. If no field was put,
            // the values are empty and SQLiteDatabase.update throws, which the catch below only
            // logs.
            database.update("EssentialExercises", updateContentValues, "identifier= ?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, "Exception while updating EssentialExercise table  row", e);
        }
    }

    /**
     * Method for getting all exercises from db
     *
     * @return exerciseModelList
     */
    public List<ExerciseModel> getAllExercisesFromDb() {
        // The cursor is opened before the try block, so a failing query throws to the caller
        // instead of being logged.
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        ExerciseModel exerciseModel;
        List<ExerciseModel> exerciseModelList = new ArrayList<>();
        Cursor cursor = database.rawQuery(SELECT_ESSENTIAL_EXERCISE_TABLE_DETAILS, null);
        try {
            database.beginTransaction();
            // On an empty table moveToFirst returns false, the loop is skipped and an empty list
            // is returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    exerciseModel =new ExerciseModel();
                    // Columns are found by name, so their order in the table does not matter;
                    // identifier is read as a string and routineIdentifier as an int.
                    exerciseModel.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
                    exerciseModel.setRoutineIdentifier(cursor.getInt(cursor.getColumnIndex("routineIdentifier")));
                    exerciseModel.setExerciseColumns(cursor.getString(cursor.getColumnIndex("exerciseColumns")));
                    exerciseModel.setStyle(cursor.getString(cursor.getColumnIndex("style")));
                    exerciseModelList.add(exerciseModel);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllExercisesFromDb", e);
        } finally {
            // The transaction ends before the cursor closes; after a logged exception the rows
            // collected so far are still returned.
            database.endTransaction();
            cursor.close();
        }
        return exerciseModelList;
    }

    /**
     * Returns, as ints and in cursor order, the identifiers of the exercises whose
     * routineIdentifier equals id. For example, rows with identifiers 10 and 11 under routine 3
     * give [10, 11] for id 3. There is no try block, so exceptions reach the caller.
     */
    public List<Integer> getAllExercisesId(int id){
        List<Integer> exerciseIds = new ArrayList<Integer>();
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        // The id is written into the SQL as a quoted literal, so id 7 produces "where
        // routineIdentifier = '7'".
        Cursor res =  database.rawQuery(SELECT_ESSENTIAL_EXERCISE_TABLE_DETAILS+" where routineIdentifier = '"+String.valueOf(id)+"'", null );
        // On an empty result moveToFirst leaves the cursor after its last row, so the while loop
        // never runs.
        res.moveToFirst();
        while(!res.isAfterLast()){
            exerciseIds.add(res.getInt(res.getColumnIndex("identifier")));
            res.moveToNext();
        }
        res.close();
        return exerciseIds;
    }


    /**
     * Method for inserting row to essential exercises table
     *
     * @param exerciseModel
     */
    public void insertSingleEssentialExercises(ExerciseModel exerciseModel) {
        // Builds the row from the model's non-null fields only; any column left out takes its
        // table default, and identifier is included when the model carries one.
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues exerciseValues = new ContentValues();
            if (UtilValidate.isNotNull(exerciseModel.getIdentifier())) {
                exerciseValues.put("identifier", exerciseModel.getIdentifier());
            }
            if (UtilValidate.isNotNull(exerciseModel.getRoutineIdentifier())) {
                exerciseValues.put("routineIdentifier", exerciseModel.getRoutineIdentifier());
            }
            if (UtilValidate.isNotNull(exerciseModel.getExerciseColumns())) {
                exerciseValues.put("exerciseColumns", exerciseModel.getExerciseColumns());
            }
            if (UtilValidate.isNotNull(exerciseModel.getStyle())) {
                exerciseValues.put("style", exerciseModel.getStyle());
            }
            db.insert("EssentialExercises", null, exerciseValues);
            db.setTransactionSuccessful();
        } catch (Exception exc) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception while inserting in to EssentialExercises Table", exc);
            }
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Method for deleting single row in exercise table
     *
     * @param exerciseId
     */
    public void deleteSingleEssentialExerciseRow(int exerciseId) {
        // Deletes the rows whose identifier equals exerciseId; if none match, the transaction
        // still commits with nothing removed.
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete("EssentialExercises", "identifier=?",
                    new String[]{Integer.toString(exerciseId)});
            if (IOMLog.IS_DEBUG_ENABLED) {
                Log.d(TAG, "SINGLE ESSENTIAL EXERCISE ROW DELETED SUCCESSFULLY");
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in Exercise table row delete");
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Despite the name, matches on routineIdentifier and maps only the first returned row. When
     * nothing matches, it returns the newly created model with its default fields, never null.
     */
    public ExerciseModel getSingleExercise(int id) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        ExerciseModel exerciseModel = new ExerciseModel();
        Cursor cursor = database.rawQuery(SELECT_ESSENTIAL_EXERCISE_TABLE_DETAILS+" where routineIdentifier = '"+String.valueOf(id)+"'", null);
        try {
            database.beginTransaction();
            if (cursor.moveToFirst()) {
                exerciseModel.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
                exerciseModel.setRoutineIdentifier(cursor.getInt(cursor.getColumnIndex("routineIdentifier")));
                exerciseModel.setExerciseColumns(cursor.getString(cursor.getColumnIndex("exerciseColumns")));
                exerciseModel.setStyle(cursor.getString(cursor.getColumnIndex("style")));

            }
        } catch (Exception exc) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG,"Exception in getEssentialExerciseTableRowDetail()" + exc);
            }
        } finally {
            database.endTransaction();
            cursor.close();
        }
        return exerciseModel;
    }

    /**
     * Same mapping as getAllExercisesFromDb, limited to rows with routineIdentifier equal to id;
     * each match becomes one model in cursor order, and no match gives an empty list.
     */
    public List<ExerciseModel> getAllExercisesFromDbWithRoutineId(int id) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        ExerciseModel exerciseModel;
        List<ExerciseModel> exerciseModelList = new ArrayList<>();
        Cursor cursor = database.rawQuery(SELECT_ESSENTIAL_EXERCISE_TABLE_DETAILS+" where routineIdentifier = '"+String.valueOf(id)+"'", null);
        try {
            database.beginTransaction();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    exerciseModel =new ExerciseModel();
                    exerciseModel.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
                    exerciseModel.setRoutineIdentifier(cursor.getInt(cursor.getColumnIndex("routineIdentifier")));
                    exerciseModel.setExerciseColumns(cursor.getString(cursor.getColumnIndex("exerciseColumns")));
                    exerciseModel.setStyle(cursor.getString(cursor.getColumnIndex("style")));
                    exerciseModelList.add(exerciseModel);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllExercisesFromDb", e);
        } finally {
            database.endTransaction();
            cursor.close();
        }
        return exerciseModelList;
    }



}
