package com.fennerel.manager;

import android.content.SharedPreferences;

import java.util.Date;

/**
 * Any method that reads or writes preferences needs setPreference to have run first, or
 * preferences is null. Each write takes a new editor and commits it synchronously.
 */
public class UserDataManager {

    /**
     * Lives are stored as a string and parsed with Integer.parseInt, so this must stay a decimal
     * integer.
     */
    public static String DEFAULT_LIVES = "5";
	
	private static UserDataManager INSTANCE;

    public static String gAdTransactionResult="0";
    // Sharedpreferences
    private static final String UUID = "uuid";

    private static final String EVENTS = "events";

    /**
     * Lives of the user
     */
    private static final String LIVES = "lives";

    private static final String NO_ADS_PURCHASED = "noAdsPurchased";
    /**
     * Facebook
     */
    private boolean facebook;

    private static final String FACEBOOK_LOGIN = "facebookLogin";

    private String userName;

    private String facebookEmail;

    private String facebookID;

    private static final String IS_API_GOOGLE_INITIALIZED = "IS_API_GOOGLE_INITIALIZED";


    /**
     * Facebook tokens
     */
    private String facebookAccessToken;
    private static final String FACEBOOK_TOKEN = "facebookToken";
    private long facebookTokenExpirationDate;
    private static final String FACEBOOK_EXPIRATION_DATE_TOKEN = "dateExpiration";

    /**
     * Time for the next life
     */
    private SharedPreferences.Editor sharedEditor;
    private static final String TIME_NEXT_PRIZE = "timeNextPrize";

    public int lives;


    private SharedPreferences preferences;



    public void setPreference (SharedPreferences config)
    {
        this.preferences = config;
    }

    public boolean isApiGoogleInitialized() {
        return preferences.getBoolean(IS_API_GOOGLE_INITIALIZED, false);
    }

    public void setApiGoogleInitialized(boolean ApiGoogleInitialized) {
        this.sharedEditor = preferences.edit();
        this.sharedEditor.putBoolean(IS_API_GOOGLE_INITIALIZED, ApiGoogleInitialized);
        this.sharedEditor.commit();
    }


    /**
     * With this method we could assure that we always have just one
     * playerData
     *
     * @return INSTANCE
     */
    public static UserDataManager getInstance() {
        // Created on the first call; later calls return the same instance.
        if (INSTANCE == null) {INSTANCE = new UserDataManager();}
        return INSTANCE;
    }

    /**
     * A stored non-numeric value makes parseInt throw NumberFormatException. With nothing stored,
     * lives becomes 5.
     */
    public void load() {
        this.sharedEditor = preferences.edit();

        // Load data about lives in the preferences
        lives = Integer.parseInt(preferences.getString(LIVES, DEFAULT_LIVES));


        this.sharedEditor.commit();
    }

    /**
     * Getter for our currentlives
     *
     * @return currentlives The current lives of the player
     */
    public int getCurrentLives() {
        return lives;
    }

    /**
     * Set the current lives we have
     * @param currentLives The lives that the player will have
     */
    public void setCurrentLives(int currentLives)
    {
        lives = currentLives;
        // Get the current shared preferences editor
        this.sharedEditor = preferences.edit();
        // Written as a string to match the getString read in load. Storing an int under LIVES
        // would make that read throw ClassCastException.
        this.sharedEditor.putString(LIVES, String.valueOf(lives));
        this.sharedEditor.commit();
    }

    /**
     * Set the time for the next life that they will win
     * @param timeNextPrize The elapsed time for the next life to
     *                         be won.
     */
    public void setTimeNextPrize(long timeNextPrize) {
        // First we need to gain the preferences to save the data
        this.sharedEditor = preferences.edit();
        this.sharedEditor.putLong(TIME_NEXT_PRIZE, timeNextPrize);
        this.sharedEditor.commit();
    }

    /**
     * Return when a new life will come, or 0 if none is stored
     * @return timeNextPrize
     */
    public long getTimeNextPrize() {
        return preferences.getLong(TIME_NEXT_PRIZE, 0);
    }

