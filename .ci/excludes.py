#!/usr/bin/env python3
"""Finds which of the first commit's files compile now and rewrites pom.xml's exclude blocks to match.

Run from the checkout's top:  python3 .ci/excludes.py [part ...]
With parts named, only their blocks are rewritten; the files that other blocks exclude stay out.
javac runs over the candidates (with an R class holding every resource name that the code uses, so that
a missing resource doesn't keep a file out: .ci/resources.py writes those), drops each file with an error,
and runs again until the rest compiles. Files of other parts that fail are listed: mend them.
"""
import collections, os, re, subprocess, sys, tempfile

ORDER = ['common', 'shell', 'drawing', 'calc', 'chart', 'write', 'show', 'pdf', 'mail']
ROOTS = ['src/main/java']
GIVEN_R = {'com/zenrivio/apps/easmail/R.java': 'com.zenrivio.apps.easmail', 'com/tf/thinkdroid/R.java': 'com.tf.thinkdroid'}


def gaps_dir():
    """shared/gaps beside the checkout (or beside the main checkout, for a git worktree)"""
    tops = [os.getcwd()]
    common = subprocess.run(['git', 'rev-parse', '--git-common-dir'], capture_output=True, text=True).stdout.strip()
    if common:
        tops.append(os.path.dirname(os.path.abspath(common)))
    for top in tops:
        path = os.path.join(os.path.dirname(top), 'shared', 'gaps')
        if os.path.isdir(path):
            return path
    sys.exit('no shared/gaps beside the checkout: the parts of the packages are listed there')


def part_map():
    parts = {}
    for name, col in (('missing-packages.tsv', 4), ('tree-package-parts.tsv', 2)):
        path = os.path.join(gaps_dir(), name)
        if os.path.exists(path):
            for line in open(path).read().split('\n')[1:]:
                f = line.split('\t')
                if len(f) > col:
                    parts[f[0]] = f[col]
    return parts


def part_of(root, rel, parts):
    if root.startswith('002'):
        return 'mail'
    pkg = os.path.dirname(rel).replace('/', '.')
    while pkg and pkg not in parts:
        pkg = pkg.rpartition('.')[0]
    return parts.get(pkg, 'common')


def pom_blocks(pom):
    blocks = {}
    for p in ORDER:
        m = re.search(r'<!-- part %s: files that do not compile yet -->(.*?)<!-- end of part %s -->' % (p, p), pom, re.S)
        blocks[p] = re.findall(r'<exclude>([^<]+)</exclude>', m.group(1)) if m else []
    return blocks


def matcher(patterns):
    regs = [re.compile('^' + re.escape(p).replace(r'\*', '[^/]*') + '$') for p in patterns]
    return lambda rel: any(r.match(rel) for r in regs)


def synthetic_r(files, out):
    refs = collections.defaultdict(set)
    for path in files:
        for m in re.finditer(r'\bR\.(\w+)\.(\w+)', open(path, encoding='utf-8', errors='replace').read()):
            refs[m.group(1)].add(m.group(2))
    for rel, pkg in GIVEN_R.items():
        d = os.path.join(out, os.path.dirname(rel))
        os.makedirs(d, exist_ok=True)
        n = 0x7f000000
        lines = ['package %s;' % pkg, 'public final class R {']
        for kind in sorted(refs):
            lines.append(' public static final class %s {' % kind)
            for name in sorted(refs[kind]):
                n += 1
                array = kind == 'styleable' and not re.search(r'_\w', name)
                lines.append('  public static final int%s %s = %s;' % ('[]' if array else '', name, '{}' if array else n))
            lines.append(' }')
        lines.append('}')
        open(os.path.join(out, rel), 'w').write('\n'.join(lines))
    return [os.path.join(out, rel) for rel in GIVEN_R]


def classpath(tmp):
    cpfile = os.path.join(tmp, 'cp.txt')
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile,
                    '-Dmdep.includeScope=provided'], check=True, capture_output=True)
    jars = [j for j in open(cpfile).read().strip().split(':') if j.endswith('.jar')]
    classes = 'target/classes'
    if not os.path.isdir(os.path.join(classes, 'android', 'support')):
        subprocess.run(['mvn', '-B', '-q', 'initialize'], check=True, capture_output=True)
    # only the support library's classes from target/classes: the program's own come from the sources
    support = os.path.join(tmp, 'support')
    os.makedirs(support)
    subprocess.run(['cp', '-r', os.path.join(classes, 'android'), support + '/'], check=True)
    return ':'.join(jars + [support])


