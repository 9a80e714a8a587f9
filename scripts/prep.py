#!/usr/bin/env python3
"""Android resource step of the Maven build (stdlib only, runs on any arch).

  prep.py unpack --pom pom.xml --repo ~/.m2/repository --target target
      AARs of the pom (<type>aar</type>, in pom order = overlay priority, first highest):
      classes.jar + libs/*.jar -> target/classes (scope test: target/test-classes);
      res/, assets/, AndroidManifest.xml, R.txt -> target/aar/<groupId>/<artifactId>/;
      target/aar/libs.txt (for link) and target/aar/manifests.path (--libs of the manifest merger).
  prep.py link --repo ~/.m2/repository --target target --android-all android-all.jar   (--repo: unused, kept for symmetry)
      android stub package (API 35 public resources framework-res.apk API 29 lacks), <macro> expansion,
      aapt2 compile + link -> target/res/resources.apk, R.java files -> target/generated-sources/r,
      target/merged/assets and target/test-classes/com/android/tools/test_config.properties.
"""
import argparse, concurrent.futures, io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

APP_PKG = 'com.veldevia.dbx.android'
FULL_R_PKGS = [APP_PKG, 'com.veldevia.gettdesign']  # packages whose R holds every symbol, as aapt gives the app
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
AAPT2 = 'aapt2'
POM_NS = '{http://maven.apache.org/POM/4.0.0}'


def log(msg):
    print('[prep] ' + msg, flush=True)


def mtime(path):
    try:
        return os.stat(path).st_mtime
    except OSError:
        return 0


def newest(path):
    """Newest mtime of a file or of a tree (dirs included, so deletions count)."""
    if not os.path.isdir(path):
        return mtime(path)
    best = mtime(path)
    for root, dirs, files in os.walk(path):
        for n in dirs + files:
            best = max(best, mtime(os.path.join(root, n)))
    return best


def write_if_changed(path, text):
    old = open(path, encoding='utf-8').read() if os.path.exists(path) else None
    if old != text:
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


def run(cmd):
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if p.returncode:
        sys.exit('[prep] failed (%d): %s\n%s' % (p.returncode, ' '.join(cmd), p.stdout))
    return p.stdout


# ---------------------------------------------------------------- unpack

def pom_aars(pom):
    """(groupId, artifactId, version, classifier, scope) of each <type>aar</type> dependency, in pom order."""
    root = ET.parse(pom).getroot()
    props = {e.tag[len(POM_NS):]: (e.text or '').strip() for e in root.findall(POM_NS + 'properties/*')}
    props['project.version'] = root.findtext(POM_NS + 'version') or ''
    expand = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), (s or '').strip())
    field = lambda d, k: expand(d.findtext(POM_NS + k))
    managed = {(field(d, 'groupId'), field(d, 'artifactId')): field(d, 'version')
               for d in root.findall(POM_NS + 'dependencyManagement/' + POM_NS + 'dependencies/' + POM_NS + 'dependency')}
    out = []
    for d in root.findall(POM_NS + 'dependencies/' + POM_NS + 'dependency'):
        if field(d, 'type') != 'aar':
            continue
        g, a = field(d, 'groupId'), field(d, 'artifactId')
        out.append((g, a, field(d, 'version') or managed.get((g, a), ''), field(d, 'classifier'), field(d, 'scope') or 'compile'))
    return out


def unzip_jar(data, dest):
    """Unzip a jar (bytes) into a classes dir; META-INF/services files are merged, not overwritten."""
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for info in z.infolist():
            name = info.filename
            if info.is_dir() or name == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|EC)$', name):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            body = z.read(info)
            if name.startswith('META-INF/services/') and os.path.exists(path):
                have = open(path, 'rb').read()
                lines = [l for l in body.splitlines() if l.strip() and l not in have.splitlines()]
                body = have.rstrip(b'\n') + b'\n' + b'\n'.join(lines) + b'\n' if lines else have
            with open(path, 'wb') as f:
                f.write(body)


