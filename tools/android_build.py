#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
   target/classes, their res/ is rewritten for Debian's aapt v1 (API 29 framework-res);
   the two support-library AARs are jetified (android.support -> androidx) on the way;
2. merges the library manifests into the app's and pins the ids that R.java records
   (public.xml), then runs aapt: target/resources.ap_ and R;
3. writes the app's R (inner classes non-final) and each library package's R as subclasses;
4. copies src/main/java and stubs/android/java to target/gen/src, leaving out the files the
   README lists as left out, and writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
GEN = os.path.join(T, 'gen')
PKG = 'com.brivilin.ecanvasser.us'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
JETIFY = ('com.afollestad.material-dialogs', 'me.zhanghai.android.materialprogressbar')


def sh(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        out = '\n'.join(l for l in (r.stdout + r.stderr).splitlines() if 'nothing matches overlay' not in l)
        sys.exit('%s failed:\n%s' % (cmd[0], out[-30000:]))
    return r.stdout


# ---------------------------------------------------------------- jetifier (type map only)
def jetifier_map():
    jar = glob.glob(os.path.join(T, 'tools', 'jetifier-core*.jar'))[0]
    cfg = zipfile.ZipFile(jar).read('default.generated.config').decode()
    cfg = '\n'.join(l for l in cfg.splitlines() if not l.lstrip().startswith('#'))
    types = {}
    for m in re.finditer(r'"types"\s*:\s*\{(.*?)\}', cfg, re.S):
        for a, b in re.findall(r'"([^"]+)"\s*:\s*"([^"]+)"', m.group(1)):
            types.setdefault(a, b)
    return types


def jetify_name(types, name):
    outer, sep, inner = name.partition('$')
    return types.get(outer, outer) + sep + inner


def jetify_text(types, s, sep='/'):
    pat = r'android/support/[\w/$]+' if sep == '/' else r'android\.support\.[\w.]+'
    def rep(m):
        n = m.group(0).replace('.', '/') if sep == '.' else m.group(0)
        out = jetify_name(types, n)
        return out.replace('/', '.') if sep == '.' else out
    return re.sub(pat, rep, s)


def jetify_class(types, data):
    """Rewrites the CONSTANT_Utf8 entries of a class file."""
    n = struct.unpack('>H', data[8:10])[0]
    out, i, k = [data[:10]], 10, 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln].decode('utf-8', 'surrogatepass')
            s2 = jetify_text(types, s).encode('utf-8', 'surrogatepass')
            out.append(bytes([1]) + struct.pack('>H', len(s2)) + s2)
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            if tag in (5, 6):
                k += 1
        k += 1
    out.append(data[i:])
    return b''.join(out)


# ---------------------------------------------------------------- AARs
def unpack_aars():
    types = None
    aars = []
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, 'aar', name)
        aars.append(out)
        if os.path.exists(out + '.done'):
            continue
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(out)
        jet = name.startswith(JETIFY)
        if jet and types is None:
            types = jetifier_map()
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for e in z.infolist():
                    if e.is_dir() or (e.filename.startswith('META-INF/') and not e.filename.endswith('.kotlin_module')):
                        continue
                    data = z.read(e)
                    if jet and e.filename.endswith('.class'):
                        data = jetify_class(types, data)
                    dest = os.path.join(T, 'classes', e.filename)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, 'wb') as f:
                        f.write(data)
        if jet:
            for f in glob.glob(os.path.join(out, 'res', '**', '*.xml'), recursive=True):
                s = open(f, encoding='utf-8').read()
                open(f, 'w', encoding='utf-8').write(jetify_text(types, s, '.'))
        fix_res(os.path.join(out, 'res'))
        open(out + '.done', 'w').close()
    return aars


