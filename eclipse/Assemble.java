import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

/**
 * Assembles an Eclipse workbench in INSTALL: plugins/ with every bundle of STAGE (the jars that
 * eclipse/pom.xml copies from Maven Central) named <Bundle-SymbolicName>_<Bundle-Version>.jar, the
 * plain jars that the workbench needs wrapped into bundles with bnd, a fragment of org.eclipse.jface
 * holding the stubs' Assert from CLASSES, the plug-in jar, and configuration/config.ini.
 *
 * Usage: java eclipse/Assemble.java STAGE PLUGIN_JAR CLASSES INSTALL
 */
public class Assemble {

	/**
	 * Plain jars, by file name prefix, wrapped into bundles: symbolic name and exported packages.
	 * commons-jxpath is wrapped again, so that its imports become optional.
	 */
	private static final String[][] WRAPPED = {
			{ "batik-css-", "org.apache.batik.css", "*" },
			{ "batik-util-", "org.apache.batik.util", "*" },
			{ "batik-i18n-", "org.apache.batik.i18n", "*" },
			{ "batik-constants-", "org.apache.batik.constants", "*" },
			{ "xmlgraphics-commons-", "org.apache.xmlgraphics", "*" },
			{ "xml-apis-ext-", "org.w3c.dom.svg", "org.w3c.dom.svg,org.w3c.dom.smil" },
			{ "commons-jxpath-", "org.apache.commons.jxpath", "*" } };

	/**
	 * Steps run in order: bnd is found first because wrapping needs it. The staged bundles come
	 * next, then the plug-in jar and the Assert fragment. config.ini is written last, from every
	 * bundle added.
	 */
	public static void main(String[] args) throws Exception {
		File stage = new File(args[0]);
		File plugins = new File(args[3], "plugins");
		File configuration = new File(args[3], "configuration");
		plugins.mkdirs();
		configuration.mkdirs();
		// The last staged jar whose name starts with biz.aQute.bnd- is used. With none, wrapping
		// any jar of WRAPPED fails on bnd.getPath().
		File bnd = null;
		for (File jar : stage.listFiles()) {
			if (jar.getName().startsWith("biz.aQute.bnd-")) {
				bnd = jar;
			}
		}
		Map<String, String> bundles = new TreeMap<>();
		// Jars named wrapped- are bnd's output from this or an earlier run, so they are neither
		// wrapped again nor added twice. Listing order doesn't matter, since config.ini follows
		// the TreeMap's order of symbolic names.
		for (File jar : stage.listFiles((folder, name) -> name.endsWith(".jar") && !name.startsWith("wrapped-"))) {
			String[] wrap = wrapping(jar);
			if (wrap != null) {
				// The version is the file name between the prefix and ".jar"; e.g.
				// "batik-css-1.2.3.jar" gives "1.2.3".
				String version = jar.getName().substring(wrap[0].length(), jar.getName().length() - 4);
				File wrapped = new File(stage, "wrapped-" + wrap[1] + ".jar");
				Files.writeString(new File(stage, wrap[1] + ".bnd").toPath(), "Bundle-SymbolicName: " + wrap[1]
						+ "\nExport-Package: " + wrap[2] + "\nImport-Package: *;resolution:=optional\n");
				run("java", "-jar", bnd.getPath(), "wrap", "-p", new File(stage, wrap[1] + ".bnd").getPath(),
						"-v", version, "-o", wrapped.getPath(), jar.getPath());
				// The wrapped copy, not the plain jar, goes into plugins/.
				jar = wrapped;
			}
			// bnd is only a build tool and is not copied into plugins/.
			if (!jar.equals(bnd)) {
				add(jar, plugins, bundles);
			}
		}
		// A symbolic name seen before replaces its earlier entry in bundles.
		add(new File(args[1]), plugins, bundles);
		add(assertFragment(new File(args[2]), stage), plugins, bundles);

		StringBuilder config = new StringBuilder("eclipse.application=org.eclipse.ui.ide.workbench\n"
				+ "osgi.bundles.defaultStartLevel=4\nosgi.bundles=");
		String separator = "";
		for (Map.Entry<String, String> bundle : bundles.entrySet()) {
			String name = bundle.getKey();
			if (name.equals("org.eclipse.osgi") || name.equals("org.eclipse.equinox.launcher")) {
				continue;
			}
			// Colons are escaped as in a properties file; an entry reads e.g.
			// reference\:file\:a.b_1.0.0.jar@4\:start.
			config.append(separator).append("reference\\:file\\:").append(bundle.getValue());
			// These three start at level 2, ahead of org.eclipse.core.runtime at level 4; other
			// bundles get no start flag.
			if (name.equals("org.apache.felix.scr") || name.equals("org.eclipse.equinox.common")
					|| name.equals("org.eclipse.equinox.event")) {
				config.append("@2\\:start");
			} else if (name.equals("org.eclipse.core.runtime")) {
				config.append("@4\\:start");
			}
			separator = ",";
		}
		Files.writeString(new File(configuration, "config.ini").toPath(), config.append("\n").toString());
	}

