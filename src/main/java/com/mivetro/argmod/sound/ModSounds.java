/*
 * Declares the mod's sound events through Forge's deferred registration, so the game creates them
 * at registry time rather than when this class loads. SOUNDS is built first. Every RegistryObject
 * field after it sends a dotted lowercase path through reg, which queues a supplier and returns a
 * handle callers can hold. The SoundEvent objects exist only once SOUNDS has been attached to the
 * mod event bus and the sound registry event has run; until then the handles are empty. The fields
 * form named series of plain and e-suffixed numbered ids, 472 entries in all.
 */
package com.mivetro.argmod.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state, so the register and all handles are shared by the whole game instance.
 * The first access to any static member, including SOUNDS itself, initializes the class. That runs
 * every reg call below in the order written, so all 472 entries are already queued by the time
 * code that touched SOUNDS gets the register back.
 */
public class ModSounds {
    /**
     * Must stay the first static field. Java runs static initializers top to bottom, and each
     * field below reaches SOUNDS through reg. If this line moved lower, SOUNDS would still be null
     * at the first reg call and class loading would fail with a NullPointerException. The "argmod"
     * given here becomes the namespace of every registry key. It is repeated inside reg, so a
     * change to one must be copied to the other.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "argmod");

    /**
     * Queues one sound under the given path and returns its handle at once. The handle stays empty
     * until registration completes, so get() called during class loading or other early startup
     * fails, while getId() already answers. DeferredRegister rejects a second entry with the same
     * name, so each string passed here must be unique within the class. A name containing
     * characters ResourceLocation refuses makes the registration throw.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        // The supplier does not run now. Forge calls it during the sound registry event, so the
        // lambda captures name and builds the event later. The location handed to the SoundEvent
        // factory uses the same namespace and path as the registry key. For example,
        // reg("voice.wew.d1") registers argmod:voice.wew.d1 and the event's own location is also
        // argmod:voice.wew.d1; if the two differed, the event would sit under one id while naming
        // another sound. ResourceLocation paths accept only lowercase letters, digits and a few
        // symbols such as '.', '_', '-' and '/'.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("argmod", name)));
    }

    /**
     * Field names mirror the path: drop "voice.", upper-case the rest and turn dots into
     * underscores. So "voice.wew.d1" becomes WEW_D1 and "voice.kraken.d42e" becomes KRAKEN_D42E.
     * Keeping this mapping for new entries lets a maintainer go from a sound id in sounds.json or
     * a /playsound command to its field and back. This first plain run covers d1 to d14, fourteen
     * entries.
     */
    public static final RegistryObject<SoundEvent> WEW_D1  = reg("voice.wew.d1");
    public static final RegistryObject<SoundEvent> WEW_D2  = reg("voice.wew.d2");
    public static final RegistryObject<SoundEvent> WEW_D3  = reg("voice.wew.d3");
    public static final RegistryObject<SoundEvent> WEW_D4  = reg("voice.wew.d4");
    public static final RegistryObject<SoundEvent> WEW_D5  = reg("voice.wew.d5");
    public static final RegistryObject<SoundEvent> WEW_D6  = reg("voice.wew.d6");
    public static final RegistryObject<SoundEvent> WEW_D7  = reg("voice.wew.d7");
    public static final RegistryObject<SoundEvent> WEW_D8  = reg("voice.wew.d8");
    public static final RegistryObject<SoundEvent> WEW_D9  = reg("voice.wew.d9");
    public static final RegistryObject<SoundEvent> WEW_D10  = reg("voice.wew.d10");
    public static final RegistryObject<SoundEvent> WEW_D11  = reg("voice.wew.d11");
    public static final RegistryObject<SoundEvent> WEW_D12  = reg("voice.wew.d12");
    public static final RegistryObject<SoundEvent> WEW_D13  = reg("voice.wew.d13");
    public static final RegistryObject<SoundEvent> WEW_D14  = reg("voice.wew.d14");
    /**
     * The e-suffixed form of a number is a separate path. "voice.wew.d1e" differs from
     * "voice.wew.d1", and also from "voice.wew.d11", because the suffix comes after the full
     * number. None of these collide in the register. This run of fourteen entries matches the
     * numbers d1 to d14 above one for one.
     */
    public static final RegistryObject<SoundEvent> WEW_D1E  = reg("voice.wew.d1e");
    public static final RegistryObject<SoundEvent> WEW_D2E  = reg("voice.wew.d2e");
    public static final RegistryObject<SoundEvent> WEW_D3E  = reg("voice.wew.d3e");
    public static final RegistryObject<SoundEvent> WEW_D4E  = reg("voice.wew.d4e");
    public static final RegistryObject<SoundEvent> WEW_D5E  = reg("voice.wew.d5e");
    public static final RegistryObject<SoundEvent> WEW_D6E  = reg("voice.wew.d6e");
    public static final RegistryObject<SoundEvent> WEW_D7E  = reg("voice.wew.d7e");
    public static final RegistryObject<SoundEvent> WEW_D8E  = reg("voice.wew.d8e");
    public static final RegistryObject<SoundEvent> WEW_D9E  = reg("voice.wew.d9e");
    public static final RegistryObject<SoundEvent> WEW_D10E = reg("voice.wew.d10e");
    public static final RegistryObject<SoundEvent> WEW_D11E = reg("voice.wew.d11e");
    public static final RegistryObject<SoundEvent> WEW_D12E = reg("voice.wew.d12e");
    public static final RegistryObject<SoundEvent> WEW_D13E = reg("voice.wew.d13e");
    /**
     * Ends the first e-suffixed run at d14e. Its plain partner WEW_D14 is the last field of the
     * block above, so at this point both wew series cover the same fourteen numbers.
     */
    public static final RegistryObject<SoundEvent> WEW_D14E = reg("voice.wew.d14e");

