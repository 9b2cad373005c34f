/*
 * Holds one world's story progress for the mod as public fields that other game code reads and
 * changes directly, grouped into overworld, prologue and ten numbered dimension blocks. The static
 * get looks the instance up in a level's data storage under a fixed key. That storage either
 * builds it from a saved tag through load or creates a fresh one with the field defaults. load
 * copies each value out of a CompoundTag by key, and the save override writes the same keys back,
 * so the two methods must stay matched key for key. Fields whose default is not zero or false are
 * read only when their key exists, so saves lacking those keys keep the defaults.
 */
package com.mivetro.argmod.saveddata;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Every field is public and mutable with no accessors, so the state lives in whichever instance
 * get returns. As with any SavedData, a change reaches disk only when the storage saves, which
 * happens after the instance has been marked dirty.
 */
public class ModWorldData extends SavedData {

    /**
     * Saved as a plain int; an absent key loads as 0, the same as this initializer.
     */
    public int storyStage = 0;
    /**
     * Starts at 1 rather than 0, which is why load reads tapeQuest only when its key exists; an
     * unguarded read would turn a missing key into 0.
     */
    public int tapeQuest = 1;
    /**
     * Both tape arrays have six slots, but load and save only touch indices 1 to 5, so slot 0 is
     * never persisted. Indexing by tape number 1 to 5 round-trips, while anything written to slot
     * 0 is gone after a reload.
     */
    public boolean[] tapesGot = new boolean[6];
    public boolean[] tapesListened = new boolean[6];

    public int overworldTimer = 0;

    /**
     * Each dimension block from here on pairs a Stage int with a Timer int, both starting at 0;
     * load restores them without a key check because 0 is also the fallback for a missing number.
     */
    public int dim1Stage = 0;
    public int dim1Timer = 0;
    public int questLogs = 0;
    public boolean questCoalDone = false;
    public boolean questCampfireDone = false;
    /**
     * One-shot flags like these start false and, since save writes them every time, come back on
     * the next start with whatever value they held at the last save.
     */
    public boolean villageGenerated = false;
    public boolean darkSteveSpawned = false;
    public boolean anomalyStarted = false;
    public boolean firstLogJumpscareDone = false;
    public boolean firstChestJumpscareDone = false;

    // точка возвращения в Dim1 после смерти
    public double dim1RespawnX = 0.5;
    /**
     * Respawn Y differs per dimension (5 here, -58 in dim2, -57 in dim3, 70 to 90 further on), and
     * each nonzero default is repeated as the fallback in load, so changing one means changing
     * both places.
     */
    public double dim1RespawnY = 5.0;
    public double dim1RespawnZ = 0.5;

    public int dim2Stage = 0;
    public int dim2Timer = 0;
    public boolean dim2WeWSpawned = false;
    public boolean dim2WavingSpawned = false;
    public boolean dim2YounaevSpawned = false;
    public boolean dim2CorridorStarted = false;
    public double dim2RespawnX = 0.5;
    public double dim2RespawnY = -58.0;
    public double dim2RespawnZ = 0.5;

    public int dim3Stage = 0;
    public int dim3Timer = 0;
    public boolean dim3IglooBuilt = false;
    public boolean dim3TorchTaken = false;
    /**
     * The only float field; it defaults to 1.0 and is written as a float, and load guards its read
     * so a save without the key keeps 1.0 instead of 0.
     */
    public float dim3Cold = 1.0f;
    /**
     * Stored separately from the three cache flags below; nothing in this class ties the count to
     * how many of those flags are true, so code that sets a flag has to update the count itself.
     */
    public int dim3CachesFound = 0;
    public boolean dim3Cache1 = false;
    public boolean dim3Cache2 = false;
    public boolean dim3Cache3 = false;
    public int dim3FurnaceFuelTimer = 0;
    /**
     * Mining counters are plain ints saved without a key check: they come back as 0 only when the
     * key is missing, otherwise as the count reached at the last save.
     */
    public int dim3CoalMined = 0;
    public int dim3IronMined = 0;
    public boolean dim3CoalQuest = false;
    public boolean dim3IronQuest = false;
    public boolean dim3CoalQuestDone = false;
    public boolean dim3IronQuestDone = false;
    public double dim3RespawnX = 0.5;
    public double dim3RespawnY = -57.0;
    public double dim3RespawnZ = 0.5;

    /**
     * Both UUID strings start empty and load never leaves them null, because a missing key yields
     * an empty string; save in turn writes an empty string in place of null.
     */
    public String statueUUID = "";
    /**
     * Quarantine coordinates are ints, unlike the double respawn positions, and all three load as
     * 0 when absent.
     */
    public int quarantineX = 0;
    public int quarantineY = 0;
    public int quarantineZ = 0;
    public boolean quarantineBroken = false;
    public boolean prologueSpawned = false;
    public int prologueStage = 0;
    public int prologueTimer = 0;

