package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The start: runs argmod in the stand-in game at 20 ticks a second. Standard input is the chat box
 * ("/..." is a command; while a screen is open, a button's label or number presses it); what the
 * player sees is printed. Settings: -Dargmod.world=folder (default "world"),
 * -Dargmod.permission=level (default 4, a single-player world with cheats on). When input ends, the
 * game runs 5 more seconds, then stops and saves the world.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        Path world = Path.of(System.getProperty("argmod.world", "world"));
        int permission = Integer.getInteger("argmod.permission", 4);
        Game game = Game.start(world, permission);
        ConcurrentLinkedQueue<String> typed = new ConcurrentLinkedQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) typed.add(line);
            } catch (Exception ignored) {
            }
            typed.add("\u0000");
        });
        input.setDaemon(true);
        input.start();
        System.out.println("[argmod example] world " + world.toAbsolutePath() + ", type /argmod ... or chat");
        int ticksLeft = -1;
        while (ticksLeft != 0) {
            long start = System.nanoTime();
            for (String line; (line = typed.poll()) != null; ) {
                if (line.equals("\u0000")) ticksLeft = 100;
                else game.type(line);
            }
            if (ticksLeft > 0) ticksLeft--;
            game.tick();
            for (String seen : game.seen()) System.out.println(seen);
            long left = 50 - (System.nanoTime() - start) / 1_000_000;
            if (left > 0) Thread.sleep(left);
        }
        game.stop();
        System.out.println("[argmod example] stopped, world saved.");
    }
}
