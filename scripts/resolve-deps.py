#!/usr/bin/env python3
"""Resolve the app's library closure Gradle-style and print it as locked pom <dependency> lines.

Developer tool, run by hand when the version set changes (the build does not run it):
    python3 scripts/resolve-deps.py                 # prints the list
    python3 scripts/resolve-deps.py --write pom.xml # replaces the list between its two marker comments
    python3 scripts/resolve-deps.py --why G:A ...   # who asks for which version of G:A

Rules (shared/GUIDE.md): the highest requested version wins; the dependencyManagement of a POM
published with Gradle metadata (and the BOMs it imports) acts as constraints; an exact range [v]
counts as v; optional, test and provided edges are skipped; POM exclusions are honoured; a Kotlin
multiplatform root module is replaced by its Android (else JVM) variant as its .module file says.
A POM or .module not yet in the local repository is fetched with `mvn dependency:get`.
Output: consumers before their dependencies, type aar where the packaging says so, exclusions *:*.
Test roots add their own closure in test scope; versions of the main closure are kept.
"""
import json, os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

K = '2.3.21'  # Kotlin
ROOTS = [
    # Compose 1.10.0 (BOM 2025.12.00), material3 1.4.0
    'androidx.compose.runtime:runtime-android:1.10.0', 'androidx.compose.runtime:runtime-saveable-android:1.10.0',
    'androidx.compose.ui:ui-android:1.10.0', 'androidx.compose.ui:ui-util-android:1.10.0',
    'androidx.compose.ui:ui-text-android:1.10.0', 'androidx.compose.ui:ui-graphics-android:1.10.0',
    'androidx.compose.ui:ui-unit-android:1.10.0', 'androidx.compose.ui:ui-geometry-android:1.10.0',
    'androidx.compose.foundation:foundation-android:1.10.0', 'androidx.compose.foundation:foundation-layout-android:1.10.0',
    'androidx.compose.animation:animation-android:1.10.0', 'androidx.compose.animation:animation-core-android:1.10.0',
    'androidx.compose.material:material-android:1.10.0', 'androidx.compose.material:material-ripple-android:1.10.0',
    'androidx.compose.material:material-icons-core-android:1.7.8', 'androidx.compose.material3:material3-android:1.4.0',
    'com.google.maps.android:maps-compose:6.6.0',
    'com.airbnb.android:lottie-compose:6.6.7', 'com.airbnb.android:lottie:6.6.7',
    'io.coil-kt:coil-compose:2.7.0', 'io.coil-kt:coil-compose-base:2.7.0', 'io.coil-kt:coil-gif:2.7.0',
    'io.coil-kt:coil:2.7.0', 'io.coil-kt:coil-base:2.7.0',
    'org.burnoutcrew.composereorderable:reorderable-jvm:0.9.6',
    # SDKs
    'com.braze:android-sdk-ui:33.1.0', 'com.braze:android-sdk-base:33.1.0',
    # io.intercom.android:intercom-sdk-base:17.4.7 is left out: its POM (and intercom-sdk-ui's) imports
    # androidx.compose:compose-bom:2025.11.01, which is not served, so Maven cannot read it even with exclusions;
    # the one call the app makes gets a stand-in (shared/DEPS.md §3).
    'com.mixpanel.android:mixpanel-android:7.3.1',
    'com.facebook.stetho:stetho-okhttp3:1.6.0', 'com.facebook.stetho:stetho:1.6.0',
    'com.github.bumptech.glide:glide:4.16.0',
    'com.squareup:android-times-square:1.6.5', 'se.emilsjolander:stickylistheaders:2.7.0',
    'nl.dionsegijn:konfetti:1.3.2', 'com.eclipsesource.j2v8:j2v8:6.2.1',
    'io.insert-koin:koin-android:3.5.6', 'io.insert-koin:koin-core-jvm:3.5.6',
    # Google Play services, Firebase
    'com.google.firebase:firebase-messaging:24.1.0', 'com.google.firebase:firebase-sessions:2.0.7',
    'com.google.firebase:firebase-installations:18.0.0', 'com.google.firebase:firebase-common:21.0.0',
    'com.google.firebase:firebase-encoders-proto:16.0.0',
    'com.google.android.gms:play-services-maps:19.2.0', 'com.google.android.gms:play-services-location:21.3.0',
    'com.google.android.gms:play-services-base:18.5.0', 'com.google.android.gms:play-services-basement:18.4.0',
    'com.google.android.gms:play-services-tasks:18.2.0', 'com.google.android.gms:play-services-ads-identifier:18.0.1',
    'com.google.android.gms:play-services-auth-api-phone:18.0.2',
    'com.google.android.gms:play-services-measurement-api:22.1.0', 'com.google.android.gms:play-services-measurement-sdk-api:22.1.0',
    'com.google.android.gms:play-services-measurement-impl:22.1.0', 'com.google.android.gms:play-services-measurement-base:22.1.0',
    'com.google.android.datatransport:transport-runtime:3.3.0',
    'com.google.android.play:app-update:2.1.0', 'com.google.android.play:core-common:2.0.4',
    # AndroidX
    'androidx.activity:activity-compose:1.10.1', 'androidx.activity:activity-ktx:1.10.1', 'androidx.activity:activity:1.10.1',
    'androidx.navigation:navigation-compose-android:2.9.4', 'androidx.navigation:navigation-runtime-android:2.9.4',
    'androidx.navigation:navigation-common-android:2.9.4',
    'com.google.android.material:material:1.12.0',
    'androidx.appcompat:appcompat:1.7.1', 'androidx.fragment:fragment-ktx:1.8.8', 'androidx.fragment:fragment:1.8.8',
    'androidx.constraintlayout:constraintlayout:2.2.1', 'androidx.coordinatorlayout:coordinatorlayout:1.3.0',
    'androidx.recyclerview:recyclerview:1.4.0', 'androidx.viewpager:viewpager:1.1.0',
    'androidx.swiperefreshlayout:swiperefreshlayout:1.1.0', 'androidx.transition:transition:1.6.0',
    'androidx.loader:loader:1.1.0', 'androidx.localbroadcastmanager:localbroadcastmanager:1.1.0',
    'androidx.work:work-runtime:2.10.3', 'androidx.media3:media3-exoplayer:1.8.0',
    'androidx.lifecycle:lifecycle-extensions:2.2.0', 'androidx.lifecycle:lifecycle-process:2.9.2',
    'androidx.lifecycle:lifecycle-livedata:2.9.2', 'androidx.lifecycle:lifecycle-livedata-core-ktx:2.9.2',
    'androidx.lifecycle:lifecycle-livedata-core:2.9.2', 'androidx.lifecycle:lifecycle-viewmodel-ktx:2.9.2',
    'androidx.lifecycle:lifecycle-viewmodel-android:2.9.2', 'androidx.lifecycle:lifecycle-runtime-ktx-android:2.9.2',
    'androidx.lifecycle:lifecycle-runtime-android:2.9.2', 'androidx.lifecycle:lifecycle-common-jvm:2.9.2',
    'androidx.savedstate:savedstate-android:1.3.2',
    'androidx.core:core-ktx:1.16.0', 'androidx.core:core:1.16.0', 'androidx.core:core-viewtree:1.0.0',
    'androidx.datastore:datastore-core-android:1.1.7', 'androidx.datastore:datastore-preferences-core-jvm:1.1.7',
    'androidx.datastore:datastore-preferences-external-protobuf:1.1.7',
    'androidx.sqlite:sqlite-framework-android:2.5.0', 'androidx.paging:paging-common-jvm:3.3.6',
    'androidx.databinding:viewbinding:8.11.1',
    'androidx.collection:collection-jvm:1.5.0', 'androidx.annotation:annotation-jvm:1.9.1',
    # Rx, network, JSON, Kotlin
    'com.squareup.retrofit2:adapter-rxjava3:2.11.0', 'com.squareup.retrofit2:converter-gson:2.11.0',
    'com.squareup.retrofit2:retrofit:2.11.0', 'com.squareup.okhttp3:okhttp:4.12.0',
    'io.reactivex.rxjava3:rxkotlin:3.0.1', 'io.reactivex.rxjava3:rxandroid:3.0.2', 'io.reactivex.rxjava3:rxjava:3.1.10',
    'io.reactivex.rxjava2:rxandroid:2.1.1', 'io.reactivex.rxjava2:rxjava:2.2.21',
    'com.google.code.gson:gson:2.11.0',
    'com.google.guava:guava:33.7.2-android',  # Robolectric 4.18.1 asks 33.7.2(-jre); one guava serves both class paths
    'com.google.auto.value:auto-value-annotations:1.11.0', 'com.google.crypto.tink:tink-android:1.15.0',
    'com.google.zxing:core:3.5.3', 'net.lingala.zip4j:zip4j:2.11.5', 'com.squareup:tape:1.2.3',
    'org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0', 'org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm:1.9.0',
    'org.jetbrains.kotlinx:kotlinx-serialization-json-jvm:1.9.0', 'org.jetbrains.kotlinx:kotlinx-serialization-core-jvm:1.9.0',
    'org.jetbrains.kotlin:kotlin-parcelize-runtime:' + K, 'org.jetbrains.kotlin:kotlin-stdlib:' + K,
    'org.slf4j:slf4j-api:2.0.16', 'org.jetbrains:annotations:23.0.0',
]
TEST_ROOTS = ['androidx.test.ext:junit:1.2.1', 'androidx.test:core:1.6.1', 'androidx.test:monitor:1.8.0',
              'junit:junit:4.13.2']

