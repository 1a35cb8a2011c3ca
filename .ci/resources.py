#!/usr/bin/env python3
"""Writes the resources that the compiled code names and that the res folder doesn't have yet.

Run from the checkout's top: python3 .ci/resources.py
The compiled files are those that pom.xml's compiler excludes leave in. Every resource that is already
written, by hand or by an earlier run, stays as it is; a new one goes to src/main/res, the one res folder
of the mail part and the viewer. Values are the plainest working form:
a string is plain words from its name, a drawable a small solid PNG in a colour of its own, a layout the
views that its users look up (type from the cast, ids in order), with a word on each button.
"""
import hashlib, os, re, struct, sys, zlib, glob

TOP = os.getcwd()
ROOTS = {'main': 'src/main'}
ANDROID_PREFIX = ('android.widget.', 'android.view.', 'android.webkit.')


def compiled_files():
    pom = open('pom.xml').read()
    block = re.search(r'<artifactId>maven-compiler-plugin</artifactId>.*?<excludes>(.*?)</excludes>', pom, re.S).group(1)
    block = re.sub(r'<!--.*?-->', '', block, flags=re.S)
    pats = re.findall(r'<exclude>([^<]+)</exclude>', block)
    regs = [re.compile('^' + re.escape(p).replace(r'\*\*/', '(.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*') + '$')
            for p in pats]
    out = []
    for root in ROOTS.values():
        base = os.path.join(root, 'java')
        for dp, dn, fn in os.walk(base):
            for f in fn:
                if f.endswith('.java'):
                    rel = os.path.relpath(os.path.join(dp, f), base)
                    if not any(r.match(rel) for r in regs):
                        out.append(('main', os.path.join(dp, f)))
    return sorted(out)


def words(name):
    name = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name).replace('_', ' ').replace('.', ' ').strip()
    name = re.sub(r'\s+', ' ', name)
    return (name[:1].upper() + name[1:]) if name else name


def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')


def colour(name, light=True):
    h = hashlib.md5(name.encode()).digest()
    if light:
        return tuple(150 + b % 100 for b in h[:3])
    return tuple(b % 90 for b in h[:3])


def png(path, rgb, size=24):
    raw = b''.join(b'\0' + bytes(rgb) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)


def existing():
    """{(type, name)} written in the res folder"""
    have = set()
    for root in ROOTS.values():
        res = os.path.join(root, 'res')
        for dp, dn, fn in os.walk(res):
            kind = os.path.basename(dp).split('-')[0]
            for f in fn:
                p = os.path.join(dp, f)
                if kind == 'values':
                    s = open(p, encoding='utf-8').read()
                    for m in re.finditer(r'<(string-array|integer-array|declare-styleable|string|color|dimen|integer|bool|'
                                         r'item|style|array|attr|plurals)\s([^>]*?)name="([^"]+)"([^>]*)>', s):
                        tag, before, n, after = m.groups()
                        t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                        if tag == 'item':
                            kind_attr = re.search(r'type="(\w+)"', before + after)
                            if not kind_attr:
                                continue  # an item of a style or an array, not a resource of its own
                            t = kind_attr.group(1)
                        have.add((t, n.replace('.', '_')))
                else:
                    have.add((kind, f.split('.')[0]))
                    if kind == 'layout' or kind == 'menu':
                        for m in re.finditer(r'@\+id/(\w+)', open(p, encoding='utf-8').read()):
                            have.add(('id', m.group(1)))
    return have


def call_args(src, start):
    """number of arguments after the first one of the call whose '(' precedes start"""
    depth, n, i = 0, 0, start
    while i < len(src):
        c = src[i]
        if c in '([{':
            depth += 1
        elif c in ')]}':
            if depth == 0:
                return n
            depth -= 1
        elif c == ',' and depth == 0:
            n += 1
        i += 1
    return n


def scan(files):
    need = {}          # (type, name) -> part
    fmt_args = {}      # string -> number of format args
    layout_users = {}  # layout -> [(src, pos)]
    array_kind = {}
    for part, path in files:
        src = open(path, encoding='utf-8', errors='replace').read()
        own = 'com.zenrivio.apps.easmail' if part == 'mail' else 'com.tf.thinkdroid'
        for m in re.finditer(r'(?<![\w.])(?:[\w.]+\.)?R\.(\w+)\.(\w+)', src):
            if m.group(0).startswith('android.R.'):
                continue
            t, n = m.group(1), m.group(2)
            if t == 'styleable' and '_' in n and (t, n.split('_')[0]) in need:
                continue
            need.setdefault((t, n), part)
            if t == 'layout':
                layout_users.setdefault(n, []).append((path, src, m.start()))
            if t == 'string':
                pre = src[max(0, m.start() - 40):m.start()]
                if re.search(r'getString\(\s*$', pre) or re.search(r'\.format\(\s*\w*\.?getString\(\s*$', pre):
                    k = call_args(src, m.end())
                    if re.search(r'getString\(\s*$', pre) and k:
                        fmt_args[n] = max(fmt_args.get(n, 0), k)
            if t == 'array':
                pre = src[max(0, m.start() - 30):m.start()]
                if 'getIntArray' in pre:
                    array_kind[n] = 'integer-array'
        for m in re.finditer(r'String\.format\(\s*[\w.()]*getString\(\s*R\.string\.(\w+)\s*\)', src):
            k = call_args(src, m.end())
            fmt_args[m.group(1)] = max(fmt_args.get(m.group(1), 0), k)
    return need, fmt_args, layout_users, array_kind


