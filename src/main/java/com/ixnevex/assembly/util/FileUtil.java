/*
 * Text helpers for files and paths. CACHE is computed once, when the class loads, from the
 * application held by AppDoSomething, so that application must be reachable the first time this
 * class is touched. readTextFile, and AssetsManager as well, pass their streams to readText, which
 * buffers all bytes and decodes them as UTF-8. getFileNameNoSuffix cuts the directories, a query
 * string and the last extension off a path or URL.
 */
package com.ixnevex.assembly.util;

import com.ixnevex.assembly.app.AppDoSomething;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static final String CACHE = AppDoSomething.doSomething.getApp().getCacheDir().getPath() + File.separator;

    public static String readTextFile(String path) {
        File file = new File(path);
        // Missing paths and directories give null instead of an exception.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String getFileNameNoSuffix(String path) {
        if (path == null) {
            return "";
        }
        // lastIndexOf gives -1 when there is no slash, so the +1 keeps the whole string.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot. "a/img.tar.gz?v=2" gives "img.tar", while
        // "h/.env?x=1" gives ".env".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
