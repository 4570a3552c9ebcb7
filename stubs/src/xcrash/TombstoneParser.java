/*
 * Stand-in for xCrash (stubs/): reads a tombstone XCrash (this stand-in) wrote into a map: the
 * "Key: 'value'" header lines, "pid"/"tid"/"tname" from the pid line, and each "section:" block
 * (e.g. "java stacktrace") up to the next blank line. emergency, if given, is the text of a crash
 * that could not be written and is parsed the same way.
 */
package xcrash;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TombstoneParser {

    static final String BANNER = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***";

    private static final Pattern HEADER = Pattern.compile("^([^:']+): '(.*)'$");
    private static final Pattern PID = Pattern.compile("^pid: (\\d+), tid: (\\d+), name: (.*?)  >>> .* <<<$");
    private static final Pattern SECTION = Pattern.compile("^([a-zA-Z][a-zA-Z ]*):$");

    private TombstoneParser() {
    }

    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (logPath != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
                read(reader, map);
            }
        }
        if (emergency != null) {
            read(new BufferedReader(new StringReader(emergency)), map);
        }
        return map;
    }

    private static void read(BufferedReader reader, Map<String, String> map) throws IOException {
        String line;
        String section = null;
        StringBuilder body = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            if (section != null) {
                if (line.isEmpty()) {
                    map.put(section, body.toString());
                    section = null;
                } else {
                    body.append(line).append('\n');
                }
                continue;
            }
            Matcher m;
            if ((m = HEADER.matcher(line)).matches()) {
                map.put(m.group(1), m.group(2));
            } else if ((m = PID.matcher(line)).matches()) {
                map.put("pid", m.group(1));
                map.put("tid", m.group(2));
                map.put("tname", m.group(3));
            } else if ((m = SECTION.matcher(line)).matches()) {
                section = m.group(1);
                body.setLength(0);
            }
        }
        if (section != null) {
            map.put(section, body.toString());
        }
    }
}
