// Build step: puts the AARs' classes on the class paths, merges their resources with the app's and runs
// Debian's aapt to make R (app and library packages) and the resource .ap_ that Robolectric loads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Set only by main, which must run first. base is the absolute project root, and stamp
     * resolves the app's sources against it.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path mainAars = target.resolve("aar/main"), testAars = target.resolve("aar/test");
        // Both lists are sorted by path, so the stamp and the aapt -S order stay the same from run
        // to run. A missing directory gives an empty list.
        List<Path> main = list(mainAars), test = list(testAars);
        String stamp = stamp(main, test);
        Path stampFile = target.resolve("android-resources.stamp");
        // The whole step is skipped only when the saved stamp matches and the .ap_ still exists.
        // The stamp is written last, so a failed run is retried next time.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("resources.ap_"))) {
            return;
        }
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path resRoot = target.resolve("aar-res");
        // Clearing first means resources of an AAR that was removed are not merged again.
        deleteTree(resRoot);
        Map<String, Path> libRTxt = new LinkedHashMap<>();
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : main) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = Files.createDirectories(resRoot.resolve(name));
            unpackAar(aar, classes, dir);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(dir.resolve("R.txt")) && Files.exists(manifest)) {
                // Only the first package="..." in the library's manifest is read. A library
                // without R.txt or a manifest gets no R class, although its res is still merged.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                // Keyed by package in first-seen order. A second AAR with the same package
                // replaces the R.txt path but keeps the first one's place.
                if (m.find()) libRTxt.put(m.group(1), dir.resolve("R.txt"));
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        }
        // Test AARs add classes only. Their resources and R.txt are not unpacked.
        for (Path aar : test) unpackAar(aar, testClasses, null);

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = Files.createDirectories(target.resolve("r-symbols"));
        // -m creates the package directories under -J, and -f overwrites old output. With
        // --auto-add-overlay, library resources that are not in the app's res are added instead of
        // being rejected.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        // The app's res comes first on the command line and each library follows, in sorted AAR
        // order.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO lets aapt's messages show in the build output. A non-zero exit stops the build
        // before the stamp is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // An R.txt line reads "class type name value". The limit of 4 keeps an int[] value's
            // braces and commas in one field. Lines with fewer fields are ignored.
            String[] f = line.split(" ", 4);
            // Keyed by "type name", so each library can look up the id the merged app table gave
            // its symbol.
            if (f.length == 4) values.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, Path> e : libRTxt.entrySet()) {
            writeLibraryR(e.getKey(), e.getValue(), values, gen);
        }
        Files.writeString(stampFile, stamp);
    }

    /**
     * Builds the library's R from the app's merged values, using the library's own R.txt only for
     * which symbols to include and in what order. Symbols the app's table lacks are left out.
     */
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> values, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String full = values.get(f[1] + " " + f[2]);
            if (full == null) continue;
            String[] v = full.split(" ", 4);
            String value = v[3];
            // "int[] styleable Foo { 0x7f010000 }" becomes the initializer "new int[] { 0x7f010000
            // }".
            if (v[0].equals("int[]")) value = "new int[] " + value;
            // The TreeMap orders the nested classes by type name. Fields keep the library R.txt's
            // line order and are written without final.
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static ").append(v[0]).append(' ').append(f[2]).append(" = ")
                    .append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        // Package com.example.lib goes to com/example/lib/R.java under gen.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.toString());
    }

    static void unpackAar(Path aar, Path classes, Path resOut) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // The library's classes.jar and any jars under libs/ are all unpacked into the
                // same directory.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The nested jar is read fully into memory because the entry can only be read
                    // once from the outer stream.
                    unpackJar(new ByteArrayInputStream(zin.readAllBytes()), classes);
                } else if (resOut != null && (n.startsWith("res/") || n.equals("R.txt")
                        || n.equals("AndroidManifest.xml"))) {
                    byte[] data = zin.readAllBytes();
                    // Only XML under res/ is rewritten. Binary resources, R.txt and the manifest
                    // are copied as they are.
                    if (n.startsWith("res/") && n.endsWith(".xml")) data = rewrite(n, data);
                    // Entry names keep their AAR path, so res/ lands under resOut as the -S
                    // directory.
                    Path out = resOut.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                }
            }
        }
    }

    // aapt v1 reads an older resource syntax than the AARs are written in.
    static byte[] rewrite(String name, byte[] data) {
        // The bytes are decoded and encoded again as UTF-8 whatever the file declares.
        String s = new String(data, StandardCharsets.UTF_8);
        if (name.startsWith("res/values")) {
            // A self-closing <id name="x"/> becomes <item type="id" name="x"/>.
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            Matcher m = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                // Inside styleables only, format is removed from attrs named android:..., whether
                // it comes before or after the name.
                String block = m.group()
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // quoteReplacement stops $ or \ in the block being read as group references.
                m.appendReplacement(sb, Matcher.quoteReplacement(block));
            }
            m.appendTail(sb);
            s = sb.toString();
        } else {
            // Non-value XML has every "@id/ reference changed to "@+id/, so the id is declared
            // wherever it is used.
            s = s.replace("\"@id/", "\"@+id/");
        }
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // META-INF entries such as manifests and signature files are not copied.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                // After normalising, an entry whose path would lead outside the classes directory,
                // such as ../x, is skipped.
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                // Files.write replaces an existing file, so when AARs hold the same class the one
                // unpacked last wins.
                Files.write(out, zin.readAllBytes());
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * The digest covers the AAR file names, not their contents, plus every file under the app's
     * res and assets and its manifest. Each file counts by its relative path and its bytes.
     */
    static String stamp(List<Path> main, List<Path> test) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path p : main) md.update(p.getFileName().toString().getBytes(StandardCharsets.UTF_8));
        for (Path p : test) md.update(p.getFileName().toString().getBytes(StandardCharsets.UTF_8));
        List<Path> inputs = new ArrayList<>();
        for (String d : List.of("src/main/res", "src/main/assets")) {
            Path dir = base.resolve(d);
            if (Files.isDirectory(dir)) try (Stream<Path> s = Files.walk(dir)) {
                s.filter(Files::isRegularFile).sorted().forEach(inputs::add);
            }
        }
        // The manifest is added without a check, so a missing one makes readAllBytes throw.
        inputs.add(base.resolve("src/main/AndroidManifest.xml"));
        for (Path p : inputs) {
            md.update(base.relativize(p).toString().getBytes(StandardCharsets.UTF_8));
            md.update(Files.readAllBytes(p));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts a/b before a, so each directory is empty by the time it is
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
