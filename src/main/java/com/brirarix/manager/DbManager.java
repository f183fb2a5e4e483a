/*
 * Serves as one entry point for local database access by forwarding each call unchanged to one of
 * ten DAO singletons, one per table group: account, user playlists, programs, subscriptions,
 * essential classes, routines, exercises, tracks, playlists and playlist tracks. It keeps no data
 * of its own and adds no checks, so nulls, missing rows and empty results behave as the chosen DAO
 * defines them. Each wrapper fetches its DAO through getInstance at call time rather than caching
 * it. Callers such as ClassManager read stored values, for example the authentication token,
 * through this class.
 */
package com.brirarix.manager;

import com.brirarix.Tuple;
import com.brirarix.dao.AccountDao;
import com.brirarix.dao.EssentialClassesDao;
import com.brirarix.dao.EssentialExerciseDao;
import com.brirarix.dao.EssentialPlaylistDao;
import com.brirarix.dao.EssentialPlaylistTracksDao;
import com.brirarix.dao.EssentialRoutinesDao;
import com.brirarix.dao.EssentialTrackDao;
import com.brirarix.dao.ProgramDao;
import com.brirarix.dao.SubscriptionDao;
import com.brirarix.dao.UserPlaylistDao;
import com.brirarix.models.ClassModel;
import com.brirarix.models.ExerciseModel;
import com.brirarix.models.PlaylistModel;
import com.brirarix.models.PlaylistTrackModel;
import com.brirarix.models.ProgramsHolder;
import com.brirarix.models.RoutineModel;
import com.brirarix.models.Subscription;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserHolder;
import com.brirarix.models.UserPlayListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides all the DB row access
 */

public class DbManager {

    private static final String TAG = DbManager.class.getSimpleName();

    private static DbManager instance = null;

    /**
     * Creates the single instance lazily on first use. The object holds no state, so all callers
     * share it.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /*AccountDAO*/
    public boolean isUserExisting() {
        // Reports whether the account table holds any user row at all, not whether a particular
        // user exists.
        return AccountDao.getInstance().isAnyUserInCurrentTable();
    }

    public void insertUserAccountDetails(final UserHolder userHolder) {
        AccountDao.getInstance().insertUserAccountDetails(userHolder);
    }

    public void deleteUserAccountRows() {
        AccountDao.getInstance().deleteUserAccountRows();
    }

    /**
     * Returns, unchanged, the value the account DAO stores as the encrypted authentication token.
     * ClassManager sends it as the TOKEN header of both class requests.
     */
    public String getTokenFromUserAccount() {
        return AccountDao.getInstance().getEncryptedAuthenticationToken();
    }

    public UserHolder getUserAccountDetails() {
        return AccountDao.getInstance().getUserAccountDetails();
    }

    /*UserPlaylist Dao*/
    public void deleteUserPlaylistRows() {
        UserPlaylistDao.getInstance().deleteUserPlaylistRows();
    }

    public void deleteUserPlayListWithId(long identifier) {
        UserPlaylistDao.getInstance().deleteUserPlayListWithId(identifier);
    }

    public List<TrackModel> getAllTracksWithIds(String trackIds) {
        // The ids arrive as one String and are handed on as they are, so their format is whatever
        // EssentialTrackDao expects.
        return EssentialTrackDao.getInstance().getAllTracksWithIds(trackIds);
    }

    public List<UserPlayListModel> getAllUserPlaylistFromDb() {
        return UserPlaylistDao.getInstance().getAllUserPlaylistFromDb();
    }

    public List<UserPlayListModel> getAllUserPlaylistOfProgram(int programId) {
        return UserPlaylistDao.getInstance().getAllUserPlaylistOfProgram(programId);
    }

    public List<TrackModel> getTracksInUserPlaylistFromClass(int classId) {
        // This sits with the user playlist calls, but the lookup goes to the track DAO and is
        // keyed by class id.
        return EssentialTrackDao.getInstance().getAllTracksFromUserPlaylistFromClass(classId);
    }

