package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.ContentServer;

/** Content that a test puts on the stand-in servers, and waiting for the app to take it in. */
final class Served {

    static void file(File root, String hostAndPath, byte[] body) throws IOException {
        File file = new File(root, hostAndPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        ContentServer.serve(root);
    }

    static void text(File root, String hostAndPath, String body) throws IOException {
        file(root, hostAndPath, body.getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG told apart from the others by its width. */
    static byte[] png(int width) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
