#!/usr/bin/env python3
"""Android resource step of the Maven build (stands in for the Android Gradle plugin's).

android_res.py <target dir> <src/main dir> <START_FOREGROUND_ON_BOOT>

1. Unpacks every AAR in <target>/aar: classes.jar and libs/*.jar into <target>/classes, res/ into
   <target>/aar-res/<name>/res, filtered so that Debian's aapt 10 (API 29) reads it.
2. Runs aapt over src/main/res and the AARs' res: <target>/resources.ap_ and the R symbols.
3. Writes R.java for the app (com.sybetra.android) and for every library package (the symbols of its
   R.txt with the final ids), BuildConfig.java, and compiles them into <target>/classes.
4. Writes Robolectric's com/android/tools/test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = 'com.sybetra.android'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

target, src_main, foreground_on_boot = sys.argv[1:4]
classes = os.path.join(target, 'classes')
aar_res = os.path.join(target, 'aar-res')


def extract_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.namelist():
            if entry.endswith('/') or entry.upper() == 'META-INF/MANIFEST.MF':
                continue
            path = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as out:
                out.write(jar.read(entry))


def filter_xml(text, in_values, macros):
    # aapt 10 knows no android:lStar (API 31)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = re.sub(r'\s+app:lStar="[^"]*"', '', text)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    if in_values:
        text = re.sub(r'\s*<macro name="[^"]*">[^<]*</macro>', '', text)
        text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]*)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr [^>]*name="android:[^"]*"[^>]*>',
                      lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
        text = re.sub(r'<dimen name="([^"]*)">([^<]*%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    else:
        text = re.sub(r'"@id/', '"@+id/', text)
    return text


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(aar_res, name)
    done = os.path.join(dest, '.done')
    if os.path.exists(done) and os.path.getmtime(done) >= os.path.getmtime(aar):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for entry in names:
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                extract_jar(z.open(entry), classes)
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        with open(os.path.join(dest, 'package.txt'), 'w') as f:
            f.write(package)
        if 'R.txt' in names:
            with open(os.path.join(dest, 'R.txt'), 'wb') as f:
                f.write(z.read('R.txt'))
        res = [e for e in names if e.startswith('res/') and not e.endswith('/')]
        macros = {}
        for e in res:
            if e.startswith('res/values') and e.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]*)">([^<]*)</macro>', z.read(e).decode('utf-8')):
                    macros[m.group(1)] = m.group(2).strip()
        for e in res:
            folder = e.split('/')[1]
            version = re.search(r'-v(\d+)', folder)
            if version and int(version.group(1)) >= 30:
                continue
            data = z.read(e)
            if e.endswith('.xml'):
                data = filter_xml(data.decode('utf-8'), folder.startswith('values'), macros).encode('utf-8')
            path = os.path.join(dest, e)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)
    open(done, 'w').close()
    return dest


def read_symbols(path):
    """R.txt lines: '<type> <class> <name> <value>'."""
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.strip().split(' ', 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def library_r(package, symbols, final):
    classes_of = {}
    for (cls, name), (kind, value) in symbols.items():
        classes_of.setdefault(cls, []).append((name, kind, value))
    out = ['package %s;\n\npublic final class R {' % package]
    for cls in sorted(classes_of):
        out.append('  public static final class %s {' % cls)
        arrays = {}
        if cls == 'styleable':
            # each styleable array: the app's, plus a 0 slot for each attr that filtering removed
            for name, kind, value in classes_of[cls]:
                if kind == 'int[]':
                    app = final.get((cls, name))
                    arrays[name] = app[1].strip('{} ').split(',') if app else []
                    arrays[name] = [v.strip() for v in arrays[name] if v.strip()]
            for name, kind, value in sorted(classes_of[cls]):
                if kind == 'int' and (cls, name) not in final:
                    owner = max((a for a in arrays if name.startswith(a + '_')), key=len, default=None)
                    if owner is not None:
                        arrays[owner].append('0')
                        final[(cls, name)] = ('int', str(len(arrays[owner]) - 1))
        for name, kind, value in sorted(classes_of[cls]):
            if kind == 'int[]':
                out.append('    public static int[] %s = { %s };' % (name, ', '.join(arrays[name])))
            else:
                out.append('    public static int %s = %s;' % (name, final.get((cls, name), (kind, '0'))[1]))
        out.append('  }')
    out.append('}\n')
    return '\n'.join(out)


def main():
    os.makedirs(classes, exist_ok=True)
    libs = [unpack(aar) for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar')))]
    gen = os.path.join(target, 'generated-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(src_main, 'AndroidManifest.xml'), '-I', FRAMEWORK,
               '-S', os.path.join(src_main, 'res')]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            command += ['-S', os.path.join(lib, 'res')]
    command += ['--custom-package', APP_PACKAGE, '-J', gen, '--output-text-symbols', gen,
                '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(command, check=True)
    final = read_symbols(os.path.join(gen, 'R.txt'))

    by_package = {}
    for lib in libs:
        rtxt = os.path.join(lib, 'R.txt')
        if os.path.exists(rtxt):
            package = open(os.path.join(lib, 'package.txt')).read().strip()
            by_package.setdefault(package, {}).update(read_symbols(rtxt))
    for package, symbols in by_package.items():
        if package == APP_PACKAGE or not symbols:
            continue
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write(library_r(package, symbols, dict(final)))

    build_config = os.path.join(gen, *APP_PACKAGE.split('.'), 'BuildConfig.java')
    with open(build_config, 'w') as f:
        f.write('package %s;\n\npublic final class BuildConfig {\n'
                '  public static final boolean START_FOREGROUND_ON_BOOT = %s;\n}\n'
                % (APP_PACKAGE, foreground_on_boot))
    sources = glob.glob(os.path.join(gen, '**', '*.java'), recursive=True)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + sources, check=True)

    config = os.path.join(classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.abspath(os.path.join(src_main, 'AndroidManifest.xml')),
            os.path.abspath(os.path.join(target, 'resources.ap_')), APP_PACKAGE))


main()
