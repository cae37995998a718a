/*
 * Shared multiplayer settings. Static members hold preference keys with their defaults, length
 * limits, report type codes and lists of words and names. Instance fields hold feature switches,
 * contact and store values, an analytics id and the server address and port. Only the debug flag
 * is private, behind a getter and a setter; every other instance field is public and can be
 * changed.
 */
package com.zallevia.mpclient;

public class MPConfig
{
    public static final int CHANNEL_STD = 1;

    /**
     * PKEY_ constants are preference key names; where a matching DEF_ constant exists, it gives
     * the default value.
     */
    public static final String PKEY_SOUND = "sound_enabled";
    public static final String PKEY_LOBBY_ROOM_LAST = "lobby_room_last";
    public static final boolean DEF_SOUND_ENABLED = true;

    public static final String PKEY_LOBBY_STATUS_DROPDOWNINDEX = "mp_status_dropdown";
    public static final String PKEY_LANGUAGE_FILTER = "chat_filter";

    public static final String PKEY_MP_VIBRATE = "mp_vibrate_chal";
    public static final boolean DEF_MP_VIBRATE = false;

    /**
     * Keys for a debug server address and port, with a default value for the address key.
     */
    public static final String PKEY_DEBUG_ADDR = "debug_adr";
    public static final String PKEY_DEBUG_PORT = "debug_port";
    public static final String PKEY_DEBUG_ADDR_DEF = "192.168.178.32";

    public static final int CHAT_MSG_LENGTH_MAX = 150;

    public static final int REPORT_TYPE_OTHER = 0;
    public static final int REPORT_TYPE_AVATAR = 1;

    public static final int PORT_HTTP_SERVER = 7405;

    public static final String PREF_FILE = "prefs_mp";

    public static final String PKEY_REFERRER = "ref_key";

    /**
     * The words are all lowercase, while NAMES_BANNED holds mixed-case names.
     */
    public static final String[] WORDS_BANNED = new String[]{"pussy", "dick", "fuck", "sex", "lesbian", "cunt", "penis", "nude", "gay", "horny", "porn",
                                                             "cock", "whore", "anal", "cum", "shemale", "femdom", "fag", "faggot", "shit", "bitch",
                                                             
                                                             "nigger", "nigga", "asshole", "ficken", "schlampe", "arschloch", "hure", "tits",
                                                             "piss", "motherfucker", "nazi", "hitler", "racist", "deepthroat", "titties", "muschi",
                                                             "rape", "pedo", "rapist", "puta", "madre", "dildo"};
    public static final String[] NAMES_BANNED = new String[]{"Sam", "Admin", "Administrator", "Owner", "Moderator", "Mod", "Developer", "Server", "Bot",
                                                             "BinLaden", "Dart", "Darts3D", "Pool", "SamsPool",  "SamPool", "AlQaida"};

    /**
     * Off by default; read and changed only through isDebug and setDebug.
     */
    private boolean mDebug = false;
    public boolean mAds = false;
    public boolean mGameRooms = false;
    public boolean mTournaments = false;
    public boolean mReplay = false;
    public boolean mSpectate = true;
    public String mIabPubkey = null;
    public String mItemAdRemove = "com.galvotix.test.adremove";
    public boolean mAdRemoveEnabled = true;

    public String mEmail = "support@mail.example";
    /**
     * Ends with an id query parameter that has no value, so a value must be appended before use.
     */
    public String mMarketLinkPrefix = "market://details?id=";
    public String mLinkFb = "http://www.facebook.com/";
    public String mLinkTwitter = "http://twitter.com/ExampleApps";
    public String mLinkGPlus = "https://plus.google.com/000000000000000000000";
    public String mLinkWeb = "http://forum.example/";
    public String mAnalyticsUA = "UA-YOUR-ACCOUNT-HERE";
    /**
     * Default server endpoint; both fields are public and can be overwritten at run time.
     */
    public String mServerAddr = "server.example";
    public int mServerPort = 8001;

    public boolean isDebug()
    {
        return mDebug;
    }

    public void setDebug(boolean debug)
    {
        this.mDebug = debug;
    }
}