def class_index():
    idx = {}
    for root in ROOTS.values():
        base = os.path.join(root, 'java')
        for p in glob.glob(base + '/**/*.java', recursive=True):
            rel = os.path.relpath(p, base)[:-5].replace('/', '.')
            idx.setdefault(rel.split('.')[-1], []).append((rel, p))
    return idx


def view_class(simple, src, pkg, idx):
    if simple in ('ViewGroup', 'AdapterView', 'AbsListView'):
        return 'LinearLayout' if simple == 'ViewGroup' else 'ListView'
    imp = re.search(r'^import\s+([\w.]+\.' + simple + r');', src, re.M)
    fq = imp.group(1) if imp else None
    if fq and fq.startswith(ANDROID_PREFIX):
        return simple if not fq.startswith('android.view.') or simple in ('View', 'SurfaceView', 'TextureView', 'ViewStub') else fq
    if fq and fq.startswith('android.'):
        return fq
    cands = [c for c in idx.get(simple, []) if not fq or c[0] == fq]
    if not fq:
        cands = [c for c in cands if c[0].rsplit('.', 1)[0] == pkg] or cands
    if cands:
        fqn, p = cands[0]
        s = open(p, encoding='utf-8', errors='replace').read()
        if re.search(r'\b' + simple + r'\s*\(\s*(final\s+)?Context\s+\w+\s*,\s*(final\s+)?AttributeSet', s):
            return fqn
        ext = re.search(r'class\s+' + simple + r'\b[^{]*?extends\s+([\w.]+)', s)
        if ext:
            return view_class(ext.group(1).split('.')[-1], s, fqn.rsplit('.', 1)[0], idx)
    if re.match(r'^[A-Z]\w*(View|Layout|Button|Text|Bar|Spinner|Box|Group)$', simple):
        return simple if simple in WIDGETS else 'View'
    return 'View'


WIDGETS = set('''TextView EditText Button ImageView ImageButton ListView GridView LinearLayout RelativeLayout FrameLayout
ScrollView HorizontalScrollView CheckBox RadioButton RadioGroup Spinner ProgressBar SeekBar ToggleButton WebView
TableLayout TableRow Gallery AutoCompleteTextView MultiAutoCompleteTextView ExpandableListView CheckedTextView
DatePicker TimePicker TabHost TabWidget ViewFlipper ViewSwitcher ViewAnimator RatingBar Switch CompoundButton
AbsoluteLayout ImageSwitcher TextSwitcher SurfaceView VideoView ViewStub ZoomControls AnalogClock Chronometer
QuickContactBadge SlidingDrawer NumberPicker CalendarView SearchView View'''.split())


def layout_xml(name, users, idx, have_ids):
    views = []
    seen = set()
    for path, src, pos in users:
        pkg = (re.search(r'^package\s+([\w.]+);', src, re.M) or [None, ''])[1]
        layouts = [m.start() for m in re.finditer(r'R\.layout\.\w+', src)]
        for m in re.finditer(r'(?:\(\s*([A-Z]\w*)\s*\)\s*)?(?:[\w.()\[\]]+\.)?findViewById\(\s*(android\.)?R\.id\.(\w+)\s*\)', src):
            prev = [p for p in layouts if p < m.start()]
            owner = prev[-1] if prev else layouts[0]
            if owner != pos and not (not prev and pos == layouts[0]):
                if not (prev and prev[-1] == pos):
                    continue
            vid = ('@android:id/' if m.group(2) else '@+id/') + m.group(3)
            if vid in seen:
                continue
            seen.add(vid)
            cast = m.group(1)
            if not cast:
                decl = re.search(r'([A-Z]\w*)\s+\w+\s*=\s*[^;]*$', src[max(0, m.start() - 120):m.start()])
                cast = decl.group(1) if decl else 'View'
            views.append((view_class(cast, src, pkg, idx), vid, m.group(3)))
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
             '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
             '    android:orientation="vertical">']
    for cls, vid, n in views:
        attrs = ['android:id="%s"' % vid, 'android:layout_width="match_parent"', 'android:layout_height="wrap_content"']
        if cls.split('.')[-1] in ('Button', 'ToggleButton', 'CheckBox', 'RadioButton', 'Switch', 'TextView', 'CheckedTextView'):
            attrs.append('android:text="%s"' % esc(words(n)))
        elif cls.split('.')[-1] in ('EditText', 'AutoCompleteTextView', 'MultiAutoCompleteTextView'):
            attrs.append('android:hint="%s"' % esc(words(n)))
        lines.append('    <%s %s />' % (cls, '\n        '.join(attrs)))
    lines.append('</LinearLayout>')
    return '\n'.join(lines) + '\n'


