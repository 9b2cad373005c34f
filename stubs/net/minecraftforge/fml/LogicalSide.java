// Stand-in for Forge's net.minecraftforge.fml.LogicalSide (plain host stand-in for argmod; not shipped).
package net.minecraftforge.fml;

/** The logical side code runs on: the client or the (integrated) server. */
public enum LogicalSide {
    CLIENT, SERVER;
}
