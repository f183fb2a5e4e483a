/*
 * Gathers the server endpoint URLs, request parameter names, header names and header values,
 * grouped by request in nested interfaces. Every endpoint is BASE_URL plus a path. BASE_URL and
 * the header values come from Config settings rather than from literals. As interface fields they
 * are implicitly public, static and final, so each Config lookup runs once, when the interface is
 * initialized.
 */
package com.brirarix.constants;

import com.brirarix.content.Config;

public interface ApiConstant {

    /**
     * Fields built from Config are not compile-time constants, so reading one triggers
     * initialization and the Config calls. Literal fields such as FAILED are inlined into callers
     * instead.
     */
    public static final String BASE_URL = Config.getSetting("HOST");
    public static final String FAILED = "FAILED";
    public static final String NO_INTERNET = "NO INTERNET CONNECTION";

    public interface SubscriptionParams {
        public static final String SUBSCRIPTION_REQUEST_END_POINT = BASE_URL + "/subscriptions/detail";
    }
    public interface AuthParams {
        public static final String AUTH_REQUEST_END_POINT =BASE_URL + "/auth/validate";
    }

    public interface LoginInRequestParams {

        /**
         * The five names after this endpoint are the parameter keys grouped with the login
         * request.
         */
        public static final String EMAIL_LOGIN_IN_END_POINT =  BASE_URL + "/auth";
        public static final String EMAIL_ADDRESS = "email";
        public static final String PASSWORD = "password";
        /**
         * The constant named UUID holds the key "udid".
         */
        public static final String UUID = "udid";
        public static final String DEVICE_NAME = "device_name";
        public static final String DEVICE_TYPE = "device_type";
        /**
         * The unregister path is this prefix, then the user id, then the suffix below: "/users/"
         * + id + "/device/unregister".
         */
        public static final String EMAIL_LOGIN_UNREGISTER_DEVICE_ACCOUNT_PREFIX = BASE_URL + "/users/";
        public static final String EMAIL_LOGIN_UNREGISTER_DEVICE_ACCOUNT_SUFFIX = "/device/unregister";

    }

    public interface ResetPasswordRequestParams {

        public static final String RESET_PASSWORD_END_POINT = BASE_URL + "/auth/password/reset";
        public static final String EMAIL_ADDRESS = "email";
        public static final String APP_SCHEME = "app_scheme";

    }


    /**
     * Header names. Each one except TOKEN has a value of the same name in HeaderValues.
     */
    public interface HeaderKeys {

        public static final String TOKEN = "TOKEN";
        public static final String CONTENT_TYPE = "CONTENT_TYPE";
        public static final String ACCEPT = "ACCEPT";
        public static final String CUSTOMER = "CUSTOMER";
        public static final String MOBILE_LANGUAGE = "MOBILE_LANGUAGE";
        public static final String MOBILE_VERSION = "MOBILE_VERSION";
        public static final String MOBILE_BUILD = "MOBILE_BUILD";
    }


    public interface HeaderValues {

        /**
         * Values for the headers named in HeaderKeys, read from Config once. A setting changed
         * later is not picked up here.
         */
        public static final String CONTENT_TYPE =  Config.getSetting("CONTENT_TYPE");
        public static final String ACCEPT =  Config.getSetting("ACCEPT");
        public static final String CUSTOMER =  Config.getSetting("CUSTOMER");
        public static final String MOBILE_LANGUAGE =  Config.getSetting("MOBILE_LANGUAGE");
        public static final String MOBILE_VERSION = Config.getSetting("MOBILE_VERSION");
        public static final String MOBILE_BUILD = Config.getSetting("MOBILE_BUILD");
    }



    public interface AllClassesRequestParams {

        public static final String GET_ALL_CLASSES_END_POINT = BASE_URL + "/essentials/classes";
        /**
         * Paging parameter names. UserProfileRequestParams repeats the same four strings, so both
         * requests use the same paging keys.
         */
        public static final String OFFSET_TIME = "offset_time";
        public static final String OFFSET_FIELD = "offset_field";
        public static final String LIMIT = "limit";
        public static final String ORDER = "order";
    }

    public interface SingleClassDetailsRequestParams {

        /**
         * This ends in a slash, as do the playlist, user, course and topic endpoints, so text
         * appended directly becomes the next path segment. GET_ALL_CLASSES_END_POINT has no
         * trailing slash.
         */
        public static final String GET_SINGLE_CLASS_DETAILS_END_POINT = BASE_URL + "/essentials/classes/";
    }


    public interface PlayListRequestParams {
        public static final String GET_PLAY_LIST_DETAILS_END_POINT = BASE_URL + "/playlists/";
    }

    public interface UserProfileRequestParams {

        public static final String GET_USERPROFILE_URL = BASE_URL + "/users/";
        public static final String OFFSET_TIME = "offset_time";
        public static final String OFFSET_FIELD = "offset_field";
        public static final String LIMIT = "limit";
        public static final String ORDER = "order";
    }

    public interface TemplateParams {
        public static final String TEMPLATE_REQUEST_END_POINT = BASE_URL + "/customers/programs";
    }

    public interface CourseRequestParams {
        public static final String COURSE_REQUEST_END_POINT = BASE_URL + "/courses/";
    }

    public interface TopicRequestParams {
        public static final String TOPIC_REQUEST_END_POINT = BASE_URL + "/topics/";
    }

    /**
     * Weight and style name strings. Each italic variant is its own constant, and ICON_ITALIC is
     * the plain italic.
     */
    public interface FontIconSet {

        public static final String ICON_BLACK = "Black";
        public static final String ICON_BOLD = "Bold";
        public static final String ICON_EXTRA_LIGHT = "ExtraLight";
        public static final String ICON_HAIRLINE = "Hairline";
        public static final String ICON_LIGHT = "Light";
        public static final String ICON_MEDIUM = "Medium";
        public static final String ICON_REGULAR = "Regular";
        public static final String ICON_SEMI_BOLD = "SemiBold";
        public static final String ICON_THIN = "Thin";
        public static final String ICON_BOLD_ITALIC = "BoldItalic";
        public static final String ICON_BLACK_ITALIC = "BlackItalic";
        public static final String ICON_ITALIC = "Italic";
        public static final String ICON_LIGHT_ITALIC = "LightItalic";
        public static final String ICON_MEDIUM_ITALIC = "MediumItalic";
        public static final String ICON_SEMI_BOLD_ITALIC = "SemiBoldItalic";
        public static final String ICON_THIN_ITALIC = "ThinItalic";
        public static final String ICON_HAIRLINE_ITALIC = "HairlineItalic";
    }

    /**
     * Font family name strings, each written as a single word with no spaces.
     */
    public interface FontNames {

        public static final String MONTSERRAT = "Montserrat";
        public static final String LATO = "Lato";
        public static final String JOSEFINSANS = "JosefinSans";
        public static final String NUNITO = "Nunito";
        public static final String ROBOTO = "Roboto";
        public static final String MULI = "Muli";
        public static final String YANONEKAFFEESATZ = "YanoneKaffeesatz";
    }
}