VALUE_FILES = {'string': 'strings', 'id': 'ids', 'dimen': 'dimens', 'color': 'colors', 'integer': 'integers',
               'bool': 'bools', 'array': 'arrays', 'style': 'styles', 'styleable': 'attrs', 'attr': 'attrs', 'plurals': 'plurals'}


def value_entry(t, n, fmt_args, array_kind):
    if t == 'string':
        text = esc(words(n))
        k = fmt_args.get(n, 0)
        if k:
            text += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
        return '<string name="%s">%s</string>' % (n, text)
    if t == 'id':
        return '<item type="id" name="%s" />' % n
    if t == 'dimen':
        return '<dimen name="%s">%s</dimen>' % (n, '14sp' if re.search(r'text|font|size', n, re.I) else '8dp')
    if t == 'color':
        dark = re.search(r'text|font|label|title', n, re.I) and not re.search(r'background|bg', n, re.I)
        return '<color name="%s">#%02x%02x%02x</color>' % ((n,) + colour(n, not dark))
    if t == 'integer':
        return '<integer name="%s">1</integer>' % n
    if t == 'bool':
        return '<bool name="%s">false</bool>' % n
    if t == 'array':
        if array_kind.get(n) == 'integer-array':
            return '<integer-array name="%s"><item>100</item></integer-array>' % n
        return '<string-array name="%s"><item>%s</item></string-array>' % (n, esc(words(n)))
    if t == 'style':
        parent = ' parent="@android:style/Theme.Holo.Light"' if 'Theme' in n else ''
        return '<style name="%s"%s />' % (n, parent)
    if t == 'styleable':
        return '<declare-styleable name="%s" />' % n
    if t == 'attr':
        return '<attr name="%s" format="reference" />' % n
    return None


def entries_of(body):
    """the top-level elements of a <resources> body, each with the comment lines just before it"""
    out, depth, start, pending = [], 0, None, 0
    for m in re.finditer(r'<!--.*?-->|<(/?)([\w-]+)([^>]*?)(/?)>', body, re.S):
        if m.group(0).startswith('<!--'):
            continue
        close, selfclose = m.group(1), m.group(4)
        if not close:
            if depth == 0:
                start = pending
            if selfclose:
                if depth == 0:
                    out.append(body[start:m.end()].strip('\n'))
                    pending = m.end()
            else:
                depth += 1
        else:
            depth -= 1
            if depth == 0:
                out.append(body[start:m.end()].strip('\n'))
                pending = m.end()
    return out


def add_values(res, kind, entries):
    path = os.path.join(res, 'values', VALUE_FILES[kind] + '.xml')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        s = open(path, encoding='utf-8').read()
    else:
        s = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
    head = s[:s.index('<resources')]
    body = s[s.index('>', s.index('<resources')) + 1:s.rindex('</resources>')]
    items = entries_of(body) + ['    ' + e for e in entries]
    def key(e):
        m = re.search(r'<[\w-]+\s[^>]*?name="([^"]+)"', e)
        return m.group(1).lower() if m else ''
    items.sort(key=key)
    s = head + '<resources>\n' + '\n'.join(items) + '\n</resources>\n'
    open(path, 'w', encoding='utf-8').write(s)


def main():
    files = compiled_files()
    need, fmt_args, layout_users, array_kind = scan(files)
    have = existing()
    idx = class_index()
    added = {}
    values = {}
    for (t, n), part in sorted(need.items()):
        if (t, n) in have:
            continue
        res = os.path.join(ROOTS['main'], 'res')
        if t == 'layout':
            os.makedirs(os.path.join(res, 'layout'), exist_ok=True)
            open(os.path.join(res, 'layout', n + '.xml'), 'w').write(layout_xml(n, layout_users[n], idx, have))
        elif t == 'drawable':
            os.makedirs(os.path.join(res, 'drawable'), exist_ok=True)
            png(os.path.join(res, 'drawable', n + '.png'), colour(n))
        elif t == 'anim':
            os.makedirs(os.path.join(res, 'anim'), exist_ok=True)
            open(os.path.join(res, 'anim', n + '.xml'), 'w').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                '    android:fromAlpha="1.0" android:toAlpha="1.0" android:duration="300" />\n')
        elif t == 'menu':
            os.makedirs(os.path.join(res, 'menu'), exist_ok=True)
            open(os.path.join(res, 'menu', n + '.xml'), 'w').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android" />\n')
        elif t in ('raw', 'xml'):
            continue  # written by hand: their content is the job's
        elif t in VALUE_FILES:
            e = value_entry(t, n, fmt_args, array_kind)
            values.setdefault((res, VALUE_FILES[t] if t not in ('styleable', 'attr') else 'attrs', t), []).append(e)
        else:
            print('unknown resource type', t, n, file=sys.stderr)
            continue
        added[t] = added.get(t, 0) + 1
    for (res, f, t), entries in values.items():
        add_values(res, t, entries)
    missing = sorted('R.%s.%s' % k for k in need if k[0] in ('raw', 'xml') and k not in have)
    print('added', added)
    if missing:
        print('to write by hand:', ' '.join(missing))


if __name__ == '__main__':
    main()
