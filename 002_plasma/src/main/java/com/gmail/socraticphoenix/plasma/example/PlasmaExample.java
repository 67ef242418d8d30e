package com.gmail.socraticphoenix.plasma.example;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSConfiguration;

import java.io.File;

/**
 * Writes a JLSConfiguration to a file (the first argument, or a temporary file), reads it back and
 * prints a value.
 */
public class PlasmaExample {

    public static void main(String[] args) throws Exception {
        File file = args.length > 0 ? new File(args[0]) : File.createTempFile("plasma-example", ".jlsc");
        // Only the temporary file is deleted at exit; a file named by argument is kept.
        if (args.length == 0) {
            file.deleteOnExit();
        }

        JLSConfiguration configuration = new JLSConfiguration(file);
        configuration.put("greeting", "Hello from Plasma");
        configuration.write();

        // Reads through a fresh instance, so the printed value comes from the file.
        JLSConfiguration loaded = JLSConfiguration.load(file);
        // get() throws if the key is missing.
        System.out.println(loaded.getAsString("greeting").get());
    }

}