def unpack(args):
    target = os.path.abspath(args.target)
    libs, manifests, fresh = [], [], 0
    for g, a, v, c, scope in pom_aars(args.pom):
        aar = os.path.join(args.repo, *g.split('.'), a, v, '%s-%s%s.aar' % (a, v, '-' + c if c else ''))
        if not os.path.exists(aar):
            sys.exit('[prep] missing %s (is it declared with <type>aar</type> and resolved?)' % aar)
        out = os.path.join(target, 'aar', g, a)
        stamp = os.path.join(out, '.stamp')
        classes = os.path.join(target, 'test-classes' if scope == 'test' else 'classes')
        if not (os.path.exists(stamp) and read(stamp) == aar and mtime(stamp) >= mtime(aar)):
            fresh += 1
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            with zipfile.ZipFile(aar) as z:
                for name in z.namelist():
                    if name == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', name):
                        unzip_jar(z.read(name), classes)
                    elif re.match(r'(res|assets)/.', name) or name in ('AndroidManifest.xml', 'R.txt'):
                        if not name.endswith('/'):
                            z.extract(name, out)
            with open(stamp, 'w') as f:
                f.write(aar)
        man = os.path.join(out, 'AndroidManifest.xml')
        pkg = ET.parse(man).getroot().get('package', '') if os.path.exists(man) else ''
        libs.append('%s %s %s %s' % (g, a, scope, pkg))
        if os.path.exists(man):
            manifests.append(man)
    write_if_changed(os.path.join(target, 'aar', 'libs.txt'), '\n'.join(libs) + '\n')
    write_if_changed(os.path.join(target, 'aar', 'manifests.path'), os.pathsep.join(manifests))
    log('%d AARs, %d unpacked now' % (len(libs), fresh))


# ---------------------------------------------------------------- link: android stub package

STUB_VALUE = {'color': '#00000000', 'drawable': '#00000000', 'dimen': '0dp', 'integer': '0', 'bool': 'false',
              'string': '', 'fraction': '0%'}