    public UserPlayListModel getSingleUserPlaylist(long identifier) {
        // User playlist identifiers are long, while the essential tables below use int ids.
        return UserPlaylistDao.getInstance().getSinglePlaylist(identifier);
    }

    /*Programs Dao*/
    public void insertAllPrograms(List<ProgramsHolder> programsHolder) {
        ProgramDao.getInstance().insertAllPrograms(programsHolder);
    }

    public ProgramsHolder getProgramDetails() {
        // Returns a single program holder from the program table, unlike getAllPrograms, which
        // returns the full list.
        return ProgramDao.getInstance().getProgramTableDetails();
    }

    public ArrayList<ProgramsHolder> getAllPrograms() {
        // Returns an ArrayList rather than a List, matching the DAO's return type.
        return ProgramDao.getInstance().getAllPrograms();
    }

    /*Subscription Dao*/
    public void insertUserSubscriptionDetails(final Subscription subscription) {
        SubscriptionDao.getInstance().insertSubscriptionDetails(subscription);
    }

    public UserPlayListModel insertSingleUserPlaylist(UserPlayListModel model) {
        // Returns the model the DAO gives back from the insert. Whether that is the argument or a
        // new object is up to UserPlaylistDao.
        return UserPlaylistDao.getInstance().insertSingleUserPlaylist(model);
    }

    public void insertUserPlayLists(List<UserPlayListModel> modelList) {
        UserPlaylistDao.getInstance().insertUserPlayLists(modelList);
    }

    public String getSubscriptionStatus() {
        // The status comes back as a String straight from the subscription DAO.
        return SubscriptionDao.getInstance().getSubscriptionStatus();
    }

    public void deleteSubscriptionTableRows() {
        SubscriptionDao.getInstance().deleteSubscriptionTableRows();
    }

    public void updateSubscriptionDetails(int id, Subscription subscription) {
        SubscriptionDao.getInstance().updateSubscriptionDetails(id, subscription);
    }

    public void updateSingleUserPlaylistRow(UserPlayListModel userPlayListModel, boolean tracksReordered) {
        // The tracksReordered flag is forwarded unchanged, and UserPlaylistDao decides how it
        // affects the stored track order.
        UserPlaylistDao.getInstance().updateSingleUserPlaylistRow(userPlayListModel, tracksReordered);
    }

    public void insertTracksToUserPlaylist(UserPlayListModel userPlayListModel, TrackModel[] tracks) {
        UserPlaylistDao.getInstance().insertTracksToUserPlaylist(userPlayListModel, tracks);
    }

    /*Class Dao*/
    public int getPlayListIdFromClassTable(int classId) {
        // This and getClassIdFromClassTable look up through the class table in opposite
        // directions: class id to playlist id here, and playlist id to class id below.
        return EssentialClassesDao.getInstance().getPlayListIdFromClassTable(classId);
    }

    public int getClassIdFromClassTable(int playListId) {
        return EssentialClassesDao.getInstance().getClassIdFromClassTable(playListId);
    }

    public List<Integer> getAllClassesIds() {
        return EssentialClassesDao.getInstance().getAllClassesIds();
    }

    public List<ClassModel> getAllClassesFromDb() {
        return EssentialClassesDao.getInstance().getAllClassesFromDb();
    }

    public void deleteEssentialClassesWithId(int id) {
        // There are two single-row deletes for classes: this one takes a parameter named id and
        // deleteSingleEssentialClassRow takes one named primaryKeyIdentifier. Which column each
        // matches is decided by EssentialClassesDao.
        EssentialClassesDao.getInstance().deleteEssentialClassesWithId(id);
    }

    public void insertSingleEssentialClasses(ClassModel classModel) {
        EssentialClassesDao.getInstance().insertSingleEssentialClasses(classModel);
    }