    /**
     * The plain wew run resumes at d15 after the e-suffixed block and goes to d41, 27 entries.
     * Position in the file only decides when the initializer runs and the order in which entries
     * are queued. It does not change how a sound is found, which goes by its id or its field.
     */
    public static final RegistryObject<SoundEvent> WEW_D15  = reg("voice.wew.d15");
    public static final RegistryObject<SoundEvent> WEW_D16  = reg("voice.wew.d16");
    public static final RegistryObject<SoundEvent> WEW_D17  = reg("voice.wew.d17");
    public static final RegistryObject<SoundEvent> WEW_D18  = reg("voice.wew.d18");
    public static final RegistryObject<SoundEvent> WEW_D19  = reg("voice.wew.d19");
    public static final RegistryObject<SoundEvent> WEW_D20  = reg("voice.wew.d20");
    public static final RegistryObject<SoundEvent> WEW_D21  = reg("voice.wew.d21");
    public static final RegistryObject<SoundEvent> WEW_D22  = reg("voice.wew.d22");
    public static final RegistryObject<SoundEvent> WEW_D23  = reg("voice.wew.d23");
    public static final RegistryObject<SoundEvent> WEW_D24  = reg("voice.wew.d24");
    public static final RegistryObject<SoundEvent> WEW_D25  = reg("voice.wew.d25");
    public static final RegistryObject<SoundEvent> WEW_D26  = reg("voice.wew.d26");
    public static final RegistryObject<SoundEvent> WEW_D27  = reg("voice.wew.d27");
    public static final RegistryObject<SoundEvent> WEW_D28  = reg("voice.wew.d28");
    public static final RegistryObject<SoundEvent> WEW_D29  = reg("voice.wew.d29");
    public static final RegistryObject<SoundEvent> WEW_D30  = reg("voice.wew.d30");
    public static final RegistryObject<SoundEvent> WEW_D31  = reg("voice.wew.d31");
    public static final RegistryObject<SoundEvent> WEW_D32  = reg("voice.wew.d32");
    public static final RegistryObject<SoundEvent> WEW_D33  = reg("voice.wew.d33");
    public static final RegistryObject<SoundEvent> WEW_D34  = reg("voice.wew.d34");
    public static final RegistryObject<SoundEvent> WEW_D35  = reg("voice.wew.d35");
    public static final RegistryObject<SoundEvent> WEW_D36  = reg("voice.wew.d36");
    public static final RegistryObject<SoundEvent> WEW_D37  = reg("voice.wew.d37");
    public static final RegistryObject<SoundEvent> WEW_D38  = reg("voice.wew.d38");
    public static final RegistryObject<SoundEvent> WEW_D39  = reg("voice.wew.d39");
    public static final RegistryObject<SoundEvent> WEW_D40  = reg("voice.wew.d40");
    /**
     * Last plain wew id. With the fourteen above, plain wew numbers run without a gap from d1 to
     * d41, 41 entries.
     */
    public static final RegistryObject<SoundEvent> WEW_D41  = reg("voice.wew.d41");
    /**
     * The path segment "kraken" keeps these ids apart from the other series even where the numbers
     * match, so "voice.kraken.d1" and "voice.wew.d1" are two distinct events. Only d1 to d16 are
     * declared in this run. The series continues at d17 after the morag block.
     */
    public static final RegistryObject<SoundEvent> KRAKEN_D1 = reg("voice.kraken.d1");
    public static final RegistryObject<SoundEvent> KRAKEN_D2 = reg("voice.kraken.d2");
    public static final RegistryObject<SoundEvent> KRAKEN_D3 = reg("voice.kraken.d3");
    public static final RegistryObject<SoundEvent> KRAKEN_D4 = reg("voice.kraken.d4");
    public static final RegistryObject<SoundEvent> KRAKEN_D5 = reg("voice.kraken.d5");
    public static final RegistryObject<SoundEvent> KRAKEN_D6 = reg("voice.kraken.d6");
    public static final RegistryObject<SoundEvent> KRAKEN_D7 = reg("voice.kraken.d7");
    public static final RegistryObject<SoundEvent> KRAKEN_D8 = reg("voice.kraken.d8");
    public static final RegistryObject<SoundEvent> KRAKEN_D9 = reg("voice.kraken.d9");
    public static final RegistryObject<SoundEvent> KRAKEN_D10 = reg("voice.kraken.d10");
    public static final RegistryObject<SoundEvent> KRAKEN_D11 = reg("voice.kraken.d11");
    public static final RegistryObject<SoundEvent> KRAKEN_D12 = reg("voice.kraken.d12");
    public static final RegistryObject<SoundEvent> KRAKEN_D13 = reg("voice.kraken.d13");
    public static final RegistryObject<SoundEvent> KRAKEN_D14 = reg("voice.kraken.d14");
    public static final RegistryObject<SoundEvent> KRAKEN_D15 = reg("voice.kraken.d15");
    public static final RegistryObject<SoundEvent> KRAKEN_D16 = reg("voice.kraken.d16");
    /**
     * Thirty-six plain entries, d1 to d36. The e-suffixed morag block further down covers exactly
     * the same numbers. In this series every plain id has an e partner and every e id has a plain
     * one.
     */
    public static final RegistryObject<SoundEvent> MORAG_D1 = reg("voice.morag.d1");
    public static final RegistryObject<SoundEvent> MORAG_D2 = reg("voice.morag.d2");
    public static final RegistryObject<SoundEvent> MORAG_D3 = reg("voice.morag.d3");
    public static final RegistryObject<SoundEvent> MORAG_D4 = reg("voice.morag.d4");
    public static final RegistryObject<SoundEvent> MORAG_D5 = reg("voice.morag.d5");
    public static final RegistryObject<SoundEvent> MORAG_D6 = reg("voice.morag.d6");
    public static final RegistryObject<SoundEvent> MORAG_D7 = reg("voice.morag.d7");
    public static final RegistryObject<SoundEvent> MORAG_D8 = reg("voice.morag.d8");
    public static final RegistryObject<SoundEvent> MORAG_D9 = reg("voice.morag.d9");
    public static final RegistryObject<SoundEvent> MORAG_D10 = reg("voice.morag.d10");
    /**
     * Numbers have no leading zeros. Code that builds one of these ids from an integer must write
     * "d" followed by the plain decimal value: 10 gives "voice.morag.d10", while a padded "d010"
     * names nothing registered here.
     */
    public static final RegistryObject<SoundEvent> MORAG_D11 = reg("voice.morag.d11");
    public static final RegistryObject<SoundEvent> MORAG_D12 = reg("voice.morag.d12");
    public static final RegistryObject<SoundEvent> MORAG_D13 = reg("voice.morag.d13");
    public static final RegistryObject<SoundEvent> MORAG_D14 = reg("voice.morag.d14");
    public static final RegistryObject<SoundEvent> MORAG_D15 = reg("voice.morag.d15");
    public static final RegistryObject<SoundEvent> MORAG_D16 = reg("voice.morag.d16");
    public static final RegistryObject<SoundEvent> MORAG_D17 = reg("voice.morag.d17");
    public static final RegistryObject<SoundEvent> MORAG_D18 = reg("voice.morag.d18");
    public static final RegistryObject<SoundEvent> MORAG_D19 = reg("voice.morag.d19");
    public static final RegistryObject<SoundEvent> MORAG_D20 = reg("voice.morag.d20");
    public static final RegistryObject<SoundEvent> MORAG_D21 = reg("voice.morag.d21");
    public static final RegistryObject<SoundEvent> MORAG_D22 = reg("voice.morag.d22");
    public static final RegistryObject<SoundEvent> MORAG_D23 = reg("voice.morag.d23");
    public static final RegistryObject<SoundEvent> MORAG_D24 = reg("voice.morag.d24");
    public static final RegistryObject<SoundEvent> MORAG_D25 = reg("voice.morag.d25");
    public static final RegistryObject<SoundEvent> MORAG_D26 = reg("voice.morag.d26");
    public static final RegistryObject<SoundEvent> MORAG_D27 = reg("voice.morag.d27");
    public static final RegistryObject<SoundEvent> MORAG_D28 = reg("voice.morag.d28");
    public static final RegistryObject<SoundEvent> MORAG_D29 = reg("voice.morag.d29");
    public static final RegistryObject<SoundEvent> MORAG_D30 = reg("voice.morag.d30");
    public static final RegistryObject<SoundEvent> MORAG_D31 = reg("voice.morag.d31");
    public static final RegistryObject<SoundEvent> MORAG_D32 = reg("voice.morag.d32");
    public static final RegistryObject<SoundEvent> MORAG_D33 = reg("voice.morag.d33");
    public static final RegistryObject<SoundEvent> MORAG_D34 = reg("voice.morag.d34");
    public static final RegistryObject<SoundEvent> MORAG_D35 = reg("voice.morag.d35");
    /**
     * Highest plain morag number. Its e partner MORAG_D36E closes the e-suffixed morag block.
     */
    public static final RegistryObject<SoundEvent> MORAG_D36 = reg("voice.morag.d36");
    /**
     * Continues the kraken series at d17, the number right after the end of its first run, and
     * goes up to d111 at the end of this block. Together with d1 to d16 that gives 111 consecutive
     * plain kraken ids with no gap, 95 of them in this run.
     */
    public static final RegistryObject<SoundEvent> KRAKEN_D17 = reg("voice.kraken.d17");
    public static final RegistryObject<SoundEvent> KRAKEN_D18 = reg("voice.kraken.d18");
    public static final RegistryObject<SoundEvent> KRAKEN_D19 = reg("voice.kraken.d19");
    public static final RegistryObject<SoundEvent> KRAKEN_D20 = reg("voice.kraken.d20");
    public static final RegistryObject<SoundEvent> KRAKEN_D21 = reg("voice.kraken.d21");
    public static final RegistryObject<SoundEvent> KRAKEN_D22 = reg("voice.kraken.d22");
    public static final RegistryObject<SoundEvent> KRAKEN_D23 = reg("voice.kraken.d23");
    public static final RegistryObject<SoundEvent> KRAKEN_D24 = reg("voice.kraken.d24");
    public static final RegistryObject<SoundEvent> KRAKEN_D25 = reg("voice.kraken.d25");
    public static final RegistryObject<SoundEvent> KRAKEN_D26 = reg("voice.kraken.d26");
    public static final RegistryObject<SoundEvent> KRAKEN_D27 = reg("voice.kraken.d27");
    public static final RegistryObject<SoundEvent> KRAKEN_D28 = reg("voice.kraken.d28");
    public static final RegistryObject<SoundEvent> KRAKEN_D29 = reg("voice.kraken.d29");
    public static final RegistryObject<SoundEvent> KRAKEN_D30 = reg("voice.kraken.d30");
    public static final RegistryObject<SoundEvent> KRAKEN_D31 = reg("voice.kraken.d31");
    public static final RegistryObject<SoundEvent> KRAKEN_D32 = reg("voice.kraken.d32");
    public static final RegistryObject<SoundEvent> KRAKEN_D33 = reg("voice.kraken.d33");
    public static final RegistryObject<SoundEvent> KRAKEN_D34 = reg("voice.kraken.d34");
    public static final RegistryObject<SoundEvent> KRAKEN_D35 = reg("voice.kraken.d35");
    public static final RegistryObject<SoundEvent> KRAKEN_D36 = reg("voice.kraken.d36");
    public static final RegistryObject<SoundEvent> KRAKEN_D37 = reg("voice.kraken.d37");
    public static final RegistryObject<SoundEvent> KRAKEN_D38 = reg("voice.kraken.d38");
    public static final RegistryObject<SoundEvent> KRAKEN_D39 = reg("voice.kraken.d39");
    public static final RegistryObject<SoundEvent> KRAKEN_D40 = reg("voice.kraken.d40");
    public static final RegistryObject<SoundEvent> KRAKEN_D41 = reg("voice.kraken.d41");
    public static final RegistryObject<SoundEvent> KRAKEN_D42 = reg("voice.kraken.d42");
    public static final RegistryObject<SoundEvent> KRAKEN_D43 = reg("voice.kraken.d43");
    public static final RegistryObject<SoundEvent> KRAKEN_D44 = reg("voice.kraken.d44");
    public static final RegistryObject<SoundEvent> KRAKEN_D45 = reg("voice.kraken.d45");
    public static final RegistryObject<SoundEvent> KRAKEN_D46 = reg("voice.kraken.d46");
    public static final RegistryObject<SoundEvent> KRAKEN_D47 = reg("voice.kraken.d47");
    public static final RegistryObject<SoundEvent> KRAKEN_D48 = reg("voice.kraken.d48");
    public static final RegistryObject<SoundEvent> KRAKEN_D49 = reg("voice.kraken.d49");
    public static final RegistryObject<SoundEvent> KRAKEN_D50 = reg("voice.kraken.d50");
    public static final RegistryObject<SoundEvent> KRAKEN_D51 = reg("voice.kraken.d51");
    public static final RegistryObject<SoundEvent> KRAKEN_D52 = reg("voice.kraken.d52");
    public static final RegistryObject<SoundEvent> KRAKEN_D53 = reg("voice.kraken.d53");
    public static final RegistryObject<SoundEvent> KRAKEN_D54 = reg("voice.kraken.d54");
    public static final RegistryObject<SoundEvent> KRAKEN_D55 = reg("voice.kraken.d55");
    public static final RegistryObject<SoundEvent> KRAKEN_D56 = reg("voice.kraken.d56");
    public static final RegistryObject<SoundEvent> KRAKEN_D57 = reg("voice.kraken.d57");
    public static final RegistryObject<SoundEvent> KRAKEN_D58 = reg("voice.kraken.d58");
    public static final RegistryObject<SoundEvent> KRAKEN_D59 = reg("voice.kraken.d59");
    public static final RegistryObject<SoundEvent> KRAKEN_D60 = reg("voice.kraken.d60");
    public static final RegistryObject<SoundEvent> KRAKEN_D61 = reg("voice.kraken.d61");
    public static final RegistryObject<SoundEvent> KRAKEN_D62 = reg("voice.kraken.d62");
    public static final RegistryObject<SoundEvent> KRAKEN_D63 = reg("voice.kraken.d63");
    public static final RegistryObject<SoundEvent> KRAKEN_D64 = reg("voice.kraken.d64");
    public static final RegistryObject<SoundEvent> KRAKEN_D65 = reg("voice.kraken.d65");
    public static final RegistryObject<SoundEvent> KRAKEN_D66 = reg("voice.kraken.d66");
    public static final RegistryObject<SoundEvent> KRAKEN_D67 = reg("voice.kraken.d67");
    public static final RegistryObject<SoundEvent> KRAKEN_D68 = reg("voice.kraken.d68");
    public static final RegistryObject<SoundEvent> KRAKEN_D69 = reg("voice.kraken.d69");
    public static final RegistryObject<SoundEvent> KRAKEN_D70 = reg("voice.kraken.d70");
    public static final RegistryObject<SoundEvent> KRAKEN_D71 = reg("voice.kraken.d71");
    public static final RegistryObject<SoundEvent> KRAKEN_D72 = reg("voice.kraken.d72");
    public static final RegistryObject<SoundEvent> KRAKEN_D73 = reg("voice.kraken.d73");
    public static final RegistryObject<SoundEvent> KRAKEN_D74 = reg("voice.kraken.d74");
    public static final RegistryObject<SoundEvent> KRAKEN_D75 = reg("voice.kraken.d75");
    public static final RegistryObject<SoundEvent> KRAKEN_D76 = reg("voice.kraken.d76");
    public static final RegistryObject<SoundEvent> KRAKEN_D77 = reg("voice.kraken.d77");
    public static final RegistryObject<SoundEvent> KRAKEN_D78 = reg("voice.kraken.d78");
    public static final RegistryObject<SoundEvent> KRAKEN_D79 = reg("voice.kraken.d79");
    public static final RegistryObject<SoundEvent> KRAKEN_D80 = reg("voice.kraken.d80");
    public static final RegistryObject<SoundEvent> KRAKEN_D81 = reg("voice.kraken.d81");
    public static final RegistryObject<SoundEvent> KRAKEN_D82 = reg("voice.kraken.d82");
    public static final RegistryObject<SoundEvent> KRAKEN_D83 = reg("voice.kraken.d83");
    public static final RegistryObject<SoundEvent> KRAKEN_D84 = reg("voice.kraken.d84");
    public static final RegistryObject<SoundEvent> KRAKEN_D85 = reg("voice.kraken.d85");
    public static final RegistryObject<SoundEvent> KRAKEN_D86 = reg("voice.kraken.d86");
    public static final RegistryObject<SoundEvent> KRAKEN_D87 = reg("voice.kraken.d87");
    public static final RegistryObject<SoundEvent> KRAKEN_D88 = reg("voice.kraken.d88");
    public static final RegistryObject<SoundEvent> KRAKEN_D89 = reg("voice.kraken.d89");
    public static final RegistryObject<SoundEvent> KRAKEN_D90 = reg("voice.kraken.d90");
    public static final RegistryObject<SoundEvent> KRAKEN_D91 = reg("voice.kraken.d91");
    public static final RegistryObject<SoundEvent> KRAKEN_D92 = reg("voice.kraken.d92");
    public static final RegistryObject<SoundEvent> KRAKEN_D93 = reg("voice.kraken.d93");
    public static final RegistryObject<SoundEvent> KRAKEN_D94 = reg("voice.kraken.d94");
    public static final RegistryObject<SoundEvent> KRAKEN_D95 = reg("voice.kraken.d95");
    public static final RegistryObject<SoundEvent> KRAKEN_D96 = reg("voice.kraken.d96");
    public static final RegistryObject<SoundEvent> KRAKEN_D97 = reg("voice.kraken.d97");
    public static final RegistryObject<SoundEvent> KRAKEN_D98 = reg("voice.kraken.d98");
    public static final RegistryObject<SoundEvent> KRAKEN_D99 = reg("voice.kraken.d99");
    /**
     * Three-digit numbers start here and need no special handling, since the path is only a
     * string. In the field list d100 follows d99, but in plain text ordering "d100" sorts before
     * "d2". Any listing of these ids sorted as strings will not follow numeric order.
     */
    public static final RegistryObject<SoundEvent> KRAKEN_D100 = reg("voice.kraken.d100");
    public static final RegistryObject<SoundEvent> KRAKEN_D101 = reg("voice.kraken.d101");
    public static final RegistryObject<SoundEvent> KRAKEN_D102 = reg("voice.kraken.d102");
    public static final RegistryObject<SoundEvent> KRAKEN_D103 = reg("voice.kraken.d103");
    public static final RegistryObject<SoundEvent> KRAKEN_D104 = reg("voice.kraken.d104");
    public static final RegistryObject<SoundEvent> KRAKEN_D105 = reg("voice.kraken.d105");
    public static final RegistryObject<SoundEvent> KRAKEN_D106 = reg("voice.kraken.d106");
    public static final RegistryObject<SoundEvent> KRAKEN_D107 = reg("voice.kraken.d107");
    public static final RegistryObject<SoundEvent> KRAKEN_D108 = reg("voice.kraken.d108");
    public static final RegistryObject<SoundEvent> KRAKEN_D109 = reg("voice.kraken.d109");
    public static final RegistryObject<SoundEvent> KRAKEN_D110 = reg("voice.kraken.d110");
    /**
     * Last plain kraken id, d111, the highest number used by any series in this class.
     */
    public static final RegistryObject<SoundEvent> KRAKEN_D111 = reg("voice.kraken.d111");
    /**
     * This series uses the segment "wews" and a bare number with no "d" prefix. So "voice.wews.1"
     * is a different id from "voice.wew.d1", and a name built for one series cannot be turned into
     * the other by changing only the number. Thirty-three plain entries, 1 to 33.
     */
    public static final RegistryObject<SoundEvent> WEWS_1 = reg("voice.wews.1");
    public static final RegistryObject<SoundEvent> WEWS_2 = reg("voice.wews.2");
    public static final RegistryObject<SoundEvent> WEWS_3 = reg("voice.wews.3");
    public static final RegistryObject<SoundEvent> WEWS_4 = reg("voice.wews.4");
    public static final RegistryObject<SoundEvent> WEWS_5 = reg("voice.wews.5");
    public static final RegistryObject<SoundEvent> WEWS_6 = reg("voice.wews.6");
    public static final RegistryObject<SoundEvent> WEWS_7 = reg("voice.wews.7");
    public static final RegistryObject<SoundEvent> WEWS_8 = reg("voice.wews.8");
    public static final RegistryObject<SoundEvent> WEWS_9 = reg("voice.wews.9");
    public static final RegistryObject<SoundEvent> WEWS_10 = reg("voice.wews.10");
    public static final RegistryObject<SoundEvent> WEWS_11 = reg("voice.wews.11");
    public static final RegistryObject<SoundEvent> WEWS_12 = reg("voice.wews.12");
    public static final RegistryObject<SoundEvent> WEWS_13 = reg("voice.wews.13");
    public static final RegistryObject<SoundEvent> WEWS_14 = reg("voice.wews.14");
    public static final RegistryObject<SoundEvent> WEWS_15 = reg("voice.wews.15");
    public static final RegistryObject<SoundEvent> WEWS_16 = reg("voice.wews.16");
    public static final RegistryObject<SoundEvent> WEWS_17 = reg("voice.wews.17");
    public static final RegistryObject<SoundEvent> WEWS_18 = reg("voice.wews.18");
    public static final RegistryObject<SoundEvent> WEWS_19 = reg("voice.wews.19");
    public static final RegistryObject<SoundEvent> WEWS_20 = reg("voice.wews.20");
    public static final RegistryObject<SoundEvent> WEWS_21 = reg("voice.wews.21");
    public static final RegistryObject<SoundEvent> WEWS_22 = reg("voice.wews.22");
    public static final RegistryObject<SoundEvent> WEWS_23 = reg("voice.wews.23");
    public static final RegistryObject<SoundEvent> WEWS_24 = reg("voice.wews.24");
    public static final RegistryObject<SoundEvent> WEWS_25 = reg("voice.wews.25");
    public static final RegistryObject<SoundEvent> WEWS_26 = reg("voice.wews.26");
    public static final RegistryObject<SoundEvent> WEWS_27 = reg("voice.wews.27");
    public static final RegistryObject<SoundEvent> WEWS_28 = reg("voice.wews.28");
    public static final RegistryObject<SoundEvent> WEWS_29 = reg("voice.wews.29");
    public static final RegistryObject<SoundEvent> WEWS_30 = reg("voice.wews.30");
    public static final RegistryObject<SoundEvent> WEWS_31 = reg("voice.wews.31");
    public static final RegistryObject<SoundEvent> WEWS_32 = reg("voice.wews.32");
    public static final RegistryObject<SoundEvent> WEWS_33 = reg("voice.wews.33");
    /**
     * A series of a single entry. No further ardyze number and no e-suffixed form is declared in
     * this class.
     */
    public static final RegistryObject<SoundEvent> ARDYZE_1 = reg("voice.ardyze.1");
    /**
     * Five entries, 1 to 5. They use a bare number like the wews series and have no e-suffixed
     * variants in this class.
     */
    public static final RegistryObject<SoundEvent> TAPE_1 = reg("voice.tape.1");
    public static final RegistryObject<SoundEvent> TAPE_2 = reg("voice.tape.2");
    public static final RegistryObject<SoundEvent> TAPE_3 = reg("voice.tape.3");
    public static final RegistryObject<SoundEvent> TAPE_4 = reg("voice.tape.4");
    public static final RegistryObject<SoundEvent> TAPE_5 = reg("voice.tape.5");
    /**
     * Extends the wew e-suffixed series from d15e through d74e, sixty entries, for 74 e ids in
     * total. Plain wew ids stop at d41, so from d42e upward an e id has no plain counterpart here.
     * Code that derives one name from the other must check the number range rather than assume a
     * partner is registered.
     */
    public static final RegistryObject<SoundEvent> WEW_D15E = reg("voice.wew.d15e");
    public static final RegistryObject<SoundEvent> WEW_D16E = reg("voice.wew.d16e");
    public static final RegistryObject<SoundEvent> WEW_D17E = reg("voice.wew.d17e");
    public static final RegistryObject<SoundEvent> WEW_D18E = reg("voice.wew.d18e");
    public static final RegistryObject<SoundEvent> WEW_D19E = reg("voice.wew.d19e");
    public static final RegistryObject<SoundEvent> WEW_D20E = reg("voice.wew.d20e");
    public static final RegistryObject<SoundEvent> WEW_D21E = reg("voice.wew.d21e");
    public static final RegistryObject<SoundEvent> WEW_D22E = reg("voice.wew.d22e");
    public static final RegistryObject<SoundEvent> WEW_D23E = reg("voice.wew.d23e");
    public static final RegistryObject<SoundEvent> WEW_D24E = reg("voice.wew.d24e");
    public static final RegistryObject<SoundEvent> WEW_D25E = reg("voice.wew.d25e");
    public static final RegistryObject<SoundEvent> WEW_D26E = reg("voice.wew.d26e");
    public static final RegistryObject<SoundEvent> WEW_D27E = reg("voice.wew.d27e");
    public static final RegistryObject<SoundEvent> WEW_D28E = reg("voice.wew.d28e");
    public static final RegistryObject<SoundEvent> WEW_D29E = reg("voice.wew.d29e");
    public static final RegistryObject<SoundEvent> WEW_D30E = reg("voice.wew.d30e");
    public static final RegistryObject<SoundEvent> WEW_D31E = reg("voice.wew.d31e");
    public static final RegistryObject<SoundEvent> WEW_D32E = reg("voice.wew.d32e");
    public static final RegistryObject<SoundEvent> WEW_D33E = reg("voice.wew.d33e");
    public static final RegistryObject<SoundEvent> WEW_D34E = reg("voice.wew.d34e");
    public static final RegistryObject<SoundEvent> WEW_D35E = reg("voice.wew.d35e");
    public static final RegistryObject<SoundEvent> WEW_D36E = reg("voice.wew.d36e");
    public static final RegistryObject<SoundEvent> WEW_D37E = reg("voice.wew.d37e");
    public static final RegistryObject<SoundEvent> WEW_D38E = reg("voice.wew.d38e");
    public static final RegistryObject<SoundEvent> WEW_D39E = reg("voice.wew.d39e");
    public static final RegistryObject<SoundEvent> WEW_D40E = reg("voice.wew.d40e");
    public static final RegistryObject<SoundEvent> WEW_D41E = reg("voice.wew.d41e");
    public static final RegistryObject<SoundEvent> WEW_D42E = reg("voice.wew.d42e");
    public static final RegistryObject<SoundEvent> WEW_D43E = reg("voice.wew.d43e");
    public static final RegistryObject<SoundEvent> WEW_D44E = reg("voice.wew.d44e");
    public static final RegistryObject<SoundEvent> WEW_D45E = reg("voice.wew.d45e");
    public static final RegistryObject<SoundEvent> WEW_D46E = reg("voice.wew.d46e");
    public static final RegistryObject<SoundEvent> WEW_D47E = reg("voice.wew.d47e");
    public static final RegistryObject<SoundEvent> WEW_D48E = reg("voice.wew.d48e");
    public static final RegistryObject<SoundEvent> WEW_D49E = reg("voice.wew.d49e");
    public static final RegistryObject<SoundEvent> WEW_D50E = reg("voice.wew.d50e");
    public static final RegistryObject<SoundEvent> WEW_D51E = reg("voice.wew.d51e");
    public static final RegistryObject<SoundEvent> WEW_D52E = reg("voice.wew.d52e");
    public static final RegistryObject<SoundEvent> WEW_D53E = reg("voice.wew.d53e");
    public static final RegistryObject<SoundEvent> WEW_D54E = reg("voice.wew.d54e");
    public static final RegistryObject<SoundEvent> WEW_D55E = reg("voice.wew.d55e");
    public static final RegistryObject<SoundEvent> WEW_D56E = reg("voice.wew.d56e");
    public static final RegistryObject<SoundEvent> WEW_D57E = reg("voice.wew.d57e");
    public static final RegistryObject<SoundEvent> WEW_D58E = reg("voice.wew.d58e");
    public static final RegistryObject<SoundEvent> WEW_D59E = reg("voice.wew.d59e");
    public static final RegistryObject<SoundEvent> WEW_D60E = reg("voice.wew.d60e");
    public static final RegistryObject<SoundEvent> WEW_D61E = reg("voice.wew.d61e");
    public static final RegistryObject<SoundEvent> WEW_D62E = reg("voice.wew.d62e");
    public static final RegistryObject<SoundEvent> WEW_D63E = reg("voice.wew.d63e");
    public static final RegistryObject<SoundEvent> WEW_D64E = reg("voice.wew.d64e");
    public static final RegistryObject<SoundEvent> WEW_D65E = reg("voice.wew.d65e");
    public static final RegistryObject<SoundEvent> WEW_D66E = reg("voice.wew.d66e");
    public static final RegistryObject<SoundEvent> WEW_D67E = reg("voice.wew.d67e");
    public static final RegistryObject<SoundEvent> WEW_D68E = reg("voice.wew.d68e");
    public static final RegistryObject<SoundEvent> WEW_D69E = reg("voice.wew.d69e");
    public static final RegistryObject<SoundEvent> WEW_D70E = reg("voice.wew.d70e");
    public static final RegistryObject<SoundEvent> WEW_D71E = reg("voice.wew.d71e");
    public static final RegistryObject<SoundEvent> WEW_D72E = reg("voice.wew.d72e");
    public static final RegistryObject<SoundEvent> WEW_D73E = reg("voice.wew.d73e");
    /**
     * Highest wew e-suffixed number. Adding d75e or later means a new field after this one with
     * the same naming pattern.
     */
    public static final RegistryObject<SoundEvent> WEW_D74E = reg("voice.wew.d74e");

