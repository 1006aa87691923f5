/*
 * Static helpers for app settings, locale, network and text. Premium status and the prompt flags
 * are booleans in the private "MyPrefsFile" preferences. Language and dark mode live in the
 * default shared preferences. setLanguage turns the saved language code, or the device locale when
 * none is saved, into a locale and records it in the static currentLanguage. Other helpers read
 * lines from a URL, check connectivity, set fragment animations and prepare text for SQL.
 */
package ufo.com.drugsdictionary.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.ufo.drugsdictionary.R;
import ufo.com.drugsdictionary.database.DrugsDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

public class AppUtils {

    /**
     * Numeric language code; 2 maps to "en" in setLanguage, which overwrites this value.
     */
    public static int currentLanguage = 2;

    /**
     * Writes false to "isShowExit", which isShowExit otherwise reads as true.
     */
    public static void hideExitPrompt(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isShowExit", false);
        editor.apply();
    }

    /**
     * Writes false to "isShow", the key that isShowInitialAds reads.
     */
    public static void hideShowPrompt(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isShow", false);
        editor.apply();
    }

    /**
     * The body is empty, so log calls only cost building their argument strings.
     */
    public static void log(String text) {
    }

    /**
     * Returns -1 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int v = -1;
        try {
            v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    public static int parseLocalDataIndex(String url, DrugsDatabase db) {
        AppUtils.log("url = " + url);
        int index = url.indexOf("x-data://local");
        String s = url.substring(index + 14);
        int i = Integer.parseInt(s);
        return i + 1;
    }

    /**
     * The code is stored as a string; when nothing is saved this returns 0, which no language in
     * setLanguage uses.
     */
    public static int getSavedLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String savedLanguage = preferences.getString(context.getString(R.string.pref_key_language), "");

