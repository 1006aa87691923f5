/*
 * Turns a GZIP-compressed byte array into text by streaming it through a GZIP decoder and reading
 * it line by line with the platform default charset.
 */
package ufo.com.drugsdictionary;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    // Decompress bytes with GZIP
    public static String decompress(byte [] bytes) throws IOException {
        // Null or empty input returns an empty string without opening any stream.
        if ((bytes == null) || (bytes.length == 0)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        GZIPInputStream gis = new GZIPInputStream(bis);
        InputStreamReader isReader = new InputStreamReader(gis);
        BufferedReader bufReader = new BufferedReader(isReader);

        String line;
        // readLine strips line terminators and nothing is added back, so decompressed "a\nb" comes
        // out as "ab".
        while ((line = bufReader.readLine()) != null) {
            sb.append(line);
        }
        gis.close();
        bis.close();
        isReader.close();
        bufReader.close();
        return sb.toString();
    }
}
