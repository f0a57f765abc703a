/*
 * Turns the checkout and the AARs already copied into the build folder into aapt's inputs, then
 * runs aapt once. main drives the steps. unpack grows the list of res folders and the set of R
 * packages. scanRes turns those folders into the names each type defines, and readR turns the
 * committed R.java files into the ids they hold. Joining the two by type and name gives the
 * public.xml lines. unpack must run before scanRes, which only sees the folders unpack has added,
 * and the unpacked AARs and extracted classes stay in the build folder for later runs.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's resource step, run by the pom at generate-sources (java tools/AaptStep.java BASEDIR BUILDDIR FRAMEWORK_RES).
 * 1. Unpacks the AARs that maven-dependency-plugin copied: each classes.jar into the classes folder
 *    (test AARs into test-classes), each res/ handed to aapt, each manifest package to --extra-packages.
 * 2. Writes a values file that pins every resource that the committed R files name, and that res/
 *    (the app's or an AAR's) defines, to the id those files give it (public.xml), declaring the pinned ids.
 * 3. Runs Debian's aapt: resources.ap_ and the R classes that no file holds.
 */
public class AaptStep {
    /**
     * Resolved against BASEDIR; every file named R.java below it is read, whatever its package.
     */
    static final Path[] SOURCE_ROOTS = {Paths.get("src/main/java")};
    static final String MANIFEST = "src/main/AndroidManifest.xml";
    static final String RES = "src/main/res";
    static final String ASSETS = "src/main/assets";
    /**
     * aapt writes the main R class into this package rather than the manifest's, and a copy into
     * each package given to --extra-packages.
     */
    static final String CUSTOM_PACKAGE = "com.taltevo.android";
    static final String[] OWN_EXTRA_PACKAGES = {"com.taltevo.android.sdk", "com.taltevo.android.plugin.vedioconference",
            "com.taltevo.android.plugin.live"};
    /**
     * Folders of these types hold one resource per file, named by the file; values folders hold
     * many, named by their tags.
     */
    static final Set<String> FILE_TYPES = new HashSet<>(Arrays.asList(
            "drawable", "layout", "anim", "animator", "menu", "raw", "xml", "color", "mipmap", "interpolator", "font", "transition"));

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), build = Paths.get(args[1]).toAbsolutePath();
        String framework = args[2];
        // Index 0 is always the app's res, even when that folder is absent; AAR res folders follow
        // in sorted file-name order.
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve(RES));
        Set<String> packages = new TreeSet<>(Arrays.asList(OWN_EXTRA_PACKAGES));
        unpack(build.resolve("aars/main"), build.resolve("classes"), build, resDirs, packages);
        // With null lists, test AARs give only classes: their res and manifest packages never
        // reach aapt.
        unpack(build.resolve("aars/test"), build.resolve("test-classes"), build, null, null);

        // Type to (name as R spells it, name as res spells it), filled from every folder in
        // resDirs.
        Map<String, Map<String, String>> defined = new HashMap<>();
        for (Path res : resDirs) scanRes(res, defined);
        // Type to (R field, id); the TreeMaps keep types and names sorted, so public.xml comes out
        // in the same order each run.
        Map<String, Map<String, Integer>> pinned = new TreeMap<>();
        for (Path root : SOURCE_ROOTS) {
            try (Stream<Path> s = Files.walk(base.resolve(root))) {
                for (Path r : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList()))
                    readR(r, pinned);
            }
        }
        Path gen = build.resolve("generated-res");
        Files.createDirectories(gen.resolve("values"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        for (Map.Entry<String, Map<String, Integer>> t : pinned.entrySet()) {
            Map<String, String> names = defined.getOrDefault(t.getKey(), Collections.emptyMap());
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                String name = names.get(e.getKey());
                // Only fields that some res folder defines are pinned, under the res spelling: the
                // R field Theme_App_Dark becomes the style Theme.App.Dark.
                if (name == null) continue;
                // An id may be defined only by an @+id use, so each pinned id is also declared
                // here as an item.
                if (t.getKey().equals("id")) xml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                // The id as eight hex digits: 2131689499 from R is written 0x7f0f001b.
                xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t.getKey(), name, e.getValue()));
                count++;
            }
        }
        xml.append("</resources>\n");
        Files.write(gen.resolve("values/public.xml"), xml.toString().getBytes("UTF-8"));
        System.out.println("AaptStep: " + count + " resources pinned, " + (resDirs.size() - 1) + " AAR res folders");

        Path java = build.resolve("generated-sources/aapt");
        // Emptied first, so R classes of packages no longer listed don't stay among the sources.
        deleteTree(java);
        Files.createDirectories(java);
        // -m makes package folders under -J, -I takes the framework jar from the third argument,
        // and --auto-add-overlay lets resources found only in later -S folders be added.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve(MANIFEST).toString(), "-I", framework, "-J", java.toString(),
                "--custom-package", CUSTOM_PACKAGE, "--extra-packages", String.join(":", packages),
                "-F", build.resolve("resources.ap_").toString()));
        if (Files.isDirectory(base.resolve(ASSETS))) { cmd.add("-A"); cmd.add(base.resolve(ASSETS).toString()); }
        // aapt takes the first match from left to right, so the app's res comes first, then
        // public.xml, then the AARs in sorted order.
        cmd.add("-S"); cmd.add(resDirs.get(0).toString());
        cmd.add("-S"); cmd.add(gen.toString());
        for (Path r : resDirs.subList(1, resDirs.size())) { cmd.add("-S"); cmd.add(r.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // The exception carries the whole command line and makes the java run exit with an error.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }

    /** Unpacks each AAR once; adds its classes to {@code classes}, its res/ and manifest package when asked. */
    static void unpack(Path aars, Path classes, Path build, List<Path> resDirs, Set<String> packages) throws IOException {
        if (!Files.isDirectory(aars)) return;
        Files.createDirectories(classes);
        List<Path> list;
        // Sorted so the AAR order, and with it res precedence, is the same each run.
        try (Stream<Path> s = Files.list(aars)) { list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : list) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = build.resolve("aars/unpacked").resolve(name);
            if (!Files.isDirectory(dir)) unzip(Files.newInputStream(aar), dir);
            Path jar = dir.resolve("classes.jar");
            // The marker lives in the classes folder, so emptying that folder extracts every jar
            // again; an AAR without classes.jar gets no marker.
            Path marker = classes.resolve(".aar-" + name);
            if (Files.exists(jar) && !Files.exists(marker)) {
                unzip(Files.newInputStream(jar), classes);
                Files.createFile(marker);
            }
            if (packages != null) {
                // An AAR without AndroidManifest.xml ends the step with an exception; a manifest
                // without package= adds nothing.
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
                Path res = dir.resolve("res");
                // An empty res folder is not passed to aapt.
                if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res);
            }
        }
    }

    /**
     * Closing the ZipInputStream closes the caller's stream too; existing files are replaced.
     */
    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Skips META-INF/ and any entry whose normalized path falls outside the target,
                // such as ../x.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Any opening tag with a name attribute matches, nested ones too, with groups 2 and 4 holding
     * the other attributes; so attr tags inside a declare-styleable count as attrs, while items
     * inside a style land under type item, which no R class has.
     */
    static final Pattern VALUE = Pattern.compile("<(\\w[\\w-]*)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    static final Pattern TYPE_ATTR = Pattern.compile("\\btype=\"(\\w+)\"");
    /**
     * @+id/title anywhere in an XML file, values files included, defines the id title.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([\\w.]+)");

    /** Collects the names that a res/ folder defines, by type. */
    static void scanRes(Path res, Map<String, Map<String, String>> defined) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : dirs.collect(Collectors.toList())) {
                // Qualifiers are dropped: drawable-hdpi gives drawable, values-zh gives values.
                String type = dir.getFileName().toString().split("-")[0];
                List<Path> files;
                try (Stream<Path> s = Files.list(dir)) { files = s.collect(Collectors.toList()); }
                for (Path f : files) {
                    String file = f.getFileName().toString();
                    // Files other than XML are read as empty text, so only their file name can
                    // define something.
                    String text = file.endsWith(".xml") ? new String(Files.readAllBytes(f), "UTF-8") : "";
                    Matcher ids = NEW_ID.matcher(text);
                    while (ids.find()) add(defined, "id", ids.group(1));
                    if (FILE_TYPES.contains(type)) {
                        // The extension, with a nine-patch's .9, is cut: bg.9.png and bg.png both
                        // give bg.
                        add(defined, type, file.replaceAll("(\\.9)?\\.\\w+$", ""));
                    } else if (type.equals("values")) {
                        Matcher m = VALUE.matcher(text);
                        while (m.find()) add(defined, valueType(m.group(1), m.group(2) + m.group(4)), m.group(3));
                    }
                }
            }
        }
    }

    /**
     * An item takes its type attribute (no attribute gives item); the three array tags share R's
     * array class; any other tag, such as string or color, is its own type.
     */
    static String valueType(String tag, String attrs) {
        switch (tag) {
            case "item": { Matcher t = TYPE_ATTR.matcher(attrs); return t.find() ? t.group(1) : "item"; }
            case "string-array": case "integer-array": case "array": return "array";
            case "declare-styleable": return "styleable";
            default: return tag;
        }
    }

    /** Keyed by the name as R spells it (dots as underscores), valued by the name as res/ spells it. */
    static void add(Map<String, Map<String, String>> m, String type, String name) {
        // Theme.App.Dark is stored under Theme_App_Dark; a second definition of the same name
        // rewrites the same entry.
        m.computeIfAbsent(type, k -> new HashMap<>()).put(name.replace('.', '_'), name);
    }

    static final Pattern R_CLASS = Pattern.compile("class (\\w+)\\s*\\{");
    /**
     * A space must follow int, so int[] fields never match; decimal and hex values both do.
     */
    static final Pattern R_FIELD = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

    static void readR(Path r, Map<String, Map<String, Integer>> pinned) throws IOException {
        String type = null;
        for (String line : Files.readAllLines(r)) {
            Matcher c = R_CLASS.matcher(line);
            // The outer class R is skipped, so fields go under the nested class last seen and
            // fields before any nested class are ignored.
            if (c.find() && !line.contains("class R ")) { type = c.group(1); continue; }
            Matcher f = R_FIELD.matcher(line);
            // Styleable ints are indexes into attribute arrays, not ids, so they are never pinned;
            // Long.decode keeps ids of 0x80000000 and above, which Integer.decode would reject, as
            // the same 32 bits.
            if (f.find() && type != null && !type.equals("styleable"))
                pinned.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Long.decode(f.group(2)).intValue());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reverse sorted order a folder's entries come before the folder itself, so each is
            // empty when deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
