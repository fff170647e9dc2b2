#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied into target/aar-files and links their resources with the app's.

The classes of each AAR go to target/classes (target/test-classes for androidx.test), where both
compilers and the tests find them, since Maven puts no AAR on a class path.

Debian's aapt (with android-framework-res) writes R.java for the app package and for each
library package into target/generated-sources/r, and the resource table, with assets, into
target/app.ap_, which Robolectric reads through com/android/tools/test_config.properties.
aapt 10 reads the AARs' values only after the rewrites below (shared/ANDROID-BUILD.md).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(ROOT, "target")
AAR_FILES = os.path.join(TARGET, "aar-files")
AARS = os.path.join(TARGET, "aar")
RES = os.path.join(TARGET, "aar-res")
GEN = os.path.join(TARGET, "generated-sources", "r")
TEST_CONFIG = os.path.join(TARGET, "generated-test-resources", "com", "android", "tools")
APK = os.path.join(TARGET, "app.ap_")
MAIN = os.path.join(ROOT, "src", "main")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.rendanix.apps.android.nlw"


def rewrite_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    text = text.replace('<dimen name="m3_fab_corner_size">30%</dimen>',
                        '<item name="m3_fab_corner_size" type="dimen" format="fraction">30%</item>')

    def styleable(match):
        seen = set()
        out = []
        for line in match.group(0).split("\n"):
            name = re.search(r'<attr\b[^>]*name="([^"]+)"', line)
            if name and line.strip().endswith("/>"):
                if name.group(1) in seen:
                    continue
                seen.add(name.group(1))
                if name.group(1).startswith("android:"):
                    line = re.sub(r'\s*format="[^"]*"', "", line)
            out.append(line)
        return "\n".join(out)

    text = re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, text, flags=re.S)
    text = text.replace('<attr name="android:lStar"/>', "")
    return expand_macros(text, macros)


def expand_macros(text, macros):
    for _ in range(10):
        if "@macro/" not in text:
            break
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
    return text


def copy_res(name, src, dest, macros):
    for folder in sorted(os.listdir(src)):
        qualifier = re.search(r"-v(\d+)", folder)
        if qualifier and int(qualifier.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for file in os.listdir(os.path.join(src, folder)):
            source = os.path.join(src, folder, file)
            target = os.path.join(dest, folder, file)
            if not file.endswith(".xml"):
                shutil.copyfile(source, target)
                continue
            with open(source, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = rewrite_values(text, macros)
            else:
                text = expand_macros(text, macros)
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
            with open(target, "w", encoding="utf-8") as f:
                f.write(text)


def unpack():
    for file in sorted(os.listdir(AAR_FILES)):
        name = file[:-len(".aar")]
        dest = os.path.join(AARS, name)
        classes = os.path.join(TARGET, "test-classes" if name.startswith("test-") else "classes")
        stamp = os.path.join(dest, ".unpacked")
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(os.path.join(AAR_FILES, file)):
            continue
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(AAR_FILES, file)) as aar:
            aar.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        if os.path.isdir(os.path.join(dest, "libs")):
            jars += [os.path.join(dest, "libs", j) for j in os.listdir(os.path.join(dest, "libs"))]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as classes_jar:
                    for entry in classes_jar.namelist():
                        if entry.endswith(".class") or entry.endswith(".kotlin_module"):
                            classes_jar.extract(entry, classes)
        open(stamp, "w").close()


def main():
    unpack()
    shutil.rmtree(RES, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    packages = []
    res_dirs = []
    macros = {}
    libraries = sorted(os.listdir(AARS))
    for name in libraries:
        for folder, _, files in os.walk(os.path.join(AARS, name, "res")):
            for file in files:
                if file.endswith(".xml") and os.path.basename(folder).startswith("values"):
                    with open(os.path.join(folder, file), encoding="utf-8") as f:
                        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
    for name in libraries:
        with open(os.path.join(AARS, name, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package not in packages:
            packages.append(package)
        src = os.path.join(AARS, name, "res")
        if os.path.isdir(src):
            dest = os.path.join(RES, name)
            copy_res(name, src, dest, macros)
            if os.path.isdir(dest):
                res_dirs += ["-S", dest]
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(MAIN, "AndroidManifest.xml"), "-S", os.path.join(MAIN, "res")]
    command += res_dirs + ["-A", os.path.join(MAIN, "assets"), "-I", FRAMEWORK, "-J", GEN, "-F", APK,
                           "--extra-packages", ":".join(packages)]
    result = subprocess.run(command)
    if result.returncode != 0:
        return result.returncode
    core_r = os.path.join(GEN, "androidx", "core", "R.java")
    with open(core_r, encoding="utf-8") as f:
        text = f.read()
    text = re.sub(r"(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)",
                  r"\1\n        public static final int ColorStateListItem_android_lStar = \2;", text, count=1)
    with open(core_r, "w", encoding="utf-8") as f:
        f.write(text)
    os.makedirs(TEST_CONFIG, exist_ok=True)
    with open(os.path.join(TEST_CONFIG, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (APK, os.path.join(MAIN, "AndroidManifest.xml"), APP_PACKAGE))
    return 0


if __name__ == "__main__":
    sys.exit(main())