    /**
     * The massa fields are saved under plain keys with no dimension prefix, and massaUUID follows
     * the same empty-string rule as statueUUID.
     */
    public boolean massaActive = false;
    public int massaTimer = 0;
    public String massaUUID = "";

    // Dimension 4
    public int dim4Stage = 0;
    public int dim4Timer = 0;
    public boolean dim4VillageBuilt = false;
    public boolean dim4TrapActive = false;
    public int dim4TrapTimer = 0;
    /**
     * dim4 keeps a village position separate from its respawn point, though both start at (0.5,
     * 70, 0.5); X and Z of 0.5 put a point at the centre of block column 0, and each coordinate is
     * read under its own key check.
     */
    public double dim4VillageX = 0.5;
    public double dim4VillageY = 70.0;
    public double dim4VillageZ = 0.5;
    public double dim4RespawnX = 0.5;
    public double dim4RespawnY = 70.0;
    public double dim4RespawnZ = 0.5;

    // Dimension 5 — island memories
    public int dim5Stage = 0;
    public int dim5Timer = 0;
    public boolean dim5IslandBuilt = false;
    public int dim5MemoryIndex = 0;
    public boolean dim5DialogueDone = false;
    public boolean dim5MemoriesDone = false;
    public boolean dim5HuntActive = false;
    public int dim5HuntTimer = 0;
    /**
     * Scare flag fields are single ints stored whole, so whatever bits callers pack into them
     * survive save and load unchanged.
     */
    public int dim5ScareFlags = 0;
    public double dim5RespawnX = 0.5;
    public double dim5RespawnY = 80.0;
    public double dim5RespawnZ = 0.5;

    // Dimension 6 — house
    public int dim6Stage = 0;
    public int dim6Timer = 0;
    public boolean dim6HouseBuilt = false;
    public boolean dim6CloneActive = false;
    public int dim6CloneTimer = 0;
    public boolean dim6DarknessPhase = false;
    public int dim6DarknessTimer = 0;
    public boolean dim6SymbolsStarted = false;
    public int dim6SymbolsIndex = 0;
    public int dim6SymbolsTimer = 0;
    public boolean dim6YounaevBehind = false;
    public int dim6YounaevBehindTimer = 0;
    public boolean dim6Finished = false;
    public double dim6RespawnX = 0.5;
    public double dim6RespawnY = 90.0;
    public double dim6RespawnZ = 0.5;
    public int dim6ScareCooldown = 0;
    public int dim6ScareFlags = 0;
    public int dim6ScareIndex = 0;

    // Dimension 7 — Morag / lab
    public int dim7Stage = 0;
    public int dim7Timer = 0;
    public boolean dim7Finished = false;
    public boolean dim7MoragSpawned = false;
    public boolean dim7Angry = false;
    public boolean dim7LabSpawned = false;
    public int dim7ScareIndex = 0;
    public int dim7MoragPhraseIndex = 0;
    public int dim7ScreamerIndex = 0;
    /**
     * dim7 respawn X and Z start at 0.0, where the other dimensions use 0.5.
     */
    public double dim7RespawnX = 0.0;
    public double dim7RespawnY = 80.0;
    public double dim7RespawnZ = 0.0;
    public int dim7ScareCooldown = 0;

    // Dimension 8 — blood village
    public int dim8Stage = 0;
    public int dim8Timer = 0;
    public boolean dim8Finished = false;
    public boolean dim8VillagersDead = false;
    public boolean dim8BloodMoon = false;
    public boolean dim8CircleActive = false;
    public boolean dim8RevealDone = false;
    public int dim8ScareIndex = 0;
    public int dim8ScreamerIndex = 0;
    public int dim8ScareCooldown = 0;
    public double dim8VillageX = 0.5;
    public double dim8VillageY = 70.0;
    public double dim8VillageZ = 0.5;
    public double dim8RespawnX = 0.5;
    public double dim8RespawnY = 70.0;
    public double dim8RespawnZ = 0.5;

    // Dimension 9
    public int dim9Stage = 0;
    public int dim9Timer = 0;
    public boolean dim9Finished = false;
    public boolean dim9RevealDone = false;
    public boolean dim9ChaosActive = false;
    public int dim9ChaosPhase = 0;
    public int dim9ChaosTimer = 0;
    public int dim9ScareCooldown = 0;
    public double dim9RespawnX = 0.5;
    public double dim9RespawnY = 70.0;
    public double dim9RespawnZ = 0.5;

    // Dimension 10 — finale
    public int dim10Stage = 0;
    public int dim10Timer = 0;
    public boolean dim10Finished = false;
    public boolean dim10RestoreDone = false;
    public boolean dim10WewJoined = false;
    public boolean dim10JudgmentUsed = false;
    public boolean dim10DialogueDone = false;
    public int dim10Ending = 0;
    /**
     * Starts at -1 rather than 0, making it one of the few ints that load restores under a key
     * check.
     */
    public int dim10DoubleKillTimer = -1;
    public boolean dim10WewDead = false;
    public boolean dim10VanyaDead = false;
    public boolean dim10SecretUsed = false;
    public boolean dim10SecretHint = false;
    public boolean dim10SecretKill = false;
    public boolean dim10EndingAVoid = false;
    public double dim10RespawnX = 0.5;
    public double dim10RespawnY = 4.0;
    public double dim10RespawnZ = 0.5;

