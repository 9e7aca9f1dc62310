/*
 * Stores the user's ad-removal flag in a private SharedPreferences file reached through the
 * application context. The static getter defaults to false, and clear() wipes the whole file.
 */
package cz.mivovik.pivovary.model;

import android.content.Context;

import cz.mivovik.pivovary.PivovaryApp;

public class UserManager
{

  private static String PROP_USR_PREF_NAME = "brew_usr_pref";
  private static String PROP_USR_REMOVED_ADS = "PROP_USR_REMOVED_ADS";

  public UserManager() {

  }

  public void clear(){
    // commit() writes synchronously, so the file is empty before this returns, whereas
    // setRemoveAds uses apply(), which writes in the background.
    PivovaryApp.getContext().getSharedPreferences(PROP_USR_PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
  }

  public static boolean removeAds(){
    return PivovaryApp.getContext().getSharedPreferences(PROP_USR_PREF_NAME, Context.MODE_PRIVATE).getBoolean(PROP_USR_REMOVED_ADS, false);
  }

  public static void setRemoveAds(Boolean removeAds){
    PivovaryApp.getContext().getSharedPreferences(PROP_USR_PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(PROP_USR_REMOVED_ADS, removeAds).apply();
  }

}