# Modules whose dependencies are not followed: reorderable-jvm's POM names Compose Desktop 1.2.1 jars, whose
# classes the androidx Compose AARs already give (the Android variant of reorderable is not served).
SHALLOW = {('org.burnoutcrew.composereorderable', 'reorderable-jvm')}
# Requests that are not served here, mapped to the nearest served version (None: left out). '*' = any version.
SUBSTITUTE = {
    ('androidx.work', 'work-runtime-ktx', '*'): '2.9.1',   # 2.10.x not served; empty since 2.9 (moved into work-runtime)
    ('androidx.lifecycle', 'lifecycle-livedata-ktx', '*'): None,  # 2.9.x not served; in lifecycle-livedata since 2.8,
                                                                  # the served 2.4.0 would duplicate its classes
}


def subst(g, a, v):
    for key in ((g, a, v), (g, a, '*')):
        if key in SUBSTITUTE:
            return SUBSTITUTE[key]
    return v


REPO = os.path.expanduser(os.environ.get('M2_REPO', '~/.m2/repository'))
NS = re.compile(r'^\{[^}]*\}')
warn = lambda *a: print('warning:', *a, file=sys.stderr)


def path(g, a, v, ext):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.{ext}')


def fetch(gav_ext):
    """Download G:A:V:ext (pom or module) into the local repository with Maven itself."""
    g, a, v, ext = gav_ext
    if os.path.exists(path(g, a, v, ext)) or gav_ext in _missing:
        return
    with tempfile.TemporaryDirectory() as d:
        r = subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:{ext}', '-Dtransitive=false'],
                           cwd=d, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode:
        _missing.add(gav_ext)
        warn(f'cannot fetch {g}:{a}:{v}:{ext}')


