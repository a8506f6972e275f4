/*
 * Reads the stand-ins' data files (stubs/test-resources) from the class path.
 */
package com.linecorp.lgtoy.standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class Resources {
    static String text(String name) throws IOException {
        try (InputStream in = Resources.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
