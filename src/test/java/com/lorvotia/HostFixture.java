package com.lorvotia;

import com.inceptium.core.websession.INWebSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import standin.StandInHost;

/** A loaded stand-in host on a new in-memory database, with its files in a new folder; no update notice is served. */
public class HostFixture {

    public final Path files;
    public final StandInHost host;
    public final INWebSession session;

    public HostFixture() throws Exception {
        files = Files.createTempDirectory("lorvotia");
        System.setProperty("inceptium.files", files.toString());
        System.setProperty("lorvotia.update.url", "http://127.0.0.1:1/round_update.json");
        host = new StandInHost("jdbc:h2:mem:" + UUID.randomUUID() + ";MODE=MySQL;DB_CLOSE_DELAY=-1");
        session = host.getSession();
        host.load();
    }

    /** This machine's TCP connections established to the port, as /proc/net lists them. */
    public static long establishedTo(int port) throws Exception {
        long established = 0;
        for (String table : List.of("/proc/net/tcp", "/proc/net/tcp6")) {
            for (String line : Files.readAllLines(Path.of(table))) {
                String[] columns = line.trim().split("\\s+");
                if (columns[2].endsWith(String.format(":%04X", port)) && columns[3].equals("01")) established++;
            }
        }
        return established;
    }
}
