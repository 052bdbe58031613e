/*
 * Prepares Android resources and library classes for a plain Maven build. main reads two
 * path-separated lists of AAR files. It skips all work when a stamp file matches the lists and is
 * newer than the app's res, assets and manifest. Otherwise it wipes target/aar, unpacks every AAR
 * through unpack and unzip, and runs aapt once over the app's and the main AARs' resource
 * directories. unpack extracts into one shared temporary directory, aarRoot/.unpack, and then
 * renames it, so AARs are unpacked one at a time. The stamp is written only after aapt succeeds,
 * so a failed run is redone on the next build.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven at generate-sources: Maven puts no AAR on a class path, so this unpacks
 * each AAR listed by maven-dependency-plugin, puts its classes into target/classes (test-only AARs
 * into target/test-classes), and runs Debian's aapt over the app's and the AARs' resources to make
 * the R sources and the resources apk (with the assets) that Robolectric loads.
 */
public class AarsAndResources {
    /**
     * Compiled framework resources handed to aapt with -I; the path must exist on the build host.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory; no other argument is read.
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        List<String> main = aars(target.resolve("aar-main.txt"));
        // A path in both lists is unpacked once, into target/classes: lists [a.aar, b.aar] and
        // [b.aar, c.aar] leave testOnly as [c.aar], and LinkedHashSet keeps the listed order.
        Set<String> testOnly = new LinkedHashSet<>(aars(target.resolve("aar-test.txt")));
        testOnly.removeAll(main);
        Path stamp = target.resolve("aar/stamp.txt");
        // The stamp holds both lists as text, e.g. "[a.aar, b.aar] [c.aar]", so any change in the
        // lists or their order forces a rebuild.
        String inputs = main + " " + testOnly;
        // newest gives 0 for a missing path, so an absent assets directory never blocks the skip.
        if (Files.exists(stamp) && Files.readString(stamp).equals(inputs)
                && Math.max(newest(base.resolve("src/main/res")), Math.max(newest(base.resolve("src/main/assets")),
                newest(base.resolve("src/main/AndroidManifest.xml")))) < Files.getLastModifiedTime(stamp).toMillis()) {
            return;
        }
        Path aarRoot = target.resolve("aar");
        if (Files.exists(aarRoot)) {
            try (Stream<Path> old = Files.walk(aarRoot)) {
                // Reverse order sorts a directory's contents before the directory, so children are
                // deleted first; leftovers would otherwise push unpack to ~2 suffixes.
                old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Set<String> packages = new LinkedHashSet<>();
        // -f overwrites the apk, -m writes R sources into package directories under -J, and
        // --auto-add-overlay lets later -S directories add resources.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        for (String aar : main) {
            Path dir = unpack(Path.of(aar), aarRoot, target.resolve("classes"));
            Path res = dir.resolve("res");
            // A res directory that is missing or holds no regular files adds no -S, since newest
            // is then 0.
            if (newest(res) > 0) {
                command.add("-S");
                command.add(res.toString());
            }
            // The package, stripped of unpack's ~N suffix, goes to --extra-packages so aapt also
            // writes an R class for it: com.x.lib~2 adds com.x.lib, and the set drops the repeat.
            packages.add(dir.getFileName().toString().replaceAll("~\\d+$", ""));
        }
        for (String aar : testOnly) {
            // Test-only AARs give only classes; their resources never reach aapt.
            unpack(Path.of(aar), aarRoot, target.resolve("test-classes"));
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        command.addAll(Arrays.asList("-A", base.resolve("src/main/assets").toString(), "-J", r.toString(),
                "-F", target.resolve("app.ap_").toString(), "--extra-packages",
                String.join(":", packages)));
        // inheritIO sends aapt's output to the build log; a nonzero exit fails the build before
        // the stamp is written.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }
        Files.writeString(stamp, inputs);
    }

    static List<String> aars(Path list) throws IOException {
        String text = Files.exists(list) ? Files.readString(list).trim() : "";
        // A missing or blank list file gives no AARs; otherwise the entries are split on the
        // platform path separator, ':' on Linux.
        return text.isEmpty() ? List.of() : Arrays.asList(text.split(File.pathSeparator));
    }

    /**
     * Latest modification time in milliseconds of the regular files at or under a path, or 0 when
     * there are none.
     */
    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return 0;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    /** Unzips the AAR to aarRoot/package (suffixed when taken), and its jars' classes to classes. */
    static Path unpack(Path aar, Path aarRoot, Path classes) throws IOException {
        // The AAR goes to a fixed temporary name first, because its final directory name comes
        // from the manifest inside it.
        Path tmp = aarRoot.resolve(".unpack");
        unzip(Files.newInputStream(aar), tmp);
        // The first package="..." attribute in the manifest names the directory; without one, the
        // AAR's file name is used.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(Files.readString(tmp.resolve("AndroidManifest.xml")));
        String pkg = m.find() ? m.group(1) : aar.getFileName().toString();
        Path dir = aarRoot.resolve(pkg);
        // A taken name gets ~2, then ~3 and so on: a second AAR with package com.x.lib lands in
        // com.x.lib~2.
        for (int i = 2; Files.exists(dir); i++) {
            dir = aarRoot.resolve(pkg + "~" + i);
        }
        Files.move(tmp, dir);
        List<Path> jars = new ArrayList<>();
        jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                unzip(Files.newInputStream(jar), classes);
            }
        }
        return dir;
    }

    /**
     * Extracts only file entries whose normalized path stays under to, skipping every META-INF/
     * entry.
     */
    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory() || !out.startsWith(to) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Parents are made per entry because directory entries are skipped and may be
                // missing from the archive.
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
