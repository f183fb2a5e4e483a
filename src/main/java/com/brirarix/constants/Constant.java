/*
 * Collects string keys and fixed values shared across the app. These are top-level keys,
 * subscription and topic status names, analytics event names, intent extra keys, shared preference
 * keys and basic auth field names. All are compile-time constants, so callers get the values
 * inlined and must be recompiled when one changes.
 */
package com.brirarix.constants;

public interface Constant {
    public static final String USER_PLAYLIST = "user_playlist";
    public static final String TOPIC_ID = "topic_id";
    public static final String COURSE_ID = "course_id";
    public static final String PROGRAMS = "programs";
    public static final String TRACK = "track";
    public static final String TRACKS = "tracks";
    public static final String ASSIGNMENT_ID = "assignment_id";
    public static final String VIDEO_INTENT_ID = "video_intent_id";
    public static final String VIDEO_INTENT = "video_intent";
    public static final String VIDEO_LIST_INTENT = "video_list_intent";

    public static final String FROM_PARSE = "from_parse";
    public static final String PLAYLIST_NAME = "playlist_name";
    public static final String PLAYLIST_IDENTIFIER = "playlist_identifier";
    public final static String FROM_ACTIVITY = "from_activity";
    /**
     * The value "track_id" differs from IntentConstants.TRACK_ID, which is "TRACK_ID", so the two
     * cannot be swapped as keys.
     */
    public final static String TRACK_ID = "track_id";
    public static final String USER_SIGNED_IN = "user_signed_in";

    public interface SubscriptionStatusConstants {

        /**
         * These status names are capitalized words, unlike the uppercase topic states below. A
         * case-sensitive comparison must use these exact spellings.
         */
        public static final String TRIAL = "Trial";
        public static final String ACTIVE = "Active";
        public static final String EXPIRED = "Expired";
        public static final String PAID = "Paid";
    }
    public interface TopicConstants {

        public static final String DRAFT = "DRAFT";
        public static final String PUBLISHED = "PUBLISHED";
        public static final String ARCHIVED = "ARCHIVED";
    }


    public interface AnalyticsConstants {
        public static final String WRITE_KEY = "YOUR_ANALYTICS_WRITE_KEY";
        public static final String COURSE_VIEWED = "COURSE_VIEWED";
        public static final String COURSE_CLICKED_IN_LIST = "COURSE_CLICKED_IN_LIST";
        public static final String ASSIGNMENT_VIEWED = "ASSIGNMENT_VIEWED";
        public static final String ASSIGNMENT_VIDEO_PLAYED = "ASSIGNMENT_VIDEO_PLAYED";
        public static final String TOPIC_CLICKED_IN_LIST = "TOPIC_CLICKED_IN_LIST";
        public static final String LESSON_CLICKED_IN_LIST = "LESSON_CLICKED_IN_LIST";
    }

    public interface IntentConstants {
        /**
         * ClassViewHolder puts the clicked class id, or -1, under this key when it opens the
         * detail screen.
         */
        public static final String CLASS_ID = "CLASS_ID";
        public static final String PLAY_LIST_ID = "PLAY_LIST_ID";

        public static final String EMAIL = "EMAIL";

        public static final String  TRACK_ID = "TRACK_ID";

        public static final String PLAYER_TRACKS = "PLAYER_TRACKS";
        /**
         * This value is lowercase "is_from_playlist", unlike its uppercase siblings and its own
         * constant name.
         */
        public static final String IS_FROM_MYPLAYLIST = "is_from_playlist";

        public static final String ROUTINE_SHORTDESC = "ROUTINE_SHORTDESC";
        public static final String ROUTINE_ID = "ROUTINE_ID";


        public static final String ROUTINE_POSITION = "ROUTINE_POSITION";
    }

    public interface IomSharedPreferenceConstants {

        public static final String PREF_ST_TIME_ONLINE_LOGIN = "date_for_online_login";


        /**
         * "email" here and IntentConstants.EMAIL, which is "EMAIL", are distinct strings.
         */
        public static final String EMAIL = "email";

    }

    /**
     * Fields without modifiers are still public, static and final, because they are interface
     * members.
     */
    public interface BasicAuth {

        String USER_NAME = "user_name";
        String PASSWORD = "password";
    }
}