    public void updateSingleEssentialClassesRow(int id, ClassModel classModel) {
        EssentialClassesDao.getInstance().updateSingleEssentialClassesRow(id, classModel);
    }

    public boolean isAnyClassInCurrentTable() {
        return EssentialClassesDao.getInstance().isAnyClassInCurrentTable();
    }

    public String getUpdatedAtFromClassTable(int id) {
        // The updated-at value is returned as the stored String, not as a parsed time.
        return EssentialClassesDao.getInstance().getUpdatedAtFromClassTable(id);
    }

    public void deleteSingleEssentialClassRow(final int primaryKeyIdentifier) {
        EssentialClassesDao.getInstance().deleteSingleEssentialClassRow(primaryKeyIdentifier);
    }

    public void deleteEssentialClassesRows() {
        EssentialClassesDao.getInstance().deleteEssentialClassesRows();
    }

    public ClassModel getSingleClass(int classId) {
        return EssentialClassesDao.getInstance().getSingleClass(classId);
    }

    /*Routines Dao*/
    public void deleteEssentialRoutinesRows() {
        EssentialRoutinesDao.getInstance().deleteEssentialRoutinesRows();
    }

    public void deleteEssentialRoutinesWithId(int id) {
        EssentialRoutinesDao.getInstance().deleteEssentialRoutinesWithId(id);
    }

    public void updateSingleEssentialRoutinesRow(int id, RoutineModel routineModel) {
        EssentialRoutinesDao.getInstance().updateSingleEssentialRoutinesRow(id, routineModel);
    }

    public void insertSingleEssentialRoutines(RoutineModel routineModel) {
        EssentialRoutinesDao.getInstance().insertSingleEssentialRoutines(routineModel);
    }

    public List<RoutineModel> getAllRoutinesFromDb() {
        return EssentialRoutinesDao.getInstance().getAllRoutinesFromDb();
    }

    public RoutineModel getSingleRoutine(int routine_Id) {
        return EssentialRoutinesDao.getInstance().getSingleRoutine(routine_Id);
    }

    public int getTrackId(final int routineId) {
        // This is keyed by a routine id, while getTrackIdFromRoutine below is passed a class id
        // despite its name.
        return EssentialRoutinesDao.getInstance().getTrackId(routineId);
    }

    public int getTrackIdFromRoutine(int classId) {
        return EssentialRoutinesDao.getInstance().getTrackIdFromRoutine(classId);
    }

    public List<RoutineModel> getAllRoutinesFromDbWithClassId(int classId) {
        return EssentialRoutinesDao.getInstance().getAllRoutinesFromDbWithClassId(classId);
    }

    public RoutineModel getSingleRoutineModel(int classId) {
        // Keyed by class id, this returns one routine model, whereas
        // getAllRoutinesFromDbWithClassId returns every routine of that class.
        return EssentialRoutinesDao.getInstance().getSingleRoutineModel(classId);
    }

    public List<Integer> getAllRoutineIds(int classId) {
        return EssentialRoutinesDao.getInstance().getAllRoutineIds(classId);
    }

    public List<String> getAllRoutineVideos (int classId){
        // There are two per-class video lists: this one comes from getAllRoutineVideos and
        // getAllRoutineVideoUrl comes from the DAO's getAllRoutineVideosUrl.
        return EssentialRoutinesDao.getInstance().getAllRoutineVideos(classId);
    }

    public List<String> getAllRoutineVideoUrl (int classId){
        return EssentialRoutinesDao.getInstance().getAllRoutineVideosUrl(classId);
    }

    public boolean isAnyRoutineInCurrentTable() {
        return EssentialRoutinesDao.getInstance().isAnyRoutineInCurrentTable();
    }

    /*Exercise Dao*/
    public void deleteEssentialExercisesRows() {
        EssentialExerciseDao.getInstance().deleteEssentialExercisesRows();
    }

