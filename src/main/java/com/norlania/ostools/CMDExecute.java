/*
 * Starts the command with ProcessBuilder in the given folder and reads only its standard output
 * until the stream ends, returning the lines without line terminators.
 */
package com.norlania.ostools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs a command and collects what it prints.
 */
public class CMDExecute {
    /**
     * Runs cmd in the folder workDirectory and returns its output lines. Throws IOException when
     * the command or the folder can't be found.
     */
    public ArrayList<String> run(String[] cmd, String workDirectory) throws IOException {
        ArrayList<String> lines = new ArrayList<String>();
        Process process = new ProcessBuilder(cmd).directory(new File(workDirectory)).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            // readLine gives null once the process closes its output; for sh -c "echo one; echo
            // two" the list is [one, two].
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }
}
