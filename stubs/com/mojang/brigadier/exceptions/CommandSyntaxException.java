// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException (plain host stand-in for argmod; not shipped).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/** A command line the dispatcher could not parse or run; keeps the input and the cursor where it failed. */
public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage) { this(rawMessage, null, -1); }

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    /** Host-side: an error at the reader's current position. */
    public static CommandSyntaxException at(StringReader reader, String message) {
        return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
    }

    /** The message with the place it failed, e.g. "Unknown or incomplete command at position 0: <--[HERE]". */
    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }

    /** The message alone. */
    public String getRawMessage() { return rawMessage; }

    /** Up to ten characters before the failure point, followed by the marker. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(input.length(), cursor);
        return (at > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, at - CONTEXT_AMOUNT), at) + "<--[HERE]";
    }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }
}
