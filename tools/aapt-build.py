#!/usr/bin/env python3
"""Android resource step of the Maven build (antrun, generate-sources), run from the project folder.

Maven Central serves the AndroidX libraries as AARs, which Maven cannot put on a class path, and the
machine has Debian's aapt1 (Android 10) in place of the Android Gradle plugin. This script:
  1. unpacks target/aar/main/*.aar (and target/aar/test/*.aar) and puts their classes.jar and
     libs/*.jar into target/classes (target/test-classes);
  2. copies each library's res/ to target/res/lib/<name>, rewritten so that aapt1 reads it;
  3. copies src/main/res to target/res/app with a values/public.xml that pins every resource named
     in the checked-in R.java files (com.solrabex, androidx.recyclerview) to the id written there;
  4. runs aapt: R.java for every library package into target/generated-sources/r (the two packages
     above keep their own R.java) and the compiled resources into target/resources.ap_.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
OWN_R = ['src/main/java/com/solrabex/R.java', 'src/main/java/androidx/recyclerview/R.java']
# Types whose ids aapt1 can pin through public.xml (attr always takes 0x7f01, and anim and
# navigation are not pinned either: no code of the app reads them).
PINNED = {'id', 'layout', 'string', 'color', 'dimen', 'drawable', 'menu', 'style', 'xml', 'mipmap'}


def unpack(aar_dir, classes_dir):
    unpacked = []
    for aar in sorted(glob.glob(aar_dir + '/*.aar')):
        out = TARGET + '/aar/x/' + os.path.basename(aar)[:-4]
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in glob.glob(out + '/classes.jar') + glob.glob(out + '/libs/*.jar'):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir)
        unpacked.append(out)
    return unpacked


def clean_values(xml):
    # aapt1 knows neither <macro> nor the <id> tag, nor fractions in <dimen>.
    xml = re.sub(r'<macro name="[^"]*">.*?</macro>', '', xml, flags=re.S)
    xml = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', xml)
    xml = re.sub(r'<dimen name="([^"]*)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', xml)
    # android: attributes redeclared inside a declare-styleable only name the framework attr.
    xml = re.sub(r'<attr (?:format="\w+" )?name="(android:\w+)"[^>]*?/>', r'<attr name="\1"/>', xml)
    xml = re.sub(r'<attr (?:format="\w+" )?name="(android:\w+)"[^>/]*>.*?</attr>', r'<attr name="\1"/>', xml, flags=re.S)
    # Framework resources that Android 10 lacks (system colours of Android 12).
    return re.sub(r'<item [^>]*>@android:color/system_\w+</item>', '', xml)


def declare_ids(res, ids):
    # aapt1 fails on a reference to an id that a later file declares: declare them all up front.
    os.makedirs(res + '/values', exist_ok=True)
    with open(res + '/values/aapt-ids.xml', 'w', encoding='utf-8') as out:
        out.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')


def clean_library(lib):
    src = lib + '/res'
    dst = TARGET + '/res/lib/' + os.path.basename(lib)
    shutil.rmtree(dst, ignore_errors=True)
    macros = {}
    for values in glob.glob(src + '/values*/*.xml'):
        macros.update(re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', open(values, encoding='utf-8').read()))
    ids = set()
    for folder in os.listdir(src):
        qualifier = re.search(r'-v(\d+)', folder)
        if qualifier and int(qualifier.group(1)) >= 30:
            continue
        os.makedirs(dst + '/' + folder)
        for name in os.listdir(src + '/' + folder):
            path = src + '/' + folder + '/' + name
            if not name.endswith('.xml'):
                shutil.copy(path, dst + '/' + folder + '/' + name)
                continue
            xml = open(path, encoding='utf-8').read()
            ids.update(re.findall(r'@\+id/(\w+)', xml))
            if folder.startswith('values'):
                xml = clean_values(xml)
            xml = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], xml)
            open(dst + '/' + folder + '/' + name, 'w', encoding='utf-8').write(xml)
    declare_ids(dst, ids)
    return dst


def resource_names(res_dirs):
    """(type, name) of every resource that the res folders define, style names with '_' for '.'."""
    names = set()
    for res in res_dirs:
        for path in glob.glob(res + '/*/*'):
            folder = os.path.basename(os.path.dirname(path)).split('-')[0]
            text = open(path, encoding='utf-8', errors='ignore').read() if path.endswith('.xml') else ''
            names.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
            if folder != 'values':
                names.add((folder, os.path.basename(path).split('.')[0]))
                continue
            for tag, attrs in re.findall(r'<(\w+)((?:\s+\w+="[^"]*")+)\s*/?>', text):
                name = re.search(r'\bname="([^"]*)"', attrs)
                kind = re.search(r'\btype="([^"]*)"', attrs)
                if name and tag != 'attr':
                    names.add((kind.group(1) if tag == 'item' and kind else tag, name.group(1).replace('.', '_')))
    return names


def public_xml(res_dirs):
    defined = resource_names(res_dirs)
    names = {}
    for res in res_dirs:
        for path in glob.glob(res + '/values*/*.xml'):
            for style in re.findall(r'<style name="([^"]*)"', open(path, encoding='utf-8').read()):
                names[('style', style.replace('.', '_'))] = style
    lines = []
    for java in OWN_R:
        text = open(java, encoding='utf-8').read()
        for kind, body in re.findall(r'class (\w+) \{(.*?)\n  \}', text, re.S):
            for name, value in re.findall(r'public static int (\w+) = (\d+);', body):
                if kind in PINNED and (kind, name) in defined:
                    lines.append('<public type="%s" name="%s" id="0x%08x"/>\n'
                                 % (kind, names.get((kind, name), name), int(value)))
    return '<resources>\n' + ''.join(sorted(set(lines))) + '</resources>\n'


def package_of(manifest):
    return re.search(r'package="([^"]*)"', open(manifest, encoding='utf-8').read()).group(1)


def main():
    libs = unpack(TARGET + '/aar/main', TARGET + '/classes')
    unpack(TARGET + '/aar/test', TARGET + '/test-classes')
    with_res = [lib for lib in libs if glob.glob(lib + '/res/*/*')]
    lib_res = [clean_library(lib) for lib in with_res]
    packages = sorted({package_of(lib + '/AndroidManifest.xml') for lib in with_res} - {'androidx.recyclerview'})

    app_res = TARGET + '/res/app'
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree('src/main/res', app_res)
    declare_ids(app_res, {i for path in glob.glob(app_res + '/*/*.xml')
                          for i in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read())})
    public = public_xml([app_res] + lib_res)
    open(app_res + '/values/public.xml', 'w', encoding='utf-8').write(public)

    # Public android attrs newer than Android 10, with their real ids, as a second framework package.
    extra = TARGET + '/res/framework-extra'
    shutil.rmtree(extra, ignore_errors=True)
    shutil.copytree('tools/framework-extra', extra)
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', extra + '/AndroidManifest.xml', '-S', extra + '/res',
                    '-I', FRAMEWORK, '-F', extra + '.apk'], check=True, stderr=subprocess.DEVNULL)

    r_dir = TARGET + '/generated-sources/r'
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
               '-S', app_res]
    for res in lib_res:
        command += ['-S', res]
    command += ['-I', FRAMEWORK, '-I', extra + '.apk', '-J', r_dir, '--extra-packages', ':'.join(packages),
                '-F', TARGET + '/resources.ap_']
    result = subprocess.run(command, stderr=subprocess.PIPE, text=True)
    errors = [line for line in result.stderr.splitlines() if 'beyond type entryCount' not in line]
    print('\n'.join(errors))
    if result.returncode != 0:
        raise SystemExit('aapt failed')
    # The checked-in R.java stands for this package.
    os.remove(r_dir + '/com/solrabex/R.java')


if __name__ == '__main__':
    main()