def prefetch(items):
    todo = sorted({i for i in items if i not in _missing and not os.path.exists(path(*i))})
    if todo:
        print(f'fetching {len(todo)} files…', file=sys.stderr)
        with ThreadPoolExecutor(8) as ex:
            list(ex.map(fetch, todo))


def kids(el, name):
    return [c for c in el if NS.sub('', c.tag) == name] if el is not None else []


def kid(el, name):
    k = kids(el, name)
    return k[0] if k else None


def text(el, name, default=None):
    k = kid(el, name)
    return k.text.strip() if k is not None and k.text else default


_poms = {}
_missing = set()
WHY = {}  # (g, a) -> {(consumer g:a:v, requested v)} of the last round, for --why


def raw_pom(g, a, v):
    """Parsed POM: (root element, gradle-marked?) or None."""
    key = (g, a, v)
    if key not in _poms:
        p = path(g, a, v, 'pom')
        if not os.path.exists(p):
            fetch((g, a, v, 'pom'))
        if not os.path.exists(p):
            _poms[key] = None
        else:
            data = open(p, 'rb').read()
            _poms[key] = (ET.fromstring(data), b'published-with-gradle-metadata' in data)
    return _poms[key]


_models = {}


def model(g, a, v):
    """Effective model: dict(props, mgmt {(g,a): dep}, deps [dep], packaging, gradle, own_mgmt [dep], relocation)."""
    key = (g, a, v)
    if key in _models:
        return _models[key]
    rp = raw_pom(g, a, v)
    if rp is None:
        _models[key] = None
        return None
    root, gradle = rp
    par = kid(root, 'parent')
    pm = None
    if par is not None:
        pm = model(text(par, 'groupId'), text(par, 'artifactId'), text(par, 'version'))
    props = dict(pm['props']) if pm else {}
    pe = kid(root, 'properties')
    for p in (list(pe) if pe is not None else []):
        props[NS.sub('', p.tag)] = (p.text or '').strip()
    gid = text(root, 'groupId') or (text(par, 'groupId') if par is not None else g)
    ver = text(root, 'version') or (text(par, 'version') if par is not None else v)
    for k in ('project.', 'pom.', ''):
        props[k + 'groupId'], props[k + 'version'], props[k + 'artifactId'] = gid, ver, a
    if par is not None:
        props['project.parent.version'] = text(par, 'version')
        props['project.parent.groupId'] = text(par, 'groupId')

    def interp(s):
        for _ in range(10):
            if not s or '${' not in s:
                break
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    def dep(e):
        d = {f: interp(text(e, f)) for f in ('groupId', 'artifactId', 'version', 'scope', 'type', 'optional')}
        d['excl'] = [(interp(text(x, 'groupId')), interp(text(x, 'artifactId')))
                     for x in kids(kid(e, 'exclusions'), 'exclusion')]
        return d

    mgmt = dict(pm['mgmt']) if pm else {}
    own = []
    for e in kids(kid(kid(root, 'dependencyManagement'), 'dependencies'), 'dependency'):
        d = dep(e)
        if d['scope'] == 'import':
            bv = subst(d['groupId'], d['artifactId'], d['version'])
            bom = bv and model(d['groupId'], d['artifactId'], bv)
            if bom:
                for ga, bd in bom['mgmt'].items():
                    mgmt.setdefault(ga, bd)
                own += list(bom['mgmt'].values())
        else:
            mgmt[(d['groupId'], d['artifactId'])] = d
            own.append(d)
    deps = []
    for e in kids(kid(root, 'dependencies'), 'dependency'):
        d = dep(e)
        m = mgmt.get((d['groupId'], d['artifactId']))
        if m:
            for f in ('version', 'scope'):
                d[f] = d[f] or m[f]
            d['excl'] = d['excl'] or m['excl']
        deps.append(d)
    reloc = kid(kid(root, 'distributionManagement'), 'relocation')
    m = dict(props=props, mgmt=mgmt, deps=deps, own_mgmt=own, gradle=gradle,
             packaging=interp(text(root, 'packaging', 'jar')),
             relocation=reloc is not None and (text(reloc, 'groupId') or g, text(reloc, 'artifactId') or a,
                                               text(reloc, 'version') or v))
    _models[key] = m
    return m


