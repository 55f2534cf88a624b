// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.io.file;

import com.inceptium.core.io.INAreaContext;
import com.inceptium.core.websession.INWebSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A file of the host: root folder (system property inceptium.files, default inceptium-files under
 * the working folder) / tenant / area / app / name. Its URLs read back with new INFile(url, session).
 */
public class INFile {

    private static final String PREFIX = "infile/";
    private final File file;

    public INFile(Class app, INAreaContext area, INWebSession session, String fileName) {
        file = root().resolve(session.getInceptiumID().getInceptiumID()).resolve(area.name()).resolve(app.getSimpleName()).resolve(fileName).toFile();
        file.getParentFile().mkdirs();
    }

    /** From one of this class's URLs, or from a plain path. */
    public INFile(String url, INWebSession session) {
        file = url.startsWith("file:") ? new File(URI.create(url)) : url.startsWith(PREFIX) ? root().resolve(url.substring(PREFIX.length())).toFile() : new File(url);
    }

    public static Path root() {
        return Paths.get(System.getProperty("inceptium.files", "inceptium-files")).toAbsolutePath();
    }

    public String getFileName() {
        return file.getName();
    }

    public File getFile() {
        return file;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    public String getInFileUrl() {
        return PREFIX + root().relativize(file.toPath().toAbsolutePath()).toString().replace(File.separatorChar, '/');
    }

    public String getInFileDomainUrl() {
        return file.toURI().toString();
    }
}
