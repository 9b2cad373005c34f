/*
 * Client's language code, "RU" unless changed; sent to the server and used for quest text.
 */
package com.mivetro.argmod.client;

public class ClientLanguageData {
    public static String selectedLanguage = "RU";
}
