/*
 * Holds app-wide keys and values: intent extra and SharedPreferences keys, service action names,
 * remote paths and the on-device folders where files and audios are saved. The values are grouped
 * by use in nested static classes; most fields are public static but not final, so any code can
 * reassign them.
 */
package com.cyralor.mktabty.utilities.constants;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static String DEVICE_TYPE = "android";

    public static String Audios = "audios";
    public static String Audio = "audio";
    public static String Files = "files";
    public static String PDF = ".pdf";
    public static String ROUTE = "route";
    public static String share_path = "http://bookshelf.example/";
    public static String google_play_link = "https://play.google.com/store/apps/details?id=com.cyralor.mktabty";


    /**
     * Folder name under external storage, used to build files_path and audios_path.
     */
    private static String AppName = "مكتبتى";
    public static final String MP3 = ".mp3";



    /**
     * Built once when the class loads, from the external storage root, the app folder and the
     * subfolder, and ending in a separator so a file name can be added directly; RadioService
     * appends an id and an extension to audios_path.
     */
    public static String files_path = Environment.getExternalStorageDirectory().toString()
            + File.separator + AppName  + File.separator + Files + File.separator;

    public static String audios_path = Environment.getExternalStorageDirectory().toString()
            + File.separator + AppName + File.separator + Audios + File.separator;

    public static class BookData {
        public static String BOOKID = "book_id";

        public static String book = "book";

        /**
         * Type codes that tell a text book (1) from an audio book (2).
         */
        public static int BOOK_TEXT = 1;
        public static int BOOK_AUDIO = 2;
    }

    public static class BackendConstants {
        public static String servicesPath = "http://backend.example/api/";

    }


    public static class ArticleData {
        public static String article_title = "title";
        public static String article_body = "body";
        public static String article_id = "id";
        public static String article_image = "article_image";

        public static String article_position = "position";
    }

    public static class SharedPrefKeys {
        public static String APITOKENNAME = "api_token";

        public static String FIREBASETOKEN = "fire_base_token";


        public static String messageId = "message_id";

        public static String language = "lang";

        public static String home_screen_State = "home_screen_state";
        public static String intro_state = "intro_state";

        public static String pass_code = "pass_code";

        public static String user_email = "user_email";

        public static String USERID = "user_id";
        public static String USERNAME = "user_name";
    }

    /**
     * Intent action strings; RadioService sets START, INCREASE and DECREASE on its notification
     * button intents.
     */
    public static class ACTION {
        public static final String ACTION_PREPARE = "music.action.prepare";
        public static final String START_ACTION = "music.action.start";
        public static final String STOP_ACTION = "music.action.stop";
        public static final String INCREASE_ACTION = "music.action.increase";
        public static final String DECREASE_ACTION = "music.action.decrease";

        public static final String DOWNLOAD_START_ACTION = "download.action.start";
        public static final String DOWNLOAD_SEND_ACTION = "download.action.send.server";

        public static final String FOLLOW_USER_ACTION = "follow_user";
        public static final String UNFOLLOW_USER_ACTION = "un_follow_user";


    }

    /**
     * One id for startForeground and every later notify call, so each update replaces the same
     * notification.
     */
    public static final int NOTIFICATION_ID_FOREGROUND_SERVICE = 123456456;
}
