/*
 * Scans every layout directory under the resource directory in sorted order and turns each XML
 * layout into Java binding source. main gathers the layouts, then handles each one in turn: a
 * data-binding layout has its expressions stripped (stripExpressions) and its cleaned copy written
 * (write); then the id fields are gathered (collect) and the class text is rendered (source).
 * className, camel and viewType turn layout names, ids and tags into Java identifiers and types.
 * The output packages come from importedPackages, which reads the app's sources for Binding
 * imports. The mapper's inflate and bind bodies build up across the loop in two StringBuilders and
 * are written once at the end.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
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
 * from (co.thanos.kftpn.databinding when none does). A data-binding layout (root <layout> with <data>
 * variables) gives a class extending androidx.databinding.ViewDataBinding with getX/setX per variable, which
 * applies the layout's android:text="@{var}" / "@{var.a.b}" expressions; its copy in OUT_RES loses <layout>,
 * <data> and the expressions, as aapt and the inflater need. androidx.databinding.DataBinderMapperImpl maps
 * those layouts' ids to their classes for DataBindingUtil.
 * Run: java build/ViewBindingGen.java RES_DIR OUT_DIR OUT_RES (OUT_RES: a copy of RES_DIR, rewritten in place)
 */
public class ViewBindingGen {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String R = "co.thanos.kftpn.R";

    record Field(String name, String type, String id, boolean include) {}
    record Variable(String name, String type) {}
    /** android:text="@{variable.path...}" on the view found by id or by tag. */
    record Expression(String view, String type, String variable, List<String> path) {}
    static final Pattern EXPR = Pattern.compile("@\\{\\s*(\\w+)((?:\\.\\w+)*)\\s*\\}");

