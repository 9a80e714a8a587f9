/*
 * Checks each pinned resource id three ways. The regex RECORD reads both hand-written R sources
 * under src/parked into one map from "type/name" to id. Every res/values file whose name starts
 * with "public" is concatenated, and for each entry PUBLIC matches, the test asserts that the
 * pinned id equals both the map's value and what Resources.getIdentifier returns at runtime. The
 * final count check makes a scan that finds no entries fail.
 */
package com.veldevia.dbx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every id pinned in res/values/public*.xml is the id the linked table gives that resource, and the id
 * the parked hand-written R records give it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicIdsTest {

    /**
     * Group 1 catches a nested class header such as "class id {", while groups 2 and 3 catch a
     * static int field and its hex or decimal value, e.g. "static final int foo = 0x10;" gives foo
     * and 0x10.
     */
    private static final Pattern RECORD = Pattern.compile(
            "class\\s+(\\w+)\\s*\\{|static\\s+(?:final\\s+)?(?:@\\w+\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    /**
     * The attributes must appear in exactly the order type, name, id, in double quotes; an entry
     * written in any other way is not matched and so is not checked.
     */
    private static final Pattern PUBLIC = Pattern.compile(
            "<public type=\"(\\w+)\" name=\"([^\"]+)\" id=\"(0x[0-9a-fA-F]+)\"");

    /**
     * The path is relative to the working directory, so the test must run from the module root.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /**
     * The variable type holds the last class header seen, so each field is keyed under its
     * enclosing class. On a duplicate key the later put wins, so the second file read overrides
     * the first.
     */
    private static void readRecord(String path, Map<String, Integer> ids) throws Exception {
        Matcher m = RECORD.matcher(read(path));
        String type = null;
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
            } else {
                ids.put(type + "/" + m.group(2), Integer.decode(m.group(3)));
            }
        }
    }

    @Test
    public void pinnedIdsMatchTableAndRecord() throws Exception {
        Map<String, Integer> record = new HashMap<>();
        // Both records go into one map, so a pin is looked up regardless of which file holds it.
        readRecord("src/parked/java/com/veldevia/dbx/android/R.java", record);
        readRecord("src/parked/java/com/veldevia/gettdesign/R.java", record);
        Resources resources = RuntimeEnvironment.getApplication().getResources();

        StringBuilder pins = new StringBuilder();
        // public.xml and each part's public_<part>.xml.
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get("src/main/res/values"))) {
            // Sorting makes the concatenation order fixed; the cast lets the for-each loop iterate
            // the stream, and try-with-resources closes the directory listing.
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
                if (file.getFileName().toString().startsWith("public")) pins.append(read(file.toString()));
            }
        }
        Matcher m = PUBLIC.matcher(pins);
        int pinned = 0;
        while (m.find()) {
            String type = m.group(1);
            String name = m.group(2);
            int id = Integer.decode(m.group(3));
            assertEquals(type + "/" + name + " in the R record",
                    record.get(type + "/" + name.replace('.', '_')), Integer.valueOf(id));
            assertEquals(type + "/" + name + " in the linked table",
                    id, resources.getIdentifier(name, type, "com.veldevia.dbx.android"));
            pinned++;
        }
        // This guards against a vacuous pass when no public entry matched.
        assertTrue(pinned > 0);
    }
}
