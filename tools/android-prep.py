#!/usr/bin/env python3
"""Build-time glue for an Android app built by Maven (run by exec-maven-plugin in generate-sources).

1. Explode every AAR that maven-dependency-plugin:copy-dependencies copied to <build>/aar/<scope>/.
2. Put the AARs' classes.jar (+ libs/*.jar) on the class path: unzip them into <build>/classes
   (compile scope -> main and test class path) or <build>/test-classes (runtime/test scope).
3. Make the AARs' res/ digestible for aapt v1: it rejects an <attr> with enum/flag values that two
   libraries both define (support 28 and androidx do), so every attr keeps only its first definition;
   and it does not know the <id name=".."/> shorthand of newer AARs (-> <item type="id" ../>).
4. Run aapt (v1, Debian package "aapt"): the resource apk (resources.ap_) Robolectric loads, and
   R.txt; from it write R.java for the app package (+ extra app packages) and, for every library
   package that has resources, an R with that library's own symbols.

usage: android-prep.py <project.basedir> <project.build.directory> <app package> [<extra:app:packages>]
"""
import os, re, shutil, subprocess, sys, zipfile
from xml.dom import minidom

base, out, app_pkg = sys.argv[1:4]
extra_app_pkgs = sys.argv[4].split(":") if len(sys.argv) > 4 else []   # more packages that get the full R
aapt = os.environ.get("AAPT", shutil.which("aapt") or "aapt")
framework = os.environ.get("FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
if not shutil.which(aapt) or not os.path.isfile(framework):
    sys.exit("android-prep: needs aapt and %s (apt-get install -y aapt android-framework-res)" % framework)

exploded = os.path.join(out, "aar-exploded")
shutil.rmtree(exploded, ignore_errors=True)
SKIP = re.compile(r"^(META-INF/MANIFEST\.MF|META-INF/[^/]+\.(SF|RSA|DSA)|module-info\.class)$")

LINE = re.compile(r"^(int(?:\[\])?) (\w+) (\w+) (.*)$")
def read_symbols(path):
    syms = {}
    with open(path, encoding="utf-8") as fh:
        for line in fh:
            m = LINE.match(line.strip())
            if m:
                syms[(m.group(1), m.group(2), m.group(3))] = m.group(4)
    return syms

def unzip(src, dest, skip=None):
    with zipfile.ZipFile(src) as z:
        for e in z.infolist():
            if not (skip and skip.match(e.filename)):
                z.extract(e, dest)

lib_res, lib_pkgs, n = [], {}, 0
aar_root = os.path.join(out, "aar")
for scope in sorted(os.listdir(aar_root)) if os.path.isdir(aar_root) else []:
    dest = os.path.join(out, "classes" if scope in ("compile", "provided", "system") else "test-classes")
    for aar in sorted(f for f in os.listdir(os.path.join(aar_root, scope)) if f.endswith(".aar")):
        n += 1
        d = os.path.join(exploded, aar[:-4])
        unzip(os.path.join(aar_root, scope, aar), d, re.compile(r"^jni/"))
        jars = [os.path.join(d, "classes.jar")]
        if os.path.isdir(os.path.join(d, "libs")):
            jars += [os.path.join(d, "libs", j) for j in sorted(os.listdir(os.path.join(d, "libs"))) if j.endswith(".jar")]
        for j in jars:
            if os.path.isfile(j):
                unzip(j, dest, SKIP)
        if scope == "test":          # test-only AARs (androidx.test:monitor, ...) bring no app resources
            continue
        if os.path.isdir(os.path.join(d, "res")):
            lib_res.append(os.path.join(d, "res"))
        rtxt = os.path.join(d, "R.txt")
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:   # library code reads <its package>.R
            pkg = minidom.parse(os.path.join(d, "AndroidManifest.xml")).documentElement.getAttribute("package")
            if pkg and pkg != app_pkg:
                lib_pkgs.setdefault(pkg, set()).update(read_symbols(rtxt).keys())

# 3. first definition of an attr wins (app res first, then the libraries in -S order)
defined, rewritten = set(), []
def is_definition(a):
    return a.hasAttribute("format") or any(c.nodeType == c.ELEMENT_NODE for c in a.childNodes)

def dedupe_attrs(res_dir, rewrite):
    for sub in sorted(os.listdir(res_dir)):
        if not sub.startswith("values"):
            continue
        for f in sorted(os.listdir(os.path.join(res_dir, sub))):
            path = os.path.join(res_dir, sub, f)
            if not f.endswith(".xml"):
                continue
            doc = minidom.parse(path)
            changed = False
            for e in list(doc.getElementsByTagName("id")):     # aapt2 shorthand, unknown to aapt v1
                e.tagName = e.nodeName = "item"
                e.setAttribute("type", "id")
                changed = True
            for a in list(doc.getElementsByTagName("attr")):
                name = a.getAttribute("name")
                if ":" in name or not is_definition(a):
                    continue
                if name not in defined:
                    defined.add(name)
                elif rewrite:
                    changed = True
                    rewritten.append(name)
                    if a.parentNode.tagName == "resources":      # top-level duplicate: drop it
                        a.parentNode.removeChild(a)
                    else:                                         # in a declare-styleable: keep a reference
                        if a.hasAttribute("format"):
                            a.removeAttribute("format")
                        for c in list(a.childNodes):
                            a.removeChild(c)
            if changed:
                with open(path, "w", encoding="utf-8") as fh:
                    doc.writexml(fh, encoding="utf-8")

app_res = os.path.join(base, "src", "main", "res")
dedupe_attrs(app_res, rewrite=False)
for r in lib_res:
    dedupe_attrs(r, rewrite=True)

# 4. aapt: resource apk + R.txt (all merged symbols, ids pinned by res/values/public.xml)
scratch = os.path.join(out, "aapt-r")
shutil.rmtree(scratch, ignore_errors=True)
os.makedirs(scratch)
cmd = [aapt, "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "-I", framework, "-S", app_res]
for r in lib_res:
    cmd += ["-S", r]
assets = os.path.join(base, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-J", scratch, "--output-text-symbols", out, "-F", os.path.join(out, "resources.ap_")]
subprocess.run(cmd, check=True)

# 4, continued. R.java: full R for the app package (+ extra app packages), and for each library package an R
#    holding only the symbols of its own R.txt (aapt's --extra-packages would copy every symbol into
#    every package: ~0.8 MB of source per library). Values always come from the merged R.txt.
#    A package whose R.java is hand-written in src/main/java is left alone.
merged = read_symbols(os.path.join(out, "R.txt"))
gen = os.path.join(out, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
src_java = os.path.join(base, "src", "main", "java")

def write_r(pkg, keys):
    rel = pkg.replace(".", os.sep)
    if any(os.path.isfile(os.path.join(src_java, rel, "R" + ext)) for ext in (".java", ".kt")):
        print("android-prep: %s.R is hand-written, not generated" % pkg)
        return 0
    by_type, missing = {}, 0
    for key in sorted(keys, key=lambda k: (k[1], k[2])):
        if key in merged:
            by_type.setdefault(key[1], []).append((key[0], key[2], merged[key]))
        else:
            missing += 1
    if missing:
        print("android-prep: WARNING %d symbols of %s.R are not in the merged resources" % (missing, pkg))
    lines = ["/* generated by tools/android-prep.py from target/R.txt */", "package %s;" % pkg, "",
             "public final class R {", "    private R() {}"]
    for t in sorted(by_type):
        lines.append("    public static final class %s {" % t)
        lines.append("        private %s() {}" % t)
        for kind, name, value in by_type[t]:
            lines.append("        public static final %s %s = %s;" % (kind, name, value))
        lines.append("    }")
    lines.append("}")
    os.makedirs(os.path.join(gen, rel), exist_ok=True)
    with open(os.path.join(gen, rel, "R.java"), "w", encoding="utf-8") as fh:
        fh.write("\n".join(lines) + "\n")
    return 1

# The extra app packages (the app's R under its other names) hold the symbols the sources name.
used = set()
for root in (src_java, os.path.join(base, "stubs")):
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith((".java", ".kt")):
                with open(os.path.join(d, f), encoding="utf-8", errors="replace") as fh:
                    used.update(re.findall(r"\bR\s*\.\s*(\w+)\s*\.\s*(\w+)", fh.read()))
extra_keys = [k for k in merged if (k[1], k[2]) in used or (k[1] == "styleable" and (k[1], k[2].split("_")[0]) in used)]
written = write_r(app_pkg, merged.keys())
written += sum(write_r(pkg, extra_keys) for pkg in extra_app_pkgs if pkg)
written += sum(write_r(pkg, lib_pkgs[pkg]) for pkg in sorted(lib_pkgs))
print("android-prep: %d AARs, %d res dirs (%d duplicate attr definitions dropped), %d R classes -> %s, %s"
      % (n, len(lib_res), len(rewritten), written, gen, os.path.join(out, "resources.ap_")))