def variant(g, a, v):
    """For a Gradle module whose runtime variant lives elsewhere (KMP root): (g, a, v) of the Android/JVM variant."""
    p = path(g, a, v, 'module')
    if not os.path.exists(p):
        fetch((g, a, v, 'module'))
    if not os.path.exists(p):
        return None
    cands = []
    for var in json.load(open(p)).get('variants', []):
        at = var.get('attributes', {})
        if at.get('org.gradle.usage') != 'java-runtime' or at.get('org.gradle.category') != 'library':
            continue
        rank = {'androidJvm': 0, 'jvm': 1}.get(at.get('org.jetbrains.kotlin.platform.type'), 2)
        if at.get('org.gradle.jvm.environment') == 'android':
            rank = 0
        if rank < 2:
            cands.append((rank, var))
    for rank, var in sorted(cands, key=lambda c: c[0]):
        if 'available-at' not in var:
            return None
        t = var['available-at']
        if raw_pom(t['group'], t['module'], t['version']):  # else: not served, try the JVM variant
            return t['group'], t['module'], t['version']
        warn(f"{t['group']}:{t['module']}:{t['version']} not served, trying the next variant of {g}:{a}")
    return None


def vkey(v):
    """Gradle's version order: parts split at . - _ + and digit/letter changes; numbers > words;
    dev < other words < rc < snapshot < final/ga/release < sp; a longer version wins if its extra part is numeric."""
    special = {'dev': 0, 'rc': 2, 'snapshot': 3, 'final': 4, 'ga': 4, 'release': 4, 'sp': 5}
    parts = [p for p in re.split(r'[.\-_+]|(?<=\d)(?=\D)|(?<=\D)(?=\d)', v) if p]
    out = []
    for p in parts:
        out.append((3, int(p), '') if p.isdigit() else (1, special.get(p.lower(), 1), p))
    return out