def fix_res(res):
    """Rewrites modern AAR resources into what aapt v1 with API 29 accepts."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[n] = v.strip()
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        o = s
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        for _ in range(3):
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
        s = re.sub(r'<attr (?:format="[^"]*" )?(name="android:\w+")(?: format="[^"]*")?', r'<attr \1', s)
        s = s.replace('android:lStar', 'android_lStar').replace('?android_lStar', '?attr/android_lStar')
        if '/layout' in f.replace('\\', '/'):
            seen = set()
            def plus(m):
                first = m.group(2) not in seen
                seen.add(m.group(2))
                return '"@+id/%s"' % m.group(2) if first else m.group(0)
            s = re.sub(r'"@(\+?)id/(\w+)"', plus, s)
        if s != o:
            open(f, 'w', encoding='utf-8').write(s)
    # a declare-styleable may name an android: attr twice
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        def dedupe(m):
            seen, lines = set(), []
            for a in re.findall(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
                n = re.search(r'name="([^"]+)"', a).group(1)
                if n not in seen:
                    seen.add(n)
                    lines.append(a)
            return m.group(1) + ''.join(lines) + '</declare-styleable>'
        s2 = re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', dedupe, s, flags=re.S)
        if s2 != s:
            open(f, 'w', encoding='utf-8').write(s2)
    if glob.glob(os.path.join(res, 'values*', '*.xml')) and 'android_lStar' in ''.join(
            open(f, encoding='utf-8').read() for f in glob.glob(os.path.join(res, 'values', '*.xml'))):
        with open(os.path.join(res, 'values', 'lstar_attr.xml'), 'w') as f:
            f.write('<resources><attr name="android_lStar" format="float"/></resources>\n')


# ---------------------------------------------------------------- manifest
def merge_manifest(aars):
    """The app's manifest plus each library's permissions and components; a component that
    several libraries declare (Firebase's ComponentDiscoveryService) is merged into one."""
    import xml.etree.ElementTree as ET
    ET.register_namespace('android', ANDROID_NS)
    ET.register_namespace('tools', 'http://schemas.android.com/tools')
    name = '{%s}name' % ANDROID_NS
    app = ET.parse(os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')).getroot()
    application = app.find('application')
    comps = {(c.tag, c.get(name)): c for c in application}
    perms = {p.get(name) for p in app.findall('uses-permission')}
    for a in aars:
        f = os.path.join(a, 'AndroidManifest.xml')
        if not os.path.exists(f):
            continue
        s = open(f, encoding='utf-8').read().replace('${applicationId}', PKG).replace('${appAuthRedirectScheme}', PKG)
        lib = ET.fromstring(s)
        for p in lib.findall('uses-permission'):
            if p.get(name) not in perms:
                perms.add(p.get(name))
                app.insert(list(app).index(application), p)
        for c in lib.find('application') if lib.find('application') is not None else []:
            key = (c.tag, c.get(name))
            if key in comps:
                have = {(x.tag, x.get(name)) for x in comps[key]}
                comps[key].extend(x for x in c if (x.tag, x.get(name)) not in have)
            else:
                comps[key] = c
                application.append(c)
    for e in app.iter():
        for k in [k for k in e.attrib if k.startswith('{http://schemas.android.com/tools}')]:
            del e.attrib[k]
    os.makedirs(os.path.join(T, 'merged'), exist_ok=True)
    ET.ElementTree(app).write(os.path.join(T, 'merged', 'AndroidManifest.xml'), encoding='utf-8', xml_declaration=True)


# ---------------------------------------------------------------- R
def given_ids():
    """The ids that the first commit records in R.java (and its slices while they stand)."""
    ids = {}
    for f in sorted(glob.glob(os.path.join(ROOT, 'src/main/java', *PKG.split('.'), 'R*.java'))):
        cls = None
        for line in open(f, encoding='utf-8'):
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                cls = m.group(1)
            m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
            if m and cls and cls != 'styleable':
                ids[(cls, m.group(1))] = int(m.group(2), 0)
    # the placeholderview binders' R names some of the same ids by number, in camel case
    f = os.path.join(ROOT, 'src/main/java/com/mindorks/placeholderview/$/R.java')
    known = set(ids.values())
    for cls, body in re.findall(r'class (\w+) \{(.*?)\n    \}', open(f).read(), re.S) if os.path.exists(f) else []:
        for name, v in re.findall(r'int (\w+) = (\d+);', body):
            if int(v) not in known:
                ids[(cls, re.sub(r'([A-Z])', lambda m: '_' + m.group(1).lower(), name))] = int(v)
                known.add(int(v))
    return ids


def defined_resources(res):
    found = set()
    for d in os.listdir(res) if os.path.isdir(res) else []:
        typ = d.split('-')[0]
        for f in glob.glob(os.path.join(res, d, '*')):
            if typ != 'values':
                found.add((typ, os.path.basename(f).split('.')[0]))
            if f.endswith('.xml'):
                s = open(f, encoding='utf-8').read()
                for t, n in re.findall(r'<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|plurals|drawable)\s[^>]*?name="([^"]+)"', s):
                    t = {'string-array': 'array', 'integer-array': 'array'}.get(t, t)
                    found.add((t, n.replace('.', '_')) if t == 'style' else (t, n))
                for t, n in re.findall(r'<item\b[^>]*?type="(\w+)"[^>]*?name="([^"]+)"', s):
                    found.add((t, n))
                for t, n in re.findall(r'<item\b[^>]*?name="([^"]+)"[^>]*?type="(\w+)"', s):
                    found.add((n, t))
                for n in re.findall(r'@\+id/(\w+)', s):
                    found.add(('id', n))
    return found


def write_public(res):
    found = defined_resources(res)
    styles = {}
    for d in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for n in re.findall(r'<style\s[^>]*?name="([^"]+)"', open(d, encoding='utf-8').read()):
            styles[n.replace('.', '_')] = n
    given = given_ids()
    lines = []
    for (typ, name), v in sorted(given.items(), key=lambda x: x[1]):
        if (typ, name) in found and typ not in ('attr', 'anim'):  # aapt v1 can't pin these two types
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (typ, styles.get(name, name) if typ == 'style' else name, v))
    d = os.path.join(T, 'public-res', 'values')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'public.xml'), 'w') as f:
        f.write('<resources>\n%s\n</resources>\n' % '\n'.join(lines))
    # aapt v1 pins an id only if a values file declares it, not an @+id alone
    with open(os.path.join(d, 'ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join(
            '  <item type="id" name="%s"/>\n' % n for (t, n) in sorted(given) if t == 'id' and ('id', n) in found))


