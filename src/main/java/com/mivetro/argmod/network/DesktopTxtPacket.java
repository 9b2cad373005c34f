/*
 * Sends a text body and a file name from server to client, where the client writes the text as a
 * .txt file in the player's desktop folder, or in the home folder when no desktop folder exists.
 * The handler defers to the main thread and runs the write only on the client side. Before
 * writing, the target path is checked so that only a .txt name directly resolving under that
 * folder is written. Any failure during the write is printed and dropped.
 */
package com.mivetro.argmod.network;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class DesktopTxtPacket {
    private final String content;
    private final String filename;

    public DesktopTxtPacket(String content) {
        this(content, "WeW_Recovery.txt");
    }

    public DesktopTxtPacket(String content, String filename) {
        this.content = content;
        // A null or blank name becomes the default file name; the buffer constructor reads the
        // name as sent and does not apply this fallback.
        this.filename = (filename == null || filename.isBlank()) ? "WeW_Recovery.txt" : filename;
    }

    /**
     * The read calls and their length limits mirror toBytes, content first with 32767 and then the
     * name with 256, and must change together.
     */
    public DesktopTxtPacket(FriendlyByteBuf buf) {
        this.content = buf.m_130136_(32767);
        this.filename = buf.m_130136_(256);
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130072_(content, 32767);
        buf.m_130072_(filename, 256);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // ✅ Безопасно выполняем ТОЛЬКО на клиенте
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> writeToDesktop(content, filename));
        });
        return true;
    }

    private static void writeToDesktop(String content, String filename) {
        try {
            String home = System.getProperty("user.home");

            // Candidates are checked in this order and the first existing directory wins, so a
            // player with both home/Desktop and home/OneDrive/Desktop gets the plain Desktop
            // folder.
            Path[] candidates = new Path[]{
                    Paths.get(home, "Desktop"),
                    Paths.get(home, "OneDrive", "Desktop"),
                    Paths.get(home, "Рабочий стол"),
                    Paths.get(home, "OneDrive", "Рабочий стол"),
            };

            Path desktop = null;
            for (Path p : candidates) {
                if (Files.isDirectory(p)) {
                    desktop = p;
                    break;
                }
            }

            // fallback: просто в user.home
            if (desktop == null) desktop = Paths.get(home);

            // Both paths are normalized before the containment test, so a name such as
            // "../note.txt" resolves outside base, fails startsWith and is not written.
            Path base = desktop.toAbsolutePath().normalize();
            Path file = base.resolve(filename).normalize();
            // Only a plain .txt note, inside the desktop folder.
            if (!file.startsWith(base) || file.equals(base)
                    || !file.getFileName().toString().toLowerCase().endsWith(".txt")) return;
            // Without extra options this creates the file or overwrites an existing one with the
            // same name.
            Files.writeString(file, content, StandardCharsets.UTF_8);

        } catch (Exception e) {
            // Errors such as a missing folder or denied write only print a stack trace, so the
            // client keeps running.
            e.printStackTrace();
        }
    }
}