	/**
	 * Returns the first row of WRAPPED whose prefix starts the file name, or null for a jar copied
	 * as it is.
	 */
	private static String[] wrapping(File jar) {
		for (String[] wrap : WRAPPED) {
			if (jar.getName().startsWith(wrap[0])) {
				return wrap;
			}
		}
		return null;
	}

	/**
	 * Copies a bundle into plugins/ under the name the launcher expects; jars with no symbolic
	 * name are left out.
	 */
	private static void add(File jar, File plugins, Map<String, String> bundles) throws IOException {
		Attributes attributes;
		try (JarFile file = new JarFile(jar)) {
			Manifest manifest = file.getManifest();
			// Jars with no manifest or no Bundle-SymbolicName are skipped without notice, so a
			// plain jar must be listed in WRAPPED to reach plugins/.
			if (manifest == null || manifest.getMainAttributes().getValue("Bundle-SymbolicName") == null) {
				return;
			}
			attributes = manifest.getMainAttributes();
		}
		// Directives are dropped: "org.eclipse.ui; singleton:=true" gives "org.eclipse.ui".
		String name = attributes.getValue("Bundle-SymbolicName").split(";")[0].trim();
		// Bundle-Version must be present; e.g. org.eclipse.ui at 3.1.0 is copied as
		// org.eclipse.ui_3.1.0.jar.
		String file = name + "_" + attributes.getValue("Bundle-Version").trim() + ".jar";
		Files.copy(jar.toPath(), new File(plugins, file).toPath(), StandardCopyOption.REPLACE_EXISTING);
		bundles.put(name, file);
	}

	/**
	 * GEF 3.2 calls JFace's removed Assert: a fragment of org.eclipse.jface brings it back.
	 */
	private static File assertFragment(File classes, File stage) throws IOException {
		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		// Without Manifest-Version, java.util.jar writes none of the main attributes, and the
		// fragment would carry no OSGi headers.
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		attributes.putValue("Bundle-ManifestVersion", "2");
		attributes.putValue("Bundle-SymbolicName", "org.eclipse.jface.util.assert");
		attributes.putValue("Bundle-Version", "1.0.0");
		// As a fragment, its class loads together with org.eclipse.jface's own classes, in the
		// package org.eclipse.jface.util.
		attributes.putValue("Fragment-Host", "org.eclipse.jface");
		File fragment = new File(stage, "jface-assert-fragment.jar");
		// The class must sit at this path under CLASSES and keeps the same path in the jar.
		String entry = "org/eclipse/jface/util/Assert.class";
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(fragment), manifest)) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(Files.readAllBytes(new File(classes, entry).toPath()));
		}
		return fragment;
	}

	private static void run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).inheritIO().start();
		// bnd's output goes to the console, and a nonzero exit stops the assembly.
		if (process.waitFor() != 0) {
			throw new IOException("Failed: " + List.of(command));
		}
	}
}