    /**
     * True if a time for the next prize is stored
     * @return whether a time is stored
     */
    public boolean isTimeNextPrize() {
        // 0 means nothing is stored, so a real time of 0 also counts as no time.
        return getTimeNextPrize() != 0;
    }

    public void resetTimeNextLife() {
        this.sharedEditor = preferences.edit();
        // Writing 0 instead of removing the key gives the same result from getTimeNextPrize and
        // isTimeNextPrize.
        this.sharedEditor.putLong(TIME_NEXT_PRIZE, 0);
        this.sharedEditor.commit();
    }


    public boolean getFacebook() {
         return facebook;
    }

    public void setFacebook(boolean facebook) {
         this.facebook = facebook;
         setFacebookLogin(facebook);
    }

    /**
     * Returns nothing; copies the stored flag into the field that getFacebook reads.
     */
    public void getFacebookLogin() {
        this.facebook = preferences.getBoolean(FACEBOOK_LOGIN, false);
    }

    public void setFacebookLogin(boolean facebook) {
        this.sharedEditor = preferences.edit();
        this.sharedEditor.putBoolean(FACEBOOK_LOGIN, facebook);
        this.sharedEditor.commit();
    }

    /**
     * userName, facebookEmail and facebookID are never written to preferences.
     */
    public String getUserName () {
        return this.userName;
    }

    public void setUserName (String userName) {
        this.userName = userName;
    }

    public String getFacebookEmail() {
        return facebookEmail;
    }

    public void setFacebookEmail(String facebookEmail) {
        this.facebookEmail = facebookEmail;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    /**
     * Save the access token for facebook
     *
     */

    public void setFacebookAccessToken(String accessToken) {
        this.sharedEditor = preferences.edit();
        this.sharedEditor.putString(FACEBOOK_TOKEN, accessToken);
        this.sharedEditor.commit();
    }

    public String getFacebookAccessTokenFromPreference() {
        // null when no token has been stored.
        facebookAccessToken = preferences.getString(FACEBOOK_TOKEN, null);
        return facebookAccessToken;
    }


    public void setFacebookTokenExpirationDate(Date timeExpFacebook) {
        this.sharedEditor = preferences.edit();
        // Stored as epoch milliseconds. The getter returns 0 when no value is stored.
        this.sharedEditor.putLong(FACEBOOK_EXPIRATION_DATE_TOKEN, timeExpFacebook.getTime());
        this.sharedEditor.commit();
    }

    public long getFacebookTokenExpirationDateFromPreference() {
        facebookTokenExpirationDate = preferences.getLong(FACEBOOK_EXPIRATION_DATE_TOKEN, 0);
        return facebookTokenExpirationDate;
    }

    public String getUUID() {
        return preferences.getString(UUID, "");
    }

    public void setUUID(String uuid) {
        this.sharedEditor = preferences.edit();
        this.sharedEditor.putString(UUID, uuid);
        this.sharedEditor.commit();
    }

    public void addEvent(String event) {
        sharedEditor = preferences.edit();
        String eventStr = preferences.getString(EVENTS, "");
        // Appended with no separator, so "a" then "b" is stored as "ab" and each event must carry
        // its own delimiter. The string keeps growing until resetEvents runs.
        eventStr += event;
        sharedEditor.putString(EVENTS, eventStr);
        sharedEditor.commit();
    }

    public void resetEvents() {
        sharedEditor = preferences.edit();
        sharedEditor.putString(EVENTS, "");
        sharedEditor.commit();
    }

    public String getEvents() {
        return preferences.getString(EVENTS, "");
    }


    public static String EXT_getLives()
    {
        return String.valueOf(UserDataManager.getInstance().getCurrentLives());
    }
    public static void EXT_setLives(String currentLives)
    {
        // Non-numeric input throws NumberFormatException and nothing is stored; "3" stores 3 lives
        // as "3".
        UserDataManager.getInstance().setCurrentLives(Integer.valueOf(currentLives));
    }
}