def android_stub(android_all, work):
    """An `android` package with the public API-35 resources that framework-res.apk (API 29) lacks, at their real ids."""
    apk = os.path.join(work, 'android-stub.apk')
    if mtime(apk) >= max(mtime(android_all), mtime(FRAMEWORK), mtime(__file__)):
        return apk
    have = set()
    for m in re.finditer(r'resource 0x\w+ (\w+)/(\S+) PUBLIC', run([AAPT2, 'dump', 'resources', FRAMEWORK])):
        have.add((m.group(1), m.group(2).replace('.', '_')))
    with zipfile.ZipFile(android_all) as z:
        types = [m.group(1) for m in (re.match(r'android/R\$(\w+)\.class$', n) for n in z.namelist()) if m]
    types = [t for t in types if t != 'styleable']
    fields = run(['javap', '-constants', '-cp', android_all] + ['android.R$' + t for t in types])
    lines, cls = [], None
    for line in fields.splitlines():
        m = re.match(r'public final class android\.R\$(\w+)', line)
        cls = m.group(1) if m else cls
        m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
        if not m or (cls, m.group(1)) in have:
            continue
        name, rid = m.group(1), int(m.group(2)) & 0xffffffff
        if cls == 'style':
            name = name.replace('_', '.')
        if cls == 'attr':
            lines.append('<attr name="%s"/>' % name)
        elif cls == 'style':
            lines.append('<style name="%s" parent=""/>' % name)
        elif cls == 'id':
            lines.append('<item type="id" name="%s"/>' % name)
        elif cls == 'plurals':
            lines.append('<plurals name="%s"><item quantity="other">x</item></plurals>' % name)
        elif cls == 'array':
            lines.append('<array name="%s"/>' % name)
        elif cls in STUB_VALUE:
            lines.append('<%s name="%s">%s</%s>' % (cls, name, STUB_VALUE[cls], cls))
        else:  # file-based types
            lines.append('<item type="%s" name="%s" format="reference">@null</item>' % (cls, name))
        lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (cls, name, rid))
    src = os.path.join(work, 'android-stub')
    shutil.rmtree(src, ignore_errors=True)
    os.makedirs(os.path.join(src, 'res', 'values'))
    with open(os.path.join(src, 'res', 'values', 'values.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
    with open(os.path.join(src, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run([AAPT2, 'compile', '--dir', os.path.join(src, 'res'), '-o', os.path.join(src, 'res.zip')])
    run([AAPT2, 'link', '-x', '-o', apk, '--manifest', os.path.join(src, 'AndroidManifest.xml'), os.path.join(src, 'res.zip')])
    log('android stub: %d resources' % (len(lines) // 2))
    return apk


# ---------------------------------------------------------------- link: macros, compile

MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)


def xml_files(res):
    for d in sorted(os.listdir(res)):
        for n in sorted(os.listdir(os.path.join(res, d))):
            if n.endswith('.xml'):
                yield os.path.join(res, d, n)


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def expand_macros(res, macros, dest):
    """Copy of res with <macro> definitions dropped and @macro/ references replaced by their values."""
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree(res, dest)
    for path in xml_files(dest):
        text = read(path)
        if '<macro' not in text and '@macro/' not in text:
            continue
        text = MACRO_DEF.sub('', text)
        for _ in range(5):  # macros may name macros
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


def compile_all(res_dirs, work):
    """aapt2 compile --dir each res dir (cached by timestamps); returns the flat zips in the same order."""
    jobs, zips = [], []
    for key, res in res_dirs:
        out = os.path.join(work, 'flat', key + '.zip')
        zips.append(out)
        if mtime(out) < max(newest(res), mtime(__file__)):
            jobs.append((key, res, out))
    if not jobs:
        return zips
    macros, uses = {}, set()
    for key, res in res_dirs:  # macros are defined and used across libraries
        for path in xml_files(res):
            text = read(path)
            if '<macro' in text:
                macros.update((m.group(1), m.group(2).strip()) for m in MACRO_DEF.finditer(text))
            if '<macro' in text or '@macro/' in text:
                uses.add(key)

    def one(job):
        key, res, out = job
        if key in uses:
            res = os.path.join(work, 'macro', key)
            expand_macros(job[1], macros, res)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        run([AAPT2, 'compile', '--dir', res, '-o', out + '.tmp'])
        os.replace(out + '.tmp', out)

    with concurrent.futures.ThreadPoolExecutor(os.cpu_count() or 2) as pool:
        list(pool.map(one, jobs))
    log('compiled %d res dirs (%d with macros)' % (len(jobs), len(uses & {j[0] for j in jobs})))
    return zips


# ---------------------------------------------------------------- link: R.java

def read_symbols(path):
    """R.txt -> {(type, name): value}; value is an int, or a list of ints for styleable arrays."""
    syms = {}
    if not os.path.exists(path):
        return syms
    for line in read(path).splitlines():
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, typ, name, value = parts
        if kind == 'int[]':
            syms[(typ, name)] = [int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+|\d+', value)]
        else:
            syms[(typ, name)] = int(value, 0)
    return syms


def write_r(gen, pkg, syms):
    by_type = {}
    for (typ, name), value in syms.items():
        by_type.setdefault(typ, []).append((name, value))
    out = ['/* Generated by scripts/prep.py from the linked resource table. */', 'package %s;' % pkg, '',
           'public final class R {']
    for typ in sorted(by_type):
        out.append('  public static final class %s {' % typ)
        for name, value in sorted(by_type[typ]):
            if isinstance(value, list):
                out.append('    public static final int[] %s = { %s };' % (name, ', '.join('0x%08x' % v for v in value)))
            else:
                out.append('    public static final int %s = 0x%08x;' % (name, value & 0xffffffff))
        out.append('  }')
    out.append('}\n')
    write_if_changed(os.path.join(gen, *pkg.split('.'), 'R.java'), '\n'.join(out))


def write_r_classes(gen, table_path, libs):
    table = read_symbols(table_path)
    for pkg in FULL_R_PKGS:
        write_r(gen, pkg, table)
    lib_syms = {}
    for res_root, pkg in libs:
        own = read_symbols(os.path.join(res_root, 'R.txt'))
        if pkg and own and pkg not in FULL_R_PKGS:
            lib_syms.setdefault(pkg, {}).update({k: table.get(k, v) for k, v in own.items()})
    for pkg, syms in lib_syms.items():
        write_r(gen, pkg, syms)
    log('R.java: %d symbols for %s, %d library packages' % (len(table), ', '.join(FULL_R_PKGS), len(lib_syms)))


# ---------------------------------------------------------------- link

def merge_assets(asset_dirs, dest):
    """Merged assets dir for Robolectric: higher priority (earlier) dirs win."""
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    for src in asset_dirs:
        for root, _, files in os.walk(src):
            for n in files:
                to = os.path.join(dest, os.path.relpath(os.path.join(root, n), src))
                if not os.path.exists(to):
                    os.makedirs(os.path.dirname(to), exist_ok=True)
                    shutil.copy2(os.path.join(root, n), to)


def link(args):
    target = os.path.abspath(args.target)
    base = os.path.dirname(target)
    work = os.path.join(target, 'res')
    os.makedirs(work, exist_ok=True)
    manifest = os.path.join(target, 'merged', 'AndroidManifest.xml')
    apk, symbols = os.path.join(work, 'resources.apk'), os.path.join(work, 'R.txt')
    assets = os.path.join(target, 'merged', 'assets')
    gen = os.path.join(target, 'generated-sources', 'r')
    libs = []  # (dir, package), highest priority first
    for line in read(os.path.join(target, 'aar', 'libs.txt')).splitlines():
        g, a, scope, pkg = (line.split(' ') + [''])[:4]
        libs.append((os.path.join(target, 'aar', g, a), pkg))
    app_res, app_assets = os.path.join(base, 'src', 'main', 'res'), os.path.join(base, 'src', 'main', 'assets')
    res_dirs = [('app', app_res)] if os.path.isdir(app_res) else []
    res_dirs += [(os.path.relpath(d, os.path.join(target, 'aar')).replace(os.sep, '_'), os.path.join(d, 'res'))
                 for d, _ in libs if os.path.isdir(os.path.join(d, 'res'))]
    asset_dirs = [d for d in [app_assets] + [os.path.join(d, 'assets') for d, _ in libs] if os.path.isdir(d)]
    inputs = [manifest, os.path.join(target, 'aar', 'libs.txt'), __file__] + [r for _, r in res_dirs] + asset_dirs
    if os.path.exists(gen) and mtime(apk) >= max(newest(p) for p in inputs):
        log('resources up to date')
    else:
        stub = android_stub(args.android_all, work)
        zips = compile_all(res_dirs, work)
        cmd = [AAPT2, 'link', '-o', apk + '.tmp', '--manifest', manifest, '-I', FRAMEWORK, '-I', stub,
               '--auto-add-overlay', '--no-version-vectors', '--warn-manifest-validation',
               '--output-text-symbols', symbols]
        for z in reversed(zips):  # lowest priority first, app's own res last
            cmd += ['-R', z]
        merge_assets(asset_dirs, assets)
        run(cmd + ['-A', assets])  # Robolectric reads assets from the apk
        os.replace(apk + '.tmp', apk)
        write_r_classes(gen, symbols, libs)
        log('linked %s' % apk)
    props = ''.join('%s=%s\n' % kv for kv in [
        ('android_merged_manifest', manifest), ('android_merged_assets', assets),
        ('android_resource_apk', apk), ('android_custom_package', APP_PKG)])
    write_if_changed(os.path.join(target, 'test-classes', 'com', 'android', 'tools', 'test_config.properties'), props)


def main():
    p = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    sub = p.add_subparsers(dest='cmd', required=True)
    u = sub.add_parser('unpack')
    u.add_argument('--pom', required=True)
    l = sub.add_parser('link')
    l.add_argument('--android-all', required=True)
    for s in (u, l):
        s.add_argument('--repo', required=True)
        s.add_argument('--target', required=True)
    args = p.parse_args()
    unpack(args) if args.cmd == 'unpack' else link(args)


if __name__ == '__main__':
    main()
