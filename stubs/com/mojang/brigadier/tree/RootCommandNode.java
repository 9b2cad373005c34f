// Stand-in for Brigadier's com.mojang.brigadier.tree.RootCommandNode (plain host stand-in for argmod; not shipped).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

/** The nameless root; its children are the commands. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }

    @Override
    public String getName() { return ""; }

    @Override
    public void parse(StringReader reader, CommandContext<S> context) {}
}
