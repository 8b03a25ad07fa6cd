import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generates view-binding classes from the layouts, as Android's build does: one field per view id,
 * inflate(...), bind(View) and getRoot(). Each class goes into every package that the sources import it
 * from (co.thanos.kftpn.databinding when none does). Run: java build/ViewBindingGen.java RES_DIR OUT_DIR
 */
public class ViewBindingGen {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String R = "co.thanos.kftpn.R";

    record Field(String name, String type, String id, boolean include) {}

    public static void main(String[] args) throws Exception {
        Path res = Path.of(args[0]), out = Path.of(args[1]);
        Map<String, Set<String>> packages = importedPackages(Path.of("src/main/java"));
        Map<String, Path> layouts = new LinkedHashMap<>();
        if (Files.isDirectory(res)) {
            try (Stream<Path> dirs = Files.list(res)) {
                for (Path dir : dirs.sorted().toList()) {
                    if (!dir.getFileName().toString().startsWith("layout")) continue;
                    try (Stream<Path> files = Files.list(dir)) {
                        files.filter(f -> f.toString().endsWith(".xml")).sorted()
                                .forEach(f -> layouts.putIfAbsent(f.getFileName().toString().replace(".xml", ""), f));
                    }
                }
            }
        }
        for (Map.Entry<String, Path> e : layouts.entrySet()) {
            Element root = parse(e.getValue());
            if (root.getTagName().equals("layout")) root = firstElementNotData(root);
            String cls = className(e.getKey());
            List<Field> fields = new ArrayList<>();
            collect(root, fields);
            // an <include>'s binding is named by its package, as generated for its own layout
            fields.replaceAll(f -> f.include() ? new Field(f.name(), packages.getOrDefault(f.type(), Set.of("co.thanos.kftpn.databinding")).iterator().next() + "." + f.type(), f.id(), true) : f);
            Set<String> pkgs = packages.getOrDefault(cls, Set.of("co.thanos.kftpn.databinding"));
            for (String pkg : pkgs) {
                Path dir = out.resolve(pkg.replace('.', '/'));
                Files.createDirectories(dir);
                Files.writeString(dir.resolve(cls + ".java"), source(pkg, cls, e.getKey(), viewType(root), root.getTagName().equals("merge"), fields));
            }
        }
    }

    static Element parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile()).getDocumentElement();
    }

    static Element firstElementNotData(Element layout) {
        for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element el && !el.getTagName().equals("data")) return el;
        throw new IllegalStateException("empty <layout>");
    }

    static Map<String, Set<String>> importedPackages(Path src) throws IOException {
        Pattern imp = Pattern.compile("^import\\s+([\\w.]+)\\.(\\w+Binding)\\b", Pattern.MULTILINE);
        Map<String, Set<String>> map = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).toList()) {
                Matcher m = imp.matcher(Files.readString(f));
                while (m.find()) {
                    if (m.group(1).startsWith("androidx.")) continue;
                    map.computeIfAbsent(m.group(2), k -> new TreeSet<>()).add(m.group(1));
                }
            }
        }
        return map;
    }

    static void collect(Element el, List<Field> fields) {
        String id = el.getAttributeNS(ANDROID, "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String raw = id.substring(id.indexOf('/') + 1);
            boolean include = el.getTagName().equals("include");
            String type = include ? className(el.getAttribute("layout").replace("@layout/", "")) : viewType(el);
            if (fields.stream().noneMatch(f -> f.id().equals(raw)))
                fields.add(new Field(camel(raw), type, raw, include));
        }
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element child) collect(child, fields);
    }

    static String viewType(Element el) {
        String tag = el.getTagName();
        if (tag.equals("view")) return el.getAttribute("class");
        if (tag.equals("merge") || tag.equals("include") || tag.equals("fragment")) return "android.view.View";
        if (tag.contains(".")) return tag;
        if (Set.of("View", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    static String className(String layout) {
        StringBuilder sb = new StringBuilder();
        for (String part : layout.split("_")) if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return sb.append("Binding").toString();
    }

    static String camel(String id) {
        String c = className(id);
        c = c.substring(0, c.length() - "Binding".length());
        return Character.toLowerCase(c.charAt(0)) + c.substring(1);
    }

    static String source(String pkg, String cls, String layout, String rootType, boolean merge, List<Field> fields) {
        StringBuilder s = new StringBuilder();
        s.append("// Generated by build/ViewBindingGen.java from res/layout/").append(layout).append(".xml\n");
        s.append("package ").append(pkg).append(";\n\n");
        s.append("public final class ").append(cls).append(" {\n");
        s.append("  private final ").append(rootType).append(" rootView;\n");
        for (Field f : fields) s.append("  public final ").append(f.type()).append(' ').append(f.name()).append(";\n");
        s.append("\n  private ").append(cls).append("(").append(rootType).append(" rootView");
        for (Field f : fields) s.append(", ").append(f.type()).append(' ').append(f.name());
        s.append(") {\n    this.rootView = rootView;\n");
        for (Field f : fields) s.append("    this.").append(f.name()).append(" = ").append(f.name()).append(";\n");
        s.append("  }\n\n  public ").append(rootType).append(" getRoot() { return rootView; }\n\n");
        String inflate = "inflater.inflate(" + R + ".layout." + layout;
        if (merge) {
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {\n");
            s.append("    ").append(inflate).append(", parent);\n    return bind(parent);\n  }\n\n");
        } else {
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n");
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n");
            s.append("    android.view.View root = ").append(inflate).append(", parent, false);\n");
            s.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
        }
        s.append("  public static ").append(cls).append(" bind(android.view.View rootView) {\n");
        for (Field f : fields) {
            String find = "rootView.findViewById(" + R + ".id." + f.id() + ")";
            if (f.include()) s.append("    ").append(f.type()).append(' ').append(f.name()).append(" = ").append(f.type()).append(".bind(").append(find).append(");\n");
            else s.append("    ").append(f.type()).append(' ').append(f.name()).append(" = ").append(find).append(";\n");
        }
        s.append("    return new ").append(cls).append("((").append(rootType).append(") rootView");
        for (Field f : fields) s.append(", ").append(f.name());
        s.append(");\n  }\n}\n");
        return s.toString();
    }
}