    /**
     * The kraken e-suffixed series runs from d1e to d102e, 102 entries, against 111 plain ids.
     * Plain d103 to d111 therefore have no e partner in this class, while every e id here does
     * have a plain one.
     */
    public static final RegistryObject<SoundEvent> KRAKEN_D1E = reg("voice.kraken.d1e");
    public static final RegistryObject<SoundEvent> KRAKEN_D2E = reg("voice.kraken.d2e");
    public static final RegistryObject<SoundEvent> KRAKEN_D3E = reg("voice.kraken.d3e");
    public static final RegistryObject<SoundEvent> KRAKEN_D4E = reg("voice.kraken.d4e");
    public static final RegistryObject<SoundEvent> KRAKEN_D5E = reg("voice.kraken.d5e");
    public static final RegistryObject<SoundEvent> KRAKEN_D6E = reg("voice.kraken.d6e");
    public static final RegistryObject<SoundEvent> KRAKEN_D7E = reg("voice.kraken.d7e");
    public static final RegistryObject<SoundEvent> KRAKEN_D8E = reg("voice.kraken.d8e");
    public static final RegistryObject<SoundEvent> KRAKEN_D9E = reg("voice.kraken.d9e");
    public static final RegistryObject<SoundEvent> KRAKEN_D10E = reg("voice.kraken.d10e");
    public static final RegistryObject<SoundEvent> KRAKEN_D11E = reg("voice.kraken.d11e");
    public static final RegistryObject<SoundEvent> KRAKEN_D12E = reg("voice.kraken.d12e");
    public static final RegistryObject<SoundEvent> KRAKEN_D13E = reg("voice.kraken.d13e");
    public static final RegistryObject<SoundEvent> KRAKEN_D14E = reg("voice.kraken.d14e");
    public static final RegistryObject<SoundEvent> KRAKEN_D15E = reg("voice.kraken.d15e");
    public static final RegistryObject<SoundEvent> KRAKEN_D16E = reg("voice.kraken.d16e");
    public static final RegistryObject<SoundEvent> KRAKEN_D17E = reg("voice.kraken.d17e");
    public static final RegistryObject<SoundEvent> KRAKEN_D18E = reg("voice.kraken.d18e");
    public static final RegistryObject<SoundEvent> KRAKEN_D19E = reg("voice.kraken.d19e");
    public static final RegistryObject<SoundEvent> KRAKEN_D20E = reg("voice.kraken.d20e");
    public static final RegistryObject<SoundEvent> KRAKEN_D21E = reg("voice.kraken.d21e");
    public static final RegistryObject<SoundEvent> KRAKEN_D22E = reg("voice.kraken.d22e");
    public static final RegistryObject<SoundEvent> KRAKEN_D23E = reg("voice.kraken.d23e");
    public static final RegistryObject<SoundEvent> KRAKEN_D24E = reg("voice.kraken.d24e");
    public static final RegistryObject<SoundEvent> KRAKEN_D25E = reg("voice.kraken.d25e");
    public static final RegistryObject<SoundEvent> KRAKEN_D26E = reg("voice.kraken.d26e");
    public static final RegistryObject<SoundEvent> KRAKEN_D27E = reg("voice.kraken.d27e");
    public static final RegistryObject<SoundEvent> KRAKEN_D28E = reg("voice.kraken.d28e");
    public static final RegistryObject<SoundEvent> KRAKEN_D29E = reg("voice.kraken.d29e");
    public static final RegistryObject<SoundEvent> KRAKEN_D30E = reg("voice.kraken.d30e");
    public static final RegistryObject<SoundEvent> KRAKEN_D31E = reg("voice.kraken.d31e");
    public static final RegistryObject<SoundEvent> KRAKEN_D32E = reg("voice.kraken.d32e");
    public static final RegistryObject<SoundEvent> KRAKEN_D33E = reg("voice.kraken.d33e");
    public static final RegistryObject<SoundEvent> KRAKEN_D34E = reg("voice.kraken.d34e");
    public static final RegistryObject<SoundEvent> KRAKEN_D35E = reg("voice.kraken.d35e");
    public static final RegistryObject<SoundEvent> KRAKEN_D36E = reg("voice.kraken.d36e");
    public static final RegistryObject<SoundEvent> KRAKEN_D37E = reg("voice.kraken.d37e");
    public static final RegistryObject<SoundEvent> KRAKEN_D38E = reg("voice.kraken.d38e");
    public static final RegistryObject<SoundEvent> KRAKEN_D39E = reg("voice.kraken.d39e");
    public static final RegistryObject<SoundEvent> KRAKEN_D40E = reg("voice.kraken.d40e");
    public static final RegistryObject<SoundEvent> KRAKEN_D41E = reg("voice.kraken.d41e");
    public static final RegistryObject<SoundEvent> KRAKEN_D42E = reg("voice.kraken.d42e");
    public static final RegistryObject<SoundEvent> KRAKEN_D43E = reg("voice.kraken.d43e");
    public static final RegistryObject<SoundEvent> KRAKEN_D44E = reg("voice.kraken.d44e");
    public static final RegistryObject<SoundEvent> KRAKEN_D45E = reg("voice.kraken.d45e");
    public static final RegistryObject<SoundEvent> KRAKEN_D46E = reg("voice.kraken.d46e");
    public static final RegistryObject<SoundEvent> KRAKEN_D47E = reg("voice.kraken.d47e");
    public static final RegistryObject<SoundEvent> KRAKEN_D48E = reg("voice.kraken.d48e");
    public static final RegistryObject<SoundEvent> KRAKEN_D49E = reg("voice.kraken.d49e");
    public static final RegistryObject<SoundEvent> KRAKEN_D50E = reg("voice.kraken.d50e");
    public static final RegistryObject<SoundEvent> KRAKEN_D51E = reg("voice.kraken.d51e");
    public static final RegistryObject<SoundEvent> KRAKEN_D52E = reg("voice.kraken.d52e");
    public static final RegistryObject<SoundEvent> KRAKEN_D53E = reg("voice.kraken.d53e");
    public static final RegistryObject<SoundEvent> KRAKEN_D54E = reg("voice.kraken.d54e");
    public static final RegistryObject<SoundEvent> KRAKEN_D55E = reg("voice.kraken.d55e");
    public static final RegistryObject<SoundEvent> KRAKEN_D56E = reg("voice.kraken.d56e");
    public static final RegistryObject<SoundEvent> KRAKEN_D57E = reg("voice.kraken.d57e");
    public static final RegistryObject<SoundEvent> KRAKEN_D58E = reg("voice.kraken.d58e");
    public static final RegistryObject<SoundEvent> KRAKEN_D59E = reg("voice.kraken.d59e");
    public static final RegistryObject<SoundEvent> KRAKEN_D60E = reg("voice.kraken.d60e");
    public static final RegistryObject<SoundEvent> KRAKEN_D61E = reg("voice.kraken.d61e");
    public static final RegistryObject<SoundEvent> KRAKEN_D62E = reg("voice.kraken.d62e");
    public static final RegistryObject<SoundEvent> KRAKEN_D63E = reg("voice.kraken.d63e");
    public static final RegistryObject<SoundEvent> KRAKEN_D64E = reg("voice.kraken.d64e");
    public static final RegistryObject<SoundEvent> KRAKEN_D65E = reg("voice.kraken.d65e");
    public static final RegistryObject<SoundEvent> KRAKEN_D66E = reg("voice.kraken.d66e");
    public static final RegistryObject<SoundEvent> KRAKEN_D67E = reg("voice.kraken.d67e");
    public static final RegistryObject<SoundEvent> KRAKEN_D68E = reg("voice.kraken.d68e");
    public static final RegistryObject<SoundEvent> KRAKEN_D69E = reg("voice.kraken.d69e");
    public static final RegistryObject<SoundEvent> KRAKEN_D70E = reg("voice.kraken.d70e");
    public static final RegistryObject<SoundEvent> KRAKEN_D71E = reg("voice.kraken.d71e");
    public static final RegistryObject<SoundEvent> KRAKEN_D72E = reg("voice.kraken.d72e");
    public static final RegistryObject<SoundEvent> KRAKEN_D73E = reg("voice.kraken.d73e");
    public static final RegistryObject<SoundEvent> KRAKEN_D74E = reg("voice.kraken.d74e");
    public static final RegistryObject<SoundEvent> KRAKEN_D75E = reg("voice.kraken.d75e");
    public static final RegistryObject<SoundEvent> KRAKEN_D76E = reg("voice.kraken.d76e");
    public static final RegistryObject<SoundEvent> KRAKEN_D77E = reg("voice.kraken.d77e");
    public static final RegistryObject<SoundEvent> KRAKEN_D78E = reg("voice.kraken.d78e");
    public static final RegistryObject<SoundEvent> KRAKEN_D79E = reg("voice.kraken.d79e");
    public static final RegistryObject<SoundEvent> KRAKEN_D80E = reg("voice.kraken.d80e");
    public static final RegistryObject<SoundEvent> KRAKEN_D81E = reg("voice.kraken.d81e");
    public static final RegistryObject<SoundEvent> KRAKEN_D82E = reg("voice.kraken.d82e");
    public static final RegistryObject<SoundEvent> KRAKEN_D83E = reg("voice.kraken.d83e");
    public static final RegistryObject<SoundEvent> KRAKEN_D84E = reg("voice.kraken.d84e");
    public static final RegistryObject<SoundEvent> KRAKEN_D85E = reg("voice.kraken.d85e");
    public static final RegistryObject<SoundEvent> KRAKEN_D86E = reg("voice.kraken.d86e");
    public static final RegistryObject<SoundEvent> KRAKEN_D87E = reg("voice.kraken.d87e");
    public static final RegistryObject<SoundEvent> KRAKEN_D88E = reg("voice.kraken.d88e");
    public static final RegistryObject<SoundEvent> KRAKEN_D89E = reg("voice.kraken.d89e");
    public static final RegistryObject<SoundEvent> KRAKEN_D90E = reg("voice.kraken.d90e");
    public static final RegistryObject<SoundEvent> KRAKEN_D91E = reg("voice.kraken.d91e");
    public static final RegistryObject<SoundEvent> KRAKEN_D92E = reg("voice.kraken.d92e");
    public static final RegistryObject<SoundEvent> KRAKEN_D93E = reg("voice.kraken.d93e");
    public static final RegistryObject<SoundEvent> KRAKEN_D94E = reg("voice.kraken.d94e");
    public static final RegistryObject<SoundEvent> KRAKEN_D95E = reg("voice.kraken.d95e");
    public static final RegistryObject<SoundEvent> KRAKEN_D96E = reg("voice.kraken.d96e");
    public static final RegistryObject<SoundEvent> KRAKEN_D97E = reg("voice.kraken.d97e");
    public static final RegistryObject<SoundEvent> KRAKEN_D98E = reg("voice.kraken.d98e");
    public static final RegistryObject<SoundEvent> KRAKEN_D99E = reg("voice.kraken.d99e");
    public static final RegistryObject<SoundEvent> KRAKEN_D100E = reg("voice.kraken.d100e");
    public static final RegistryObject<SoundEvent> KRAKEN_D101E = reg("voice.kraken.d101e");
    /**
     * Last kraken e id. Its plain partner KRAKEN_D102 lies in the long plain kraken run above.
     */
    public static final RegistryObject<SoundEvent> KRAKEN_D102E = reg("voice.kraken.d102e");