        if (!savedLanguage.equals(""))
            return Integer.parseInt(savedLanguage);
        else return 0;
    }

    /**
     * Reads and discards the first line; returns null if the response has fewer than two lines.
     * Closing the BufferedReader also closes the URL stream.
     */
    public static String fetchSecondLine(String url) throws IOException {
        URL u = new URL(url);
        InputStreamReader isr = new InputStreamReader(u.openStream());
        try (BufferedReader br = new BufferedReader(isr)) {
            String firstLine = br.readLine();
            String secondLine = br.readLine();
            return secondLine;
        }
    }

    /**
     * A missing or non-numeric first line makes parseInt throw NumberFormatException.
     */
    public static int fetchIntFromUrl(String url) throws IOException {
        URL u = new URL(url);
        InputStreamReader isr = new InputStreamReader(u.openStream());
        try (BufferedReader br = new BufferedReader(isr)) {
            return Integer.parseInt(br.readLine());
        }
    }

    /**
     * Defaults to false, so ads show until "premium_key" is stored as true.
     */
    public static boolean isPremium(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getBoolean("premium_key", false);
    }

    /**
     * Defaults to true while the key has never been written.
     */
    public static boolean isShowPromo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getBoolean("isShowPromo", true);
    }

    public static boolean isShowExit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getBoolean("isShowExit", true);
    }

    public static boolean isShowInitialAds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getBoolean("isShow", true);
    }

    /**
     * Unlike fetchSecondLine, this returns "" rather than null when the line is missing.
     */
    public static String fetchThirdLine(String url) throws IOException {
        URL u = new URL(url);
        InputStreamReader isr = new InputStreamReader(u.openStream());
        try (BufferedReader br = new BufferedReader(isr)) {
            String firstLine = br.readLine();
            String secondLine = br.readLine();
            String thirdLine = br.readLine();
            if (thirdLine != null)
                return thirdLine;
            else return "";
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Defaults to light mode when the preference is absent.
     */
    public static boolean isDarkMode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.pref_key_dark_mode), false);
    }

    /**
     * Applies the saved dark mode through AppCompatDelegate's default night mode.
     */
    public static void applyDarkMode(Context context) {
        AppCompatDelegate.setDefaultNightMode(isDarkMode(context)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Only writes when the value changes; the theme takes effect only after a call to
     * applyDarkMode.
     */
    public static void setDarkMode(Context context, boolean setDark) {
        if (setDark != isDarkMode(context)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(context.getString(R.string.pref_key_dark_mode), setDark);
            editor.apply();
        }
    }

    /**
     * A saved code chooses the language and is applied to the locale and resources. With no saved
     * code, the device locale picks a code, which is stored and put in currentLanguage but not
     * applied in this call. Example: a device locale of "de_DE" stores "3" and sets
     * currentLanguage to 3.
     */
    public static void setLanguage(Context context) {
        log("MainActivity.setLanguage");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String savedLanguage = preferences.getString(context.getString(R.string.pref_key_language), "");
        log("lang = " + savedLanguage);
        String newLang = "en";
        if (!savedLanguage.equals("")) {
            currentLanguage = Integer.parseInt(savedLanguage);
            // Codes with no case here, such as 6, keep the "en" default while currentLanguage
            // still holds the saved number.
            switch (currentLanguage) {
                case 1:
                    newLang = "ru";
                    break;
                case 2:
                    newLang = "en";
                    break;
                case 3:
                    newLang = "de";
                    break;
                case 4:
                    newLang = "pt";
                    break;
                case 5:
                    newLang = "fr";
                    break;
                case 7:
                    newLang = "es";
                    break;
                case 11:
                    newLang = "in";
                    break;
            }
            Locale myLocale = new Locale(newLang);
            // Sets the JVM default locale and also pushes it into this context's resources, so
            // strings load in that language.
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        } else {
            // Locale.toString yields forms like "pt_BR", so the prefix tests match on the language
            // part.
            String defaultLocale = Locale.getDefault().toString();
            log("default locale = " + defaultLocale);
            if (defaultLocale.startsWith("ru")) {
                newLang = "ru";
                currentLanguage = 1;
                preferences.edit().putString(context.getString(R.string.pref_key_language), "1").apply();
            } else if (defaultLocale.startsWith("de")) {
                newLang = "de";
                currentLanguage = 3;
                preferences.edit().putString(context.getString(R.string.pref_key_language), "3").apply();
            } else if (defaultLocale.startsWith("pt")) {
                newLang = "pt";
                currentLanguage = 4;
                preferences.edit().putString(context.getString(R.string.pref_key_language), "4").apply();
            } else if (defaultLocale.startsWith("fr")) {
                newLang = "fr";
                currentLanguage = 5;
                preferences.edit().putString(context.getString(R.string.pref_key_language), "5").apply();
            } else if (defaultLocale.startsWith("es")) {
                newLang = "es";
                currentLanguage = 7;
                preferences.edit().putString(context.getString(R.string.pref_key_language), "7").apply();
            } else if (defaultLocale.startsWith("in")) {
                newLang = "in";
                currentLanguage = 11;
                preferences.edit().putString(context.getString(R.string.pref_key_language), "11").apply();
            } else {
                // Any device language not listed falls back to code 2 ("en").
                currentLanguage = 2;
                preferences.edit().putString(context.getString(R.string.pref_key_language), "2").apply();
            }

        }
    }


    public static void applySlideAnimations(FragmentTransaction transaction) {
        // Arguments go in the order enter, exit, pop-enter, pop-exit.
        transaction.setCustomAnimations(R.animator.slide_in_left,
                R.animator.slide_out_right,
                R.animator.slide_in_right,
                R.animator.slide_out_left);
    }

    public static String escapeSql(String s) {
        // Trims, lowercases and doubles each single quote: " O'Neil " becomes "o''neil", ready to
        // go inside a quoted SQL literal.
        return s.trim().toLowerCase().replace("'", "''");
    }


}