    public void updateSingleEssentialExercisesRow(int id, ExerciseModel exerciseModel) {
        EssentialExerciseDao.getInstance().updateSingleEssentialExercisesRow(id, exerciseModel);
    }

    public List<ExerciseModel> getAllExercisesFromDb() {
        return EssentialExerciseDao.getInstance().getAllExercisesFromDb();
    }

    public List<Integer> getAllExercisesId(int routineId) {
        return EssentialExerciseDao.getInstance().getAllExercisesId(routineId);
    }

    public void insertSingleEssentialExercises(ExerciseModel exerciseModel) {
        EssentialExerciseDao.getInstance().insertSingleEssentialExercises(exerciseModel);
    }

    public void deleteSingleEssentialExerciseRow(final int primaryKeyIdentifier) {
        EssentialExerciseDao.getInstance().deleteSingleEssentialExerciseRow(primaryKeyIdentifier);
    }

    public ExerciseModel getSingleExercise(int routineId) {
        // Takes a routine id, not an exercise id, and returns one exercise for it.
        return EssentialExerciseDao.getInstance().getSingleExercise(routineId);
    }

    public List<ExerciseModel> getAllExercisesFromDbWithRoutineId(int routineId) {
        return EssentialExerciseDao.getInstance().getAllExercisesFromDbWithRoutineId(routineId);
    }

    /*Track Dao*/
    public void deleteEssentialTrackRows() {
        EssentialTrackDao.getInstance().deleteEssentialTrackRows();
    }

    public void deleteEssentialTracksWithId(int id) {
        EssentialTrackDao.getInstance().deleteEssentialTracksWithId(id);
    }

    public void updateSingleEssentialTracksRow(int id, TrackModel trackModel) {
        EssentialTrackDao.getInstance().updateSingleEssentialTracksRow(id, trackModel);
    }

    public void insertSingleEssentialTracks(TrackModel trackModel) {
        EssentialTrackDao.getInstance().insertSingleEssentialTracks(trackModel);
    }

    public List<TrackModel> getAllTracksFromDb() {
        return EssentialTrackDao.getInstance().getAllTracksFromDb();
    }

    public TrackModel getSingleTrack(int trackId) {
        return EssentialTrackDao.getInstance().getSingleTrack(trackId);
    }

    public List<TrackModel> getNewDownloadedTracksForPlaylist(UserPlayListModel userPlayListModel) {
        // The whole playlist model is passed to the track DAO, which decides which of its tracks
        // count as newly downloaded.
        return EssentialTrackDao.getInstance().getNewDownloadedTracksForPlaylist(userPlayListModel);
    }

    public List<TrackModel> getDownloadedTracks() {
        return EssentialTrackDao.getInstance().getDownloadedTracks();
    }

    /*PlayList Dao*/
    public List<Integer> getAllPlayListIds() {
        return EssentialPlaylistDao.getInstance().getAllPlayListIds();
    }


    public void deleteEssentialPlaylistRows() {
        EssentialPlaylistDao.getInstance().deleteEssentialPlaylistRows();
    }

    public void deleteEssentialPlayListWithId(int id) {
        EssentialPlaylistDao.getInstance().deleteEssentialPlayListWithId(id);
    }

    public void updateSingleEssentialPlaylistRow(int id, PlaylistModel playlistModel) {
        EssentialPlaylistDao.getInstance().updateSingleEssentialPlaylistRow(id, playlistModel);
    }

    public void updateSingleEssentialPlaylistMode(int id, PlaylistModel playlistModel) {
        // Separate from the full row update above, this calls a different DAO method that updates
        // what its name calls the mode.
        EssentialPlaylistDao.getInstance().updateSingleEssentialPlaylistMode(id, playlistModel);
    }

    public void insertSingleEssentialPlaylist(PlaylistModel playlistModel) {
        EssentialPlaylistDao.getInstance().insertSingleEssentialPlaylist(playlistModel);
    }