    /**
     * Thirty-six e-suffixed entries, one for each plain morag number from d1 to d36. Like the
     * plain morag run, they are declared in a single unbroken block.
     */
    public static final RegistryObject<SoundEvent> MORAG_D1E = reg("voice.morag.d1e");
    public static final RegistryObject<SoundEvent> MORAG_D2E = reg("voice.morag.d2e");
    public static final RegistryObject<SoundEvent> MORAG_D3E = reg("voice.morag.d3e");
    public static final RegistryObject<SoundEvent> MORAG_D4E = reg("voice.morag.d4e");
    public static final RegistryObject<SoundEvent> MORAG_D5E = reg("voice.morag.d5e");
    public static final RegistryObject<SoundEvent> MORAG_D6E = reg("voice.morag.d6e");
    public static final RegistryObject<SoundEvent> MORAG_D7E = reg("voice.morag.d7e");
    public static final RegistryObject<SoundEvent> MORAG_D8E = reg("voice.morag.d8e");
    public static final RegistryObject<SoundEvent> MORAG_D9E = reg("voice.morag.d9e");
    public static final RegistryObject<SoundEvent> MORAG_D10E = reg("voice.morag.d10e");
    public static final RegistryObject<SoundEvent> MORAG_D11E = reg("voice.morag.d11e");
    public static final RegistryObject<SoundEvent> MORAG_D12E = reg("voice.morag.d12e");
    public static final RegistryObject<SoundEvent> MORAG_D13E = reg("voice.morag.d13e");
    public static final RegistryObject<SoundEvent> MORAG_D14E = reg("voice.morag.d14e");
    public static final RegistryObject<SoundEvent> MORAG_D15E = reg("voice.morag.d15e");
    public static final RegistryObject<SoundEvent> MORAG_D16E = reg("voice.morag.d16e");
    public static final RegistryObject<SoundEvent> MORAG_D17E = reg("voice.morag.d17e");
    public static final RegistryObject<SoundEvent> MORAG_D18E = reg("voice.morag.d18e");
    public static final RegistryObject<SoundEvent> MORAG_D19E = reg("voice.morag.d19e");
    public static final RegistryObject<SoundEvent> MORAG_D20E = reg("voice.morag.d20e");
    public static final RegistryObject<SoundEvent> MORAG_D21E = reg("voice.morag.d21e");
    public static final RegistryObject<SoundEvent> MORAG_D22E = reg("voice.morag.d22e");
    public static final RegistryObject<SoundEvent> MORAG_D23E = reg("voice.morag.d23e");
    public static final RegistryObject<SoundEvent> MORAG_D24E = reg("voice.morag.d24e");
    public static final RegistryObject<SoundEvent> MORAG_D25E = reg("voice.morag.d25e");
    public static final RegistryObject<SoundEvent> MORAG_D26E = reg("voice.morag.d26e");
    public static final RegistryObject<SoundEvent> MORAG_D27E = reg("voice.morag.d27e");
    public static final RegistryObject<SoundEvent> MORAG_D28E = reg("voice.morag.d28e");
    public static final RegistryObject<SoundEvent> MORAG_D29E = reg("voice.morag.d29e");
    public static final RegistryObject<SoundEvent> MORAG_D30E = reg("voice.morag.d30e");
    public static final RegistryObject<SoundEvent> MORAG_D31E = reg("voice.morag.d31e");
    public static final RegistryObject<SoundEvent> MORAG_D32E = reg("voice.morag.d32e");
    public static final RegistryObject<SoundEvent> MORAG_D33E = reg("voice.morag.d33e");
    public static final RegistryObject<SoundEvent> MORAG_D34E = reg("voice.morag.d34e");
    public static final RegistryObject<SoundEvent> MORAG_D35E = reg("voice.morag.d35e");
    public static final RegistryObject<SoundEvent> MORAG_D36E = reg("voice.morag.d36e");

