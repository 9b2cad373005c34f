// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext (plain host stand-in for argmod; not shipped).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;

/** What was parsed from a command line: the source, the argument values and the command to run. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private Command<S> command;
    private int nodes;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() { return source; }

    public Command<S> getCommand() { return command; }

    /** The value of the named argument, of the given type. */
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object value = arguments.get(name);
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
        }
        return clazz.cast(value);
    }

    public boolean hasNodes() { return nodes > 0; }

    /** Host-side (parser): a copy to try one branch of the tree on. */
    public CommandContext<S> copy() {
        CommandContext<S> c = new CommandContext<>(source, input);
        c.arguments.putAll(arguments);
        c.command = command;
        c.nodes = nodes;
        return c;
    }

    /** Host-side (parser): a node was matched. */
    public void withNode(Command<S> command) {
        this.command = command;
        nodes++;
    }

    /** Host-side (parser): an argument was parsed. */
    public void withArgument(String name, Object value) { arguments.put(name, value); }
}