    public static void main(String[] args) throws Exception {
        // Arguments are positional: resource directory, source output directory, then the
        // rewritable resource copy; fewer than three throws ArrayIndexOutOfBoundsException.
        Path res = Path.of(args[0]), out = Path.of(args[1]), outRes = Path.of(args[2]);
        StringBuilder inflates = new StringBuilder(), binds = new StringBuilder();
        // The source root is resolved against the working directory, so the tool must run from the
        // project root for imports to be found.
        Map<String, Set<String>> packages = importedPackages(Path.of("src/main/java"));
        List<Map.Entry<String, Path>> layouts = new ArrayList<>();
        Set<String> done = new HashSet<>();
        if (Files.isDirectory(res)) {
            try (Stream<Path> dirs = Files.list(res)) {
                for (Path dir : dirs.sorted().toList()) {
                    // Matches any directory whose name starts with "layout", such as layout-land
                    // or layout-sw600dp. Each entry pairs a file name without ".xml" with its
                    // path, so one layout name can appear once per qualifier directory.
                    if (!dir.getFileName().toString().startsWith("layout")) continue;
                    try (Stream<Path> files = Files.list(dir)) {
                        files.filter(f -> f.toString().endsWith(".xml")).sorted()
                                .forEach(f -> layouts.add(Map.entry(f.getFileName().toString().replace(".xml", ""), f)));
                    }
                }
            }
        }
        for (Map.Entry<String, Path> e : layouts) {
            Element root = parse(e.getValue());
            // Null marks a plain layout; a list, even an empty one, marks a data-binding layout
            // and later selects the ViewDataBinding superclass, the accessors and the mapper
            // entries.
            List<Variable> variables = null;
            List<Expression> expressions = new ArrayList<>();
            if (root.getTagName().equals("layout")) {
                variables = variables(root);
                Element content = firstElementNotData(root);
                stripExpressions(content, variables, expressions);
                String tag = content.getAttributeNS(ANDROID, "tag");
                // The tag is read before this write, so a root tagged binding_N by
                // stripExpressions is retagged "layout/<name>"; that value is what the generated
                // mapper's bind matches on.
                if (!content.hasAttributeNS(ANDROID, "tag") || tag.startsWith("binding_")) content.setAttributeNS(ANDROID, "android:tag", "layout/" + e.getKey());
                // Redirects the expression that pointed at the root's old binding_N tag to the new
                // "layout/<name>" tag, so the generated lookup still finds the root.
                expressions.replaceAll(x -> tag.startsWith("binding_") && x.view().equals(tag) ? new Expression("layout/" + e.getKey(), x.type(), x.variable(), x.path()) : x);
                for (int i = 0; i < root.getAttributes().getLength(); i++) {
                    Node a = root.getAttributes().item(i);
                    // Copies the xmlns declarations from <layout> onto the content element, so
                    // prefixes such as android: still resolve once the element is written out on
                    // its own.
                    if (a.getNodeName().startsWith("xmlns")) content.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getNodeName(), a.getNodeValue());
                }
                // Overwrites the same relative path inside the copied resource tree, so every
                // qualifier variant of a data-binding layout is rewritten even when its class is
                // skipped below.
                write(content, outRes.resolve(res.relativize(e.getValue())));
                // From here on fields and the root type come from the stripped view tree, not from
                // the <layout> wrapper.
                root = content;
            }
            // Only the first file of each layout name, in sorted directory order, produces a
            // class; later qualifier variants are rewritten above but contribute no fields of
            // their own.
            if (!done.add(e.getKey())) continue;
            String cls = className(e.getKey());
            // Parses the file again because root now points at the content element, while the
            // <data> element sits under <layout>.
            String named = variables != null ? dataClass(parse(e.getValue())) : "";
            // A <data class="a.b.FooBinding"> gives class FooBinding and, at the next step,
            // package a.b; a bare "FooBinding" keeps the class name and takes packages from the
            // imports.
            if (!named.isEmpty()) cls = named.substring(named.lastIndexOf('.') + 1);
            List<Field> fields = new ArrayList<>();
            collect(root, fields);
            // an <include>'s binding is named by its package, as generated for its own layout
            fields.replaceAll(f -> f.include() ? new Field(f.name(), packages.getOrDefault(f.type(), Set.of("co.thanos.kftpn.databinding")).iterator().next() + "." + f.type(), f.id(), true) : f);
            Set<String> pkgs = named.contains(".") ? Set.of(named.substring(0, named.lastIndexOf('.')))
                    : packages.getOrDefault(cls, Set.of("co.thanos.kftpn.databinding"));
            // The same class text is written once per package, each copy with its own package
            // line.
            for (String pkg : pkgs) {
                Path dir = out.resolve(pkg.replace('.', '/'));
                Files.createDirectories(dir);
                Files.writeString(dir.resolve(cls + ".java"), source(pkg, cls, e.getKey(), viewType(root), root.getTagName().equals("merge"), fields, variables, expressions));
            }
            if (variables != null) {
                // The mapper points at the copy in the first package only.
                String c = pkgs.iterator().next() + "." + cls;
                // For layout "home" this emits a line like: if (layoutId == R.layout.home) return
                // pkg.HomeBinding.inflate(inflater, parent, attachToParent);
                inflates.append("    if (layoutId == ").append(R).append(".layout.").append(e.getKey()).append(") return ").append(c).append(".inflate(inflater, parent, attachToParent);\n");
                binds.append("    if (\"layout/").append(e.getKey()).append("\".equals(root.getTag())) return ").append(c).append(".bind(root);\n");
            }
        }
        Path dir = out.resolve("androidx/databinding");
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("DataBinderMapperImpl.java"), "// Generated by build/ViewBindingGen.java: the data-binding layouts and their binding classes\n"
                + "package androidx.databinding;\n\nfinal class DataBinderMapperImpl {\n"
                + "  static ViewDataBinding inflate(android.view.LayoutInflater inflater, int layoutId, android.view.ViewGroup parent, boolean attachToParent) {\n"
                + inflates + "    return null;\n  }\n\n"
                + "  static ViewDataBinding bind(android.view.View root) {\n" + binds + "    return null;\n  }\n}\n");
    }

    /** The class name that <data class="..."> gives the binding, or "". */
    static String dataClass(Element layout) {
        // Only the first <data> child is read; getAttribute gives "" when class is absent, so the
        // caller keeps the name derived from the layout.
        for (Node d = layout.getFirstChild(); d != null; d = d.getNextSibling())
            if (d instanceof Element data && data.getTagName().equals("data")) return data.getAttribute("class");
        return "";
    }

    /**
     * Collects <variable> entries from every <data> child of <layout>, in document order. An
     * <import type="a.b.User"/> maps User to a.b.User; lookups happen in the same pass, so only
     * imports declared before a variable apply to it.
     */
    static List<Variable> variables(Element layout) {
        List<Variable> vars = new ArrayList<>();
        Map<String, String> imports = new LinkedHashMap<>();
        for (Node d = layout.getFirstChild(); d != null; d = d.getNextSibling()) {
            if (!(d instanceof Element data) || !data.getTagName().equals("data")) continue;
            for (Node n = data.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element el)) continue;
                String type = el.getAttribute("type");
                if (el.getTagName().equals("import")) imports.put(type.substring(type.lastIndexOf('.') + 1), type);
                if (el.getTagName().equals("variable")) vars.add(new Variable(el.getAttribute("name"), imports.getOrDefault(type, type)));
            }
        }
        return vars;
    }

    /** Takes the binding expressions off the views, noting each; a view with none of its own ids gets a tag. */
    static void stripExpressions(Element el, List<Variable> variables, List<Expression> expressions) {
        // Runs backwards because attributes are removed inside the loop; removing one shifts the
        // later indices, and those are already visited.
        for (int i = el.getAttributes().getLength() - 1; i >= 0; i--) {
            Node a = el.getAttributes().item(i);
            if (!a.getNodeValue().startsWith("@{")) continue;
            Matcher m = EXPR.matcher(a.getNodeValue());
            String var = m.matches() ? m.group(1) : null;
            // Anything but android:text bound to a declared variable throws. So does text that
            // fails EXPR: var stays null and no variable name equals null.
            if (!ANDROID.equals(a.getNamespaceURI()) || !a.getLocalName().equals("text") || variables.stream().noneMatch(v -> v.name().equals(var)))
                throw new IllegalStateException("binding expression not supported: " + a.getNodeName() + "=\"" + a.getNodeValue() + "\"");
            el.removeAttributeNS(a.getNamespaceURI(), a.getLocalName());
            String id = el.getAttributeNS(ANDROID, "id");
            // "@+id/title" becomes "title"; a view with no id gets null here and is tagged
            // instead.
            String view = id.isEmpty() ? null : id.substring(id.indexOf('/') + 1);
            // The tag number is the count of expressions before this one is added, so the tag and
            // the expression recorded below carry the same binding_N.
            if (view == null) el.setAttributeNS(ANDROID, "android:tag", "binding_" + expressions.size());
            // "@{user.address.city}" gives variable user and path [address, city]; "@{user}" gives
            // an empty path.
            List<String> path = m.group(2).isEmpty() ? List.of() : List.of(m.group(2).substring(1).split("\\."));
            expressions.add(new Expression(view == null ? "binding_" + expressions.size() : view, viewType(el), var, path));
        }
        // Depth-first recursion, so expressions are recorded in document order of their elements.
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element child) stripExpressions(child, variables, expressions);
    }

    static void write(Element content, Path to) throws Exception {
        // An identity transform with no output properties set writes the element's subtree to the
        // file as it stands in memory.
        javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newDefaultInstance().newTransformer();
        t.transform(new javax.xml.transform.dom.DOMSource(content), new javax.xml.transform.stream.StreamResult(to.toFile()));
    }

    static Element parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        // Namespace awareness is needed for getAttributeNS, getNamespaceURI and getLocalName to
        // see android: attributes.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile()).getDocumentElement();
    }

    /**
     * Skips <data> and text nodes; a <layout> holding nothing but <data> throws.
     */
    static Element firstElementNotData(Element layout) {
        for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element el && !el.getTagName().equals("data")) return el;
        throw new IllegalStateException("empty <layout>");
    }

    static Map<String, Set<String>> importedPackages(Path src) throws IOException {
        // Group 1 is the package and group 2 a class ending in Binding: "import
        // a.b.databinding.MainBinding" maps MainBinding to a.b.databinding. It needs no semicolon,
        // so Kotlin imports match too.
        Pattern imp = Pattern.compile("^import\\s+([\\w.]+)\\.(\\w+Binding)\\b", Pattern.MULTILINE);
        Map<String, Set<String>> map = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).toList()) {
                Matcher m = imp.matcher(Files.readString(f));
                while (m.find()) {
                    // Skips androidx classes such as ViewDataBinding, which are not generated
                    // here.
                    if (m.group(1).startsWith("androidx.")) continue;
                    // A TreeSet keeps each class's packages sorted and free of duplicates.
                    map.computeIfAbsent(m.group(2), k -> new TreeSet<>()).add(m.group(1));
                }
            }
        }
        return map;
    }

    /**
     * Walks the tree depth-first, so a repeated id keeps its first occurrence. The root itself
     * gets a field if it has an id.
     */
    static void collect(Element el, List<Field> fields) {
        String id = el.getAttributeNS(ANDROID, "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String raw = id.substring(id.indexOf('/') + 1);
            boolean include = el.getTagName().equals("include");
            // An <include layout="@layout/toolbar_main"> becomes type ToolbarMainBinding; a
            // package is added to it later in main.
            String type = include ? className(el.getAttribute("layout").replace("@layout/", "")) : viewType(el);
            if (fields.stream().noneMatch(f -> f.id().equals(raw)))
                fields.add(new Field(camel(raw), type, raw, include));
        }
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element child) collect(child, fields);
    }

    /**
     * <view class="x.Y"> uses its class attribute and a dotted tag is already a full name. Short
     * tags map to android.view, android.webkit or android.widget: TextView gives
     * android.widget.TextView, ViewStub gives android.view.ViewStub.
     */
    static String viewType(Element el) {
        String tag = el.getTagName();
        if (tag.equals("view")) return el.getAttribute("class");
        if (tag.equals("merge") || tag.equals("include") || tag.equals("fragment")) return "android.view.View";
        if (tag.contains(".")) return tag;
        if (Set.of("View", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    /**
     * "activity_main" gives ActivityMainBinding; empty parts from doubled or edge underscores are
     * skipped, so "a__b" gives ABinding.
     */
    static String className(String layout) {
        StringBuilder sb = new StringBuilder();
        for (String part : layout.split("_")) if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return sb.append("Binding").toString();
    }

    /**
     * "tv_title" gives TvTitleBinding, then TvTitle, then tvTitle.
     */
    static String camel(String id) {
        String c = className(id);
        c = c.substring(0, c.length() - "Binding".length());
        return Character.toLowerCase(c.charAt(0)) + c.substring(1);
    }

    /**
     * Emits one Java class: a data-binding layout also gets a field, getter and setter per
     * variable and an executePendingBindings override. Every layout gets the root field, one final
     * field per id, a private constructor, getRoot, inflate overloads and bind.
     */
    static String source(String pkg, String cls, String layout, String rootType, boolean merge, List<Field> fields,
                         List<Variable> variables, List<Expression> expressions) {
        StringBuilder s = new StringBuilder();
        s.append("// Generated by build/ViewBindingGen.java from res/layout/").append(layout).append(".xml\n");
        s.append("package ").append(pkg).append(";\n\n");
        s.append("public final class ").append(cls).append(variables != null ? " extends androidx.databinding.ViewDataBinding" : "").append(" {\n");
        if (variables != null) {
            for (Variable v : variables) {
                String cap = Character.toUpperCase(v.name().charAt(0)) + v.name().substring(1);
                s.append("  private ").append(v.type()).append(" m").append(cap).append(";\n");
                s.append("  public ").append(v.type()).append(" get").append(cap).append("() { return m").append(cap).append("; }\n");
                // Each setter reapplies every expression of the layout at once, not just those
                // that use the changed variable.
                s.append("  public void set").append(cap).append("(").append(v.type()).append(" value) { m").append(cap).append(" = value; executePendingBindings(); }\n");
            }
            s.append("\n  @Override public void executePendingBindings() {\n");
            for (Expression x : expressions) {
                String cap = Character.toUpperCase(x.variable().charAt(0)) + x.variable().substring(1);
                // Tagged views, binding_N or the root's layout/<name>, are found by tag; views
                // with ids are found by id.
                String find = x.view().startsWith("binding_") || x.view().startsWith("layout/") ? "rootView.findViewWithTag(\"" + x.view() + "\")" : "rootView.findViewById(" + R + ".id." + x.view() + ")";
                s.append("    { Object v = resolve(m").append(cap);
                for (String p : x.path()) s.append(", \"").append(p).append('"');
                // The found view is cast to the type recorded for it; a null value sets null text,
                // and anything else is shown through String.valueOf.
                s.append("); ((").append(x.type()).append(") ").append(find).append(").setText(v == null ? null : String.valueOf(v)); }\n");
            }
            s.append("  }\n\n");
        }
        s.append("  private final ").append(rootType).append(" rootView;\n");
        for (Field f : fields) s.append("  public final ").append(f.type()).append(' ').append(f.name()).append(";\n");
        s.append("\n  private ").append(cls).append("(").append(rootType).append(" rootView");
        for (Field f : fields) s.append(", ").append(f.type()).append(' ').append(f.name());
        // A data-binding class passes the root to the ViewDataBinding constructor before setting
        // its own fields.
        s.append(") {\n").append(variables != null ? "    super(rootView);\n" : "").append("    this.rootView = rootView;\n");
        for (Field f : fields) s.append("    this.").append(f.name()).append(" = ").append(f.name()).append(";\n");
        s.append("  }\n\n  public ").append(rootType).append(" getRoot() { return rootView; }\n\n");
        String inflate = "inflater.inflate(" + R + ".layout." + layout;
        // A <merge> layout has no root of its own, so it is inflated straight into the parent and
        // the parent is bound; that is why this inflate takes no attachToParent.
        if (merge) {
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {\n");
            s.append("    ").append(inflate).append(", parent);\n    return bind(parent);\n  }\n\n");
        } else {
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n");
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n");
            // Inflating with attach false and then calling addView returns the layout's own root
            // rather than the parent, which is what bind needs.
            s.append("    android.view.View root = ").append(inflate).append(", parent, false);\n");
            s.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
        }
        s.append("  public static ").append(cls).append(" bind(android.view.View rootView) {\n");
        for (Field f : fields) {
            String find = "rootView.findViewById(" + R + ".id." + f.id() + ")";
            // An included layout's id names the include's root view, which is handed to that
            // layout's own bind.
            if (f.include()) s.append("    ").append(f.type()).append(' ').append(f.name()).append(" = ").append(f.type()).append(".bind(").append(find).append(");\n");
            else s.append("    ").append(f.type()).append(' ').append(f.name()).append(" = ").append(find).append(";\n");
        }
        // rootType is android.view.View for merge, include and fragment roots, so this cast holds
        // for those.
        s.append("    return new ").append(cls).append("((").append(rootType).append(") rootView");
        for (Field f : fields) s.append(", ").append(f.name());
        s.append(");\n  }\n}\n");
        return s.toString();
    }
}