    /**
     * Thirty-three e-suffixed entries, 1e to 33e, matching the plain wews numbers one for one. The
     * suffix sits directly after the bare number, as in "voice.wews.1e", with no "d" in front.
     */
    public static final RegistryObject<SoundEvent> WEWS_1E = reg("voice.wews.1e");
    public static final RegistryObject<SoundEvent> WEWS_2E = reg("voice.wews.2e");
    public static final RegistryObject<SoundEvent> WEWS_3E = reg("voice.wews.3e");
    public static final RegistryObject<SoundEvent> WEWS_4E = reg("voice.wews.4e");
    public static final RegistryObject<SoundEvent> WEWS_5E = reg("voice.wews.5e");
    public static final RegistryObject<SoundEvent> WEWS_6E = reg("voice.wews.6e");
    public static final RegistryObject<SoundEvent> WEWS_7E = reg("voice.wews.7e");
    public static final RegistryObject<SoundEvent> WEWS_8E = reg("voice.wews.8e");
    public static final RegistryObject<SoundEvent> WEWS_9E = reg("voice.wews.9e");
    public static final RegistryObject<SoundEvent> WEWS_10E = reg("voice.wews.10e");
    public static final RegistryObject<SoundEvent> WEWS_11E = reg("voice.wews.11e");
    public static final RegistryObject<SoundEvent> WEWS_12E = reg("voice.wews.12e");
    public static final RegistryObject<SoundEvent> WEWS_13E = reg("voice.wews.13e");
    public static final RegistryObject<SoundEvent> WEWS_14E = reg("voice.wews.14e");
    public static final RegistryObject<SoundEvent> WEWS_15E = reg("voice.wews.15e");
    public static final RegistryObject<SoundEvent> WEWS_16E = reg("voice.wews.16e");
    public static final RegistryObject<SoundEvent> WEWS_17E = reg("voice.wews.17e");
    public static final RegistryObject<SoundEvent> WEWS_18E = reg("voice.wews.18e");
    public static final RegistryObject<SoundEvent> WEWS_19E = reg("voice.wews.19e");
    public static final RegistryObject<SoundEvent> WEWS_20E = reg("voice.wews.20e");
    public static final RegistryObject<SoundEvent> WEWS_21E = reg("voice.wews.21e");
    public static final RegistryObject<SoundEvent> WEWS_22E = reg("voice.wews.22e");
    public static final RegistryObject<SoundEvent> WEWS_23E = reg("voice.wews.23e");
    public static final RegistryObject<SoundEvent> WEWS_24E = reg("voice.wews.24e");
    public static final RegistryObject<SoundEvent> WEWS_25E = reg("voice.wews.25e");
    public static final RegistryObject<SoundEvent> WEWS_26E = reg("voice.wews.26e");
    public static final RegistryObject<SoundEvent> WEWS_27E = reg("voice.wews.27e");
    public static final RegistryObject<SoundEvent> WEWS_28E = reg("voice.wews.28e");
    public static final RegistryObject<SoundEvent> WEWS_29E = reg("voice.wews.29e");
    public static final RegistryObject<SoundEvent> WEWS_30E = reg("voice.wews.30e");
    public static final RegistryObject<SoundEvent> WEWS_31E = reg("voice.wews.31e");
    public static final RegistryObject<SoundEvent> WEWS_32E = reg("voice.wews.32e");
    /**
     * Last entry. A new sound goes in as another field calling reg with a new lowercase path. It
     * is queued only because its initializer runs when the class loads, before the register is
     * attached; DeferredRegister rejects entries added after the registry event has fired. The
     * client also needs a matching key in assets/argmod/sounds.json to find audio for the id.
     */
    public static final RegistryObject<SoundEvent> WEWS_33E = reg("voice.wews.33e");
}