def aar_package(a):
    f = os.path.join(a, 'AndroidManifest.xml')
    return re.search(r'package="([^"]+)"', open(f).read()).group(1) if os.path.exists(f) else None


def undefined_attrs(dirs):
    """attrs that a styleable names but no resource defines (aapt2 lets that pass, aapt v1 not)."""
    used, defined = set(), set()
    for d in dirs:
        for f in glob.glob(os.path.join(d, 'values*', '*.xml')):
            s = open(f, encoding='utf-8').read()
            blocks = re.findall(r'<declare-styleable.*?</declare-styleable>', s, re.S)
            used |= set(re.findall(r'<attr name="(\w+)"\s*/>', ''.join(blocks)))
            outside = re.sub(r'<declare-styleable.*?</declare-styleable>', '', s, flags=re.S)
            defined |= set(re.findall(r'<attr name="(\w+)"', outside))
            defined |= set(re.findall(r'<attr (?:format="[^"]*" )?name="(\w+)"(?: format="[^"]*")?\s*>', s))
            defined |= set(re.findall(r'<attr [^>]*?name="(\w+)"[^>]*?format=', s))
            defined |= set(re.findall(r'<attr [^>]*?format="[^"]*"[^>]*?name="(\w+)"', s))
    return used - defined


def run_aapt(aars):
    res = os.path.join(ROOT, 'src', 'main', 'res')
    write_public(res)
    missing = undefined_attrs([res] + [os.path.join(a, 'res') for a in aars])
    with open(os.path.join(T, 'public-res', 'values', 'attrs.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('  <attr name="%s" format="reference"/>\n' % n for n in sorted(missing)))
    rdir = os.path.join(GEN, 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(T, 'merged', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', res, '-S', os.path.join(T, 'public-res')]
    for a in aars:
        if os.path.isdir(os.path.join(a, 'res')):
            cmd += ['-S', os.path.join(a, 'res')]
    cmd += ['-m', '-J', rdir, '-F', os.path.join(T, 'resources.ap_')]
    sh(*cmd)
    rfile = os.path.join(rdir, *PKG.split('.'), 'R.java')
    r = open(rfile, encoding='utf-8').read()
    r = r.replace('public static final class', 'public static class')
    open(rfile, 'w', encoding='utf-8').write(r)
    classes = set(re.findall(r'public static class (\w+)', r))
    # each library package gets an R whose inner classes extend the app's
    for pkg in sorted({aar_package(a) for a in aars} - {None, PKG}):
        d = os.path.join(rdir, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (c, PKG, c) for c in sorted(classes))
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


# ---------------------------------------------------------------- sources
def left_out():
    """Files the README lists under 'Left out' as "- `path`"."""
    readme = os.path.join(ROOT, 'README.md')
    if not os.path.exists(readme):
        return set()
    s = open(readme, encoding='utf-8').read()
    part = s.split('## Left out', 1)[1] if '## Left out' in s else ''
    return set(re.findall(r'^- `([^`]+)`', part, re.M))


def copy_sources():
    src = os.path.join(GEN, 'src')
    shutil.rmtree(src, ignore_errors=True)
    skip = left_out()
    rdir = os.path.join(GEN, 'r')
    stubs = set()
    for base in (os.path.join(ROOT, 'stubs', 'android', 'java'), os.path.join(ROOT, 'src', 'main', 'java'), rdir):
        for f in glob.glob(os.path.join(base, '**', '*.*'), recursive=True):
            rel = os.path.relpath(f, base)
            relroot = os.path.relpath(f, ROOT)
            if relroot in skip or not rel.endswith(('.java', '.kt')):
                continue
            if base.endswith('java') and re.match(re.escape(os.path.join(*PKG.split('.'))) + r'/R(\.\d)?\.java$', rel):
                continue  # the record of given ids, not compiled
            if base.startswith(os.path.join(ROOT, 'stubs')):
                stubs.add(rel.rsplit('.', 1)[0])
            dest = os.path.join(src, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(f, dest)
    # a stand-in replaces the library's own class of the same name
    for s in stubs:
        for c in glob.glob(os.path.join(T, 'classes', s + '.class')) + glob.glob(os.path.join(T, 'classes', s + '$*.class')):
            os.remove(c)


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.join(T, 'merged', 'AndroidManifest.xml'), os.path.join(T, 'resources.ap_'), PKG))


if __name__ == '__main__':
    aars = unpack_aars()
    merge_manifest(aars)
    run_aapt(aars)
    copy_sources()
    test_config()
