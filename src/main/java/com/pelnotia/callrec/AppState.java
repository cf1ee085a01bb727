/*
 * Process-wide static state: two string queues, enabled and pending flags, and a bitrate level
 * that starts at 1.
 */
package com.pelnotia.callrec;

import java.util.ArrayList;

public class AppState {
    public static ArrayList<String> rawFileQueue = new ArrayList<>();
    public static Boolean enabled = true;
    public static ArrayList<String> mp3FileQueue = new ArrayList<>();
    public static boolean pending = false;
    public static int bitrateLevel = 1;
}