    /**
     * Ten slots, but only indices 1 to 9 are saved, loaded and counted, so slot 0 always reloads
     * as false.
     */
    public boolean[] shards = new boolean[10];
    /**
     * Saved as its own key, apart from the shard array; nothing here derives it from
     * getShardCount.
     */
    public boolean hasJudgment = false;

    /**
     * Counts the true entries among shards[1] to shards[9], so the result ranges from 0 to 9. For
     * example, with shards[2] and shards[7] set it returns 2, and shards[0] is ignored even when
     * set.
     */
    public int getShardCount() {
        int c = 0;
        for (int i = 1; i <= 9; i++) if (shards[i]) c++;
        return c;
    }

    /**
     * Returns the instance held by this level's data storage under the key argmod_world_data. It
     * passes load for when saved data exists and the no-argument constructor for when it does not.
     * Each ServerLevel has its own data storage, so calling this with different levels can yield
     * separate instances.
     */
    public static ModWorldData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                ModWorldData::load, ModWorldData::new, "argmod_world_data");
    }

    /**
     * Builds a fresh instance first so every field starts at its initializer, then overwrites each
     * field from the tag by name. Keys in a tag have no order, so the order of reads here need not
     * follow the field order or the save order.
     */
    public static ModWorldData load(CompoundTag tag) {
        ModWorldData d = new ModWorldData();
        // An unguarded read of a missing number or flag gives 0 or false, which matches these
        // fields' initializers; only fields with other defaults need the key check.
        d.storyStage = tag.m_128451_("storyStage");
        d.prologueStage = tag.m_128451_("prologueStage");
        d.prologueTimer = tag.m_128451_("prologueTimer");
        d.prologueSpawned = tag.m_128471_("prologueSpawned");
        d.quarantineBroken = tag.m_128471_("quarantineBroken");
        d.quarantineX = tag.m_128451_("quarantineX");
        d.quarantineY = tag.m_128451_("quarantineY");
        d.quarantineZ = tag.m_128451_("quarantineZ");
        // The ternary keeps an empty string when the key is absent, so a tag written without this
        // entry never leaves the field null.
        d.statueUUID = tag.m_128441_("statueUUID") ? tag.m_128461_("statueUUID") : "";
        d.tapeQuest = tag.m_128441_("tapeQuest") ? tag.m_128451_("tapeQuest") : 1;
        d.massaActive = tag.m_128471_("massaActive");
        d.massaTimer = tag.m_128451_("massaTimer");
        d.massaUUID = tag.m_128441_("massaUUID") ? tag.m_128461_("massaUUID") : "";
        // Keys are built as tapeGot1 to tapeGot5 and tapeListened1 to tapeListened5; these bounds
        // must match the loop in save, or a tape's state will not round-trip.
        for (int i = 1; i <= 5; i++) {
            d.tapesGot[i] = tag.m_128471_("tapeGot" + i);
            d.tapesListened[i] = tag.m_128471_("tapeListened" + i);
        }
        d.overworldTimer = tag.m_128451_("overworldTimer");
        d.dim1Stage = tag.m_128451_("dim1Stage");
        d.dim1Timer = tag.m_128451_("dim1Timer");
        d.questLogs = tag.m_128451_("questLogs");
        d.questCoalDone = tag.m_128471_("questCoalDone");
        d.questCampfireDone = tag.m_128471_("questCampfireDone");
        d.villageGenerated = tag.m_128471_("villageGenerated");
        d.darkSteveSpawned = tag.m_128471_("darkSteveSpawned");
        d.anomalyStarted = tag.m_128471_("anomalyStarted");
        d.firstLogJumpscareDone = tag.m_128471_("firstLogJumpscareDone");
        d.firstChestJumpscareDone = tag.m_128471_("firstChestJumpscareDone");
        // Respawn coordinates are read as doubles under a key check, so a save that never stored a
        // coordinate falls back to the field initializer, e.g. Y 5.0 here.
        d.dim1RespawnX = tag.m_128441_("dim1RespawnX") ? tag.m_128459_("dim1RespawnX") : 0.5;
        d.dim1RespawnY = tag.m_128441_("dim1RespawnY") ? tag.m_128459_("dim1RespawnY") : 5.0;
        d.dim1RespawnZ = tag.m_128441_("dim1RespawnZ") ? tag.m_128459_("dim1RespawnZ") : 0.5;
        d.dim2Stage = tag.m_128451_("dim2Stage");
        d.dim2Timer = tag.m_128451_("dim2Timer");
        d.dim2WeWSpawned = tag.m_128471_("dim2WeWSpawned");
        d.dim2WavingSpawned = tag.m_128471_("dim2WavingSpawned");
        d.dim2YounaevSpawned = tag.m_128471_("dim2YounaevSpawned");
        d.dim2CorridorStarted = tag.m_128471_("dim2CorridorStarted");
        d.dim2RespawnX = tag.m_128441_("dim2RespawnX") ? tag.m_128459_("dim2RespawnX") : 0.5;
        d.dim2RespawnY = tag.m_128441_("dim2RespawnY") ? tag.m_128459_("dim2RespawnY") : -58.0;
        d.dim2RespawnZ = tag.m_128441_("dim2RespawnZ") ? tag.m_128459_("dim2RespawnZ") : 0.5;
        d.dim3Stage = tag.m_128451_("dim3Stage");
        d.dim3Timer = tag.m_128451_("dim3Timer");
        d.dim3IglooBuilt = tag.m_128471_("dim3IglooBuilt");
        d.dim3TorchTaken = tag.m_128471_("dim3TorchTaken");
        d.dim3Cold = tag.m_128441_("dim3Cold") ? tag.m_128457_("dim3Cold") : 1.0f;
        d.dim3CachesFound = tag.m_128451_("dim3CachesFound");
        d.dim3Cache1 = tag.m_128471_("dim3Cache1");
        d.dim3Cache2 = tag.m_128471_("dim3Cache2");
        d.dim3Cache3 = tag.m_128471_("dim3Cache3");
        d.dim3FurnaceFuelTimer = tag.m_128451_("dim3FurnaceFuelTimer");
        d.dim3CoalMined = tag.m_128451_("dim3CoalMined");
        d.dim3IronMined = tag.m_128451_("dim3IronMined");
        d.dim3CoalQuest = tag.m_128471_("dim3CoalQuest");
        d.dim3IronQuest = tag.m_128471_("dim3IronQuest");
        d.dim3CoalQuestDone = tag.m_128471_("dim3CoalQuestDone");
        d.dim3IronQuestDone = tag.m_128471_("dim3IronQuestDone");
        d.dim3RespawnX = tag.m_128441_("dim3RespawnX") ? tag.m_128459_("dim3RespawnX") : 0.5;
        d.dim3RespawnY = tag.m_128441_("dim3RespawnY") ? tag.m_128459_("dim3RespawnY") : -57.0;
        d.dim3RespawnZ = tag.m_128441_("dim3RespawnZ") ? tag.m_128459_("dim3RespawnZ") : 0.5;

        d.dim4Stage = tag.m_128451_("dim4Stage");
        d.dim4Timer = tag.m_128451_("dim4Timer");
        d.dim4VillageBuilt = tag.m_128471_("dim4VillageBuilt");
        d.dim4TrapActive = tag.m_128471_("dim4TrapActive");
        d.dim4TrapTimer = tag.m_128451_("dim4TrapTimer");
        d.dim4VillageX = tag.m_128441_("dim4VillageX") ? tag.m_128459_("dim4VillageX") : 0.5;
        d.dim4VillageY = tag.m_128441_("dim4VillageY") ? tag.m_128459_("dim4VillageY") : 70.0;
        d.dim4VillageZ = tag.m_128441_("dim4VillageZ") ? tag.m_128459_("dim4VillageZ") : 0.5;
        d.dim4RespawnX = tag.m_128441_("dim4RespawnX") ? tag.m_128459_("dim4RespawnX") : 0.5;
        d.dim4RespawnY = tag.m_128441_("dim4RespawnY") ? tag.m_128459_("dim4RespawnY") : 70.0;
        d.dim4RespawnZ = tag.m_128441_("dim4RespawnZ") ? tag.m_128459_("dim4RespawnZ") : 0.5;

        d.dim5Stage = tag.m_128451_("dim5Stage");
        d.dim5Timer = tag.m_128451_("dim5Timer");
        d.dim5IslandBuilt = tag.m_128471_("dim5IslandBuilt");
        d.dim5MemoryIndex = tag.m_128451_("dim5MemoryIndex");
        d.dim5DialogueDone = tag.m_128471_("dim5DialogueDone");
        d.dim5MemoriesDone = tag.m_128471_("dim5MemoriesDone");
        d.dim5HuntActive = tag.m_128471_("dim5HuntActive");
        d.dim5HuntTimer = tag.m_128451_("dim5HuntTimer");
        d.dim5ScareFlags = tag.m_128451_("dim5ScareFlags");
        d.dim5RespawnX = tag.m_128441_("dim5RespawnX") ? tag.m_128459_("dim5RespawnX") : 0.5;
        d.dim5RespawnY = tag.m_128441_("dim5RespawnY") ? tag.m_128459_("dim5RespawnY") : 80.0;
        d.dim5RespawnZ = tag.m_128441_("dim5RespawnZ") ? tag.m_128459_("dim5RespawnZ") : 0.5;

        d.dim6Stage = tag.m_128451_("dim6Stage");
        d.dim6Timer = tag.m_128451_("dim6Timer");
        d.dim6HouseBuilt = tag.m_128471_("dim6HouseBuilt");
        d.dim6CloneActive = tag.m_128471_("dim6CloneActive");
        d.dim6CloneTimer = tag.m_128451_("dim6CloneTimer");
        d.dim6DarknessPhase = tag.m_128471_("dim6DarknessPhase");
        d.dim6DarknessTimer = tag.m_128451_("dim6DarknessTimer");
        d.dim6SymbolsStarted = tag.m_128471_("dim6SymbolsStarted");
        d.dim6SymbolsIndex = tag.m_128451_("dim6SymbolsIndex");
        d.dim6SymbolsTimer = tag.m_128451_("dim6SymbolsTimer");
        d.dim6YounaevBehind = tag.m_128471_("dim6YounaevBehind");
        d.dim6YounaevBehindTimer = tag.m_128451_("dim6YounaevBehindTimer");
        d.dim6Finished = tag.m_128471_("dim6Finished");
        d.dim6RespawnX = tag.m_128441_("dim6RespawnX") ? tag.m_128459_("dim6RespawnX") : 0.5;
        d.dim6RespawnY = tag.m_128441_("dim6RespawnY") ? tag.m_128459_("dim6RespawnY") : 90.0;
        d.dim6RespawnZ = tag.m_128441_("dim6RespawnZ") ? tag.m_128459_("dim6RespawnZ") : 0.5;
        d.dim6ScareCooldown = tag.m_128451_("dim6ScareCooldown");
        d.dim6ScareFlags = tag.m_128451_("dim6ScareFlags");
        d.dim6ScareIndex = tag.m_128451_("dim6ScareIndex");

        d.dim7Stage = tag.m_128451_("dim7Stage");
        d.dim7Timer = tag.m_128451_("dim7Timer");
        d.dim7Finished = tag.m_128471_("dim7Finished");
        d.dim7MoragSpawned = tag.m_128471_("dim7MoragSpawned");
        d.dim7Angry = tag.m_128471_("dim7Angry");
        d.dim7LabSpawned = tag.m_128471_("dim7LabSpawned");
        d.dim7ScareIndex = tag.m_128451_("dim7ScareIndex");
        d.dim7MoragPhraseIndex = tag.m_128451_("dim7MoragPhraseIndex");
        d.dim7ScreamerIndex = tag.m_128451_("dim7ScreamerIndex");
        // X and Z have no key check because the zero fallback already equals their 0.0
        // initializer, while the Y between them keeps its guard for the 80.0 default.
        d.dim7RespawnX = tag.m_128459_("dim7RespawnX");
        d.dim7RespawnY = tag.m_128441_("dim7RespawnY") ? tag.m_128459_("dim7RespawnY") : 80.0;
        d.dim7RespawnZ = tag.m_128459_("dim7RespawnZ");
        d.dim7ScareCooldown = tag.m_128451_("dim7ScareCooldown");

        d.dim8Stage = tag.m_128451_("dim8Stage");
        d.dim8Timer = tag.m_128451_("dim8Timer");
        d.dim8Finished = tag.m_128471_("dim8Finished");
        d.dim8VillagersDead = tag.m_128471_("dim8VillagersDead");
        d.dim8BloodMoon = tag.m_128471_("dim8BloodMoon");
        d.dim8CircleActive = tag.m_128471_("dim8CircleActive");
        d.dim8RevealDone = tag.m_128471_("dim8RevealDone");
        d.dim8ScareIndex = tag.m_128451_("dim8ScareIndex");
        d.dim8ScreamerIndex = tag.m_128451_("dim8ScreamerIndex");
        d.dim8ScareCooldown = tag.m_128451_("dim8ScareCooldown");
        d.dim8VillageX = tag.m_128441_("dim8VillageX") ? tag.m_128459_("dim8VillageX") : 0.5;
        d.dim8VillageY = tag.m_128441_("dim8VillageY") ? tag.m_128459_("dim8VillageY") : 70.0;
        d.dim8VillageZ = tag.m_128441_("dim8VillageZ") ? tag.m_128459_("dim8VillageZ") : 0.5;
        d.dim8RespawnX = tag.m_128441_("dim8RespawnX") ? tag.m_128459_("dim8RespawnX") : 0.5;
        d.dim8RespawnY = tag.m_128441_("dim8RespawnY") ? tag.m_128459_("dim8RespawnY") : 70.0;
        d.dim8RespawnZ = tag.m_128441_("dim8RespawnZ") ? tag.m_128459_("dim8RespawnZ") : 0.5;

        d.dim9Stage = tag.m_128451_("dim9Stage");
        d.dim9Timer = tag.m_128451_("dim9Timer");
        d.dim9Finished = tag.m_128471_("dim9Finished");
        d.dim9RevealDone = tag.m_128471_("dim9RevealDone");
        d.dim9ChaosActive = tag.m_128471_("dim9ChaosActive");
        d.dim9ChaosPhase = tag.m_128451_("dim9ChaosPhase");
        d.dim9ChaosTimer = tag.m_128451_("dim9ChaosTimer");
        d.dim9ScareCooldown = tag.m_128451_("dim9ScareCooldown");
        d.dim9RespawnX = tag.m_128441_("dim9RespawnX") ? tag.m_128459_("dim9RespawnX") : 0.5;
        d.dim9RespawnY = tag.m_128441_("dim9RespawnY") ? tag.m_128459_("dim9RespawnY") : 70.0;
        d.dim9RespawnZ = tag.m_128441_("dim9RespawnZ") ? tag.m_128459_("dim9RespawnZ") : 0.5;

        d.dim10Stage = tag.m_128451_("dim10Stage");
        d.dim10Timer = tag.m_128451_("dim10Timer");
        d.dim10Finished = tag.m_128471_("dim10Finished");
        d.dim10RestoreDone = tag.m_128471_("dim10RestoreDone");
        d.dim10WewJoined = tag.m_128471_("dim10WewJoined");
        d.dim10JudgmentUsed = tag.m_128471_("dim10JudgmentUsed");
        d.dim10DialogueDone = tag.m_128471_("dim10DialogueDone");
        d.dim10Ending = tag.m_128451_("dim10Ending");
        // Without the key check, a save lacking this entry would load as 0 instead of -1.
        d.dim10DoubleKillTimer = tag.m_128441_("dim10DoubleKillTimer") ? tag.m_128451_("dim10DoubleKillTimer") : -1;
        d.dim10WewDead = tag.m_128471_("dim10WewDead");
        d.dim10VanyaDead = tag.m_128471_("dim10VanyaDead");
        d.dim10SecretUsed = tag.m_128471_("dim10SecretUsed");
        d.dim10SecretHint = tag.m_128471_("dim10SecretHint");
        d.dim10SecretKill = tag.m_128471_("dim10SecretKill");
        d.dim10EndingAVoid = tag.m_128471_("dim10EndingAVoid");
        d.dim10RespawnX = tag.m_128441_("dim10RespawnX") ? tag.m_128459_("dim10RespawnX") : 0.5;
        d.dim10RespawnY = tag.m_128441_("dim10RespawnY") ? tag.m_128459_("dim10RespawnY") : 4.0;
        d.dim10RespawnZ = tag.m_128441_("dim10RespawnZ") ? tag.m_128459_("dim10RespawnZ") : 0.5;

        // Keys run from shard_1 to shard_9; shards[0] has no key and therefore always loads false.
        for (int i = 1; i <= 9; i++) d.shards[i] = tag.m_128471_("shard_" + i);
        d.hasJudgment = tag.m_128471_("hasJudgment");
        return d;
    }

    /**
     * Writes every field under the key that load reads it from and returns the same tag it was
     * given. A field added to the class needs both a write here and a read in load, or it resets
     * to its initializer on each restart.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("storyStage", storyStage);
        tag.m_128405_("prologueStage", prologueStage);
        tag.m_128405_("prologueTimer", prologueTimer);
        tag.m_128379_("prologueSpawned", prologueSpawned);
        tag.m_128379_("quarantineBroken", quarantineBroken);
        tag.m_128405_("quarantineX", quarantineX);
        tag.m_128405_("quarantineY", quarantineY);
        tag.m_128405_("quarantineZ", quarantineZ);
        // The null check only guards this write; after load these strings are never null.
        tag.m_128359_("statueUUID", statueUUID != null ? statueUUID : "");
        tag.m_128405_("tapeQuest", tapeQuest);
        tag.m_128379_("massaActive", massaActive);
        tag.m_128405_("massaTimer", massaTimer);
        tag.m_128359_("massaUUID", massaUUID != null ? massaUUID : "");
        // Same 1 to 5 bounds as in load, so slot 0 of each tape array is skipped.
        for (int i = 1; i <= 5; i++) {
            tag.m_128379_("tapeGot" + i, tapesGot[i]);
            tag.m_128379_("tapeListened" + i, tapesListened[i]);
        }
        tag.m_128405_("overworldTimer", overworldTimer);
        tag.m_128405_("dim1Stage", dim1Stage);
        tag.m_128405_("dim1Timer", dim1Timer);
        tag.m_128405_("questLogs", questLogs);
        tag.m_128379_("questCoalDone", questCoalDone);
        tag.m_128379_("questCampfireDone", questCampfireDone);
        tag.m_128379_("villageGenerated", villageGenerated);
        tag.m_128379_("darkSteveSpawned", darkSteveSpawned);
        tag.m_128379_("anomalyStarted", anomalyStarted);
        tag.m_128379_("firstLogJumpscareDone", firstLogJumpscareDone);
        tag.m_128379_("firstChestJumpscareDone", firstChestJumpscareDone);
        tag.m_128347_("dim1RespawnX", dim1RespawnX);
        tag.m_128347_("dim1RespawnY", dim1RespawnY);
        tag.m_128347_("dim1RespawnZ", dim1RespawnZ);
        tag.m_128405_("dim2Stage", dim2Stage);
        tag.m_128405_("dim2Timer", dim2Timer);
        tag.m_128379_("dim2WeWSpawned", dim2WeWSpawned);
        tag.m_128379_("dim2WavingSpawned", dim2WavingSpawned);
        tag.m_128379_("dim2YounaevSpawned", dim2YounaevSpawned);
        tag.m_128379_("dim2CorridorStarted", dim2CorridorStarted);
        tag.m_128347_("dim2RespawnX", dim2RespawnX);
        tag.m_128347_("dim2RespawnY", dim2RespawnY);
        tag.m_128347_("dim2RespawnZ", dim2RespawnZ);
        tag.m_128405_("dim3Stage", dim3Stage);
        tag.m_128405_("dim3Timer", dim3Timer);
        tag.m_128379_("dim3IglooBuilt", dim3IglooBuilt);
        tag.m_128379_("dim3TorchTaken", dim3TorchTaken);
        // Written as a float so that the float read in load gets back the same value.
        tag.m_128350_("dim3Cold", dim3Cold);
        tag.m_128405_("dim3CachesFound", dim3CachesFound);
        tag.m_128379_("dim3Cache1", dim3Cache1);
        tag.m_128379_("dim3Cache2", dim3Cache2);
        tag.m_128379_("dim3Cache3", dim3Cache3);
        tag.m_128405_("dim3FurnaceFuelTimer", dim3FurnaceFuelTimer);
        tag.m_128405_("dim3CoalMined", dim3CoalMined);
        tag.m_128405_("dim3IronMined", dim3IronMined);
        tag.m_128379_("dim3CoalQuest", dim3CoalQuest);
        tag.m_128379_("dim3IronQuest", dim3IronQuest);
        tag.m_128379_("dim3CoalQuestDone", dim3CoalQuestDone);
        tag.m_128379_("dim3IronQuestDone", dim3IronQuestDone);
        tag.m_128347_("dim3RespawnX", dim3RespawnX);
        tag.m_128347_("dim3RespawnY", dim3RespawnY);
        tag.m_128347_("dim3RespawnZ", dim3RespawnZ);
        tag.m_128405_("dim4Stage", dim4Stage);
        tag.m_128405_("dim4Timer", dim4Timer);
        tag.m_128379_("dim4VillageBuilt", dim4VillageBuilt);
        tag.m_128379_("dim4TrapActive", dim4TrapActive);
        tag.m_128405_("dim4TrapTimer", dim4TrapTimer);
        tag.m_128347_("dim4VillageX", dim4VillageX);
        tag.m_128347_("dim4VillageY", dim4VillageY);
        tag.m_128347_("dim4VillageZ", dim4VillageZ);
        tag.m_128347_("dim4RespawnX", dim4RespawnX);
        tag.m_128347_("dim4RespawnY", dim4RespawnY);
        tag.m_128347_("dim4RespawnZ", dim4RespawnZ);
        tag.m_128405_("dim5Stage", dim5Stage);
        tag.m_128405_("dim5Timer", dim5Timer);
        tag.m_128379_("dim5IslandBuilt", dim5IslandBuilt);
        tag.m_128405_("dim5MemoryIndex", dim5MemoryIndex);
        tag.m_128379_("dim5DialogueDone", dim5DialogueDone);
        tag.m_128379_("dim5MemoriesDone", dim5MemoriesDone);
        tag.m_128379_("dim5HuntActive", dim5HuntActive);
        tag.m_128405_("dim5HuntTimer", dim5HuntTimer);
        tag.m_128405_("dim5ScareFlags", dim5ScareFlags);
        tag.m_128347_("dim5RespawnX", dim5RespawnX);
        tag.m_128347_("dim5RespawnY", dim5RespawnY);
        tag.m_128347_("dim5RespawnZ", dim5RespawnZ);
        tag.m_128405_("dim6Stage", dim6Stage);
        tag.m_128405_("dim6Timer", dim6Timer);
        tag.m_128379_("dim6HouseBuilt", dim6HouseBuilt);
        tag.m_128379_("dim6CloneActive", dim6CloneActive);
        tag.m_128405_("dim6CloneTimer", dim6CloneTimer);
        tag.m_128379_("dim6DarknessPhase", dim6DarknessPhase);
        tag.m_128405_("dim6DarknessTimer", dim6DarknessTimer);
        tag.m_128379_("dim6SymbolsStarted", dim6SymbolsStarted);
        tag.m_128405_("dim6SymbolsIndex", dim6SymbolsIndex);
        tag.m_128405_("dim6SymbolsTimer", dim6SymbolsTimer);
        tag.m_128379_("dim6YounaevBehind", dim6YounaevBehind);
        tag.m_128405_("dim6YounaevBehindTimer", dim6YounaevBehindTimer);
        tag.m_128379_("dim6Finished", dim6Finished);
        tag.m_128347_("dim6RespawnX", dim6RespawnX);
        tag.m_128347_("dim6RespawnY", dim6RespawnY);
        tag.m_128347_("dim6RespawnZ", dim6RespawnZ);
        tag.m_128405_("dim6ScareCooldown", dim6ScareCooldown);
        tag.m_128405_("dim6ScareFlags", dim6ScareFlags);
        tag.m_128405_("dim6ScareIndex", dim6ScareIndex);
        tag.m_128405_("dim7Stage", dim7Stage);
        tag.m_128405_("dim7Timer", dim7Timer);
        tag.m_128379_("dim7Finished", dim7Finished);
        tag.m_128379_("dim7MoragSpawned", dim7MoragSpawned);
        tag.m_128379_("dim7Angry", dim7Angry);
        tag.m_128379_("dim7LabSpawned", dim7LabSpawned);
        tag.m_128405_("dim7ScareIndex", dim7ScareIndex);
        tag.m_128405_("dim7MoragPhraseIndex", dim7MoragPhraseIndex);
        tag.m_128405_("dim7ScreamerIndex", dim7ScreamerIndex);
        tag.m_128347_("dim7RespawnX", dim7RespawnX);
        tag.m_128347_("dim7RespawnY", dim7RespawnY);
        tag.m_128347_("dim7RespawnZ", dim7RespawnZ);
        tag.m_128405_("dim7ScareCooldown", dim7ScareCooldown);
        tag.m_128405_("dim8Stage", dim8Stage);
        tag.m_128405_("dim8Timer", dim8Timer);
        tag.m_128379_("dim8Finished", dim8Finished);
        tag.m_128379_("dim8VillagersDead", dim8VillagersDead);
        tag.m_128379_("dim8BloodMoon", dim8BloodMoon);
        tag.m_128379_("dim8CircleActive", dim8CircleActive);
        tag.m_128379_("dim8RevealDone", dim8RevealDone);
        tag.m_128405_("dim8ScareIndex", dim8ScareIndex);
        tag.m_128405_("dim8ScreamerIndex", dim8ScreamerIndex);
        tag.m_128405_("dim8ScareCooldown", dim8ScareCooldown);
        tag.m_128347_("dim8VillageX", dim8VillageX);
        tag.m_128347_("dim8VillageY", dim8VillageY);
        tag.m_128347_("dim8VillageZ", dim8VillageZ);
        tag.m_128347_("dim8RespawnX", dim8RespawnX);
        tag.m_128347_("dim8RespawnY", dim8RespawnY);
        tag.m_128347_("dim8RespawnZ", dim8RespawnZ);
        tag.m_128405_("dim9Stage", dim9Stage);
        tag.m_128405_("dim9Timer", dim9Timer);
        tag.m_128379_("dim9Finished", dim9Finished);
        tag.m_128379_("dim9RevealDone", dim9RevealDone);
        tag.m_128379_("dim9ChaosActive", dim9ChaosActive);
        tag.m_128405_("dim9ChaosPhase", dim9ChaosPhase);
        tag.m_128405_("dim9ChaosTimer", dim9ChaosTimer);
        tag.m_128405_("dim9ScareCooldown", dim9ScareCooldown);
        tag.m_128347_("dim9RespawnX", dim9RespawnX);
        tag.m_128347_("dim9RespawnY", dim9RespawnY);
        tag.m_128347_("dim9RespawnZ", dim9RespawnZ);
        tag.m_128405_("dim10Stage", dim10Stage);
        tag.m_128405_("dim10Timer", dim10Timer);
        tag.m_128379_("dim10Finished", dim10Finished);
        tag.m_128379_("dim10RestoreDone", dim10RestoreDone);
        tag.m_128379_("dim10WewJoined", dim10WewJoined);
        tag.m_128379_("dim10JudgmentUsed", dim10JudgmentUsed);
        tag.m_128379_("dim10DialogueDone", dim10DialogueDone);
        tag.m_128405_("dim10Ending", dim10Ending);
        // Written even while it still holds -1, so from the first save on, the stored value is
        // used instead of the fallback in load.
        tag.m_128405_("dim10DoubleKillTimer", dim10DoubleKillTimer);
        tag.m_128379_("dim10WewDead", dim10WewDead);
        tag.m_128379_("dim10VanyaDead", dim10VanyaDead);
        tag.m_128379_("dim10SecretUsed", dim10SecretUsed);
        tag.m_128379_("dim10SecretHint", dim10SecretHint);
        tag.m_128379_("dim10SecretKill", dim10SecretKill);
        tag.m_128379_("dim10EndingAVoid", dim10EndingAVoid);
        tag.m_128347_("dim10RespawnX", dim10RespawnX);
        tag.m_128347_("dim10RespawnY", dim10RespawnY);
        tag.m_128347_("dim10RespawnZ", dim10RespawnZ);
        // Nine shard flags are written, one per index from 1 to 9, followed by hasJudgment under
        // its own key.
        for (int i = 1; i <= 9; i++) tag.m_128379_("shard_" + i, shards[i]);
        tag.m_128379_("hasJudgment", hasJudgment);
        return tag;
    }
}