    public List<PlaylistModel> getAllPlaylistFromDb() {
        return EssentialPlaylistDao.getInstance().getAllPlaylistFromDb();
    }

    public PlaylistModel getSinglePlaylist(int playListId) {
        return EssentialPlaylistDao.getInstance().getSinglePlaylist(playListId);
    }

    public int getPlayListDownLoadedStatus(int playListId) {
        // The downloaded status comes back as an int, while
        // updateEssentialPlaylistDownloadedStatus takes a boolean. The mapping between them lives
        // in EssentialPlaylistDao.
        return EssentialPlaylistDao.getInstance().getPlayListDownLoadedStatus(playListId);
    }

    public void updateEssentialPlaylistDownloadedStatus(int playListId, boolean isDownloaded) {
        EssentialPlaylistDao.getInstance().updateEssentialPlaylistDownloadedStatus(playListId, isDownloaded);
    }

    /*PlaylistTracks Dao*/
    public void updateSingleEssentialPlaylistTrackRow(int id, PlaylistTrackModel playlistTrackModel) {
        // This and the next two updates select rows in three ways: by the given id, by playlist
        // id, or by track id.
        EssentialPlaylistTracksDao.getInstance().updateSingleEssentialPlaylistTrackRow(id, playlistTrackModel);
    }

    public void updateSingleEssentialPlaylistTrackRowUsingPlayListId(int playListId, PlaylistTrackModel playlistTrackModel) {
        EssentialPlaylistTracksDao.getInstance().updateSingleEssentialPlaylistTrackRowUsingPlayListId(playListId, playlistTrackModel);
    }

    public void updateSingleEssentialPlaylistTrackRowUsingTrackId(int trackId, PlaylistTrackModel playlistTrackModel) {
        EssentialPlaylistTracksDao.getInstance().updateSingleEssentialPlaylistTrackRowUsingTrackId(trackId, playlistTrackModel);
    }

    public void insertSingleEssentialPlaylistTrack(PlaylistTrackModel playlistTrackModel) {
        EssentialPlaylistTracksDao.getInstance().insertSingleEssentialPlaylistTrack(playlistTrackModel);
    }

    public void deleteEssentialPlaylistTrackWithPlayListId(int playListId) {
        EssentialPlaylistTracksDao.getInstance().deleteEssentialPlaylistTrackWithPlayListId(playListId);
    }

    public void deleteEssentialPlaylistTrackWithTrackId(int trackId) {
        EssentialPlaylistTracksDao.getInstance().deleteEssentialPlaylistTrackWithTrackId(trackId);
    }

    public List<Integer> getAllPlaylistTrackId(int playListId) {
        return EssentialPlaylistTracksDao.getInstance().getAllPlaylistTrackId(playListId);
    }

    public void setTrackDownloadStatus(int trackId, boolean status) {
        // These three download-status setters are grouped under playlist tracks, but they all go
        // to EssentialTrackDao.
        EssentialTrackDao.getInstance().setTrackDownloadStatus(trackId, status);
    }

    public void setDownloadStatusOfTracksInClass(int classId, boolean status) {
        EssentialTrackDao.getInstance().setDownloadStatusOfTracksInClass(classId, status);
    }

    public void setDownloadStatusOfTracksInClassButNotInUserPlaylist(int classId, boolean status) {
        // Calls the track DAO method named for leaving out tracks that also belong to a user
        // playlist, with the status forwarded unchanged.
        EssentialTrackDao.getInstance().setDownloadStatusOfTracksInClassButNotInUserPlaylist(classId, status);
    }

    public List<Tuple> getProgramsWithDownloadedTracks() {
        // Returns program data paired with downloaded tracks as generic Tuple objects built by
        // ProgramDao.
        return ProgramDao.getInstance().getProgramsWithDownloadedTracks();
    }
}
