/*
 * Prints log lines to standard output only while the static enabled flag is set, and always prints
 * errors to standard error.
 */
package com.galvotix.a.log;

public class Logger {

    public static boolean enabled=true;

    public static void log(String str){
        if(enabled) System.out.println(str);
    }

    public static void logError(String str){
        System.err.println(str);
    }
}