def cmp(a, b):
    ka, kb = vkey(a), vkey(b)
    for x, y in zip(ka, kb):
        if x != y:
            return -1 if x < y else 1
    if len(ka) == len(kb):
        return 0
    extra, sign = (ka[len(kb)], 1) if len(ka) > len(kb) else (kb[len(ka)], -1)
    return sign if extra[0] == 3 else -sign


def highest(vs):
    best = None
    for v in vs:
        if best is None or cmp(v, best) > 0:
            best = v
    return best


def clean(v, who):
    if v is None or v == 'unspecified' or '${' in v:
        warn(f'{who}: no usable version {v!r}, edge skipped')
        return None
    m = re.fullmatch(r'\[([^,\]]+)\]', v)
    if m:
        return m.group(1)
    if v[0] in '[(':
        lo = v[1:-1].split(',')[0].strip()
        warn(f'{who}: range {v} taken as {lo}')
        return lo or None
    return v


def excluded(ga, ex):
    return any(eg in ('*', ga[0]) and ea in ('*', ga[1]) for eg, ea in ex)


def resolve(roots):
    """Return (selected {ga: v}, edges {ga: [ga]}, packaging {ga: str}, redirect set)."""
    roots = [tuple(r.split(':')) for r in roots]
    sel = {}
    seen_states = []
    while True:
        # one round: walk from the roots with the current selection
        req = {}
        WHY.clear()
        for g, a, v in roots:
            req.setdefault((g, a), set()).add(v)
        cons = {}
        excl = {}
        edges, pkg, redirects = {}, {}, set()
        work = []
        for g, a, v in roots:
            excl[(g, a)] = frozenset()
            work.append((g, a))
        while work:
            if not any(w in edges for w in work[-1:]):  # a new batch: fetch its files in parallel
                batch = [(w, sel.get(w) or highest(req[w])) for w in work]
                prefetch({(*w, v, 'pom') for w, v in batch})
                prefetch({(*w, v, 'module') for w, v in batch if (model(*w, v) or {}).get('gradle')})
            ga = work.pop()
            v = sel.get(ga) or highest(req[ga])
            ex = excl[ga]
            out = []
            m = model(ga[0], ga[1], v)
            if m is None:
                warn(f'no POM for {ga[0]}:{ga[1]}:{v}')
                pkg[ga] = None
                edges[ga] = []
                continue
            targets = []
            if m['relocation'] and m['relocation'] != (ga[0], ga[1], v):
                targets = [(m['relocation'], [])]
                redirects.add(ga)
            else:
                tgt = variant(ga[0], ga[1], v) if m['gradle'] else None
                if tgt and tgt[:2] != ga:
                    targets = [(tgt, [])]
                    redirects.add(ga)
                elif ga not in SHALLOW:
                    for d in m['deps']:
                        if d['scope'] in ('test', 'provided', 'system') or d['optional'] == 'true':
                            continue
                        dv = clean(d['version'], f"{ga[0]}:{ga[1]}:{v} -> {d['groupId']}:{d['artifactId']}")
                        dv = dv and subst(d['groupId'], d['artifactId'], dv)
                        if dv:
                            targets.append(((d['groupId'], d['artifactId'], dv), d['excl']))
                    if m['gradle']:
                        for d in m['own_mgmt']:
                            cv = clean(d['version'], f"{ga} constraint {d['groupId']}:{d['artifactId']}")
                            cv = cv and subst(d['groupId'], d['artifactId'], cv)
                            if cv:
                                cons.setdefault((d['groupId'], d['artifactId']), set()).add(cv)
                                WHY.setdefault((d['groupId'], d['artifactId']), set()).add((f'{ga[0]}:{ga[1]}:{v} (constraint)', cv))
            pkg[ga] = m['packaging']
            for (tg, ta, tv), dex in targets:
                t = (tg, ta)
                if excluded(t, ex):
                    continue
                req.setdefault(t, set()).add(tv)
                WHY.setdefault(t, set()).add((f'{ga[0]}:{ga[1]}:{v}', tv))
                out.append(t)
                nex = ex | frozenset(dex)
                if t not in excl:
                    excl[t] = nex
                    work.append(t)
                elif not excl[t] <= nex:
                    excl[t] = excl[t] & nex
                    work.append(t)
            edges[ga] = out
        new = {ga: highest(req[ga] | cons.get(ga, set())) for ga in edges}
        if new == sel:
            return sel, edges, pkg, redirects
        if new in seen_states:  # oscillation: keep the highest seen
            warn('selection oscillates; keeping the highest versions seen')
            for s in seen_states:
                for ga, v in s.items():
                    if ga in new and cmp(v, new[ga]) > 0:
                        new[ga] = v
            sel = new
            seen_states = []
            continue
        seen_states.append(new)
        sel = new
        # fetch every POM/module the next round needs, in parallel
        need = set()
        for (g, a), v in sel.items():
            need.add((g, a, v, 'pom'))
        prefetch(need)


