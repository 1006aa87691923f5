/*
 * Checks the app's helper methods under Robolectric. It covers reading lines and numbers from a
 * URL against a local HTTP server, SQL escaping, and choosing the language from saved settings or
 * the system locale. It also covers storing dark mode and decompressing gzip text. Static state is
 * reset and the default SharedPreferences fetched before each test. The language test clears those
 * preferences between its cases.
 */
package ufo.com.drugsdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.ufo.drugsdictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import ufo.com.drugsdictionary.ads.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    Context context;
    SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void urlReadsWithTheirShortAnswerRules() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String body : new String[]{"42\nsecond\nthird", "one", "x"}) {
            // Each body is served under its own length. "42\nsecond\nthird" has 2+1+6+1+5 = 15
            // characters, so it is /15, "one" is /3 and "x" is /1.
            server.createContext("/" + body.length(), exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length sent is the byte count. It equals the character count here because
                // the bodies are ASCII.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
        }
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // From the three-line body: the second line, the third line, and the first line parsed
            // as an int.
            assertEquals("second", AppUtils.fetchSecondLine(base + 15));
            assertEquals("third", AppUtils.fetchThirdLine(base + 15));
            assertEquals(42, AppUtils.fetchIntFromUrl(base + 15));
            // A one-line body has no second line, which gives null, while a missing third line
            // gives an empty string.
            assertNull(AppUtils.fetchSecondLine(base + 3));
            assertEquals("", AppUtils.fetchThirdLine(base + 3));
            try {
                // A body that is not a number lets NumberFormatException out instead of returning
                // a default.
                AppUtils.fetchIntFromUrl(base + 1);
                fail();
            } catch (NumberFormatException expected) {
            }
        } finally {
            // Stopped in finally, so the server and its port are released even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void escapeSqlTrimsLowersAndDoublesQuotes() {
        // The input is trimmed and lower-cased, and its single quote is doubled, as SQL string
        // literals need.
        assertEquals("o''neil", AppUtils.escapeSql(" O'Neil "));
    }

    private void saveLanguage(String code) {
        preferences.edit().putString(context.getString(R.string.pref_key_language), code).commit();
    }

    @Test
    public void languageFromTheSavedCodeOrTheSystem() {
        // With nothing saved, the code reads as 0.
        assertEquals(0, AppUtils.getSavedLanguage(context));
        saveLanguage("3");
        assertEquals(3, AppUtils.getSavedLanguage(context));
        // setLanguage applies the saved code to currentLanguage and to the default Locale; code 3
        // gives German.
        AppUtils.setLanguage(context);
        assertEquals(3, AppUtils.currentLanguage);
        assertEquals("de", Locale.getDefault().getLanguage());
        // an unknown code falls back to English
        saveLanguage("9");
        AppUtils.setLanguage(context);
        assertEquals(9, AppUtils.currentLanguage);
        assertEquals("en", Locale.getDefault().getLanguage());
        // no saved code: the system's, saved
        preferences.edit().clear().commit();
        // With no saved code, the system locale decides: Brazilian Portuguese maps to 4, and that
        // choice is written back.
        Locale.setDefault(new Locale("pt", "BR"));
        AppUtils.setLanguage(context);
        assertEquals(4, AppUtils.currentLanguage);
        assertEquals(4, AppUtils.getSavedLanguage(context));
        preferences.edit().clear().commit();
        // A Japanese locale maps to no listed language, so the English code, 2, is saved.
        Locale.setDefault(Locale.JAPAN);
        AppUtils.setLanguage(context);
        assertEquals(2, AppUtils.getSavedLanguage(context));
    }

    @Test
    public void setDarkModeWritesOnlyAChange() {
        String key = context.getString(R.string.pref_key_dark_mode);
        // false is already the current value while nothing is stored, so no key is written.
        AppUtils.setDarkMode(context, false);
        assertFalse(preferences.contains(key));
        AppUtils.setDarkMode(context, true);
        assertTrue(AppUtils.isDarkMode(context));
        // After true is stored, false is a change, and it is kept.
        AppUtils.setDarkMode(context, false);
        assertFalse(AppUtils.isDarkMode(context));
    }

    @Test
    public void gzipTextComesBackWithoutLineBreaks() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            // Both \n and \r\n endings must disappear, leaving the lines joined.
            gzip.write("<p>one</p>\n<p>two</p>\r\n".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("<p>one</p><p>two</p>", GzipUtils.decompress(bytes.toByteArray()));
        // Empty input gives an empty string rather than an error.
        assertEquals("", GzipUtils.decompress(new byte[0]));
        try {
            // Bytes that are not gzip must raise IOException.
            GzipUtils.decompress("plain".getBytes(StandardCharsets.UTF_8));
            fail();
        } catch (IOException expected) {
        }
    }
}