def fixpoint(files, extra, cp, tmp):
    bad = {}
    files = list(files)
    while True:
        args = os.path.join(tmp, 'args')
        open(args, 'w').write('\n'.join(files + extra))
        out = os.path.join(tmp, 'out')
        subprocess.run(['rm', '-rf', out])
        os.makedirs(out)
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8',
                            '--release', '17', '-cp', cp, '-d', out, '@' + args], capture_output=True, text=True)
        errs = collections.OrderedDict()
        heads = list(re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stderr, re.M))
        for k, m in enumerate(heads):
            block = r.stderr[m.end():heads[k + 1].start() if k + 1 < len(heads) else len(r.stderr)]
            sym = re.search(r'^\s+symbol:\s+(.*)$', block, re.M)
            what = m.group(3) + (' ' + sym.group(1).strip() if sym else '')
            errs.setdefault(os.path.relpath(m.group(1)), []).append('%s: %s' % (m.group(2), what))
        hit = [f for f in files if f in errs]
        if not hit:
            if r.returncode:
                sys.exit('javac failed outside the candidates:\n' + r.stderr[-4000:])
            return files, bad
        for f in hit:
            bad[f] = errs[f]
        files = [f for f in files if f not in errs]


def main():
    only = sys.argv[1:] or ORDER
    parts = part_map()
    pom = open('pom.xml').read()
    blocks = pom_blocks(pom)
    others = matcher([e for p in ORDER if p not in only for e in blocks[p]])
    allfiles = []
    for root in ROOTS:
        for dp, dn, fn in os.walk(root):
            for f in fn:
                if f.endswith('.java'):
                    rel = os.path.relpath(os.path.join(dp, f), root)
                    if rel not in GIVEN_R:
                        allfiles.append((root, rel, part_of(root, rel, parts)))
    cand = [os.path.join(r, rel) for r, rel, p in allfiles if p in only or not others(rel)]
    tmp = tempfile.mkdtemp(prefix='excludes-')
    cp = classpath(tmp)
    extra = synthetic_r([os.path.join(r, rel) for r, rel, p in allfiles], os.path.join(tmp, 'r'))
    # the stand-ins of outside libraries (stubs/lib/java) are compiled with the program
    for dp, dn, fn in os.walk('stubs/lib/java'):
        extra += [os.path.join(dp, f) for f in fn if f.endswith('.java')]
    ok, bad = fixpoint(cand, extra, cp, tmp)
    ok = set(ok)
    dirs = collections.defaultdict(list)
    for root, rel, p in allfiles:
        dirs[os.path.dirname(rel)].append((root, rel, p, os.path.join(root, rel) in ok))
    new = {p: [] for p in only}
    for d, items in sorted(dirs.items()):
        for p in only:
            mine = [x for x in items if x[2] == p]
            failing = [x for x in mine if not x[3]]
            if not failing:
                continue
            if len(failing) == len(items) and len(items) > 1:
                new[p].append(d + '/*.java')
            else:
                new[p] += [x[1] for x in failing]
    for p in only:
        body = ''.join('            <exclude>%s</exclude>\n' % e for e in sorted(new[p]))
        pom = re.sub(r'(<!-- part %s: files that do not compile yet -->\n).*?(            <!-- end of part %s -->)' % (p, p),
                     lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    lost = sorted(f for f in bad if not any(f.endswith(rel) and p in only for r, rel, p in allfiles if os.path.join(r, rel) == f))
    print('compiling: %d files; excluded now: %s' % (len(ok), {p: len(new[p]) for p in only}))
    with open(os.path.join(tmp, 'errors.txt'), 'w') as fh:
        for f, e in bad.items():
            fh.write('%s\n    %s\n' % (f, '\n    '.join(e[:5])))
    print('first errors of each excluded file:', os.path.join(tmp, 'errors.txt'))
    if lost:
        print('files of other parts that no longer compile (mend them):')
        for f in lost:
            print('   ', f, bad[f][0])
        sys.exit(1)


if __name__ == '__main__':
    main()