def order(roots, edges, redirects):
    """Consumers before their dependencies (reverse post-order), roots in their given order."""
    done, post = set(), []

    def visit(ga):
        if ga in done:
            return
        done.add(ga)
        for t in edges.get(ga, []):
            visit(t)
        post.append(ga)

    sys.setrecursionlimit(10000)
    for r in reversed(roots):  # so that the first root comes first
        visit(tuple(r.split(':')[:2]))
    return [ga for ga in reversed(post) if ga not in redirects]


def line(g, a, v, packaging, scope=None):
    t = '<type>aar</type>' if (packaging or '').startswith('aar') else ''  # j2v8's POM says aar.asc
    s = f'<scope>{scope}</scope>' if scope else ''
    return (f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{s}'
            '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')


BEGIN = '    <!-- locked by scripts/resolve-deps.py: consumers before their dependencies -->'
END = '    <!-- end of the locked list -->'


def main():
    prefetch({tuple(r.split(':')) + ('pom',) for r in ROOTS + TEST_ROOTS})
    sel, edges, pkg, red = resolve(ROOTS)
    if sys.argv[1:2] == ['--why']:  # --why G:A ...: who asks for which version (main closure)
        for q in sys.argv[2:]:
            for who, v in sorted(WHY.get(tuple(q.split(':')), ())):
                print(f'{q}:{v}  <-  {who}')
        return
    tsel, tedges, tpkg, tred = resolve(ROOTS + TEST_ROOTS)
    for ga, v in tsel.items():
        if ga in sel and v != sel[ga]:
            warn(f'test closure wants {ga[0]}:{ga[1]}:{v}, main has {sel[ga]} (kept)')
    for r in ROOTS:
        g, a, v = r.split(':')
        if sel[(g, a)] != v:
            warn(f'root {r} raised to {sel[(g, a)]}')
    out = [BEGIN]
    for ga in order(ROOTS, edges, red):
        if pkg.get(ga) == 'pom':
            warn(f'{ga[0]}:{ga[1]}:{sel[ga]} has packaging pom, left out')
            continue
        out.append(line(*ga, sel[ga], pkg[ga]))
    out.append('    <!-- test scope (the AARs\' classes go to target/test-classes) -->')
    for ga in order(ROOTS + TEST_ROOTS, tedges, tred):
        if ga in sel or pkg.get(ga) == 'pom' or tpkg.get(ga) == 'pom':
            continue
        out.append(line(*ga, tsel[ga], tpkg[ga], 'test'))
    out.append(END)
    print(f'{len(out) - 3} locked entries', file=sys.stderr)
    if sys.argv[1:2] == ['--write']:
        pom = open(sys.argv[2]).read()
        i, j = pom.index(BEGIN), pom.index(END) + len(END)
        open(sys.argv[2], 'w').write(pom[:i] + '\n'.join(out) + pom[j:])
    else:
        print('\n'.join(out))


if __name__ == '__main__':
    main()
